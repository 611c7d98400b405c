/*
 * Builds one image that changes when its view is selected.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;

public class DrawableUtils {
    /** The selected image while selected, else the normal one. */
    public static Drawable createStateDrawable(Context context, int normal, int selected) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_selected}, ContextCompat.getDrawable(context, selected));
        // The empty state set matches any state and a StateListDrawable uses the first match, so
        // this entry must come after the selected one or the selected image never shows.
        drawable.addState(new int[]{}, ContextCompat.getDrawable(context, normal));
        return drawable;
    }
}
