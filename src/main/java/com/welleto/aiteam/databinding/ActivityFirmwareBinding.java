/*
 * Binds the firmware screen: a subtitle, back and refresh image buttons, an update-all button, a
 * ListView and a spacer button, over a LinearLayout root. Both inflate overloads inflate
 * activity_firmware and pass the result to bind, which checks each child in order and builds the
 * binding only when all six are present. Otherwise bind throws a NullPointerException naming the
 * first missing id.
 */
package com.welleto.aiteam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welleto.aiteam.R;

public final class ActivityFirmwareBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Looked up with the activityHelp_subtitle id, the same constant ActivityHelpBinding uses, so
   * that id is shared between the firmware and help layouts.
   */
  @NonNull
  public final TextView activityHelpSubtitle;

  @NonNull
  public final ImageButton activityfirmwareBack;

  @NonNull
  public final ImageButton activityfirmwareButtonRefresh;

  @NonNull
  public final Button activityfirmwareUpdateall;

  /**
   * No adapter is attached here; bind only finds the view.
   */
  @NonNull
  public final ListView firmwareListView;

  @NonNull
  public final Button helpButtonSpacer;

  /**
   * Private, so the non-null guarantee established by bind holds for every instance.
   */
  private ActivityFirmwareBinding(@NonNull LinearLayout rootView,
      @NonNull TextView activityHelpSubtitle, @NonNull ImageButton activityfirmwareBack,
      @NonNull ImageButton activityfirmwareButtonRefresh, @NonNull Button activityfirmwareUpdateall,
      @NonNull ListView firmwareListView, @NonNull Button helpButtonSpacer) {
    this.rootView = rootView;
    this.activityHelpSubtitle = activityHelpSubtitle;
    this.activityfirmwareBack = activityfirmwareBack;
    this.activityfirmwareButtonRefresh = activityfirmwareButtonRefresh;
    this.activityfirmwareUpdateall = activityfirmwareUpdateall;
    this.firmwareListView = firmwareListView;
    this.helpButtonSpacer = helpButtonSpacer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFirmwareBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFirmwareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false keeps the returned view as the layout's own root, which
    // bind casts to LinearLayout; attaching, when requested, happens separately below.
    View root = inflater.inflate(R.layout.activity_firmware, parent, false);
    // Passing attachToParent as true with a null parent throws from addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFirmwareBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be reported by name.
    int id;
    // Lookups run in field order; a break leaves id at the first child not found, and every lookup
    // after it is skipped.
    missingId: {
      id = R.id.activityHelp_subtitle;
      TextView activityHelpSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (activityHelpSubtitle == null) {
        break missingId;
      }

      id = R.id.activityfirmware_back;
      ImageButton activityfirmwareBack = ViewBindings.findChildViewById(rootView, id);
      if (activityfirmwareBack == null) {
        break missingId;
      }

      id = R.id.activityfirmware_button_refresh;
      ImageButton activityfirmwareButtonRefresh = ViewBindings.findChildViewById(rootView, id);
      if (activityfirmwareButtonRefresh == null) {
        break missingId;
      }

      id = R.id.activityfirmware_updateall;
      Button activityfirmwareUpdateall = ViewBindings.findChildViewById(rootView, id);
      if (activityfirmwareUpdateall == null) {
        break missingId;
      }

      id = R.id.firmware_listView;
      ListView firmwareListView = ViewBindings.findChildViewById(rootView, id);
      if (firmwareListView == null) {
        break missingId;
      }

      id = R.id.help_button_spacer;
      Button helpButtonSpacer = ViewBindings.findChildViewById(rootView, id);
      if (helpButtonSpacer == null) {
        break missingId;
      }

      // The LinearLayout cast throws ClassCastException if the layout's top view is of another
      // type.
      return new ActivityFirmwareBinding((LinearLayout) rootView, activityHelpSubtitle,
          activityfirmwareBack, activityfirmwareButtonRefresh, activityfirmwareUpdateall,
          firmwareListView, helpButtonSpacer);
    }
    // Only reached through a break; the resource name gives a readable id in the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
