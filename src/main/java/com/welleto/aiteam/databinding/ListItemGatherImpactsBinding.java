/*
 * Binds the list_item_gather_impacts row: a GridLayout root with two image views, one for a
 * battery and one for a jersey, and nine text views. inflate builds the row and passes it to bind.
 * bind looks up all eleven children by id in a fixed order and throws NullPointerException naming
 * the first one it cannot find. Only a row that passes every check gets a holder. Callers reach
 * the grid through getRoot or favoritesGrid, which are the same object.
 */
package com.welleto.aiteam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welleto.aiteam.R;

public final class ListItemGatherImpactsBinding implements ViewBinding {
  private final GridLayout rootView;

  /**
   * Not a separate child view. bind stores the root grid here as well as in rootView.
   */
  public final GridLayout favoritesGrid;

  public final ImageView gatherImpactsImageViewBattery;

  public final TextView gatherImpactsSerialNumber;

  public final TextView gatherImpactsTextViewActive;

  public final TextView gatherImpactsTextViewDate;

  public final TextView gatherImpactsTextViewDateTitle;

  public final TextView gatherImpactsTextViewDownload;

  public final TextView gatherImpactsTextViewJerseyNumber;

  public final TextView gatherImpactsTextViewPlayerName;

  public final TextView gatherImpactsTextViewPosition;

  public final TextView gatherImpactsTextViewPulledImpacts;

  public final ImageView imageViewGatherJersey;

  /**
   * The parameters are positional and nine of them share the type TextView. A call that swaps two
   * TextView arguments still compiles but wires each field to the wrong view, so their order must
   * match the field assignments below.
   */
  private ListItemGatherImpactsBinding(GridLayout rootView, GridLayout favoritesGrid,
      ImageView gatherImpactsImageViewBattery, TextView gatherImpactsSerialNumber,
      TextView gatherImpactsTextViewActive, TextView gatherImpactsTextViewDate,
      TextView gatherImpactsTextViewDateTitle, TextView gatherImpactsTextViewDownload,
      TextView gatherImpactsTextViewJerseyNumber, TextView gatherImpactsTextViewPlayerName,
      TextView gatherImpactsTextViewPosition, TextView gatherImpactsTextViewPulledImpacts,
      ImageView imageViewGatherJersey) {
    this.rootView = rootView;
    this.favoritesGrid = favoritesGrid;
    this.gatherImpactsImageViewBattery = gatherImpactsImageViewBattery;
    this.gatherImpactsSerialNumber = gatherImpactsSerialNumber;
    this.gatherImpactsTextViewActive = gatherImpactsTextViewActive;
    this.gatherImpactsTextViewDate = gatherImpactsTextViewDate;
    this.gatherImpactsTextViewDateTitle = gatherImpactsTextViewDateTitle;
    this.gatherImpactsTextViewDownload = gatherImpactsTextViewDownload;
    this.gatherImpactsTextViewJerseyNumber = gatherImpactsTextViewJerseyNumber;
    this.gatherImpactsTextViewPlayerName = gatherImpactsTextViewPlayerName;
    this.gatherImpactsTextViewPosition = gatherImpactsTextViewPosition;
    this.gatherImpactsTextViewPulledImpacts = gatherImpactsTextViewPulledImpacts;
    this.imageViewGatherJersey = imageViewGatherJersey;
  }

  @Override
  public GridLayout getRoot() {
    return rootView;
  }

  public static ListItemGatherImpactsBinding inflate(LayoutInflater inflater) {
    // No parent is given, so the grid gets no container layout params and is not attached.
    return inflate(inflater, null, false);
  }

  public static ListItemGatherImpactsBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // The inflater reads layout params from parent with attachToRoot false, and the explicit
    // addView below attaches the grid only when asked. With attachToParent true, a null parent
    // throws on addView.
    View root = inflater.inflate(R.layout.list_item_gather_impacts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ListItemGatherImpactsBinding bind(View rootView) {
    // On the first missing child view, break out with its id to report it.
    GridLayout favoritesGrid = (GridLayout) rootView;

    // The root was already cast to GridLayout above. A root of another type fails with
    // ClassCastException before the battery lookup runs.
    int id;
    // Eleven lookups run in order: battery image, serial number, active, date, date title,
    // download, jersey number, player name, position, pulled impacts, then the jersey image. id is
    // reassigned before each one, so a break always names the earliest miss. For example, if the
    // date title and the jersey image are both absent, the first five checks reach
    // gatherImpacts_textView_date_title and stop there, and the jersey image is never checked.
    missingId: {
      id = R.id.gatherImpacts_imageView_battery;
      ImageView gatherImpactsImageViewBattery = ViewBindings.findChildViewById(rootView, id);
      if (gatherImpactsImageViewBattery == null) {
        break missingId;
      }

      id = R.id.gatherImpacts_serialNumber;
      TextView gatherImpactsSerialNumber = ViewBindings.findChildViewById(rootView, id);
      if (gatherImpactsSerialNumber == null) {
        break missingId;
      }

      id = R.id.gatherImpacts_textView_active;
      TextView gatherImpactsTextViewActive = ViewBindings.findChildViewById(rootView, id);
      if (gatherImpactsTextViewActive == null) {
        break missingId;
      }

      id = R.id.gatherImpacts_textView_date;
      TextView gatherImpactsTextViewDate = ViewBindings.findChildViewById(rootView, id);
      if (gatherImpactsTextViewDate == null) {
        break missingId;
      }

      id = R.id.gatherImpacts_textView_date_title;
      TextView gatherImpactsTextViewDateTitle = ViewBindings.findChildViewById(rootView, id);
      if (gatherImpactsTextViewDateTitle == null) {
        break missingId;
      }

      id = R.id.gatherImpacts_textView_download;
      TextView gatherImpactsTextViewDownload = ViewBindings.findChildViewById(rootView, id);
      if (gatherImpactsTextViewDownload == null) {
        break missingId;
      }

      id = R.id.gatherImpacts_textView_jerseyNumber;
      TextView gatherImpactsTextViewJerseyNumber = ViewBindings.findChildViewById(rootView, id);
      if (gatherImpactsTextViewJerseyNumber == null) {
        break missingId;
      }

      id = R.id.gatherImpacts_textView_playerName;
      TextView gatherImpactsTextViewPlayerName = ViewBindings.findChildViewById(rootView, id);
      if (gatherImpactsTextViewPlayerName == null) {
        break missingId;
      }

      id = R.id.gatherImpacts_textView_position;
      TextView gatherImpactsTextViewPosition = ViewBindings.findChildViewById(rootView, id);
      if (gatherImpactsTextViewPosition == null) {
        break missingId;
      }

      id = R.id.gatherImpacts_textView_pulledImpacts;
      TextView gatherImpactsTextViewPulledImpacts = ViewBindings.findChildViewById(rootView, id);
      if (gatherImpactsTextViewPulledImpacts == null) {
        break missingId;
      }

      // This is the last check, so a message naming imageView_gather_jersey means the ten views
      // before it were all found.
      id = R.id.imageView_gather_jersey;
      ImageView imageViewGatherJersey = ViewBindings.findChildViewById(rootView, id);
      if (imageViewGatherJersey == null) {
        break missingId;
      }

      // The root is passed twice, as rootView and as favoritesGrid. The remaining arguments follow
      // the lookup order above, which is also the constructor's parameter order.
      return new ListItemGatherImpactsBinding((GridLayout) rootView, favoritesGrid,
          gatherImpactsImageViewBattery, gatherImpactsSerialNumber, gatherImpactsTextViewActive,
          gatherImpactsTextViewDate, gatherImpactsTextViewDateTitle, gatherImpactsTextViewDownload,
          gatherImpactsTextViewJerseyNumber, gatherImpactsTextViewPlayerName,
          gatherImpactsTextViewPosition, gatherImpactsTextViewPulledImpacts, imageViewGatherJersey);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message is built from getResourceName for the id the loop stopped on, so it carries the
    // resource's name rather than its raw integer.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
