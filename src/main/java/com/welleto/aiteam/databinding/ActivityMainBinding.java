/*
 * Binds the main layout, a LinearLayout root holding a TabLayout, five TabItem entries and a
 * ViewPager. Bind resolves the five tab ids first, then the tab strip and the pager. It builds the
 * binding only once all seven are found; otherwise it throws naming the first missing id.
 */
package com.welleto.aiteam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.welleto.aiteam.R;
import com.google.android.material.tabs.TabItem;
import com.google.android.material.tabs.TabLayout;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TabItem tabGather;

  @NonNull
  public final TabItem tabHome;

  @NonNull
  public final TabItem tabImpacts;

  @NonNull
  public final TabItem tabInsights;

  @NonNull
  public final TabItem tabSettings;

  /**
   * The TabLayout and ViewPager come from the same bind as the tabs, so a binding always holds
   * both together.
   */
  @NonNull
  public final TabLayout tabs;

  @NonNull
  public final ViewPager viewpagerMain;

  /**
   * Five TabItem parameters in a row mean that a mismatch with the argument order in bind would
   * still compile and swap tabs. Keep both lists in the same order.
   */
  private ActivityMainBinding(@NonNull LinearLayout rootView, @NonNull TabItem tabGather,
      @NonNull TabItem tabHome, @NonNull TabItem tabImpacts, @NonNull TabItem tabInsights,
      @NonNull TabItem tabSettings, @NonNull TabLayout tabs, @NonNull ViewPager viewpagerMain) {
    this.rootView = rootView;
    this.tabGather = tabGather;
    this.tabHome = tabHome;
    this.tabImpacts = tabImpacts;
    this.tabInsights = tabInsights;
    this.tabSettings = tabSettings;
    this.tabs = tabs;
    this.viewpagerMain = viewpagerMain;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Tabs are looked up first, in the order gather, home, impacts, insights, settings. If
   * tabInsights is missing, id holds R.id.tabInsights when the block breaks, and tabSettings, tabs
   * and viewpager_main are never checked.
   */
  @NonNull
  public static ActivityMainBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.tabGather;
      TabItem tabGather = ViewBindings.findChildViewById(rootView, id);
      if (tabGather == null) {
        break missingId;
      }

      id = R.id.tabHome;
      TabItem tabHome = ViewBindings.findChildViewById(rootView, id);
      if (tabHome == null) {
        break missingId;
      }

      id = R.id.tabImpacts;
      TabItem tabImpacts = ViewBindings.findChildViewById(rootView, id);
      if (tabImpacts == null) {
        break missingId;
      }

      id = R.id.tabInsights;
      TabItem tabInsights = ViewBindings.findChildViewById(rootView, id);
      if (tabInsights == null) {
        break missingId;
      }

      id = R.id.tabSettings;
      TabItem tabSettings = ViewBindings.findChildViewById(rootView, id);
      if (tabSettings == null) {
        break missingId;
      }

      id = R.id.tabs;
      TabLayout tabs = ViewBindings.findChildViewById(rootView, id);
      if (tabs == null) {
        break missingId;
      }

      id = R.id.viewpager_main;
      ViewPager viewpagerMain = ViewBindings.findChildViewById(rootView, id);
      if (viewpagerMain == null) {
        break missingId;
      }

      // Reached only with all seven views non-null; the cast requires a LinearLayout root.
      return new ActivityMainBinding((LinearLayout) rootView, tabGather, tabHome, tabImpacts,
          tabInsights, tabSettings, tabs, viewpagerMain);
    }
    // Turns id into its resource name for the error text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
