/*
 * Binds the activity_select_team layout, whose LinearLayout root holds a subtitle TextView and a
 * ListView of teams. The inflate overloads build the view tree and hand its root to bind; callers
 * may also call bind directly on a root that is already inflated. bind resolves both child ids in
 * order. It then either returns an instance holding all three views or throws, naming the first id
 * it could not find.
 */
package com.welleto.aiteam.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.welleto.aiteam.R;

public final class ActivitySelectTeamBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView fragmentSelectTeamSubtitle;

  @NonNull
  public final ListView listViewTeams;

  private ActivitySelectTeamBinding(@NonNull LinearLayout rootView,
      @NonNull TextView fragmentSelectTeamSubtitle, @NonNull ListView listViewTeams) {
    this.rootView = rootView;
    this.fragmentSelectTeamSubtitle = fragmentSelectTeamSubtitle;
    this.listViewTeams = listViewTeams;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySelectTeamBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySelectTeamBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is passed as false so the new root comes back; inflating with attach set to true
    // would return parent instead, and bind would then search the wrong view. Attaching is done
    // separately below.
    View root = inflater.inflate(R.layout.activity_select_team, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySelectTeamBinding bind(@NonNull View rootView) {
    // id holds the view currently looked up, so a missing one can be named in the error.
    int id;
    missingId: {
      id = R.id.fragmentSelectTeam_subtitle;
      TextView fragmentSelectTeamSubtitle = ViewBindings.findChildViewById(rootView, id);
      if (fragmentSelectTeamSubtitle == null) {
        break missingId;
      }

      id = R.id.list_view_teams;
      ListView listViewTeams = ViewBindings.findChildViewById(rootView, id);
      if (listViewTeams == null) {
        break missingId;
      }

      return new ActivitySelectTeamBinding((LinearLayout) rootView, fragmentSelectTeamSubtitle,
          listViewTeams);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
