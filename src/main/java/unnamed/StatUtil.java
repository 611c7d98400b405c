/*
 * Sends an event code to the stat service, if one is registered, and otherwise does nothing.
 */
package unnamed;

import com.tuya.smart.statapi.StatService;

public final class StatUtil  {
    public static void trackEvent(String code) {
        StatService statService = (StatService) AppContextHolder.getInstance()
                .findService(StatService.class.getName());
        if(statService!=null){
            statService.event(code);
        }
    }
}
