/*
 * Builds the tab bar from the static tab table and switches pages inside one container. onCreate
 * fills TabConfig the first time, adds one item per tab to the bar and selects the saved tab or
 * home. select then adds, shows or hides pages, using each tab name as the fragment tag, and marks
 * the matching item selected. The current tab is saved so a recreated activity reopens it.
 */
package com.tuya.smart.tab;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.tuya.smart.api.tab.bar.ITabItemUi;
import com.tuya.smart.homepage.R;
import com.tuya.smart.homepage.view.HomeFragment;
import com.tuya.smart.personal.base.fragment.PersonalCenterFragment;
import com.tuya.smart.scene.main.fragment.SceneListFragment;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.TabConfig;

/**
 * The main page (route "home"): one page per tab over the tab bar that TabConfig describes. Each tab
 * adds itself in the static block below with its TabConfig name, title and page.
 */
public class MainActivity extends BaseActivity {
    /**
     * Insertion order is the bar's order: home, scene, profile.
     */
    private static final Map<String, Class<? extends Fragment>> PAGES = new LinkedHashMap<>();
    /**
     * Title resource per tab name, handed to TabConfig.
     */
    private static final Map<String, Integer> TITLES = new HashMap<>();

    static {
        addTab("home", R.string.home_tab_home, HomeFragment.class);
        addTab("scene", com.tuya.smart.scene.R.string.scene_tab, SceneListFragment.class);
        addTab("profile", R.string.personal_tab, PersonalCenterFragment.class);
    }

    private static void addTab(String name, int title, Class<? extends Fragment> page) {
        PAGES.put(name, page);
        TITLES.put(name, title);
    }

    private final Map<String, View> items = new HashMap<>();
    private String current;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity_main);
        TabConfig config = TabConfig.getInstance();
        // TabConfig is a shared instance, so colors and titles are set only once, by the first
        // main page that finds it unset.
        if (!config.isInitialized()) {
            config.setColors(0xFF9E9E9E, 0xFF1E88E5);
            config.setTitleResIds(TITLES);
        }
        ViewGroup bar = config.getNavBar().getView(this);
        ((ViewGroup) findViewById(R.id.home_tab_bar)).addView(bar);
        for (final String name : PAGES.keySet()) {
            ITabItemUi item = config.getTabItemUi(this);
            item.setTitle(config.getTitle(this, name));
            item.setIconDrawable(config.getDrawable(this, name));
            item.setTitleColor(config.createColorStateList(this));
            item.getContentView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    select(name);
                }
            });
            // Width 0 with weight 1 gives every item an equal share of the bar.
            bar.addView(item.getContentView(), new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            items.put(name, item.getContentView());
        }
        // A recreated activity reopens the saved tab, falling back to home when none was saved.
        select(savedInstanceState == null ? "home" : savedInstanceState.getString("tab", "home"));
    }

    /** Shows the tab's page, made the first time it is chosen, and hides the others. */
    void select(String name) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (String tab : PAGES.keySet()) {
            // Pages that the fragment manager restores after recreation are found here by tag, so
            // they are not added a second time.
            Fragment page = manager.findFragmentByTag(tab);
            if (tab.equals(name)) {
                if (page == null) {
                    transaction.add(R.id.home_tab_content, Fragment.instantiate(this, PAGES.get(tab).getName()), tab);
                } else {
                    transaction.show(page);
                }
            } else if (page != null) {
                transaction.hide(page);
            }
            // items holds a view for every PAGES key, filled in onCreate before the first select.
            items.get(tab).setSelected(tab.equals(name));
        }
        // commitNow applies the change at once, so the next select finds the new page by its tag.
        transaction.commitNow();
        current = name;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("tab", current);
    }

    @Override
    protected String getPageName() {
        return "MainActivity";
    }
}
