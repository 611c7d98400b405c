/*
 * Presenter for a screen that edits one rectangular region for a camera device. On construction it
 * shows the locally saved snapshot image and asks the model for the stored region. The model's
 * replies come back as handler messages: a get reply is turned into on-screen coordinates for the
 * view, and a set reply closes the view. The model is built with this presenter's handler, so
 * every result arrives through handleMessage.
 */
package com.tuya.smart.camera.presenter;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Message;

import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.camera.bean.CameraMotionDesignatedScreenBean;
import com.tuya.smart.camera.model.IScreenNapShotModel;
import com.tuya.smart.camera.model.ScreenNapShotModel;
import com.tuya.smart.camera.utils.Constants;
import com.tuya.smart.camera.view.IScreenNapShotView;

import unnamed.ScreenUtils;

public class ScreenNapShotPresenter extends BasePresenter {
    private IScreenNapShotModel mModel;
    private IScreenNapShotView mView;
    private Context mContext;


    public ScreenNapShotPresenter(Context context, String devId, IScreenNapShotView view) {
        super(context);
        this.mContext = context;
        this.mView = view;
        // The model must exist before renderBitmap, which reads the device id from it; mHandler is
        // how its results come back.
        mModel = new ScreenNapShotModel(context, devId, mHandler);
        renderBitmap();

        // The result comes back later as MSG_SCREENSHOT_GET rather than as a return value.
        mModel.getScreenNapShot();

    }

    /**
     * The four values go to the model unchanged; its reply arrives as MSG_SCREENSHOT_SET.
     */
    public void setScreenSnapShot(int x, int y, int xLen, int yLen) {
        mModel.setScreenNapShot(x, y, xLen, yLen);
    }

    public void renderBitmap() {
        // Fixed file name inside the device's snapshot directory; when getImage returns null the
        // view is not updated.
        String picPath = Constants.recordSnapshotPath(mModel.getDevId()) + "tuya_camera.png";
        Bitmap bitmap = Constants.getImage(picPath);
        if (null != bitmap) {
            mView.renderBitmap(bitmap);
        }

    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case ScreenNapShotModel.MSG_SCREENSHOT_SET: {
                handleScreenSet(msg);
                break;
            }

            case ScreenNapShotModel.MSG_SCREENSHOT_GET: {
                handleScreenGet(msg);
                break;
            }
            default:
                break;
        }

        // Every message, handled here or not, is also passed to the base class.
        return super.handleMessage(msg);
    }

    private void handleScreenGet(Message msg) {
        // arg1 of 0 is treated as success, with the region bean in obj.
        if (msg.arg1 == 0) {
            CameraMotionDesignatedScreenBean cameraMotionDesignatedScreenBean = (CameraMotionDesignatedScreenBean) msg.obj;
            CameraMotionDesignatedScreenBean.Region region0 = cameraMotionDesignatedScreenBean.getRegion0();
            // The four array entries are handed to setNapShotView in order.
            int[] area = Constants.regionToNative(region0, ScreenUtils.scaleWidth, ScreenUtils.scaleHeight,
                    ScreenUtils.largeFontSize, ScreenUtils.smallFontSize);
            mView.setNapShotView(area[0], area[1], area[2], area[3]);

        } else {
            // For any nonzero arg1 a default region with x=0, y=0, xlen=100, ylen=100 is run
            // through the same conversion, so the view still gets a rectangle.
            CameraMotionDesignatedScreenBean.Region region0 = new CameraMotionDesignatedScreenBean.Region();
            region0.setX(0);
            region0.setY(0);
            region0.setYlen(100);
            region0.setXlen(100);
            int[] area = Constants.regionToNative(region0, ScreenUtils.scaleWidth, ScreenUtils.scaleHeight,
                    ScreenUtils.largeFontSize, ScreenUtils.smallFontSize);
            mView.setNapShotView(area[0], area[1], area[2], area[3]);
        }
    }


    private void changeDesignedArea(CameraMotionDesignatedScreenBean bean) {
        CameraMotionDesignatedScreenBean.Region region0 = bean.getRegion0();
        int left = region0.getX();
        int top = region0.getY();
        int right = region0.getXlen();
        int bottom = region0.getY();


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ((BaseModel) mModel).onDestroy();
    }

    public void cancelSnapshot() {
        mModel.cancelSnapshot();
    }

    public void publishSnapshot() {
        mModel.publishScreenNapshot();
    }

    private void handleScreenSet(Message msg) {

        // The reply's contents are not read; any MSG_SCREENSHOT_SET closes the view.
        mView.finish();
    }
}
