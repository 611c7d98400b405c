package com.tuya.smart.personal.base.model;

import com.tuya.smart.personal.base.bean.TimeZoneBean;

import java.util.List;

/**
 * The time-zone page and its model.
 */
public interface ITimeZoneInter {
    interface ITimeZoneView {
        void updateItemList(List<TimeZoneBean> list);

        /**
         * Called with the id that was set.
         */
        void updateTimeZoneSuccess(String timezoneId);
    }

    interface ITimeZoneModel {
        /** Loads the list: 2, or 1 on failure. */
        void loadTimeZones();

        /** Sets the user's time zone: 4, or 3 on failure. */
        void updateTimeZone(String timezoneId);

        List<TimeZoneBean> getTimeZones();

        /**
         * The user's current time zone id.
         */
        String getTimezoneId();
    }
}
