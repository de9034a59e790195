/*
 * Binds the help screen: a back image button, a subtitle, two cue buttons, three vector buttons
 * and a spacer button under a LinearLayout root. inflate reads activity_help and defers to bind,
 * which finds each of the eight children in turn and constructs the binding only after all are
 * found, so no public field can be null. A missing child aborts bind with a NullPointerException
 * carrying that child's resource name.
 */
package com.welleto.aiteam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welleto.aiteam.R;

public final class ActivityHelpBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton activityHelpButtonBack;

  @NonNull
  public final TextView activityHelpSubtitle;

  @NonNull
  public final Button activityhelpCue1;

  @NonNull
  public final Button activityhelpCue2;

  @NonNull
  public final Button activityhelpVector1;

  @NonNull
  public final Button activityhelpVector2;

  @NonNull
  public final Button activityhelpVector3;

  /**
   * Shares the help_button_spacer id with ActivityFirmwareBinding, which binds a view under the
   * same id in its own layout.
   */
  @NonNull
  public final Button helpButtonSpacer;

  /**
   * bind is the only caller and passes the views in the order it looked them up.
   */
  private ActivityHelpBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton activityHelpButtonBack, @NonNull TextView activityHelpSubtitle,
      @NonNull Button activityhelpCue1, @NonNull Button activityhelpCue2,
      @NonNull Button activityhelpVector1, @NonNull Button activityhelpVector2,
      @NonNull Button activityhelpVector3, @NonNull Button helpButtonSpacer) {
    this.rootView = rootView;
    this.activityHelpButtonBack = activityHelpButtonBack;
    this.activityHelpSubtitle = activityHelpSubtitle;
    this.activityhelpCue1 = activityhelpCue1;
    this.activityhelpCue2 = activityhelpCue2;
    this.activityhelpVector1 = activityhelpVector1;
    this.activityhelpVector2 = activityhelpVector2;
    this.activityhelpVector3 = activityhelpVector3;
    this.helpButtonSpacer = helpButtonSpacer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Delegates with a null parent and no attaching, leaving the root without parent layout params.
   */
  @NonNull
  public static ActivityHelpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHelpBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflater returns the layout root itself rather than the
    // parent; bind needs that root.
    View root = inflater.inflate(R.layout.activity_help, parent, false);
    // parent must be non-null on this path because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHelpBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Order matters for reporting: with both cue buttons missing, the break happens at
    // activityhelp_cue1 and the message names that id, never cue2.
    missingId: {
      id = R.id.activity_help_button_back;
      ImageButton activityHelpButtonBack = ViewBindings.findChildViewById(rootView, id);
      if (activityHelpButtonBack == null) {
        break missingId;
      }

      id = R.id.activityHelp_subtitle;
      TextView activityHelpSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (activityHelpSubtitle == null) {
        break missingId;
      }

      id = R.id.activityhelp_cue1;
      Button activityhelpCue1 = ViewBindings.findChildViewById(rootView, id);
      if (activityhelpCue1 == null) {
        break missingId;
      }

      id = R.id.activityhelp_cue2;
      Button activityhelpCue2 = ViewBindings.findChildViewById(rootView, id);
      if (activityhelpCue2 == null) {
        break missingId;
      }

      id = R.id.activityhelp_vector1;
      Button activityhelpVector1 = ViewBindings.findChildViewById(rootView, id);
      if (activityhelpVector1 == null) {
        break missingId;
      }

      id = R.id.activityhelp_vector2;
      Button activityhelpVector2 = ViewBindings.findChildViewById(rootView, id);
      if (activityhelpVector2 == null) {
        break missingId;
      }

      id = R.id.activityhelp_vector3;
      Button activityhelpVector3 = ViewBindings.findChildViewById(rootView, id);
      if (activityhelpVector3 == null) {
        break missingId;
      }

      id = R.id.help_button_spacer;
      Button helpButtonSpacer = ViewBindings.findChildViewById(rootView, id);
      if (helpButtonSpacer == null) {
        break missingId;
      }

      // The cast throws ClassCastException if activity_help's top view is not a LinearLayout, even
      // though every child was found.
      return new ActivityHelpBinding((LinearLayout) rootView, activityHelpButtonBack,
          activityHelpSubtitle, activityhelpCue1, activityhelpCue2, activityhelpVector1,
          activityhelpVector2, activityhelpVector3, helpButtonSpacer);
    }
    // getResourceName can itself throw Resources.NotFoundException if the id is unknown to
    // rootView's resources.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
