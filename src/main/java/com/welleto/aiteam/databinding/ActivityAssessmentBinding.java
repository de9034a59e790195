/*
 * Binds the assessment screen's views: a back image button, a save button, a subtitle, eight
 * Switch toggles and a free-text EditText, held as final fields over a LinearLayout root. Callers
 * either inflate the activity_assessment layout through one of the two inflate overloads, both of
 * which end in bind, or hand an existing view tree to bind directly. bind looks up each required
 * child in a fixed order and constructs the binding only once all of them are found, so an
 * instance never holds a null view. The first id that cannot be found is turned into a resource
 * name and thrown as a NullPointerException.
 */
package com.welleto.aiteam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welleto.aiteam.R;

public final class ActivityAssessmentBinding implements ViewBinding {
  /**
   * Kept private and exposed through getRoot as the ViewBinding interface requires; typed as
   * LinearLayout because bind casts the root to that class.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Each public view field is set once and is non-null, because bind refuses to construct an
   * instance when any lookup fails.
   */
  @NonNull
  public final ImageButton assessmentButtonBack;

  @NonNull
  public final Button assessmentButtonSave;

  @NonNull
  public final TextView assessmentSubtitle;

  @NonNull
  public final Switch switchAssessmentBalance;

  @NonNull
  public final Switch switchAssessmentBlurredVision;

  @NonNull
  public final Switch switchAssessmentConfusion;

  @NonNull
  public final Switch switchAssessmentEarsRinging;

  @NonNull
  public final Switch switchAssessmentHeadache;

  @NonNull
  public final Switch switchAssessmentLossOfConsciousness;

  @NonNull
  public final Switch switchAssessmentLossOfMemory;

  @NonNull
  public final Switch switchAssessmentNausea;

  @NonNull
  public final EditText textEditAssessmentDetails;

  /**
   * Private, so bind is the only way to create an instance, which is what guarantees the non-null
   * fields; the parameter order matches the lookup order in bind.
   */
  private ActivityAssessmentBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton assessmentButtonBack, @NonNull Button assessmentButtonSave,
      @NonNull TextView assessmentSubtitle, @NonNull Switch switchAssessmentBalance,
      @NonNull Switch switchAssessmentBlurredVision, @NonNull Switch switchAssessmentConfusion,
      @NonNull Switch switchAssessmentEarsRinging, @NonNull Switch switchAssessmentHeadache,
      @NonNull Switch switchAssessmentLossOfConsciousness,
      @NonNull Switch switchAssessmentLossOfMemory, @NonNull Switch switchAssessmentNausea,
      @NonNull EditText textEditAssessmentDetails) {
    this.rootView = rootView;
    this.assessmentButtonBack = assessmentButtonBack;
    this.assessmentButtonSave = assessmentButtonSave;
    this.assessmentSubtitle = assessmentSubtitle;
    this.switchAssessmentBalance = switchAssessmentBalance;
    this.switchAssessmentBlurredVision = switchAssessmentBlurredVision;
    this.switchAssessmentConfusion = switchAssessmentConfusion;
    this.switchAssessmentEarsRinging = switchAssessmentEarsRinging;
    this.switchAssessmentHeadache = switchAssessmentHeadache;
    this.switchAssessmentLossOfConsciousness = switchAssessmentLossOfConsciousness;
    this.switchAssessmentLossOfMemory = switchAssessmentLossOfMemory;
    this.switchAssessmentNausea = switchAssessmentNausea;
    this.textEditAssessmentDetails = textEditAssessmentDetails;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the root gets no layout parameters from a parent and is not attached
   * anywhere.
   */
  @NonNull
  public static ActivityAssessmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAssessmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when attachToParent is true, so the inflater returns the
    // layout's own root rather than the parent, which is the view bind must receive; attaching is
    // done by hand below.
    View root = inflater.inflate(R.layout.activity_assessment, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAssessmentBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // A failed lookup breaks out of this labeled block past the return, leaving id at the failing
    // constant; e.g. if switch_assessment_confusion is absent, the first five lookups succeed and
    // the exception names that id.
    missingId: {
      id = R.id.assessment_button_back;
      // findChildViewById is generic, so a view of a different class under this id fails with a
      // ClassCastException at this assignment instead of returning null.
      ImageButton assessmentButtonBack = ViewBindings.findChildViewById(rootView, id);
      if (assessmentButtonBack == null) {
        break missingId;
      }

      id = R.id.assessment_button_save;
      Button assessmentButtonSave = ViewBindings.findChildViewById(rootView, id);
      if (assessmentButtonSave == null) {
        break missingId;
      }

      id = R.id.assessment_subtitle;
      TextView assessmentSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (assessmentSubtitle == null) {
        break missingId;
      }

      id = R.id.switch_assessment_balance;
      Switch switchAssessmentBalance = ViewBindings.findChildViewById(rootView, id);
      if (switchAssessmentBalance == null) {
        break missingId;
      }

      id = R.id.switch_assessment_blurredVision;
      Switch switchAssessmentBlurredVision = ViewBindings.findChildViewById(rootView, id);
      if (switchAssessmentBlurredVision == null) {
        break missingId;
      }

      id = R.id.switch_assessment_confusion;
      Switch switchAssessmentConfusion = ViewBindings.findChildViewById(rootView, id);
      if (switchAssessmentConfusion == null) {
        break missingId;
      }

      id = R.id.switch_assessment_earsRinging;
      Switch switchAssessmentEarsRinging = ViewBindings.findChildViewById(rootView, id);
      if (switchAssessmentEarsRinging == null) {
        break missingId;
      }

      id = R.id.switch_assessment_headache;
      Switch switchAssessmentHeadache = ViewBindings.findChildViewById(rootView, id);
      if (switchAssessmentHeadache == null) {
        break missingId;
      }

      id = R.id.switch_assessment_lossOfConsciousness;
      Switch switchAssessmentLossOfConsciousness = ViewBindings.findChildViewById(rootView, id);
      if (switchAssessmentLossOfConsciousness == null) {
        break missingId;
      }

      id = R.id.switch_assessment_lossOfMemory;
      Switch switchAssessmentLossOfMemory = ViewBindings.findChildViewById(rootView, id);
      if (switchAssessmentLossOfMemory == null) {
        break missingId;
      }

      id = R.id.switch_assessment_nausea;
      Switch switchAssessmentNausea = ViewBindings.findChildViewById(rootView, id);
      if (switchAssessmentNausea == null) {
        break missingId;
      }

      id = R.id.textEdit_assessment_Details;
      EditText textEditAssessmentDetails = ViewBindings.findChildViewById(rootView, id);
      if (textEditAssessmentDetails == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a LinearLayout; any other root type fails
      // here, after every child was found.
      return new ActivityAssessmentBinding((LinearLayout) rootView, assessmentButtonBack,
          assessmentButtonSave, assessmentSubtitle, switchAssessmentBalance,
          switchAssessmentBlurredVision, switchAssessmentConfusion, switchAssessmentEarsRinging,
          switchAssessmentHeadache, switchAssessmentLossOfConsciousness,
          switchAssessmentLossOfMemory, switchAssessmentNausea, textEditAssessmentDetails);
    }
    // Reached only through a break; getResourceName turns the numeric id into its readable
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
