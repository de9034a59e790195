/*
 * Binds the inquiry_dialog layout: a LinearLayout root with No and Yes buttons and title and
 * message text views. Inflation leads into bind, which finds each child by id in a fixed order and
 * throws when one is absent. Because the constructor is private and called only from bind, every
 * binding has all four views set.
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

public final class InquiryDialogBinding implements ViewBinding {
  /**
   * The root that getRoot returns. It is the view passed to bind, not a copy of it.
   */
  private final LinearLayout rootView;

  public final Button inquiryDialogButtonNo;

  public final Button inquiryDialogButtonYes;

  public final TextView inquiryDialogTextViewMessage;

  public final TextView inquiryDialogTextViewTitle;

  private InquiryDialogBinding(LinearLayout rootView, Button inquiryDialogButtonNo,
      Button inquiryDialogButtonYes, TextView inquiryDialogTextViewMessage,
      TextView inquiryDialogTextViewTitle) {
    this.rootView = rootView;
    this.inquiryDialogButtonNo = inquiryDialogButtonNo;
    this.inquiryDialogButtonYes = inquiryDialogButtonYes;
    this.inquiryDialogTextViewMessage = inquiryDialogTextViewMessage;
    this.inquiryDialogTextViewTitle = inquiryDialogTextViewTitle;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static InquiryDialogBinding inflate(LayoutInflater inflater) {
    // Uses no parent, so the root gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  public static InquiryDialogBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is always false here, so the inflater uses parent only for layout params. The
    // explicit addView below attaches the root, and only then must parent be non-null.
    View root = inflater.inflate(R.layout.inquiry_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static InquiryDialogBinding bind(View rootView) {
    // On the first missing child view, break out with its id to report it.
    int id;
    // The No button is checked first, then Yes, message and title. id is overwritten before each
    // lookup, so a break leaves it on the first missing view. For example, if the Yes and title
    // views are both absent, only inquiryDialog_button_yes is reported.
    missingId: {
      id = R.id.inquiryDialog_button_no;
      Button inquiryDialogButtonNo = ViewBindings.findChildViewById(rootView, id);
      if (inquiryDialogButtonNo == null) {
        break missingId;
      }

      id = R.id.inquiryDialog_button_yes;
      Button inquiryDialogButtonYes = ViewBindings.findChildViewById(rootView, id);
      if (inquiryDialogButtonYes == null) {
        break missingId;
      }

      id = R.id.inquiryDialog_textView_message;
      TextView inquiryDialogTextViewMessage = ViewBindings.findChildViewById(rootView, id);
      if (inquiryDialogTextViewMessage == null) {
        break missingId;
      }

      id = R.id.inquiryDialog_textView_title;
      TextView inquiryDialogTextViewTitle = ViewBindings.findChildViewById(rootView, id);
      if (inquiryDialogTextViewTitle == null) {
        break missingId;
      }

      // Casts the root to LinearLayout. A root of another type fails here with ClassCastException.
      return new InquiryDialogBinding((LinearLayout) rootView, inquiryDialogButtonNo,
          inquiryDialogButtonYes, inquiryDialogTextViewMessage, inquiryDialogTextViewTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName turns the failing id into its resource name for the message, then the method
    // throws NullPointerException.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
