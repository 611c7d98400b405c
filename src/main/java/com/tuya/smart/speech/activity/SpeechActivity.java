/*
 * Runs the voice assistant screen: a list of chat lines, a microphone button that starts or stops
 * listening, the shortcut button and two tip panels. ChatPresenter drives the chat through the
 * IChatView callbacks, and TipPresenter fills the tips through ITipView. Both are made in onCreate
 * after the views are found, since their callbacks write to those views. The listening flag and
 * the mic label change together in startListening and overListening, and audio permission is asked
 * for before the first start.
 */
package com.tuya.smart.speech.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.tuya.smart.speech.R;
import com.tuya.smart.speech.bean.DicBean;
import com.tuya.smart.speech.bean.MessageBean;
import com.tuya.smart.speech.view.IChatView;
import com.tuya.smart.speech.view.ITipView;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChatPresenter;
import unnamed.SpeechShortcutHelper;
import unnamed.TipPresenter;

/**
 * The voice assistant (route "speech"): the chat with the user's speech and the cloud's answers, the
 * voice tips, the microphone button and the button that pins the launcher shortcut.
 */
public class SpeechActivity extends AppCompatActivity implements IChatView, ITipView {
    /**
     * Request code matched in onRequestPermissionsResult to pick out the answer to the audio
     * permission request.
     */
    private static final int REQUEST_RECORD = 1;
    /**
     * Backs the adapter directly, so adding here and calling notifyDataSetChanged is all the list
     * needs.
     */
    private final List<MessageBean> messages = new ArrayList<>();
    private ArrayAdapter<MessageBean> adapter;
    private TextView status;
    private Button mic;
    /**
     * True from startListening until overListening; decides whether a mic tap starts or stops
     * listening.
     */
    private boolean listening;
    private ChatPresenter chatPresenter;
    private TipPresenter tipPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.speech_activity_chat);
        setTitle(R.string.speech_desktop);
        status = findViewById(R.id.speech_status);
        mic = findViewById(R.id.speech_mic);
        adapter = new ArrayAdapter<MessageBean>(this, android.R.layout.simple_list_item_1, messages) {
            @NonNull
            @Override
            public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                TextView line = (TextView) super.getView(position, convertView, parent);
                MessageBean bean = getItem(position);
                line.setText(bean.getText());
                // Replies (mode 2) sit on the start side, the user's own lines on the end side.
                line.setGravity(bean.getMode() == 2 ? Gravity.START : Gravity.END);
                return line;
            }
        };
        ((ListView) findViewById(R.id.speech_messages)).setAdapter(adapter);
        mic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMicClick();
            }
        });
        findViewById(R.id.speech_shortcut).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SpeechShortcutHelper.addDesktopShortcut(SpeechActivity.this);
            }
        });
        chatPresenter = new ChatPresenter(this, this);
        tipPresenter = new TipPresenter(this, this);
        // Tips are requested at once, apart from the speech setup, and each panel shows its list
        // or its error.
        tipPresenter.loadTodoTips();
        tipPresenter.loadControlTips();
    }

    private void onMicClick() {
        // A tap while listening stops at once; otherwise listening starts only with the audio
        // permission, else the permission is asked for and the answer comes back in
        // onRequestPermissionsResult.
        if (listening) {
            chatPresenter.stopVoiceInput();
            overListening();
        } else if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
            startListening();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_RECORD);
        }
    }

    private void startListening() {
        listening = true;
        mic.setText(R.string.speech_stop);
        chatPresenter.startVoiceInput();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_RECORD) {
            // An empty result array, as when the prompt is dismissed, counts as a denial.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startListening();
            } else {
                chatPresenter.showPermissionDenied();
            }
        }
    }

    /**
     * The model reuses one bean while the user's text grows, so the same object arrives many
     * times; contains, by identity since MessageBean keeps Object equality, keeps one row, and the
     * refresh shows its newer text.
     */
    private void add(MessageBean bean) {
        if (!messages.contains(bean)) {
            messages.add(bean);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void updateSpeechPower(boolean flytek) {
        ((TextView) findViewById(R.id.speech_power)).setText(flytek ? R.string.speech_power_flytek : R.string.speech_power_google);
    }

    @Override
    public void initSpeechSuccess() {
        status.setText(R.string.speech_ready);
    }

    @Override
    public void addMessage(MessageBean bean) {
        add(bean);
    }

    @Override
    public void overListening() {
        listening = false;
        mic.setText(R.string.speech_speak);
    }

    @Override
    public void overErrorListening(MessageBean bean) {
        // Both error callbacks show the message and then reset the mic, so the next tap starts
        // again.
        add(bean);
        overListening();
    }

    @Override
    public void networkError(MessageBean bean) {
        add(bean);
        overListening();
    }

    @Override
    public void addCommandMessage(MessageBean bean) {
        add(bean);
    }

    @Override
    public void todoTips(List<DicBean> tips) {
        List<String> names = new ArrayList<>();
        // A null list leaves the panel with empty text.
        if (tips != null) {
            for (DicBean tip : tips) {
                names.add(tip.getName());
            }
        }
        ((TextView) findViewById(R.id.speech_todo_tips)).setText(TextUtils.join("\n", names));
    }

    @Override
    public void todoTipsError(String error) {
        ((TextView) findViewById(R.id.speech_todo_tips)).setText(error);
    }

    @Override
    public void controlTips(List<String> tips) {
        ((TextView) findViewById(R.id.speech_control_tips)).setText(tips == null ? "" : TextUtils.join("\n", tips));
    }

    @Override
    public void controlTipsError(String error) {
        ((TextView) findViewById(R.id.speech_control_tips)).setText(error);
    }

    @Override
    protected void onDestroy() {
        // Presenters are released before the activity's own teardown.
        chatPresenter.onDestroy();
        tipPresenter.onDestroy();
        super.onDestroy();
    }
}
