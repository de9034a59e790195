/*
 * Binds the fragment_gather layout. Its LinearLayout root holds connect and download ImageButtons
 * with their TextView labels, search and sort ImageButtons, a LinearLayout search bar, a ListView,
 * an EditText and a subtitle. Callers either inflate the layout, where inflate hands the new root
 * to bind, or pass an existing root to bind. bind checks all ten child ids in the order of the
 * constructor's parameters and stops at the first one that is absent. As a result, an instance
 * exists only when every field holds a view, matching the NonNull annotations.
 */
package com.welleto.aiteam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welleto.aiteam.R;

public final class FragmentGatherBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot, which returns it typed as the LinearLayout that bind
   * cast it to.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton fragmentGatherButtonConnect;

  @NonNull
  public final TextView fragmentGatherButtonConnectLabel;

  @NonNull
  public final ImageButton fragmentGatherButtonDownload;

  @NonNull
  public final TextView fragmentGatherButtonDownloadLabel;

  @NonNull
  public final ImageButton fragmentGatherButtonSearch;

  @NonNull
  public final ImageButton fragmentGatherButtonSort;

  @NonNull
  public final LinearLayout fragmentGatherLinearLayoutSearchBar;

  @NonNull
  public final ListView fragmentGatherListView;

  @NonNull
  public final EditText fragmentGatherSearchText;

  @NonNull
  public final TextView fragmentGatherSubtitle;

  /**
   * Only bind calls this constructor, and only after every lookup has succeeded, so it stores the
   * views as given without further checks.
   */
  private FragmentGatherBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton fragmentGatherButtonConnect,
      @NonNull TextView fragmentGatherButtonConnectLabel,
      @NonNull ImageButton fragmentGatherButtonDownload,
      @NonNull TextView fragmentGatherButtonDownloadLabel,
      @NonNull ImageButton fragmentGatherButtonSearch,
      @NonNull ImageButton fragmentGatherButtonSort,
      @NonNull LinearLayout fragmentGatherLinearLayoutSearchBar,
      @NonNull ListView fragmentGatherListView, @NonNull EditText fragmentGatherSearchText,
      @NonNull TextView fragmentGatherSubtitle) {
    this.rootView = rootView;
    this.fragmentGatherButtonConnect = fragmentGatherButtonConnect;
    this.fragmentGatherButtonConnectLabel = fragmentGatherButtonConnectLabel;
    this.fragmentGatherButtonDownload = fragmentGatherButtonDownload;
    this.fragmentGatherButtonDownloadLabel = fragmentGatherButtonDownloadLabel;
    this.fragmentGatherButtonSearch = fragmentGatherButtonSearch;
    this.fragmentGatherButtonSort = fragmentGatherButtonSort;
    this.fragmentGatherLinearLayoutSearchBar = fragmentGatherLinearLayoutSearchBar;
    this.fragmentGatherListView = fragmentGatherListView;
    this.fragmentGatherSearchText = fragmentGatherSearchText;
    this.fragmentGatherSubtitle = fragmentGatherSubtitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGatherBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root is left detached and its own layout_ attributes get no
    // layout parameters from a container; the caller must place getRoot() in the view hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGatherBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // False is passed for attach because inflating with attach set to true returns parent rather
    // than the new root, which would make bind search the container instead of this layout;
    // attaching is done by hand below.
    View root = inflater.inflate(R.layout.fragment_gather, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGatherBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be named in the error.
    int id;
    // All ten lookups share one int so that the code after this block can report whichever view
    // was missing. The order here decides which id is named when several are absent: with both the
    // download label and the subtitle missing, only the download label's id is reported.
    missingId: {
      id = R.id.fragmentGather_button_connect;
      ImageButton fragmentGatherButtonConnect = ViewBindings.findChildViewById(rootView, id);
      if (fragmentGatherButtonConnect == null) {
        break missingId;
      }

      id = R.id.fragmentGather_button_connect_label;
      TextView fragmentGatherButtonConnectLabel = ViewBindings.findChildViewById(rootView, id);
      if (fragmentGatherButtonConnectLabel == null) {
        break missingId;
      }

      id = R.id.fragmentGather_button_download;
      ImageButton fragmentGatherButtonDownload = ViewBindings.findChildViewById(rootView, id);
      if (fragmentGatherButtonDownload == null) {
        break missingId;
      }

      id = R.id.fragmentGather_button_download_label;
      TextView fragmentGatherButtonDownloadLabel = ViewBindings.findChildViewById(rootView, id);
      if (fragmentGatherButtonDownloadLabel == null) {
        break missingId;
      }

      id = R.id.fragmentGather_button_search;
      ImageButton fragmentGatherButtonSearch = ViewBindings.findChildViewById(rootView, id);
      if (fragmentGatherButtonSearch == null) {
        break missingId;
      }

      id = R.id.fragmentGather_button_sort;
      ImageButton fragmentGatherButtonSort = ViewBindings.findChildViewById(rootView, id);
      if (fragmentGatherButtonSort == null) {
        break missingId;
      }

      id = R.id.fragmentGather_linearLayout_searchBar;
      // The search bar is looked up as a LinearLayout. If the layout declares a view with this id
      // of another class, this typed assignment throws ClassCastException rather than the
      // missing-view error.
      LinearLayout fragmentGatherLinearLayoutSearchBar = ViewBindings.findChildViewById(rootView, id);
      if (fragmentGatherLinearLayoutSearchBar == null) {
        break missingId;
      }

      id = R.id.fragmentGather_listView;
      ListView fragmentGatherListView = ViewBindings.findChildViewById(rootView, id);
      if (fragmentGatherListView == null) {
        break missingId;
      }

      id = R.id.fragmentGather_searchText;
      EditText fragmentGatherSearchText = ViewBindings.findChildViewById(rootView, id);
      if (fragmentGatherSearchText == null) {
        break missingId;
      }

      id = R.id.fragmentGather_subtitle;
      TextView fragmentGatherSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentGatherSubtitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so bind throws ClassCastException when given a root of
      // another view class, even if all ten children were found.
      return new FragmentGatherBinding((LinearLayout) rootView, fragmentGatherButtonConnect,
          fragmentGatherButtonConnectLabel, fragmentGatherButtonDownload,
          fragmentGatherButtonDownloadLabel, fragmentGatherButtonSearch, fragmentGatherButtonSort,
          fragmentGatherLinearLayoutSearchBar, fragmentGatherListView, fragmentGatherSearchText,
          fragmentGatherSubtitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
