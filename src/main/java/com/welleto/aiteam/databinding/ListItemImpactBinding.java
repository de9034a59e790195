/*
 * Binds one row of the impact list: it inflates the list_item_impact layout, whose root is a
 * GridLayout, and resolves its eight required child views into public final fields. Callers either
 * use inflate, which always ends in bind, or call bind on a view already inflated from that
 * layout. Either way every child is checked once, up front, so all fields are non-null afterwards.
 * getRoot returns the grid, and the same grid object is also exposed as impactGrid.
 */
package com.welleto.aiteam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welleto.aiteam.R;

public final class ListItemImpactBinding implements ViewBinding {
  @NonNull
  private final GridLayout rootView;

  @NonNull
  public final GridLayout impactGrid;

  @NonNull
  public final ImageView impactImageViewAssessment;

  @NonNull
  public final ImageView impactImageViewGatherJersey;

  @NonNull
  public final TextView impactTextViewDate;

  @NonNull
  public final TextView impactTextViewJerseyNumber;

  @NonNull
  public final TextView impactTextViewLinearAcceleration;

  @NonNull
  public final TextView impactTextViewPosition;

  @NonNull
  public final TextView impactTextViewReview;

  @NonNull
  public final TextView textViewImpactPlayerName;

  /**
   * Private, so instances come only from bind, which has already found every view; rootView and
   * impactGrid receive the same grid object.
   */
  private ListItemImpactBinding(@NonNull GridLayout rootView, @NonNull GridLayout impactGrid,
      @NonNull ImageView impactImageViewAssessment, @NonNull ImageView impactImageViewGatherJersey,
      @NonNull TextView impactTextViewDate, @NonNull TextView impactTextViewJerseyNumber,
      @NonNull TextView impactTextViewLinearAcceleration, @NonNull TextView impactTextViewPosition,
      @NonNull TextView impactTextViewReview, @NonNull TextView textViewImpactPlayerName) {
    this.rootView = rootView;
    this.impactGrid = impactGrid;
    this.impactImageViewAssessment = impactImageViewAssessment;
    this.impactImageViewGatherJersey = impactImageViewGatherJersey;
    this.impactTextViewDate = impactTextViewDate;
    this.impactTextViewJerseyNumber = impactTextViewJerseyNumber;
    this.impactTextViewLinearAcceleration = impactTextViewLinearAcceleration;
    this.impactTextViewPosition = impactTextViewPosition;
    this.impactTextViewReview = impactTextViewReview;
    this.textViewImpactPlayerName = textViewImpactPlayerName;
  }

  @Override
  @NonNull
  public GridLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemImpactBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated grid gets no layout params from a container and stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemImpactBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only so the inflater can build layout params for the root. Attaching is
    // left false here and done by the branch below, so attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.list_item_impact, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Casts the root to GridLayout first, so a root of another class fails with ClassCastException
   * before any child lookup.
   */
  @NonNull
  public static ListItemImpactBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error message.
    GridLayout impactGrid = (GridLayout) rootView;

    // id is declared outside the labeled block so that its last value survives a break and names
    // the view that was not found.
    int id;
    // Lookups run in a fixed order and stop at the first null, so only the first missing view is
    // reported. For example, if the date text is absent, id still holds R.id.impact_textView_date
    // when control leaves the block.
    missingId: {
      id = R.id.impact_imageView_assessment;
      ImageView impactImageViewAssessment = ViewBindings.findChildViewById(rootView, id);
      if (impactImageViewAssessment == null) {
        break missingId;
      }

      id = R.id.impact_imageView_gather_jersey;
      ImageView impactImageViewGatherJersey = ViewBindings.findChildViewById(rootView, id);
      if (impactImageViewGatherJersey == null) {
        break missingId;
      }

      id = R.id.impact_textView_date;
      TextView impactTextViewDate = ViewBindings.findChildViewById(rootView, id);
      if (impactTextViewDate == null) {
        break missingId;
      }

      id = R.id.impact_textView_jerseyNumber;
      TextView impactTextViewJerseyNumber = ViewBindings.findChildViewById(rootView, id);
      if (impactTextViewJerseyNumber == null) {
        break missingId;
      }

      id = R.id.impact_textView_linearAcceleration;
      TextView impactTextViewLinearAcceleration = ViewBindings.findChildViewById(rootView, id);
      if (impactTextViewLinearAcceleration == null) {
        break missingId;
      }

      id = R.id.impact_textView_position;
      TextView impactTextViewPosition = ViewBindings.findChildViewById(rootView, id);
      if (impactTextViewPosition == null) {
        break missingId;
      }

      id = R.id.impact_textView_review;
      TextView impactTextViewReview = ViewBindings.findChildViewById(rootView, id);
      if (impactTextViewReview == null) {
        break missingId;
      }

      id = R.id.textView_impact_playerName;
      TextView textViewImpactPlayerName = ViewBindings.findChildViewById(rootView, id);
      if (textViewImpactPlayerName == null) {
        break missingId;
      }

      // Reached only when all eight lookups succeeded. The root is cast again for the rootView
      // field, and impactGrid refers to that same view.
      return new ListItemImpactBinding((GridLayout) rootView, impactGrid, impactImageViewAssessment,
          impactImageViewGatherJersey, impactTextViewDate, impactTextViewJerseyNumber,
          impactTextViewLinearAcceleration, impactTextViewPosition, impactTextViewReview,
          textViewImpactPlayerName);
    }
    // getResourceName turns the numeric id into its full resource name, such as one ending in
    // id/impact_textView_review, for a readable message.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks a required view surfaces to the caller as this NullPointerException
    // carrying the view's resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
