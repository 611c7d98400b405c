package unnamed;

import android.content.Context;

/**
 * Turns density-independent pixels into pixels of the screen.
 */
public class DisplayUtil {
    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before the cast rounds to nearest. For example, 3dp at density 1.5 gives 4.5
        // + 0.5 = 5, where a plain cast would give 4.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
