/*
 * Gives typed access to the loading layout: its LinearLayout root and the single progress bar
 * inside it. inflate creates the layout and passes the root to bind, which either builds the
 * binding or throws naming the id when the progress bar is absent.
 */
package com.welleto.aiteam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welleto.aiteam.R;

public final class ActivityLoadingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ProgressBar mainSpinner1;

  private ActivityLoadingBinding(@NonNull LinearLayout rootView, @NonNull ProgressBar mainSpinner1) {
    this.rootView = rootView;
    this.mainSpinner1 = mainSpinner1;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoadingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoadingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_loading, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With only one lookup, the labelled block either returns a binding that holds mainSpinner1 or
   * breaks with id set to R.id.mainSpinner1 for the message below.
   */
  @NonNull
  public static ActivityLoadingBinding bind(@NonNull View rootView) {
    // Any missing view breaks out to the error below with its id.
    int id;
    missingId: {
      id = R.id.mainSpinner1;
      ProgressBar mainSpinner1 = ViewBindings.findChildViewById(rootView, id);
      if (mainSpinner1 == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout.
      return new ActivityLoadingBinding((LinearLayout) rootView, mainSpinner1);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
