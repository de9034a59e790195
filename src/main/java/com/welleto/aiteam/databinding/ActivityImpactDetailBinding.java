/*
 * Holds direct, typed references to every view of the impact detail layout, so callers read fields
 * instead of looking views up by id. Either inflate overload creates the layout and hands its root
 * to bind. Bind finds all nineteen child views in a fixed order and only then calls the private
 * constructor, so a binding object never exists with a view missing. The root and the views belong
 * to whoever owns the returned binding, and the fields stay fixed for its whole life.
 */
package com.welleto.aiteam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welleto.aiteam.R;

public final class ActivityImpactDetailBinding implements ViewBinding {
  /**
   * Kept private so the root is reached only through getRoot, which the ViewBinding interface
   * requires. Its type is LinearLayout because bind casts the inflated root to that type.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public field holds one view found by bind. Bind throws before construction when any
   * lookup fails, so none of these fields is null in a built binding.
   */
  @NonNull
  public final Button buttonImpactDetailAssess;

  @NonNull
  public final TextView fragmentImpactDetailSubtitle;

  @NonNull
  public final ImageButton impactDetailButtonBack;

  @NonNull
  public final Button impactDetailButtonSpacer;

  @NonNull
  public final ImageView impactDetailImageViewJersey;

  @NonNull
  public final TextView impactDetailTextViewAboveThreshold;

  @NonNull
  public final TextView impactDetailTextViewCrownImpacts;

  @NonNull
  public final TextView impactDetailTextViewGforce;

  @NonNull
  public final TextView impactDetailTextViewGforceLabel;

  @NonNull
  public final TextView impactDetailTextViewImpactCount;

  @NonNull
  public final TextView impactDetailTextViewJerseyNumber;

  @NonNull
  public final TextView impactDetailTextViewPlayerName;

  @NonNull
  public final TextView impactDetailTextViewTime;

  @NonNull
  public final TextView impactDetailTextViewTimeLabel;

  @NonNull
  public final WebView impactDetailWebViewHeadform;

  @NonNull
  public final GridLayout impactGrid;

  @NonNull
  public final TextView impactTextViewPosition;

  @NonNull
  public final TextView impactTextViewSpacer1;

  @NonNull
  public final TextView impactTextViewSpacer2;

  /**
   * Only bind calls this, after every view has been found, so it just stores the references. The
   * parameter order must match the argument order in bind: many parameters share the type
   * TextView, so a swap would still compile.
   */
  private ActivityImpactDetailBinding(@NonNull LinearLayout rootView,
      @NonNull Button buttonImpactDetailAssess, @NonNull TextView fragmentImpactDetailSubtitle,
      @NonNull ImageButton impactDetailButtonBack, @NonNull Button impactDetailButtonSpacer,
      @NonNull ImageView impactDetailImageViewJersey,
      @NonNull TextView impactDetailTextViewAboveThreshold,
      @NonNull TextView impactDetailTextViewCrownImpacts,
      @NonNull TextView impactDetailTextViewGforce,
      @NonNull TextView impactDetailTextViewGforceLabel,
      @NonNull TextView impactDetailTextViewImpactCount,
      @NonNull TextView impactDetailTextViewJerseyNumber,
      @NonNull TextView impactDetailTextViewPlayerName, @NonNull TextView impactDetailTextViewTime,
      @NonNull TextView impactDetailTextViewTimeLabel, @NonNull WebView impactDetailWebViewHeadform,
      @NonNull GridLayout impactGrid, @NonNull TextView impactTextViewPosition,
      @NonNull TextView impactTextViewSpacer1, @NonNull TextView impactTextViewSpacer2) {
    this.rootView = rootView;
    this.buttonImpactDetailAssess = buttonImpactDetailAssess;
    this.fragmentImpactDetailSubtitle = fragmentImpactDetailSubtitle;
    this.impactDetailButtonBack = impactDetailButtonBack;
    this.impactDetailButtonSpacer = impactDetailButtonSpacer;
    this.impactDetailImageViewJersey = impactDetailImageViewJersey;
    this.impactDetailTextViewAboveThreshold = impactDetailTextViewAboveThreshold;
    this.impactDetailTextViewCrownImpacts = impactDetailTextViewCrownImpacts;
    this.impactDetailTextViewGforce = impactDetailTextViewGforce;
    this.impactDetailTextViewGforceLabel = impactDetailTextViewGforceLabel;
    this.impactDetailTextViewImpactCount = impactDetailTextViewImpactCount;
    this.impactDetailTextViewJerseyNumber = impactDetailTextViewJerseyNumber;
    this.impactDetailTextViewPlayerName = impactDetailTextViewPlayerName;
    this.impactDetailTextViewTime = impactDetailTextViewTime;
    this.impactDetailTextViewTimeLabel = impactDetailTextViewTimeLabel;
    this.impactDetailWebViewHeadform = impactDetailWebViewHeadform;
    this.impactGrid = impactGrid;
    this.impactTextViewPosition = impactTextViewPosition;
    this.impactTextViewSpacer1 = impactTextViewSpacer1;
    this.impactTextViewSpacer2 = impactTextViewSpacer2;
  }

  /**
   * Returns the exact view that bind received, typed as LinearLayout so callers need no cast.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as the three-argument form with a null parent and attachToParent false, so the new root
   * is left detached and takes no layout params from a container.
   */
  @NonNull
  public static ActivityImpactDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, or addView below throws. Either way the
   * root is inflated unattached first, so any parent only lends its layout params until addView
   * attaches it.
   */
  @NonNull
  public static ActivityImpactDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The third argument is false so that inflate returns the new root itself rather than the
    // parent. Bind needs that root to cast it and search beneath it.
    View root = inflater.inflate(R.layout.activity_impact_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up each id below rootView in turn; the labelled block lets a failed lookup skip the
   * return while id still holds the failing id. For example, if the layout has no impact_grid, the
   * first fifteen lookups succeed and the sixteenth sets id to the grid's id and breaks. The
   * exception names that id, and the three ids after it are never checked.
   */
  @NonNull
  public static ActivityImpactDetailBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.button_impact_detail_assess;
      Button buttonImpactDetailAssess = ViewBindings.findChildViewById(rootView, id);
      if (buttonImpactDetailAssess == null) {
        break missingId;
      }

      id = R.id.fragmentImpactDetail_subtitle;
      TextView fragmentImpactDetailSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentImpactDetailSubtitle == null) {
        break missingId;
      }

      id = R.id.impactDetail_button_back;
      ImageButton impactDetailButtonBack = ViewBindings.findChildViewById(rootView, id);
      if (impactDetailButtonBack == null) {
        break missingId;
      }

      id = R.id.impactDetail_button_spacer;
      Button impactDetailButtonSpacer = ViewBindings.findChildViewById(rootView, id);
      if (impactDetailButtonSpacer == null) {
        break missingId;
      }

      id = R.id.impactDetail_imageView_jersey;
      ImageView impactDetailImageViewJersey = ViewBindings.findChildViewById(rootView, id);
      if (impactDetailImageViewJersey == null) {
        break missingId;
      }

      id = R.id.impactDetail_textView_aboveThreshold;
      TextView impactDetailTextViewAboveThreshold = ViewBindings.findChildViewById(rootView, id);
      if (impactDetailTextViewAboveThreshold == null) {
        break missingId;
      }

      id = R.id.impactDetail_textView_crownImpacts;
      TextView impactDetailTextViewCrownImpacts = ViewBindings.findChildViewById(rootView, id);
      if (impactDetailTextViewCrownImpacts == null) {
        break missingId;
      }

      id = R.id.impactDetail_textView_gforce;
      TextView impactDetailTextViewGforce = ViewBindings.findChildViewById(rootView, id);
      if (impactDetailTextViewGforce == null) {
        break missingId;
      }

      id = R.id.impactDetail_textView_gforce_label;
      TextView impactDetailTextViewGforceLabel = ViewBindings.findChildViewById(rootView, id);
      if (impactDetailTextViewGforceLabel == null) {
        break missingId;
      }

      id = R.id.impactDetail_textView_impactCount;
      TextView impactDetailTextViewImpactCount = ViewBindings.findChildViewById(rootView, id);
      if (impactDetailTextViewImpactCount == null) {
        break missingId;
      }

      id = R.id.impactDetail_textView_jerseyNumber;
      TextView impactDetailTextViewJerseyNumber = ViewBindings.findChildViewById(rootView, id);
      if (impactDetailTextViewJerseyNumber == null) {
        break missingId;
      }

      id = R.id.impactDetail_textView_playerName;
      TextView impactDetailTextViewPlayerName = ViewBindings.findChildViewById(rootView, id);
      if (impactDetailTextViewPlayerName == null) {
        break missingId;
      }

      id = R.id.impactDetail_textView_time;
      TextView impactDetailTextViewTime = ViewBindings.findChildViewById(rootView, id);
      if (impactDetailTextViewTime == null) {
        break missingId;
      }

      id = R.id.impactDetail_textView_time_label;
      TextView impactDetailTextViewTimeLabel = ViewBindings.findChildViewById(rootView, id);
      if (impactDetailTextViewTimeLabel == null) {
        break missingId;
      }

      id = R.id.impactDetail_webView_headform;
      WebView impactDetailWebViewHeadform = ViewBindings.findChildViewById(rootView, id);
      if (impactDetailWebViewHeadform == null) {
        break missingId;
      }

      id = R.id.impact_grid;
      GridLayout impactGrid = ViewBindings.findChildViewById(rootView, id);
      if (impactGrid == null) {
        break missingId;
      }

      id = R.id.impact_textView_position;
      TextView impactTextViewPosition = ViewBindings.findChildViewById(rootView, id);
      if (impactTextViewPosition == null) {
        break missingId;
      }

      id = R.id.impact_textView_spacer1;
      TextView impactTextViewSpacer1 = ViewBindings.findChildViewById(rootView, id);
      if (impactTextViewSpacer1 == null) {
        break missingId;
      }

      id = R.id.impact_textView_spacer2;
      TextView impactTextViewSpacer2 = ViewBindings.findChildViewById(rootView, id);
      if (impactTextViewSpacer2 == null) {
        break missingId;
      }

      // Reached only once all nineteen lookups returned views. The cast throws ClassCastException
      // if the root of the layout is not a LinearLayout.
      return new ActivityImpactDetailBinding((LinearLayout) rootView, buttonImpactDetailAssess,
          fragmentImpactDetailSubtitle, impactDetailButtonBack, impactDetailButtonSpacer,
          impactDetailImageViewJersey, impactDetailTextViewAboveThreshold,
          impactDetailTextViewCrownImpacts, impactDetailTextViewGforce,
          impactDetailTextViewGforceLabel, impactDetailTextViewImpactCount,
          impactDetailTextViewJerseyNumber, impactDetailTextViewPlayerName,
          impactDetailTextViewTime, impactDetailTextViewTimeLabel, impactDetailWebViewHeadform,
          impactGrid, impactTextViewPosition, impactTextViewSpacer1, impactTextViewSpacer2);
    }
    // getResourceName turns the numeric id into its package:type/entry form, so the message shows
    // a readable name instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means callers of bind and inflate never receive a partly
    // filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
