// Stand-in for androidx.viewbinding (not served by any registry): just what the checked-in
// databinding classes call.
package androidx.viewbinding;

import android.view.View;

/** A class that binds a layout's views: its root view. */
public interface ViewBinding {
  View getRoot();
}
