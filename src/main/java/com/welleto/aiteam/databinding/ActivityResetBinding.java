/*
 * Binds the reset layout to typed fields: a username input, the reset button, a back button, a
 * spacer button and a subtitle text. inflate builds the layout, and bind finds the five children
 * in order. It constructs the binding only after all are present, or throws with the first missing
 * id.
 */
package com.welleto.aiteam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welleto.aiteam.R;

public final class ActivityResetBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button buttonReset;

  @NonNull
  public final EditText editTextResetUsername;

  /**
   * This field uses the fragmentImpactDetail_subtitle id, the same id the impact detail binding
   * looks up. Each bind searches only below its own root, so the two do not clash.
   */
  @NonNull
  public final TextView fragmentImpactDetailSubtitle;

  @NonNull
  public final ImageButton resetButtonBack;

  @NonNull
  public final Button resetButtonSpacer;

  /**
   * Parameter order must match the argument order in bind. buttonReset and resetButtonSpacer are
   * both Button, so swapping them would still compile.
   */
  private ActivityResetBinding(@NonNull LinearLayout rootView, @NonNull Button buttonReset,
      @NonNull EditText editTextResetUsername, @NonNull TextView fragmentImpactDetailSubtitle,
      @NonNull ImageButton resetButtonBack, @NonNull Button resetButtonSpacer) {
    this.rootView = rootView;
    this.buttonReset = buttonReset;
    this.editTextResetUsername = editTextResetUsername;
    this.fragmentImpactDetailSubtitle = fragmentImpactDetailSubtitle;
    this.resetButtonBack = resetButtonBack;
    this.resetButtonSpacer = resetButtonSpacer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityResetBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityResetBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_reset, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Five lookups run in field order. If reset_button_back is missing, the first three succeed, the
   * fourth breaks with id holding the back button's id, and reset_button_spacer is not checked.
   */
  @NonNull
  public static ActivityResetBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.button_reset;
      Button buttonReset = ViewBindings.findChildViewById(rootView, id);
      if (buttonReset == null) {
        break missingId;
      }

      id = R.id.editText_reset_username;
      EditText editTextResetUsername = ViewBindings.findChildViewById(rootView, id);
      if (editTextResetUsername == null) {
        break missingId;
      }

      id = R.id.fragmentImpactDetail_subtitle;
      TextView fragmentImpactDetailSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentImpactDetailSubtitle == null) {
        break missingId;
      }

      id = R.id.reset_button_back;
      ImageButton resetButtonBack = ViewBindings.findChildViewById(rootView, id);
      if (resetButtonBack == null) {
        break missingId;
      }

      id = R.id.reset_button_spacer;
      Button resetButtonSpacer = ViewBindings.findChildViewById(rootView, id);
      if (resetButtonSpacer == null) {
        break missingId;
      }

      // The root of the layout must be a LinearLayout for this cast.
      return new ActivityResetBinding((LinearLayout) rootView, buttonReset, editTextResetUsername,
          fragmentImpactDetailSubtitle, resetButtonBack, resetButtonSpacer);
    }
    // The message names the first missing view by its package:type/entry resource name rather than
    // by number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
