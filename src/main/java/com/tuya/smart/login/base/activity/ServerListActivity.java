/*
 * Fetches the regions for the caller's country through UserAccountModel and shows each server's
 * name in a plain list. The list is filled only inside the success callback, so it stays empty
 * until the answer comes. After an error only a toast is shown, and the page stays open.
 */
package com.tuya.smart.login.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.tuya.smart.android.user.api.IGetRegionCallback;
import com.tuya.smart.android.user.bean.Region;
import com.tuya.smart.common.UserAccountModel;
import com.tuya.smart.login.R;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.List;

import unnamed.ToastUtils;

/**
 * The server regions of the extra "countryCode", from the cloud: a pick answers 54321 with the
 * server.
 */
public class ServerListActivity extends BaseActivity {
    private UserAccountModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity_list);
        final ListView list = (ListView) findViewById(R.id.login_list);
        model = new UserAccountModel(this, null);
        model.getRegion(getIntent().getStringExtra("countryCode"), new IGetRegionCallback() {
            @Override
            public void onSuccess(Region region) {
                final List<Region.Server> servers = region.getServers();
                // names is built in the same order as servers, so a row's position indexes the
                // matching server in both.
                String[] names = new String[servers.size()];
                for (int i = 0; i < names.length; i++) {
                    names[i] = servers.get(i).getName();
                }
                list.setAdapter(new ArrayAdapter<>(ServerListActivity.this, android.R.layout.simple_list_item_1, names));
                list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // servers is the list captured in this callback, so the picked row's own
                        // Region.Server is returned; the page closes right after.
                        setResult(54321, new Intent().putExtra("server", servers.get(position)));
                        finish();
                    }
                });
            }

            @Override
            public void onError(String code, String error) {
                ToastUtils.showToast(ServerListActivity.this, error);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Releases the model created in onCreate.
        model.onDestroy();
        super.onDestroy();
    }

    @Override
    protected String getPageName() {
        return "ServerListActivity";
    }
}
