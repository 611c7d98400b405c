package com.tuya.smart.personal.base.utils;

import com.tuyasmart.stencil.bean.IMenuBean;
import com.tuyasmart.stencil.bean.MenuBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns a model's menu sections into the rows a page shows, section after section; the filler adds
 * each row's event and red dot.
 */
public class MenuUtils {
    public interface ChangeToMenuBeans {
        void fillMenuEvent(MenuBean baseBean, IMenuBean menuBean);
    }

    /**
     * Sections are flattened in order, with no separator. An empty section adds nothing.
     */
    public static List<MenuBean> changeToMenuBeans(List<List<IMenuBean>> sections, ChangeToMenuBeans filler) {
        List<MenuBean> result = new ArrayList<>();
        for (List<IMenuBean> section : sections) {
            for (IMenuBean item : section) {
                MenuBean bean = new MenuBean();
                bean.setTitle(item.getTitle());
                bean.setSubTitle(item.getSubTitle());
                bean.setIconResId(item.getIconResId());
                // The item's target becomes the uri, and its click becomes the tag.
                bean.setUri(item.getTarget());
                bean.setTag(item.getClick());
                // Runs after the base fields are set, so the filler may override them.
                filler.fillMenuEvent(bean, item);
                result.add(bean);
            }
        }
        return result;
    }
}
