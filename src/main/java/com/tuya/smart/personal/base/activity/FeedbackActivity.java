/*
 * Shows the user's feedback talks as tappable rows and opens a talk's messages on tap. onCreate
 * builds a SafeHandler with this activity as its callback, hands it to FeedbackTalkModel and asks
 * for the talks. The model's reply comes back to handleMessage, where what 2 with a non-null list
 * rebuilds the rows and what 1 shows the error. onDestroy releases the model before the handler.
 */
package com.tuya.smart.personal.base.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.bean.FeedbackTalkBean;
import com.tuya.smart.personal.base.model.IFeedbackModel;
import com.tuya.smart.personal.base.utils.RowUtils;
import com.tuyasmart.stencil.base.activity.BaseActivity;

import java.util.List;

import unnamed.FeedbackTalkModel;
import unnamed.ToastUtils;

/**
 * The help and feedback page (route "helpAndFeedBack"): the user's feedback talks; a talk opens its
 * messages.
 */
public class FeedbackActivity extends BaseActivity implements Handler.Callback {
    private SafeHandler handler;
    private IFeedbackModel model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_list);
        setTitle(R.string.help_center);
        handler = new SafeHandler(this);
        // The handler is built first because the model is given it to report its results.
        model = new FeedbackTalkModel(this, handler);
        model.loadTalks();
    }

    @Override
    @SuppressWarnings("unchecked")
    public boolean handleMessage(Message msg) {
        Result result = (Result) msg.obj;
        // The Result cast runs before the what check, so every message this callback receives is
        // expected to carry a Result in obj; a 2 with a null list leaves the current rows
        // untouched.
        if (msg.what == 2 && result.getObj() != null) {
            LinearLayout rows = (LinearLayout) findViewById(R.id.personal_rows);
            // Clearing first makes a later reply replace the rows instead of appending duplicates.
            rows.removeAllViews();
            for (final FeedbackTalkBean talk : (List<FeedbackTalkBean>) result.getObj()) {
                // Each row is tagged with the talk's hdId, and the tap passes hdId, hdType and
                // title, which FeedbackMessageActivity reads as its model key and page title.
                RowUtils.addRow(rows, talk.getTitle(), talk.getHdId(), v -> startActivity(new Intent(this, FeedbackMessageActivity.class)
                        .putExtra("hdId", talk.getHdId()).putExtra("hdType", talk.getHdType()).putExtra("title", talk.getTitle())));
            }
        } else if (msg.what == 1) {
            ToastUtils.showToast(this, result.error);
        }
        // Returning true for every what, unknown ones included, marks all messages as handled.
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
        return "FeedbackActivity";
    }
}
