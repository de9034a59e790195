/*
 * Binds the fragment_home layout, a LinearLayout root with ten Buttons and five TextViews, each
 * held in a matching public field. inflate creates the view tree, attaches it to a parent only
 * when asked, and passes the root to bind. bind resolves the fifteen child ids one by one. It then
 * either returns an instance whose every field holds a view or throws a NullPointerException
 * naming the first id it did not find.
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

public final class FragmentHomeBinding implements ViewBinding {
  /**
   * The inflated root, returned by getRoot; its children are reached through the public fields
   * instead.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button fragmentHomeChangeteam;

  @NonNull
  public final Button fragmentHomeConnect;

  /**
   * Bound from R.id.fragmentHome_connect_label; the connect button and this label are two separate
   * views, each looked up by its own id, so changing one does not change the other.
   */
  @NonNull
  public final TextView fragmentHomeConnectLabel;

  @NonNull
  public final Button fragmentHomeDownloadall;

  @NonNull
  public final TextView fragmentHomeDownloadallLabel;

  @NonNull
  public final Button fragmentHomeEnd;

  @NonNull
  public final Button fragmentHomeHelp;

  @NonNull
  public final Button fragmentHomeImpacts;

  @NonNull
  public final Button fragmentHomeInsights;

  @NonNull
  public final Button fragmentHomePlayerstatus;

  @NonNull
  public final Button fragmentHomeSettings;

  @NonNull
  public final Button fragmentHomeStart;

  @NonNull
  public final TextView fragmentHomeStartlabel;

  @NonNull
  public final TextView fragmentHomeSubtitle;

  @NonNull
  public final TextView fragmentHomeTeam;

  /**
   * Takes the root plus fifteen children in the same order that bind looks them up; it is private,
   * so code outside this class must go through bind or inflate.
   */
  private FragmentHomeBinding(@NonNull LinearLayout rootView,
      @NonNull Button fragmentHomeChangeteam, @NonNull Button fragmentHomeConnect,
      @NonNull TextView fragmentHomeConnectLabel, @NonNull Button fragmentHomeDownloadall,
      @NonNull TextView fragmentHomeDownloadallLabel, @NonNull Button fragmentHomeEnd,
      @NonNull Button fragmentHomeHelp, @NonNull Button fragmentHomeImpacts,
      @NonNull Button fragmentHomeInsights, @NonNull Button fragmentHomePlayerstatus,
      @NonNull Button fragmentHomeSettings, @NonNull Button fragmentHomeStart,
      @NonNull TextView fragmentHomeStartlabel, @NonNull TextView fragmentHomeSubtitle,
      @NonNull TextView fragmentHomeTeam) {
    this.rootView = rootView;
    this.fragmentHomeChangeteam = fragmentHomeChangeteam;
    this.fragmentHomeConnect = fragmentHomeConnect;
    this.fragmentHomeConnectLabel = fragmentHomeConnectLabel;
    this.fragmentHomeDownloadall = fragmentHomeDownloadall;
    this.fragmentHomeDownloadallLabel = fragmentHomeDownloadallLabel;
    this.fragmentHomeEnd = fragmentHomeEnd;
    this.fragmentHomeHelp = fragmentHomeHelp;
    this.fragmentHomeImpacts = fragmentHomeImpacts;
    this.fragmentHomeInsights = fragmentHomeInsights;
    this.fragmentHomePlayerstatus = fragmentHomePlayerstatus;
    this.fragmentHomeSettings = fragmentHomeSettings;
    this.fragmentHomeStart = fragmentHomeStart;
    this.fragmentHomeStartlabel = fragmentHomeStartlabel;
    this.fragmentHomeSubtitle = fragmentHomeSubtitle;
    this.fragmentHomeTeam = fragmentHomeTeam;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflate(inflater, null, false): the result is attached nowhere, and the caller
    // is responsible for placing getRoot() in the view hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentHomeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach stays false here because inflating with attach set to true would return parent
    // instead of the new root, and bind would then search the container rather than this layout.
    View root = inflater.inflate(R.layout.fragment_home, parent, false);
    // parent must be non-null on this path, or addView throws before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentHomeBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be named in the error.
    int id;
    // Fifteen lookups run in a fixed order, and the first one that returns null leaves the block
    // at once with id still holding its id, so later views are never searched. For example, if
    // fragmentHome_help is missing, the lookups for changeteam through end succeed and help fails.
    // The error then names help, even if settings is also missing.
    missingId: {
      id = R.id.fragmentHome_changeteam;
      Button fragmentHomeChangeteam = ViewBindings.findChildViewById(rootView, id);
      if (fragmentHomeChangeteam == null) {
        break missingId;
      }

      id = R.id.fragmentHome_connect;
      Button fragmentHomeConnect = ViewBindings.findChildViewById(rootView, id);
      if (fragmentHomeConnect == null) {
        break missingId;
      }

      id = R.id.fragmentHome_connect_label;
      TextView fragmentHomeConnectLabel = ViewBindings.findChildViewById(rootView, id);
      if (fragmentHomeConnectLabel == null) {
        break missingId;
      }

      id = R.id.fragmentHome_downloadall;
      Button fragmentHomeDownloadall = ViewBindings.findChildViewById(rootView, id);
      if (fragmentHomeDownloadall == null) {
        break missingId;
      }

      id = R.id.fragmentHome_downloadall_label;
      TextView fragmentHomeDownloadallLabel = ViewBindings.findChildViewById(rootView, id);
      if (fragmentHomeDownloadallLabel == null) {
        break missingId;
      }

      id = R.id.fragmentHome_end;
      Button fragmentHomeEnd = ViewBindings.findChildViewById(rootView, id);
      if (fragmentHomeEnd == null) {
        break missingId;
      }

      id = R.id.fragmentHome_help;
      Button fragmentHomeHelp = ViewBindings.findChildViewById(rootView, id);
      if (fragmentHomeHelp == null) {
        break missingId;
      }

      id = R.id.fragmentHome_impacts;
      Button fragmentHomeImpacts = ViewBindings.findChildViewById(rootView, id);
      if (fragmentHomeImpacts == null) {
        break missingId;
      }

      id = R.id.fragmentHome_insights;
      Button fragmentHomeInsights = ViewBindings.findChildViewById(rootView, id);
      if (fragmentHomeInsights == null) {
        break missingId;
      }

      id = R.id.fragmentHome_playerstatus;
      Button fragmentHomePlayerstatus = ViewBindings.findChildViewById(rootView, id);
      if (fragmentHomePlayerstatus == null) {
        break missingId;
      }

      id = R.id.fragmentHome_settings;
      Button fragmentHomeSettings = ViewBindings.findChildViewById(rootView, id);
      if (fragmentHomeSettings == null) {
        break missingId;
      }

      id = R.id.fragmentHome_start;
      Button fragmentHomeStart = ViewBindings.findChildViewById(rootView, id);
      if (fragmentHomeStart == null) {
        break missingId;
      }

      id = R.id.fragmentHome_startlabel;
      TextView fragmentHomeStartlabel = ViewBindings.findChildViewById(rootView, id);
      if (fragmentHomeStartlabel == null) {
        break missingId;
      }

      id = R.id.fragmentHome_subtitle;
      TextView fragmentHomeSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentHomeSubtitle == null) {
        break missingId;
      }

      id = R.id.fragmentHome_team;
      TextView fragmentHomeTeam = ViewBindings.findChildViewById(rootView, id);
      if (fragmentHomeTeam == null) {
        break missingId;
      }

      // The cast requires the root passed to bind to be a LinearLayout; any other view class
      // throws ClassCastException here, after all fifteen children were found.
      return new FragmentHomeBinding((LinearLayout) rootView, fragmentHomeChangeteam,
          fragmentHomeConnect, fragmentHomeConnectLabel, fragmentHomeDownloadall,
          fragmentHomeDownloadallLabel, fragmentHomeEnd, fragmentHomeHelp, fragmentHomeImpacts,
          fragmentHomeInsights, fragmentHomePlayerstatus, fragmentHomeSettings, fragmentHomeStart,
          fragmentHomeStartlabel, fragmentHomeSubtitle, fragmentHomeTeam);
    }
    // getResourceName turns the numeric id into its full resource name so the message is readable;
    // it throws Resources.NotFoundException if the id has no name in these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers never receive an instance with an empty
    // field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
