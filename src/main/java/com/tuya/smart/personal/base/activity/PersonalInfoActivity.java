/*
 * Profile page rows, driven by PersonalInfoPresenter through IPersonalInfoView. onCreate makes the
 * presenter and has it refresh; the presenter then calls updateItemList to redraw, reNickName to
 * open an edit dialog, showToast, and updateHeadPic, which refreshes again. The avatar row is
 * handled here with a camera-or-gallery chooser, while every other row goes to
 * presenter.onMenuItemClick. Activity results and granted permissions are forwarded to the
 * presenter so photo picking and cropping can continue.
 */
package com.tuya.smart.personal.base.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.tuya.smart.personal.R;
import com.tuya.smart.personal.base.model.IPersonalInfoView;
import com.tuya.smart.personal.base.utils.RowUtils;
import com.tuyasmart.stencil.base.activity.BaseActivity;
import com.tuyasmart.stencil.bean.IMenuBean;

import java.util.List;

import unnamed.PersonalInfoPresenter;
import unnamed.ToastUtils;

/**
 * The profile page (route "personal_info"): avatar, nick name, time zone, temperature unit, phone
 * binding and password, each handled by PersonalInfoPresenter.
 */
public class PersonalInfoActivity extends BaseActivity implements IPersonalInfoView {
    private PersonalInfoPresenter presenter;
    private LinearLayout rows;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_activity_list);
        setTitle(R.string.personal_info);
        rows = (LinearLayout) findViewById(R.id.personal_rows);
        // The activity is passed twice: once as the context and once as the view the presenter
        // drives.
        presenter = new PersonalInfoPresenter(this, this);
        presenter.refreshItems();
    }

    @Override
    public void updateItemList(List<IMenuBean> items) {
        rows.removeAllViews();
        for (final IMenuBean item : items) {
            // The sub-title is appended after three spaces only when it is non-null; a title "A"
            // with sub-title "B" gives "A   B".
            String text = item.getTitle() + (item.getSubTitle() == null ? "" : "   " + item.getSubTitle());
            RowUtils.addRow(rows, text, item.getTag(), v -> {
                // Only the row tagged "avatar" is caught here; calling equals on the literal keeps
                // a null tag safe from a NullPointerException.
                if ("avatar".equals(item.getTag())) {
                    chooseAvatar();
                } else {
                    presenter.onMenuItemClick(item);
                }
            });
        }
    }

    private void chooseAvatar() {
        String[] sources = {getString(R.string.personal_avatar_camera), getString(R.string.personal_avatar_gallery)};
        // The index follows the order of sources: 0 is the camera, and any other index is the
        // gallery.
        new AlertDialog.Builder(this).setItems(sources, (dialog, which) -> {
            if (which == 0) {
                presenter.takePhoto();
            } else {
                presenter.checkGalleryPermissionAndPick();
            }
        }).show();
    }

    @Override
    public void reNickName(String nickName) {
        final EditText input = new EditText(this);
        input.setId(android.R.id.edit);
        input.setText(nickName);
        // Confirm passes the field's text at that moment to submitNickName; cancel only closes the
        // dialog.
        new AlertDialog.Builder(this).setTitle(R.string.personal_nick_name).setView(input)
                .setPositiveButton(R.string.ty_confirm, (dialog, which) -> presenter.submitNickName(input.getText().toString()))
                .setNegativeButton(R.string.cancel, null).show();
    }

    @Override
    public void showToast(String text) {
        ToastUtils.showToast(this, text);
    }

    @Override
    public void updateHeadPic(String url) {
        // The URL is not used; the rows are rebuilt from the presenter instead.
        presenter.refreshItems();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every request code reaches the presenter, after the base class has seen it.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    /** 6: the gallery's read permission; 3: the permission a crop result waits for. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the first grant result is checked; a denial, an empty result or any other request
        // code does nothing.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            if (requestCode == 6) {
                presenter.openGallery();
            } else if (requestCode == 3) {
                presenter.resumePendingCrop();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the base class tears down.
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    protected String getPageName() {
        return "PersonalInfoActivity";
    }
}
