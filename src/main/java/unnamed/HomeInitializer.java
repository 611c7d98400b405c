/*
 * Opens the home page through the URL router, passing killOther set to the string true.
 */
package unnamed;

import android.content.Context;

/**
 * 首页初始化器
 */
public class HomeInitializer {

    private static String TAG = "HomeProvider";

    public void preloadHome(Context context) {
        //打开首页并传入参数killOther
        RouteRequest routeRequest = new RouteRequest(context, "home").putParam("killOther", "true");
        UrlRouter.dispatch(routeRequest);
    }

}
