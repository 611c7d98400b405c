package unnamed;

import com.tuya.smart.personal.config.bean.LinkBean;

/**
 * The Me tab's links by key. No link is configured away in this app, so each entry shows and opens
 * its default target.
 */
public class LinkRepository {
    public static LinkBean getLink(String key, String defaultTarget) {
        // The key is not read; every entry shows, with defaultTarget.
        return new LinkBean(true, defaultTarget);
    }
}
