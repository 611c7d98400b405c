/*
 * Stand-in for DSBridge's DWebView (the library is not served here): a WebView whose page script calls
 * the methods of the objects added under a namespace, "namespace.method", with one argument and, for
 * an asynchronous method, a CompletionHandler that takes the answer back to the page. Under
 * Robolectric no page runs script: call(...) is the dispatch that the page's script would reach.
 */
package wendu.dsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

public class DWebView extends WebView {
    private final Map<String, Object> objects = new HashMap<>();

    public DWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addJavascriptObject(Object object, String namespace) {
        if (object != null) {
            objects.put(namespace == null ? "" : namespace, object);
        }
    }

    /**
     * The page's call of "namespace.method" (or "method" in the default namespace): a method marked
     * {@link JavascriptInterface} that takes (arg) answers with its return value, one that takes
     * (arg, handler) answers through the handler.
     */
    public Object call(String name, Object arg, CompletionHandler<Object> handler) throws Exception {
        int dot = name.lastIndexOf('.');
        Object object = objects.get(dot < 0 ? "" : name.substring(0, dot));
        String methodName = name.substring(dot + 1);
        if (object != null) {
            for (Method method : object.getClass().getMethods()) {
                if (method.getName().equals(methodName) && method.isAnnotationPresent(JavascriptInterface.class)) {
                    if (method.getParameterTypes().length == 2) {
                        return method.invoke(object, arg, handler);
                    }
                    if (method.getParameterTypes().length == 1) {
                        return method.invoke(object, arg);
                    }
                }
            }
        }
        // Unlike DSBridge, which answers a call to an unknown method with an error code sent back
        // to the page, this stub throws to the caller.
        throw new NoSuchMethodException("no JavaScript method " + name);
    }
}
