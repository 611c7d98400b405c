/*
 * Acts as the view side of data point control. The constructor creates a DpControlPresenter bound
 * to this view, and the dialogs shown here pass the user's confirmed choice back to that
 * presenter. The register, unregister and destroy calls are forwarded to the presenter. Cancel and
 * progress callbacks do nothing, so only a confirmed value reaches the presenter.
 */
package unnamed;

import android.content.Context;

import com.tuya.smart.homepage.view.IDpControlView;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;

public class DpControlViewImpl implements IDpControlView {

    private Context context;

    /**
     * Created in the constructor with this view, so the presenter can call the show methods below.
     */
    private DpControlPresenter controller;

    public DpControlViewImpl(Context context) {
        this.context = context;
        controller = new DpControlPresenter(context, this);
    }

    @Override
    public void registerEvent() {
        if (controller != null) {
            controller.registerEvent();
        }
    }

    @Override
    public void unregisterEvent() {
        if (controller != null) {
            controller.unregisterEvent();
        }
    }

    @Override
    public void showEnumDialog(String id, String name, String[] optionalValues, int defaultIdx) {
        // The dialog starts on defaultIdx. Only the chosen index is sent to the presenter; the id
        // is not passed on.
        FamilyDialogUtils.showSingleChoiceDialog(context, name, optionalValues, defaultIdx, new FamilyDialogUtils.SingleChooseListener() {
            @Override
            public void onChoose(int which) {
                controller.onEnumSelected(which);
            }

            @Override
            public void onCancelClick() {

            }
        });
    }

    @Override
    public void showNumDialog(String id, String name, int min, int max, int step, int defaultVal) {
        // showNumDialog and showAltNumDialog differ only in this argument, 2 here and 3 in the
        // other; both send the confirmed integer as it stands.
        FamilyDialogUtils.showSeekBarDialog(context, name, min, max, step, defaultVal, 2, new FamilyDialogUtils.SeekBarListener() {
            @Override
            public void onConfirm(int value) {
                controller.onNumValueChanged(value);
            }

            @Override
            public void onProgressChanged(int value) {

            }

            @Override
            public void onCancel(int value) {

            }
        });
    }

    @Override
    public void showAltNumDialog(String id, String name, int min, int max, int step, int defaultVal) {
        FamilyDialogUtils.showSeekBarDialog(context, name, min, max, step, defaultVal, 3, new FamilyDialogUtils.SeekBarListener() {
            @Override
            public void onConfirm(int value) {
                controller.onNumValueChanged(value);
            }

            @Override
            public void onProgressChanged(int value) {

            }

            @Override
            public void onCancel(int value) {

            }
        });
    }

    @Override
    public void showScaledNumDialog(String id, String name, int min, int max, int step, final int scale, int defaultVal) {
        // A positive scale uses the float seek bar variant and scales the value back up on
        // confirm. A scale of zero or less uses the integer variant with 0 in that slot, and the
        // value passes through unchanged.
        if (scale > 0) {
            FamilyDialogUtils.showSeekBarDialog(context, name, min, max, step, defaultVal, scale, 0, new FamilyDialogUtils.SeekBarFListener() {
                @Override
                public void onConfirm(float value) {
                    // The dialog reports a scaled float, so it is turned back into the raw
                    // integer, rounded: with scale 2, 1.5 becomes 150.
                    controller.onNumValueChanged((int) Math.round(value * Math.pow(10, scale)));
                }

                @Override
                public void onProgressChanged(float value) {

                }

                @Override
                public void onCancel(float value) {

                }
            });
        } else {
            FamilyDialogUtils.showSeekBarDialog(context, name, min, max, step, defaultVal, 0, new FamilyDialogUtils.SeekBarListener() {
                @Override
                public void onConfirm(int value) {
                    controller.onNumValueChanged(value);
                }

                @Override
                public void onProgressChanged(int value) {

                }

                @Override
                public void onCancel(int value) {

                }
            });
        }
    }

    @Override
    public void showToast(int strId) {
        // Shows a string resource id through the context's toast helper.
        ToastUtils.showToast(context, strId);
    }

    /**
     * Frees the presenter along with the view; after this the dialogs should not be shown again.
     */
    @Override
    public void onDestroy() {
        if (controller != null) {
            controller.onDestroy();
        }
    }
}
