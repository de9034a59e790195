/*
 * Wraps the information_dialog layout, which has a LinearLayout root, one OK button, and title and
 * message text views. inflate builds the view tree, and bind checks that the three children exist
 * before the immutable holder is created. Any instance comes only from bind, so its view fields
 * are never null.
 */
package com.welleto.aiteam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welleto.aiteam.R;

public final class InformationDialogBinding implements ViewBinding {
  /**
   * The view that getRoot returns, as received by bind.
   */
  private final LinearLayout rootView;

  public final Button informationDialogButtonOk;

  public final TextView informationDialogTextViewMessage;

  public final TextView informationDialogTextViewTitle;

  private InformationDialogBinding(LinearLayout rootView, Button informationDialogButtonOk,
      TextView informationDialogTextViewMessage, TextView informationDialogTextViewTitle) {
    this.rootView = rootView;
    this.informationDialogButtonOk = informationDialogButtonOk;
    this.informationDialogTextViewMessage = informationDialogTextViewMessage;
    this.informationDialogTextViewTitle = informationDialogTextViewTitle;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static InformationDialogBinding inflate(LayoutInflater inflater) {
    // Inflates with no parent container, so the root has no layout params from a parent and stays
    // detached.
    return inflate(inflater, null, false);
  }

  public static InformationDialogBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // Layout params are taken from parent while attachToRoot stays false. The view is then added
    // to parent only when attachToParent is set, which needs a non-null parent.
    View root = inflater.inflate(R.layout.information_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static InformationDialogBinding bind(View rootView) {
    // On the first missing child view, break out with its id to report it.
    int id;
    // The lookup order is OK button, message, then title. On the first miss the block is left with
    // id still set to that view's id. For example, a missing message view yields an exception
    // naming informationDialog_textView_message.
    missingId: {
      id = R.id.informationDialog_button_ok;
      Button informationDialogButtonOk = ViewBindings.findChildViewById(rootView, id);
      if (informationDialogButtonOk == null) {
        break missingId;
      }

      id = R.id.informationDialog_textView_message;
      TextView informationDialogTextViewMessage = ViewBindings.findChildViewById(rootView, id);
      if (informationDialogTextViewMessage == null) {
        break missingId;
      }

      id = R.id.informationDialog_textView_title;
      TextView informationDialogTextViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (informationDialogTextViewTitle == null) {
        break missingId;
      }

      // The root must be a LinearLayout. Any other type throws ClassCastException here, after all
      // the lookups have passed.
      return new InformationDialogBinding((LinearLayout) rootView, informationDialogButtonOk,
          informationDialogTextViewMessage, informationDialogTextViewTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The failure is reported as a NullPointerException whose message carries the resource name
    // that getResourceName gives for the missing id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
