/*
 * Acts as the shared context for one hosted web page. It keeps weak references to the current
 * activity and to two interceptors, passes host lifecycle and activity-result events to the
 * registered listeners, and tracks a simple page state. It owns the native-component and JS-object
 * registries. attachPresenter wires in a WebViewController, and its steps must run in order
 * because header injection dispatches through the registry that registerComponents fills.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.tuya.smart.jsbridge.base.ActivityEventListener;
import com.tuya.smart.jsbridge.base.ActivityLaunchInterceptor;
import com.tuya.smart.jsbridge.base.LifecycleEventListener;
import com.tuya.smart.jsbridge.base.PermissionAwareInterceptor;
import com.tuya.smart.jsbridge.base.component.INativeComponent;

import java.lang.ref.WeakReference;
import java.util.concurrent.CopyOnWriteArraySet;

public class BridgeContext extends ContextWrapper {

    /**
     * Weak references keep this context from holding the activity or interceptors alive, so each
     * getter returns null once a value is unset or collected.
     */
    private WeakReference<Activity> activityRef;
    private WeakReference<PermissionAwareInterceptor> permissionRef;
    private WeakReference<ActivityLaunchInterceptor> launchInterceptorRef;
    /**
     * With copy-on-write sets, the dispatch loops iterate over a snapshot, so a listener may be
     * added or removed while callbacks run. Adding the same listener twice keeps a single entry.
     */
    private final CopyOnWriteArraySet<LifecycleEventListener> lifecycleListeners = new CopyOnWriteArraySet<>();
    private final CopyOnWriteArraySet<ActivityEventListener> activityListeners = new CopyOnWriteArraySet<>();
    private WebViewController presenter;
    /**
     * Starts as ON_LOAD, becomes ON_SHOW in onResume and ON_HIDE in onStop; onPause leaves it
     * unchanged.
     */
    private PageState state = PageState.ON_LOAD;
    /**
     * Both registries are created with this context as field initializers, so they exist, empty,
     * before attachPresenter fills them.
     */
    private NativeComponentRegistry nativeComponents = new NativeComponentRegistry(this);
    private JsObjectRegistry jsObjects = new JsObjectRegistry(this);

    public BridgeContext(Context base) {
        super(base);
    }

    public void setActivity(Activity activity) {
        activityRef = new WeakReference<>(activity);
    }

    public void setPermissionInterceptor(PermissionAwareInterceptor interceptor) {
        permissionRef = new WeakReference<>(interceptor);
    }

    /**
     * The resuming activity is stored before listeners run, so a listener calling getActivity sees
     * the new instance.
     */
    public void onResume(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
        state = PageState.ON_SHOW;
        for (LifecycleEventListener listener : lifecycleListeners) {
            listener.onHostResume();
        }
    }

    public void onPause(Activity activity) {
        for (LifecycleEventListener listener : lifecycleListeners) {
            listener.onHostPause();
        }
    }

    public void onStop(Activity activity) {
        state = PageState.ON_HIDE;
        for (LifecycleEventListener listener : lifecycleListeners) {
            listener.onHostStop();
        }
    }

    /**
     * Listeners are notified first and the activity reference is cleared afterwards, so they can
     * still reach the activity. After this, getActivity returns null and runOnUiThread drops its
     * work.
     */
    public void onDestroy() {
        for (LifecycleEventListener listener : lifecycleListeners) {
            listener.onHostDestroy();
        }
        activityRef=null;
    }

    /**
     * The activity argument is unused; only the request code, result code and intent go to each
     * activity listener.
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ActivityEventListener listener : activityListeners) {
            listener.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Null listeners are ignored rather than stored.
     */
    public void addLifecycleListener(LifecycleEventListener listener) {
        if (listener != null) {
            lifecycleListeners.add(listener);
        }
    }

    public void addActivityListener(ActivityEventListener listener) {
        if (listener != null) {
            activityListeners.add(listener);
        }
    }

    public void removeActivityListener(ActivityEventListener listener) {
        activityListeners.remove(listener);
    }

    public Activity getActivity() {
        if (activityRef != null ) {
            return activityRef.get();
        }
        return null;
    }

    public PermissionAwareInterceptor getPermissionInterceptor() {
        if (permissionRef != null) {
            return permissionRef.get();
        }
        return null;
    }

    public void setLaunchInterceptor(ActivityLaunchInterceptor interceptor) {
        launchInterceptorRef = new WeakReference<>(interceptor);
    }

    public ActivityLaunchInterceptor getLaunchInterceptor() {
        if (launchInterceptorRef != null) {
            return launchInterceptorRef.get();
        }
        return null;
    }

    public @NonNull
    NativeComponentRegistry getNativeComponents() {
        return nativeComponents;
    }

    /**
     * The presenter must be non-null. injectHeaders may dispatch to the web view component, which
     * exists only after registerComponents, so moving that call earlier would make the dispatch
     * find nothing and return null.
     */
    public void attachPresenter(WebViewController presenter) {
        this.presenter = presenter;
        addLifecycleListener(this.presenter);
        this.presenter.setupToolbar();
        registerComponents();
        this.presenter.injectHeaders(this);
    }

    /**
     * Native components are keyed by id and JS components by name, so a later entry with an equal
     * key replaces the earlier one.
     */
    private void registerComponents() {
        NativeComponentProvider nativeComponentProvider = new NativeComponentProvider();
        JsComponentProvider jsComponentProvider = new JsComponentProvider();
        for (INativeComponent nativeComponent : nativeComponentProvider.getNativeComponents()) {
            nativeComponents.register(nativeComponent);
        }

        for (BaseJSComponent jsComponent : jsComponentProvider.getJsComponents(this)) {
            jsObjects.register(jsComponent);
        }
    }

    public JsObjectRegistry getJsObjects() {
        return jsObjects;
    }

    /**
     * The runnable is posted only while an activity is held and not finishing; otherwise it is
     * dropped without notice.
     */
    public void runOnUiThread(Runnable runnable) {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(runnable);
        }
    }

    public WebViewController getPresenter() {
        return presenter;
    }

    public PageState getState() {
        return state;
    }
}
