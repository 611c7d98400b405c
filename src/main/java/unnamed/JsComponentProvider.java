/*
 * Supplies the JS-facing components of the bridge, each built around the given BridgeContext.
 * BridgeContext.registerComponents calls getJsComponents once during attachPresenter and stores
 * every returned component in its JsObjectRegistry, keyed by the component's name.
 */
package unnamed;

import com.tuya.smart.jsbridge.jscomponent.origin.AppInfoJSComponent;
import com.tuya.smart.jsbridge.jscomponent.origin.ImageJSComponent;
import com.tuya.smart.jsbridge.jscomponent.origin.NavigatorJSComponent;
import com.tuya.smart.jsbridge.jscomponent.origin.PhoneJSComponent;
import com.tuya.smart.jsbridge.jscomponent.origin.ToastJSComponent;
import com.tuya.smart.jsbridge.jscomponent.origin.TokenJSComponent;
import com.tuya.smart.jsbridge.jscomponent.plugin.AppJSComponent;
import com.tuya.smart.jsbridge.jscomponent.plugin.ClipboardJSComponent;
import com.tuya.smart.jsbridge.jscomponent.plugin.ImagePickerJSComponent;
import com.tuya.smart.jsbridge.jscomponent.plugin.KVJSComponent;
import com.tuya.smart.jsbridge.jscomponent.plugin.LifecycleJSComponent;
import com.tuya.smart.jsbridge.jscomponent.plugin.MediaPreviewJSComponent;
import com.tuya.smart.jsbridge.jscomponent.plugin.NavJSComponent;
import com.tuya.smart.jsbridge.jscomponent.plugin.NetJSComponent;
import com.tuya.smart.jsbridge.jscomponent.plugin.PageJSComponent;
import com.tuya.smart.jsbridge.jscomponent.plugin.PopupJSComponent;
import com.tuya.smart.jsbridge.jscomponent.plugin.ShareJSComponent;
import com.tuya.smart.jsbridge.jscomponent.plugin.UIKitJSComponent;
import com.tuya.smart.jsbridge.jscomponent.plugin.UserJSComponent;

import java.util.Arrays;
import java.util.List;

public class JsComponentProvider {

    /**
     * Each call creates new instances, so components are not shared between bridges. Arrays.asList
     * returns a fixed-size list, so add and remove on it throw. If two components report the same
     * name, the one later in this list replaces the earlier one in the registry.
     */
    public List<BaseJSComponent> getJsComponents(BridgeContext bridge) {
        return Arrays.asList(
                new AppInfoJSComponent(bridge),
                new ImageJSComponent(bridge),
                new NavigatorJSComponent(bridge),
                new PhoneJSComponent(bridge),
                new ToastJSComponent(bridge),
                new TokenJSComponent(bridge),
                new AppJSComponent(bridge),
                new ClipboardJSComponent(bridge),
                new LifecycleJSComponent(bridge),
                new MediaPreviewJSComponent(bridge),
                new ImagePickerJSComponent(bridge),
                new NavJSComponent(bridge),
                new NetJSComponent(bridge),
                new PageJSComponent(bridge),
                new PopupJSComponent(bridge),
                new UIKitJSComponent(bridge),
                new UserJSComponent(bridge),
                new KVJSComponent(bridge),
                new ShareJSComponent(bridge)
        );
    }
}
