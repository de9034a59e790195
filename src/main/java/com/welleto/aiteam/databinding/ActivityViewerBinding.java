/*
 * Binds the activity_viewer layout: a LinearLayout root with a back ImageButton, a subtitle
 * TextView, a PDFView from the pdfviewer library and a Button bound as viewerButtonSpacer. inflate
 * builds the view tree and passes its root to bind. bind looks up the four ids in that order and
 * builds an instance only when every one is found. Otherwise it throws a NullPointerException
 * carrying the resource name of the first missing id.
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
import com.github.barteksc.pdfviewer.PDFView;

public final class ActivityViewerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton activityViewerButtonBack;

  @NonNull
  public final TextView activityViewerSubtitle;

  @NonNull
  public final PDFView pdfv;

  @NonNull
  public final Button viewerButtonSpacer;

  private ActivityViewerBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton activityViewerButtonBack, @NonNull TextView activityViewerSubtitle,
      @NonNull PDFView pdfv, @NonNull Button viewerButtonSpacer) {
    this.rootView = rootView;
    this.activityViewerButtonBack = activityViewerButtonBack;
    this.activityViewerSubtitle = activityViewerSubtitle;
    this.pdfv = pdfv;
    this.viewerButtonSpacer = viewerButtonSpacer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityViewerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityViewerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_viewer, parent, false);
    // When attachToParent is true, parent must be non-null or addView throws; the one-argument
    // inflate passes null together with false, so it never reaches this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityViewerBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be named in the error.
    int id;
    // Each failed lookup breaks out of this labeled block with id still set to that view's id,
    // which skips the constructor call. For example, if the back button and subtitle resolve but
    // pdfv does not, id equals R.id.pdfv when the message is built.
    missingId: {
      id = R.id.activity_viewer_button_back;
      ImageButton activityViewerButtonBack = ViewBindings.findChildViewById(rootView, id);
      if (activityViewerButtonBack == null) {
        break missingId;
      }

      id = R.id.activity_viewer_subtitle;
      TextView activityViewerSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (activityViewerSubtitle == null) {
        break missingId;
      }

      id = R.id.pdfv;
      PDFView pdfv = ViewBindings.findChildViewById(rootView, id);
      if (pdfv == null) {
        break missingId;
      }

      id = R.id.viewer_button_spacer;
      Button viewerButtonSpacer = ViewBindings.findChildViewById(rootView, id);
      if (viewerButtonSpacer == null) {
        break missingId;
      }

      return new ActivityViewerBinding((LinearLayout) rootView, activityViewerButtonBack,
          activityViewerSubtitle, pdfv, viewerButtonSpacer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
