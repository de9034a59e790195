// Stand-in for androidx.viewbinding (not served by any registry): just what the checked-in
// databinding classes call.
package androidx.viewbinding;

import android.view.View;
import android.view.ViewGroup;

/** Finds a bound view by id among the children of a root view. */
public final class ViewBindings {
  private ViewBindings() {}

  /** The first view with this id below rootView (rootView itself excluded), or null. */
  @SuppressWarnings("unchecked")
  public static <T extends View> T findChildViewById(View rootView, int id) {
    if (!(rootView instanceof ViewGroup)) {
      return null;
    }
    ViewGroup group = (ViewGroup) rootView;
    for (int i = 0; i < group.getChildCount(); i++) {
      T view = group.getChildAt(i).findViewById(id);
      if (view != null) {
        return view;
      }
    }
    return null;
  }
}
