/*
 * Binds one firmware list row from list_item_firmware: a GridLayout root that holds serial number,
 * status and version text views. inflate builds the row and passes it to bind. bind checks for
 * each text view by id and throws on the first one not found. The root grid is available both
 * through getRoot and through the firmwareItemGrid field.
 */
package com.welleto.aiteam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welleto.aiteam.R;

public final class ListItemFirmwareBinding implements ViewBinding {
  private final GridLayout rootView;

  /**
   * Shares its object with rootView, because bind assigns the root to both of them.
   */
  public final GridLayout firmwareItemGrid;

  public final TextView firmwareTextViewSerialnumber;

  public final TextView firmwareTextViewStatus;

  public final TextView firmwareTextViewVersion;

  private ListItemFirmwareBinding(GridLayout rootView, GridLayout firmwareItemGrid,
      TextView firmwareTextViewSerialnumber, TextView firmwareTextViewStatus,
      TextView firmwareTextViewVersion) {
    this.rootView = rootView;
    this.firmwareItemGrid = firmwareItemGrid;
    this.firmwareTextViewSerialnumber = firmwareTextViewSerialnumber;
    this.firmwareTextViewStatus = firmwareTextViewStatus;
    this.firmwareTextViewVersion = firmwareTextViewVersion;
  }

  @Override
  public GridLayout getRoot() {
    return rootView;
  }

  public static ListItemFirmwareBinding inflate(LayoutInflater inflater) {
    // Inflates without a parent, so the grid gets no container layout params and is left
    // unattached.
    return inflate(inflater, null, false);
  }

  public static ListItemFirmwareBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // attachToRoot is false, so parent is used only for layout params. The explicit addView
    // attaches the grid when attachToParent is true, and that call requires a non-null parent.
    View root = inflater.inflate(R.layout.list_item_firmware, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ListItemFirmwareBinding bind(View rootView) {
    // On the first missing child view, break out with its id to report it.
    GridLayout firmwareItemGrid = (GridLayout) rootView;

    // Casting the root to GridLayout just above happens before any lookup. A LinearLayout root,
    // for example, throws ClassCastException without reporting any id.
    int id;
    // Order is serial number, status, then version. If both status and version are missing, the
    // message names only firmware_textView_status, the first one checked.
    missingId: {
      id = R.id.firmware_textView_serialnumber;
      TextView firmwareTextViewSerialnumber = ViewBindings.findChildViewById(rootView, id);
      if (firmwareTextViewSerialnumber == null) {
        break missingId;
      }

      id = R.id.firmware_textView_status;
      TextView firmwareTextViewStatus = ViewBindings.findChildViewById(rootView, id);
      if (firmwareTextViewStatus == null) {
        break missingId;
      }

      id = R.id.firmware_textView_version;
      TextView firmwareTextViewVersion = ViewBindings.findChildViewById(rootView, id);
      if (firmwareTextViewVersion == null) {
        break missingId;
      }

      // The same rootView is given as the root and as firmwareItemGrid.
      return new ListItemFirmwareBinding((GridLayout) rootView, firmwareItemGrid,
          firmwareTextViewSerialnumber, firmwareTextViewStatus, firmwareTextViewVersion);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
