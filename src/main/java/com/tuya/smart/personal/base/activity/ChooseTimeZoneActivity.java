/*
 * Lists time zones and applies the one the user taps, through TimeZonePresenter. onCreate asks the
 * presenter to load, and it answers through updateItemList. A row tap calls applyTimeZone, and on
 * updateTimeZoneSuccess the page returns RESULT_OK and closes.
 */
package com.tuya.smart.personal.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.bean.TimeZoneBean;
import com.tuya.smart.personal.base.model.ITimeZoneInter;
import com.tuya.smart.personal.base.utils.RowUtils;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.List;

import unnamed.TimeZonePresenter;

/**
 * The time-zone page: the cloud's time zones; a pick sets the user's time zone and answers RESULT_OK.
 */
public class ChooseTimeZoneActivity extends BaseActivity implements ITimeZoneInter.ITimeZoneView {
    private TimeZonePresenter presenter;
    private LinearLayout rows;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_list);
        setTitle(R.string.personal_timezone);
        rows = (LinearLayout) findViewById(R.id.personal_rows);
        presenter = new TimeZonePresenter(this, this);
        presenter.loadTimeZones();
    }

    @Override
    public void updateItemList(List<TimeZoneBean> list) {
        // Cleared first, so a second list replaces the rows instead of adding to them.
        rows.removeAllViews();
        for (final TimeZoneBean zone : list) {
            // Each row shows the zone's name and id. The lambda captures its own zone, so a tap
            // applies that row's id.
            RowUtils.addRow(rows, zone.getName(), zone.getTimezoneId(), v -> presenter.applyTimeZone(zone.getTimezoneId()));
        }
    }

    @Override
    public void updateTimeZoneSuccess(String timezoneId) {
        // Sends back, under "timezoneId", the id the presenter reports as applied.
        setResult(RESULT_OK, new Intent().putExtra("timezoneId", timezoneId));
        finish();
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the activity's own teardown.
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    protected String getPageName() {
        return "ChooseTimeZoneActivity";
    }
}
