/*
 * Process-wide singleton holding the tab bar's titles, colors and icons, and choosing its nav bar
 * and tab item views. Titles come from a name-to-string-resource map set by setTitleResIds. Icons
 * come from an icon map when that map has both ids, and otherwise from drawables named after the
 * tab. Colors set by setColors feed createColorStateList. getNavBar and getTabItemUi first ask an
 * AbsTabStyleService found through AppContextHolder and fall back to built-in views.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.support.annotation.UiThread;
import android.support.v4.util.Pair;

import com.tuya.smart.api.tab.bar.AbsTabStyleService;
import com.tuya.smart.api.tab.bar.INavBar;
import com.tuya.smart.api.tab.bar.ITabItemUi;
import com.tuya.smart.tab.widget.IconTabItemView;
import com.tuya.smart.tab.widget.MixedTabItemView;

import java.util.Map;

public class TabConfig {
    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully built
     * object.
     */
    private static volatile TabConfig instance;

    private String fileName = "tab_config.json";
    private int textSelectedColor;
    private int textNormalColor;
    private int selectedColor;
    private int normalColor;
    /**
     * Cached from the style service in getTabItemUi; it keeps its last value when a later call
     * finds no service.
     */
    private String tabStyle;
    /**
     * Only setTitleResIds sets this to true.
     */
    private boolean initialized = false;

    private Map<String, Integer> titleResIds;
    /**
     * Each pair holds the selected id first and the unselected id second, in the order getDrawable
     * passes them.
     */
    private Map<String, Pair<Integer, Integer>> iconResIds;


    private TabConfig() {
    }

    public static TabConfig getInstance() {
        if (instance == null) {
            synchronized (TabConfig.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (instance == null) {
                    instance = new TabConfig();
                }
            }
        }
        return instance;
    }

    public String getFileName() {
        return fileName;
    }

    public void setTitleResIds(Map<String, Integer> titleResIds) {
        this.titleResIds = titleResIds;
        initialized = true;
    }

    public void setColors(int normalColor, int selectedColor) {
        this.normalColor = normalColor;
        this.selectedColor = selectedColor;
    }

    public ColorStateList createColorStateList(Context context) {
        // The negated attribute matches the not-selected state, and ColorStateList takes the first
        // matching row. normalColor therefore applies when unselected and selectedColor when
        // selected.
        int[][] colorSateList = new int[][]{new int[]{-android.R.attr.state_selected}, new int[]{android.R.attr.state_selected}};
        int[] colors = new int[]{normalColor, selectedColor};
        return new ColorStateList(colorSateList, colors);
    }


    public String getTitle(Context context, String tabName) {
        // With no map set, or no entry for the name, a warning is logged and an empty string
        // returned.
        if (titleResIds != null && titleResIds.get(tabName) != null) {
            return context.getString(titleResIds.get(tabName));
        }
        LogUtil.warn("TabConfig", "no default title found: " + tabName);
        return "";
    }

    public void setTextColors(int textNormalColor, int textSelectedColor) {
        this.textNormalColor = textNormalColor;
        this.textSelectedColor = textSelectedColor;
    }

    public Drawable getDrawable(Context context, String tabName) {
        if (iconResIds != null) {
            Pair<Integer, Integer> residPair = iconResIds.get(tabName);
            // Both ids must be present; otherwise the lookup falls through to the named drawables.
            if (residPair != null && residPair.first != null && residPair.second != null) {
                return DrawableUtils.createStateDrawable(context, residPair.second, residPair.first);
            }
        }
        int unselectedId = 0;
        int selectedId = 0;
        // Only home, scene, mall and profile have named drawables; any other name leaves both ids
        // 0 and returns null.
        switch (tabName) {
            case "home":
                unselectedId = getResId(context, "drawable", "tabconfig_ty_nav_home_normal");
                selectedId = getResId(context, "drawable", "tabconfig_ty_nav_home_selected");
                break;
            case "scene":
                unselectedId = getResId(context, "drawable", "tabconfig_ty_nav_scene_normal");
                selectedId = getResId(context, "drawable", "tabconfig_ty_nav_scene_selected");
                break;
            case "mall":
                unselectedId = getResId(context, "drawable", "tabconfig_ty_nav_mall_normal");
                selectedId = getResId(context, "drawable", "tabconfig_ty_nav_mall_selected");
                break;
            case "profile":
                unselectedId = getResId(context, "drawable", "tabconfig_ty_nav_profile_normal");
                selectedId = getResId(context, "drawable", "tabconfig_ty_nav_profile_selected");
                break;
            default:
                break;
        }
        // getIdentifier gives 0 for a missing name, so if either icon is missing no drawable is
        // built.
        if (unselectedId != 0 && selectedId != 0) {
            return DrawableUtils.createStateDrawable(context, unselectedId, selectedId);
        }
        LogUtil.debug("TabConfig", "no cuntom drawable found: " + tabName);
        return null;
    }

    private int getResId(Context context, String type, String name) {
        try {
            // The name is looked up in the app's own package; any exception is logged and 0
            // returned, which getDrawable treats as missing.
            return context.getResources().getIdentifier(name, type, context.getPackageName());
        } catch (Exception e) {
            LogUtil.debugError("TuyaTabConfig", "getResId error", e);
        }
        return 0;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * With no style service, or one that offers no nav bar, DefaultNavBar is returned, so the
     * result is never null.
     */
    @UiThread
    public INavBar getNavBar() {
        AbsTabStyleService styleService = (AbsTabStyleService) AppContextHolder.getInstance().findService(AbsTabStyleService.class.getName());
        INavBar service = null;
        if (styleService != null) {
            service = styleService.getNavBar();
        }
        if (service == null) {
            service = new DefaultNavBar();
        }
        return service;
    }

    public ITabItemUi getTabItemUi(Context context) {
        AbsTabStyleService styleService = (AbsTabStyleService) AppContextHolder.getInstance().findService(AbsTabStyleService.class.getName());
        if (styleService != null) {
            ITabItemUi service = styleService.getTabItemUi(context);
            // A custom tab item view from the service wins; only when there is none is the
            // service's style name read and cached.
            if (service != null) {
                LogUtil.debug("TabConfig", "get custom tabItemUi: " + service);
                return service;
            }
            tabStyle = styleService.getTabStyle();
            LogUtil.debug("TabConfig", "get custom style: " + tabStyle);
        }
        // "icon_style" gives IconTabItemView; any other or null style gives MixedTabItemView.
        if ("icon_style".equals(tabStyle)) {
            return new IconTabItemView(context);
        }

        return new MixedTabItemView(context);
    }
}
