/*
 * Wraps one row of the list_item_crown_impact_count layout: a LinearLayout root that has a name
 * text view and a value text view. bind takes the inflated root, finds the two children by id, and
 * builds the holder, or it throws when one is absent. The row root is reachable both from getRoot
 * and from linearLayoutCrowncountRow.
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

public final class ListItemCrownImpactCountBinding implements ViewBinding {
  private final LinearLayout rootView;

  /**
   * The same view as rootView, because both are set from the single root that bind receives.
   */
  public final LinearLayout linearLayoutCrowncountRow;

  public final TextView textViewCrowncountName;

  public final TextView textViewCrowncountValue;

  private ListItemCrownImpactCountBinding(LinearLayout rootView,
      LinearLayout linearLayoutCrowncountRow, TextView textViewCrowncountName,
      TextView textViewCrowncountValue) {
    this.rootView = rootView;
    this.linearLayoutCrowncountRow = linearLayoutCrowncountRow;
    this.textViewCrowncountName = textViewCrowncountName;
    this.textViewCrowncountValue = textViewCrowncountValue;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ListItemCrownImpactCountBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ListItemCrownImpactCountBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The inflater sizes layout params from parent but does not attach the root. Attaching happens
    // only on request, and then it needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_crown_impact_count, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ListItemCrownImpactCountBinding bind(View rootView) {
    // On the first missing child view, break out with its id to report it.
    LinearLayout linearLayoutCrowncountRow = (LinearLayout) rootView;

    // The cast to LinearLayout for the row field has already run at this point. A root of any
    // other type throws ClassCastException before either text view is looked up.
    int id;
    // Lookups run name first, then value. For example, a row without its value view fails with a
    // message naming textView_crowncount_value.
    missingId: {
      id = R.id.textView_crowncount_name;
      TextView textViewCrowncountName = ViewBindings.findChildViewById(rootView, id);
      if (textViewCrowncountName == null) {
        break missingId;
      }

      id = R.id.textView_crowncount_value;
      TextView textViewCrowncountValue = ViewBindings.findChildViewById(rootView, id);
      if (textViewCrowncountValue == null) {
        break missingId;
      }

      // rootView fills both the root and the row parameter, so the two fields share one object.
      return new ListItemCrownImpactCountBinding((LinearLayout) rootView,
          linearLayoutCrowncountRow, textViewCrowncountName, textViewCrowncountValue);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
