/*
 * The Me tab's view is built in onCreateView together with a SafeHandler and
 * PersonalCenterModelImpl. Each onResume resets the nick name, redraws the menu from the model and
 * asks it to refresh the red dots; their results arrive later in handleMessage and redraw the menu
 * again. A menu tap reports the row's event and opens its uri when each is non-empty. The model
 * and handler are released in onDestroyView, paired with their creation in onCreateView.
 */
package com.tuya.smart.personal.base.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.model.IPersonalCenterModel;
import com.tuya.smart.personal.base.utils.RowUtils;
import com.tuyasmart.stencil.base.fragment.BaseFragment;
import com.tuyasmart.stencil.bean.MenuBean;
import com.tuyasmart.stencil.utils.UmengHelper;

import unnamed.PersonalCenterModelImpl;
import unnamed.TargetParser;
import unnamed.UrlRouter;

/**
 * The main page's "Me" tab: the user's nick name (a tap opens the profile) and the menu that
 * PersonalCenterModelImpl builds, with its red dots; a menu row opens its target through the router.
 * The model's results (4 FAQ, 6 more services, 16 tab dot, 17 message and feedback dots) redraw the menu.
 */
public class PersonalCenterFragment extends BaseFragment implements Handler.Callback {
    private SafeHandler handler;
    private IPersonalCenterModel model;
    private TextView nickName;
    private LinearLayout rows;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.personal_fragment_center, container, false);
        nickName = (TextView) view.findViewById(R.id.personal_nick_name);
        rows = (LinearLayout) view.findViewById(R.id.personal_rows);
        // The nick name opens the "personal_info" route directly, without going through
        // TargetParser.
        nickName.setOnClickListener(v -> UrlRouter.open(getActivity(), "personal_info"));
        handler = new SafeHandler(this);
        // A new model is made for each created view and released in onDestroyView.
        model = new PersonalCenterModelImpl(getActivity(), handler);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The nick name is read on every resume, not once, so a value changed while the tab was
        // hidden shows up.
        nickName.setText(model.getNickName());
        showMenu();
        // The menu is first drawn from the current data; the dot results then redraw it through
        // handleMessage.
        model.refreshRedDots();
    }

    private void showMenu() {
        rows.removeAllViews();
        RowUtils.addMenuRows(rows, model.getMenuList(), new RowUtils.OnRowListener() {
            @Override
            public void onClick(MenuBean bean) {
                if (!TextUtils.isEmpty(bean.getEventName())) {
                    UmengHelper.event(getActivity(), bean.getEventName());
                }
                // A row with an empty uri only reports its event.
                if (!TextUtils.isEmpty(bean.getUri())) {
                    UrlRouter.open(getActivity(), TargetParser.parse(bean.getUri()));
                }
            }

            @Override
            public void onSwitch(MenuBean bean, boolean on) {
            }
        });
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 4:
            case 6:
            case 16:
            case 17:
                showMenu();
                return true;
            default:
                // Returning false leaves any other code marked as unhandled.
                return false;
        }
    }

    @Override
    public void onDestroyView() {
        // Released here rather than in onDestroy because both are created in onCreateView; the
        // model goes before the handler it posts to.
        model.onDestroy();
        handler.destroy();
        super.onDestroyView();
    }

    @Override
    protected String getPageName() {
        return "PersonalCenterFragment";
    }
}
