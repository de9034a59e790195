/*
 * Binds one row of the list_item_above_threshold_count layout, whose LinearLayout root holds a
 * name text view and a value text view. inflate creates the row and hands it to bind. bind finds
 * both text views by id and throws if either is missing. The root is exposed twice: through
 * getRoot and through the linearLayoutAboveThresholdRow field.
 */
package com.welleto.aiteam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welleto.aiteam.R;

public final class ListItemAboveThresholdCountBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * Points at the same object as rootView, because bind casts the root view itself into this
   * field.
   */
  public final LinearLayout linearLayoutAboveThresholdRow;

  public final TextView textViewAboveThresholdName;

  public final TextView textViewAboveThresholdValue;

  private ListItemAboveThresholdCountBinding(LinearLayout rootView,
      LinearLayout linearLayoutAboveThresholdRow, TextView textViewAboveThresholdName,
      TextView textViewAboveThresholdValue) {
    this.rootView = rootView;
    this.linearLayoutAboveThresholdRow = linearLayoutAboveThresholdRow;
    this.textViewAboveThresholdName = textViewAboveThresholdName;
    this.textViewAboveThresholdValue = textViewAboveThresholdValue;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ListItemAboveThresholdCountBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ListItemAboveThresholdCountBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Layout params come from parent without attaching. The root is added to parent only when
    // attachToParent is true, and then parent must not be null.
    View root = inflater.inflate(R.layout.list_item_above_threshold_count, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ListItemAboveThresholdCountBinding bind(View rootView) {
    // On the first missing child view, break out with its id to report it.
    LinearLayout linearLayoutAboveThresholdRow = (LinearLayout) rootView;

    // The row field was cast from rootView above. A root that is not a LinearLayout therefore
    // throws ClassCastException before any child lookup runs.
    int id;
    // The name view is checked before the value view. If both are missing, only
    // textView_aboveThreshold_name appears in the message.
    missingId: {
      id = R.id.textView_aboveThreshold_name;
      TextView textViewAboveThresholdName = ViewBindings.findChildViewById(rootView, id);
      if (textViewAboveThresholdName == null) {
        break missingId;
      }

      id = R.id.textView_aboveThreshold_value;
      TextView textViewAboveThresholdValue = ViewBindings.findChildViewById(rootView, id);
      if (textViewAboveThresholdValue == null) {
        break missingId;
      }

      // Passes rootView twice, once as the root and once as the row field, so both fields refer to
      // one view.
      return new ListItemAboveThresholdCountBinding((LinearLayout) rootView,
          linearLayoutAboveThresholdRow, textViewAboveThresholdName, textViewAboveThresholdValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
