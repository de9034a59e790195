/*
 * Binds the loading dialog layout: a LinearLayout root with a cancel Button and a message
 * TextView, both required. inflate creates the view from loading_dialog and passes it to bind.
 * bind finds the two children, throws with the resource name of the first one missing, and only
 * then builds the binding. Both children are exposed as public final fields.
 */
package com.welleto.aiteam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welleto.aiteam.R;

public final class LoadingDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button loadingDialogButtonCancel;

  @NonNull
  public final TextView loadingDialogTextViewMessage;

  private LoadingDialogBinding(@NonNull LinearLayout rootView,
      @NonNull Button loadingDialogButtonCancel, @NonNull TextView loadingDialogTextViewMessage) {
    this.rootView = rootView;
    this.loadingDialogButtonCancel = loadingDialogButtonCancel;
    this.loadingDialogTextViewMessage = loadingDialogTextViewMessage;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoadingDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoadingDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with false keeps the parent's layout params while leaving the add to the
    // explicit addView below. With attachToParent true, the parent must not be null.
    View root = inflater.inflate(R.layout.loading_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Unlike the list row bindings, the root is not cast until the constructor call, so a root of
   * the wrong class fails only after both children have been found.
   */
  @NonNull
  public static LoadingDialogBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    int id;
    // The button is looked up before the message. id is reassigned before each lookup so that,
    // after a break, it names the view that returned null.
    missingId: {
      id = R.id.loadingDialog_button_cancel;
      Button loadingDialogButtonCancel = ViewBindings.findChildViewById(rootView, id);
      if (loadingDialogButtonCancel == null) {
        break missingId;
      }

      id = R.id.loadingDialog_textView_message;
      TextView loadingDialogTextViewMessage = ViewBindings.findChildViewById(rootView, id);
      if (loadingDialogTextViewMessage == null) {
        break missingId;
      }

      return new LoadingDialogBinding((LinearLayout) rootView, loadingDialogButtonCancel,
          loadingDialogTextViewMessage);
    }
    // getResourceName gives the id's full resource name, for example one ending in
    // loadingDialog_textView_message when only the message is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
