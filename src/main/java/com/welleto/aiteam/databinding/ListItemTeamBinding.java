/*
 * Binds a team list row whose layout, list_item_team, is a single TextView with no children, so
 * there is nothing to look up. The root view doubles as textViewTeamTeamName, and getRoot returns
 * that same TextView.
 */
package com.welleto.aiteam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.welleto.aiteam.R;

public final class ListItemTeamBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  @NonNull
  public final TextView textViewTeamTeamName;

  private ListItemTeamBinding(@NonNull TextView rootView, @NonNull TextView textViewTeamTeamName) {
    this.rootView = rootView;
    this.textViewTeamTeamName = textViewTeamTeamName;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static ListItemTeamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ListItemTeamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.list_item_team, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ListItemTeamBinding bind(@NonNull View rootView) {
    // Without this check, a null would pass the cast below and end up in both fields, because no
    // child lookup exists to fail first. The message is just the parameter name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // Fails with ClassCastException if the root is not a TextView.
    TextView textViewTeamTeamName = (TextView) rootView;

    return new ListItemTeamBinding((TextView) rootView, textViewTeamTeamName);
  }
}
