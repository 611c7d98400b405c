/*
 * Supplies the native components that BridgeContext registers by component id. A new fixed-size
 * list of fresh instances is built on each call.
 */
package unnamed;

import com.tuya.smart.jsbridge.base.component.INativeComponent;

import java.util.Arrays;
import java.util.List;

public class NativeComponentProvider {
    public List<INativeComponent> getNativeComponents() {
        return Arrays.asList(
                new ToolbarComponent(),
                new WebViewComponent(),
                new ErrorViewComponent(),
                new WhiteListComponent(),
                new JsObjectComponent(),
                new MenuComponent(),
                new UrlInterceptorComponent()
        );
    }
}
