/* Stand-in for the vendor's stats SDK: an interceptor that may change a link-stat record before it is stored. */
package com.tuya.smart.statsdk.intercept;

import java.util.Map;

public interface ILinkInterceptor {
    Map<String, Object> a(Map<String, Object> map);
}
