/*
 * The success page after a free-scan configuration. It adds a FreeScanBindSuccessFragment to
 * success_content with both is_gateway and is_zigbee set to true. Back first calls
 * EventSender.closeBeforeActivity and then runs the default back handling.
 */
package com.tuya.smart.tuyaconfig.base.activity;

import android.os.Bundle;

import com.tuya.smart.tuyaconfig.R;
import com.tuya.smart.tuyaconfig.base.fragment.FreeScanBindSuccessFragment;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.base.fragment.BaseFragment;
import com.tuyasmart.stencil.event.EventSender;

public class FreeScanConfigCompleteActivity extends BaseActivity {
    private static final String TAG = "FreeScanConfigCompleteActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_scan_config_complete);
        initTitle();
        // A recreated page gets its fragment back from the saved state.
        if (savedInstanceState == null) {
            initFragment();
        }
    }

    private void initFragment(){
        // Only the gateway variant of the success fragment is shown here.
        showGatewayBindFragment();
    }

    private void showGatewayBindFragment(){
        FreeScanBindSuccessFragment freeScanBindSuccessFragment = new FreeScanBindSuccessFragment();
        Bundle bundle = new Bundle();
        // Both flags are fixed to true here, whatever device was configured.
        bundle.putBoolean("is_gateway", true);
        bundle.putBoolean("is_zigbee", true);
        freeScanBindSuccessFragment.setArguments(bundle);
        addFragment(freeScanBindSuccessFragment);
    }

    private void addFragment(BaseFragment fragment){
        // A null fragment is ignored, with no transaction started.
        if (fragment == null) return;
        // The fragment's toString serves as its tag. commitAllowingStateLoss commits even after
        // the state is saved, though then the change may be lost on restore.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.success_content, fragment, fragment.toString()).commitAllowingStateLoss();
    }

    private void initTitle() {
        initToolbar();
        setTitle(getResources().getString(R.string.config_nearby_device_add_success));
        setDisplayHomeAsUpEnabled();
    }

    @Override
    protected String getPageName() {
        return "FreeScanConfigCompleteActivity";
    }

    @Override
    public void onBackPressed() {
        // The close call comes first so it runs while this page is still open, before super
        // finishes it.
        EventSender.closeBeforeActivity();
        super.onBackPressed();
    }
}
