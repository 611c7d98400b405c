/*
 * Shows one feedback talk's messages. onCreate reads the extras that FeedbackActivity puts
 * ("title", "hdId", and "hdType", which defaults to 0), builds FeedbackListPageModel on a
 * SafeHandler, draws whatever the model already keeps, then asks it to load. handleMessage redraws
 * the whole list from getFeedbackList on 1 and toasts the Result's error on 0.
 */
package com.tuya.smart.personal.base.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.bean.FeedbackMsgBean;
import com.tuya.smart.personal.base.model.IFeedbackListModel;
import com.tuya.smart.personal.base.utils.RowUtils;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import unnamed.FeedbackListPageModel;
import unnamed.ToastUtils;

/**
 * A feedback talk's messages (extras "hdId", "hdType"): the kept ones at once, then the new ones
 * from the cloud.
 */
public class FeedbackMessageActivity extends BaseActivity implements Handler.Callback {
    private SafeHandler handler;
    private IFeedbackListModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_list);
        setTitle(getIntent().getStringExtra("title"));
        handler = new SafeHandler(this);
        model = new FeedbackListPageModel(this, handler, getIntent().getStringExtra("hdId"), getIntent().getIntExtra("hdType", 0));
        // Drawing before the load makes the kept messages appear without waiting for the cloud.
        showMessages();
        model.loadFeedbackList();
    }

    private void showMessages() {
        LinearLayout rows = (LinearLayout) findViewById(R.id.personal_rows);
        rows.removeAllViews();
        for (FeedbackMsgBean msg : model.getFeedbackList()) {
            // A type 1 message gets an arrow prefix; rows are tagged by message id and take no
            // click listener.
            RowUtils.addRow(rows, (msg.getType() == 1 ? "\u21B3 " : "") + msg.getContent(), msg.getId(), null);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        if (msg.what == 1) {
            showMessages();
        } else if (msg.what == 0) {
            // Only the 0 case reads obj, so a 1 message need not carry a Result.
            ToastUtils.showToast(this, ((Result) msg.obj).error);
        }
        return true;
    }

    @Override
    protected void onDestroy() {
        model.onDestroy();
        handler.destroy();
        super.onDestroy();
    }

    @Override
    protected String getPageName() {
        return "FeedbackMessageActivity";
    }
}
