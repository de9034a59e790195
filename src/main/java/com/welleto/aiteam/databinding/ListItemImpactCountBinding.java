/*
 * Binds one row of the impact-count list: it inflates list_item_impact_count, a LinearLayout root
 * holding a name text and a value text, and checks that both texts exist before exposing them as
 * fields. inflate always ends in bind, so both entry points apply the same check.
 * linearLayoutImpactcountRow is the root itself, not a separate child.
 */
package com.welleto.aiteam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welleto.aiteam.R;

public final class ListItemImpactCountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout linearLayoutImpactcountRow;

  @NonNull
  public final TextView textViewImpactcountName;

  @NonNull
  public final TextView textViewImpactcountValue;

  private ListItemImpactCountBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout linearLayoutImpactcountRow, @NonNull TextView textViewImpactcountName,
      @NonNull TextView textViewImpactcountValue) {
    this.rootView = rootView;
    this.linearLayoutImpactcountRow = linearLayoutImpactcountRow;
    this.textViewImpactcountName = textViewImpactcountName;
    this.textViewImpactcountValue = textViewImpactcountValue;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemImpactCountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemImpactCountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params. Attaching is done by the branch below, which
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.list_item_impact_count, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a LinearLayout. The cast happens before the lookups, so a wrong root class
   * fails with ClassCastException rather than the missing-view message.
   */
  @NonNull
  public static ListItemImpactCountBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    LinearLayout linearLayoutImpactcountRow = (LinearLayout) rootView;

    int id;
    // The name is checked before the value. When both are absent, the message names only
    // textView_impactcount_name, because the block exits at the first null.
    missingId: {
      id = R.id.textView_impactcount_name;
      TextView textViewImpactcountName = ViewBindings.findChildViewById(rootView, id);
      if (textViewImpactcountName == null) {
        break missingId;
      }

      id = R.id.textView_impactcount_value;
      TextView textViewImpactcountValue = ViewBindings.findChildViewById(rootView, id);
      if (textViewImpactcountValue == null) {
        break missingId;
      }

      return new ListItemImpactCountBinding((LinearLayout) rootView, linearLayoutImpactcountRow,
          textViewImpactcountName, textViewImpactcountValue);
    }
    // id still holds the lookup that failed, and getResourceName turns it into a readable resource
    // name for the exception.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
