/* Stand-in for the vendor SDK's LAN gateway search. */
package com.tuya.smart.sdk.api;

public interface ITuyaGwSearcher {
    void startSearch();

    void stopSearch();
}
