package unnamed;

import android.content.Context;
import android.os.Bundle;

/**
 * A module's application part: the Application keeps the module apps and hands each of them the
 * routes and the module events.
 */
public abstract class ModuleApp {
    /**
     * Subclasses open the page named by target with the given bundle and request code.
     */
    public abstract void route(Context context, String target, Bundle bundle, int requestCode);

    public abstract void invokeEvent(String event, Bundle bundle);
}
