/*
 * Binds the fragment_impacts layout: a LinearLayout root holding refresh, search, sort and spacer
 * ImageButtons, a search EditText, a GridLayout search bar, a subtitle and the impacts ListView.
 * The two inflate methods produce the root and route it through bind. bind resolves the eight
 * child ids in a fixed order and either constructs the instance or throws a NullPointerException
 * naming the first id not found.
 */
package com.welleto.aiteam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welleto.aiteam.R;

public final class FragmentImpactsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton fragmentImpactListButtonRefresh;

  @NonNull
  public final ImageButton fragmentImpactListButtonSearch;

  @NonNull
  public final ImageButton fragmentImpactListButtonSort;

  /**
   * The spacer is bound as an ImageButton like the other three buttons, so the view with this id
   * in the layout must be an ImageButton or a subclass of it.
   */
  @NonNull
  public final ImageButton fragmentImpactListButtonSpacer;

  @NonNull
  public final EditText fragmentImpactListEditTextSearch;

  /**
   * Typed as android.widget.GridLayout even though its name and id say linearLayout; the type
   * here, not the name, decides what class the layout must contain, and changing one requires
   * changing the other.
   */
  @NonNull
  public final GridLayout fragmentImpactListLinearLayoutSearchBar;

  @NonNull
  public final TextView fragmentImpactListSubtitle;

  @NonNull
  public final ListView listViewImpacts;

  private FragmentImpactsBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton fragmentImpactListButtonRefresh,
      @NonNull ImageButton fragmentImpactListButtonSearch,
      @NonNull ImageButton fragmentImpactListButtonSort,
      @NonNull ImageButton fragmentImpactListButtonSpacer,
      @NonNull EditText fragmentImpactListEditTextSearch,
      @NonNull GridLayout fragmentImpactListLinearLayoutSearchBar,
      @NonNull TextView fragmentImpactListSubtitle, @NonNull ListView listViewImpacts) {
    this.rootView = rootView;
    this.fragmentImpactListButtonRefresh = fragmentImpactListButtonRefresh;
    this.fragmentImpactListButtonSearch = fragmentImpactListButtonSearch;
    this.fragmentImpactListButtonSort = fragmentImpactListButtonSort;
    this.fragmentImpactListButtonSpacer = fragmentImpactListButtonSpacer;
    this.fragmentImpactListEditTextSearch = fragmentImpactListEditTextSearch;
    this.fragmentImpactListLinearLayoutSearchBar = fragmentImpactListLinearLayoutSearchBar;
    this.fragmentImpactListSubtitle = fragmentImpactListSubtitle;
    this.listViewImpacts = listViewImpacts;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentImpactsBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment; the caller must place getRoot() in a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentImpactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so that the inflater returns the new root rather than parent; bind needs
    // that root to find the eight children, and attaching happens separately below when requested.
    View root = inflater.inflate(R.layout.fragment_impacts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentImpactsBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be named in the error.
    int id;
    // If every button resolves but fragmentImpactList_editText_search is absent, the fifth lookup
    // breaks out of this block and the remaining three are never searched; the message then names
    // the edit text's id.
    missingId: {
      id = R.id.fragmentImpactList_button_refresh;
      ImageButton fragmentImpactListButtonRefresh = ViewBindings.findChildViewById(rootView, id);
      if (fragmentImpactListButtonRefresh == null) {
        break missingId;
      }

      id = R.id.fragmentImpactList_button_search;
      ImageButton fragmentImpactListButtonSearch = ViewBindings.findChildViewById(rootView, id);
      if (fragmentImpactListButtonSearch == null) {
        break missingId;
      }

      id = R.id.fragmentImpactList_button_sort;
      ImageButton fragmentImpactListButtonSort = ViewBindings.findChildViewById(rootView, id);
      if (fragmentImpactListButtonSort == null) {
        break missingId;
      }

      id = R.id.fragmentImpactList_button_spacer;
      ImageButton fragmentImpactListButtonSpacer = ViewBindings.findChildViewById(rootView, id);
      if (fragmentImpactListButtonSpacer == null) {
        break missingId;
      }

      id = R.id.fragmentImpactList_editText_search;
      EditText fragmentImpactListEditTextSearch = ViewBindings.findChildViewById(rootView, id);
      if (fragmentImpactListEditTextSearch == null) {
        break missingId;
      }

      id = R.id.fragmentImpactList_linearLayout_searchBar;
      // findChildViewById returns the requested type, so a view with this id that is not a
      // GridLayout causes ClassCastException on this assignment instead of the missing-view error
      // below.
      GridLayout fragmentImpactListLinearLayoutSearchBar = ViewBindings.findChildViewById(rootView, id);
      if (fragmentImpactListLinearLayoutSearchBar == null) {
        break missingId;
      }

      id = R.id.fragmentImpactList_subtitle;
      TextView fragmentImpactListSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentImpactListSubtitle == null) {
        break missingId;
      }

      id = R.id.list_view_impacts;
      ListView listViewImpacts = ViewBindings.findChildViewById(rootView, id);
      if (listViewImpacts == null) {
        break missingId;
      }

      // bind casts the root to LinearLayout, so a root of any other class throws
      // ClassCastException here even after all eight lookups succeed.
      return new FragmentImpactsBinding((LinearLayout) rootView, fragmentImpactListButtonRefresh,
          fragmentImpactListButtonSearch, fragmentImpactListButtonSort,
          fragmentImpactListButtonSpacer, fragmentImpactListEditTextSearch,
          fragmentImpactListLinearLayoutSearchBar, fragmentImpactListSubtitle, listViewImpacts);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
