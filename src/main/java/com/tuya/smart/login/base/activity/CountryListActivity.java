/*
 * Lists the countries from the ty_country_list string array, each parsed by CountryUtils and shown
 * as "name +code". A tap returns the picked country to the caller and finishes the page. The shown
 * names and the returned extras both come from the same array index, so the list position always
 * maps to the matching raw entry.
 */
package com.tuya.smart.login.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tuya.smart.login.R;
import com.tuya.smart.login.base.utils.CountryUtils;
import com.tuyasmart.stencil.base.activity.BaseActivity;

/**
 * The country list: a pick answers RESULT_OK with COUNTRY_NAME, PHONE_CODE and flag_url.
 */
public class CountryListActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_list);
        final String[] countries = getResources().getStringArray(R.array.ty_country_list);
        String[] names = new String[countries.length];
        for (int i = 0; i < countries.length; i++) {
            // For example, an entry whose name is "Chile" and whose code is 56 is shown as "Chile
            // +56".
            names[i] = CountryUtils.getName(countries[i]) + " +" + CountryUtils.getPhoneCode(countries[i]);
        }
        ListView list = (ListView) findViewById(R.id.login_list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The name and code are read again from the raw entry, not from the shown text,
                // and flag_url is sent empty.
                setResult(RESULT_OK, new Intent().putExtra("COUNTRY_NAME", CountryUtils.getName(countries[position]))
                        .putExtra("PHONE_CODE", CountryUtils.getPhoneCode(countries[position])).putExtra("flag_url", ""));
                finish();
            }
        });
    }

    @Override
    protected String getPageName() {
        return "CountryListActivity";
    }
}
