/*
 * Binds the fragment_insights layout, a LinearLayout root with three ListViews bound as
 * listViewCrownCount, listViewImpactCount and listViewThresholdCount. inflate creates the layout
 * and passes its root to bind. bind looks up the three ids in that order and returns an instance
 * only if all are present. Otherwise it throws a NullPointerException carrying the resource name
 * of the first missing id.
 */
package com.welleto.aiteam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welleto.aiteam.R;

public final class FragmentInsightsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ListView listViewCrownCount;

  @NonNull
  public final ListView listViewImpactCount;

  @NonNull
  public final ListView listViewThresholdCount;

  private FragmentInsightsBinding(@NonNull LinearLayout rootView,
      @NonNull ListView listViewCrownCount, @NonNull ListView listViewImpactCount,
      @NonNull ListView listViewThresholdCount) {
    this.rootView = rootView;
    this.listViewCrownCount = listViewCrownCount;
    this.listViewImpactCount = listViewImpactCount;
    this.listViewThresholdCount = listViewThresholdCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentInsightsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentInsightsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating without attaching and adding the root afterwards keeps root as the inflated view
    // rather than parent, which bind needs in order to find the lists.
    View root = inflater.inflate(R.layout.fragment_insights, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentInsightsBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be named in the error.
    int id;
    // The three lookups run in order. For example, when list_view_impact_count is missing, id
    // holds that id at the break and list_view_threshold_count is never searched.
    missingId: {
      id = R.id.list_view_crown_count;
      ListView listViewCrownCount = ViewBindings.findChildViewById(rootView, id);
      if (listViewCrownCount == null) {
        break missingId;
      }

      id = R.id.list_view_impact_count;
      ListView listViewImpactCount = ViewBindings.findChildViewById(rootView, id);
      if (listViewImpactCount == null) {
        break missingId;
      }

      id = R.id.list_view_threshold_count;
      ListView listViewThresholdCount = ViewBindings.findChildViewById(rootView, id);
      if (listViewThresholdCount == null) {
        break missingId;
      }

      // The root must be a LinearLayout for this cast; a root of another class throws
      // ClassCastException even when all three lists were found.
      return new FragmentInsightsBinding((LinearLayout) rootView, listViewCrownCount,
          listViewImpactCount, listViewThresholdCount);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
