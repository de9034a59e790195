/*
 * Holds typed references to the views of the gather_dialog layout: a LinearLayout root, OK and
 * retry buttons, and title and message text views. Both inflate overloads inflate the layout and
 * pass its root to bind. bind looks up each child by id and builds the holder only when all four
 * are present. The constructor is private and reached only from bind, so every field of an
 * existing binding is non-null and never changes.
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

public final class GatherDialogBinding implements ViewBinding {
  /**
   * Returned by getRoot. It is the same view object that bind was given.
   */
  private final LinearLayout rootView;

  public final Button gatherDialogButtonOk;

  public final Button gatherDialogButtonRetry;

  public final TextView gatherDialogTextViewMessage;

  public final TextView gatherDialogTextViewTitle;

  private GatherDialogBinding(LinearLayout rootView, Button gatherDialogButtonOk,
      Button gatherDialogButtonRetry, TextView gatherDialogTextViewMessage,
      TextView gatherDialogTextViewTitle) {
    this.rootView = rootView;
    this.gatherDialogButtonOk = gatherDialogButtonOk;
    this.gatherDialogButtonRetry = gatherDialogButtonRetry;
    this.gatherDialogTextViewMessage = gatherDialogTextViewMessage;
    this.gatherDialogTextViewTitle = gatherDialogTextViewTitle;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static GatherDialogBinding inflate(LayoutInflater inflater) {
    // With no parent, the inflated root gets no layout params from a container and is attached to
    // nothing.
    return inflate(inflater, null, false);
  }

  public static GatherDialogBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The inflater gets the parent with attachToRoot false, so it can size layout params from that
    // parent without adding the view. Attaching happens on the next line only when asked. If
    // attachToParent is true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.gather_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static GatherDialogBinding bind(View rootView) {
    // On the first missing child view, break out with its id to report it.
    int id;
    // Each step stores its id before looking the view up, so after a break, id names the first
    // view that was not found. For example, if only the retry button is absent, the OK check
    // passes and the exception message names gatherDialog_button_retry.
    missingId: {
      id = R.id.gatherDialog_button_ok;
      Button gatherDialogButtonOk = ViewBindings.findChildViewById(rootView, id);
      if (gatherDialogButtonOk == null) {
        break missingId;
      }

      id = R.id.gatherDialog_button_retry;
      Button gatherDialogButtonRetry = ViewBindings.findChildViewById(rootView, id);
      if (gatherDialogButtonRetry == null) {
        break missingId;
      }

      id = R.id.gatherDialog_textView_message;
      TextView gatherDialogTextViewMessage = ViewBindings.findChildViewById(rootView, id);
      if (gatherDialogTextViewMessage == null) {
        break missingId;
      }

      id = R.id.gatherDialog_textView_title;
      TextView gatherDialogTextViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (gatherDialogTextViewTitle == null) {
        break missingId;
      }

      // This cast throws ClassCastException if the root is not a LinearLayout, even when all four
      // children were found.
      return new GatherDialogBinding((LinearLayout) rootView, gatherDialogButtonOk,
          gatherDialogButtonRetry, gatherDialogTextViewMessage, gatherDialogTextViewTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
