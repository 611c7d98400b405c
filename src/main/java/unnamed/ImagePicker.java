/*
 * Runs one image pick for a JS bridge call from start to reply. openPicker shows a source dialog
 * and starts either the crop page or the system image picker through the host's launch
 * interceptor. PickerEventListener then passes the activity result to handleResult, which decodes
 * a bitmap. uploadBitmap writes the bitmap as a JPEG cache file on an executor thread, uploads it
 * from the UI thread, and completes the callback with the cloud key or with error JSON. When
 * wrapForJs is set, each reply is wrapped as "JSON.stringify(...)".
 */
package unnamed;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.common.task.TuyaExecutor;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.data.ErrorResponseData;
import com.tuya.smart.jsbridge.data.ResponseData;
import com.tuya.smart.multimedia.crop.CropActivity;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuyasmart.stencil.utils.StorageUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import wendu.dsbridge.CompletionHandler;

public class ImagePicker {
    /**
     * Supplies the activity, resources, content resolver, UI thread and launch interceptor used
     * throughout.
     */
    private BridgeContext host;
    private ImageUploader uploader;

    private String bizType;
    /**
     * May be null: sendError and sendErrorCode then send nothing.
     */
    private CompletionHandler<Object> callback;
    /**
     * Chooses both the page that is started and how handleResult reads the bitmap: from the "data"
     * extra, or decoded from the returned Uri.
     */
    private boolean cropMode;
    /**
     * The code sent when the user cancels the dialog or the page returns without success.
     */
    private int errorCode;
    /**
     * ImagePickerLauncher passes 3 for crop mode and 4 otherwise; PickerEventListener accepts
     * both.
     */
    private int requestCode;
    private boolean wrapForJs;
    /** Set once the pick or crop page is started, so only this picker takes its result. */
    boolean launched;

    /**
     * Each picker owns its own ImageUploader, bound to the same host.
     */
    public ImagePicker(BridgeContext host, int requestCode, String bizType, boolean cropMode, boolean wrapForJs, int errorCode, CompletionHandler<Object> callback) {
        this.host = host;
        this.uploader = new ImageUploader(this.host);
        this.bizType = bizType;
        this.cropMode = cropMode;
        this.errorCode = errorCode;
        this.callback = callback;
        this.requestCode = requestCode;
        this.wrapForJs = wrapForJs;
    }

    /**
     * The dialog offers a single source; choosing it launches the page, and cancelling replies
     * with errorCode.
     */
    public void openPicker() {
        FamilyDialogUtils.showListDialog(this.host.getActivity(), this.host.getResources().getString(R.string.discover_choose_pic_source), "", new String[] {this.host.getResources().getString(R.string.my_profile_choose_pic_from_local)}, new FamilyDialogUtils.SingleChooseListener() {
            public void onChoose(int which) {
                Intent intent = new Intent();
                if (ImagePicker.this.cropMode) {
                    // These extras ask for the result bitmap back inside the intent at 50 by 50,
                    // which is why handleResult reads the "data" extra in crop mode.
                    intent.putExtra("return-data", true);
                    intent.putExtra("outputX", 50);
                    intent.putExtra("outputY", 50);
                    intent.setClass(ImagePicker.this.host.getActivity(), CropActivity.class);
                } else {
                    intent.setAction("android.intent.action.PICK");
                    intent.setType("image/*");
                }
                // Without a launch interceptor nothing starts, and the page hears so.
                if (ImagePicker.this.host.getLaunchInterceptor() != null) {
                    // Set before launching so that PickerEventListener accepts the result that
                    // comes back.
                    ImagePicker.this.launched = true;
                    ImagePicker.this.host.getLaunchInterceptor().startActivityForResult(intent, ImagePicker.this.requestCode);
                } else {
                    // Replies with an empty message, and no page is started.
                    ImagePicker.this.sendError(ErrorResponseData.RESPONSE_WEB_CONTAINER_INVALID, "");
                }
            }

            public void onCancelClick() {
                ImagePicker.this.sendErrorCode();
            }
        });
    }

    /**
     * -1 is Activity.RESULT_OK; any other result code replies with errorCode.
     */
    public void handleResult(Intent data, int resultCode) {
        Bitmap bitmap;
        if (-1 == resultCode) {
            try {
                if (this.cropMode) {
                    // A null intent or missing extras throws here and is caught below.
                    bitmap = (Bitmap) data.getExtras().get("data");
                } else {
                    Uri uri = data.getData();
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // The first pass reads only the image size and allocates no pixels.
                    options.inJustDecodeBounds = true;
                    InputStream inputStream = this.host.getContentResolver().openInputStream(uri);
                    BitmapFactory.decodeStream(inputStream, null, options);
                    inputStream.close();
                    int sampleSize = 1;
                    // Halves the width until it is 512 or less, doubling the sample size each
                    // time: a width of 2000 goes to 1000 and then 500, giving sampleSize 4.
                    for (int width = options.outWidth; width > 512; width /= 2) {
                        sampleSize *= 2;
                    }
                    options.inJustDecodeBounds = false;
                    options.inSampleSize = sampleSize;
                    // The stream is opened again because the first decode has already read it.
                    inputStream = this.host.getContentResolver().openInputStream(uri);
                    bitmap = BitmapFactory.decodeStream(inputStream, null, options);
                    inputStream.close();
                }
            } catch (Exception e) {
                // Any failure while reading the image replies REQUEST_SERVER_FAIL with the
                // load-failure text.
                e.printStackTrace();
                sendError(ErrorResponseData.REQUEST_SERVER_FAIL, this.host.getString(R.string.image_load_failure));
                return;
            }
            // decodeStream returns null when the data cannot be decoded as an image.
            if (bitmap != null) {
                uploadBitmap(bitmap);
            } else {
                ToastUtils.showToast(this.host, R.string.image_load_failure);
                sendError(ErrorResponseData.REQUEST_SERVER_FAIL, this.host.getString(R.string.image_load_failure));
            }
        } else if (this.callback != null) {
            sendErrorCode();
        }
    }

    /**
     * Sends only the error code, with no message. A null callback drops it silently.
     */
    private void sendErrorCode() {
        if (this.callback == null) {
            return;
        }
        ErrorResponseData responseData = new ErrorResponseData();
        responseData.setErrorCode(this.errorCode);
        if (this.wrapForJs) {
            this.callback.complete(String.format("JSON.stringify(%s)", new Object[]{JSON.toJSONString(responseData)}));
        } else {
            this.callback.complete(JSON.toJSONString(responseData));
        }
    }

    /**
     * The compression and file write run on the TuyaExecutor thread; the dialog and upload go back
     * to the UI thread.
     */
    private void uploadBitmap(final Bitmap bitmap) {
        TuyaExecutor.getInstance().excutorCallerRunsPolicy(new Runnable() {
            public void run() {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // JPEG at quality 100, held in memory before it is written.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                byte[] imageData = baos.toByteArray();
                // The name is uid + current millis + a random 0–99 + ".jpg"; for example uid "u1",
                // 1000 and 42 give "u1100042.jpg".
                final String filename = TuyaHomeSdk.getUserInstance().getUser().getUid() + System.currentTimeMillis() + ((int) (Math.random() * 100.0d)) + ".jpg";
                // The file goes into an "h5" folder under the deletable cache directory.
                String filePath = StorageUtil.getTuyaDeletableCacheDirectory() + "h5" + File.separator + filename;
                // If the write fails, control falls through to the toast and error reply below.
                if (FileUtils.writeBytes(imageData, filePath)) {
                    final File file = new File(filePath);
                    ImagePicker.this.host.runOnUiThread(new Runnable() {
                        public void run() {
                            LoadingDialogUtils.showLoading(ImagePicker.this.host, "");
                            // The upload sends the file name, the file, the type "image" and this
                            // picker's bizType.
                            ImagePicker.this.uploader.upload(filename, file, "image", ImagePicker.this.bizType, new Business.ResultListener<ImageUploader.UploadResult>() {
                                public void onSuccess(BusinessResponse response, ImageUploader.UploadResult result, String apiName) {
                                    // Both outcomes post back to the UI thread, dismiss the
                                    // loading dialog there, and then reply.
                                    handleSuccess(response, result, apiName);
                                }

                                public void onFailure(BusinessResponse response, ImageUploader.UploadResult result, String apiName) {
                                    handleFailure(response, result, apiName);
                                }

                                public void handleSuccess(BusinessResponse response, final ImageUploader.UploadResult result, String apiName) {
                                    ImagePicker.this.host.runOnUiThread(new Runnable() {
                                        public void run() {
                                            LoadingDialogUtils.dismissLoading();
                                            ResponseData data = new ResponseData();
                                            data.setSuccess(true);
                                            Map params = new HashMap();
                                            // The success reply carries only the cloudKey returned
                                            // by the upload.
                                            params.put("cloudKey", result.cloudKey);
                                            data.setData(params);
                                            if (ImagePicker.this.wrapForJs) {
                                                ImagePicker.this.callback.complete(String.format("JSON.stringify(%s)", new Object[]{JSON.toJSONString(data)}));
                                            } else {
                                                ImagePicker.this.callback.complete(JSON.toJSONString(data));
                                            }
                                        }
                                    });
                                }

                                public void handleFailure(final BusinessResponse response, ImageUploader.UploadResult result, String apiName) {
                                    ImagePicker.this.host.runOnUiThread(new Runnable() {
                                        public void run() {
                                            LoadingDialogUtils.dismissLoading();
                                            // Forwards the server's error message as the reply
                                            // message.
                                            ImagePicker.this.sendError(ErrorResponseData.REQUEST_SERVER_FAIL, response.getErrorMsg());
                                        }
                                    });
                                }
                            });
                        }
                    });
                    // Returns so that a successful write does not also send the failure reply.
                    return;
                }
                ImagePicker.this.host.runOnUiThread(new Runnable() {
                    public void run() {
                        ToastUtils.showToast(ImagePicker.this.host, R.string.image_load_failure);
                        ImagePicker.this.sendError(ErrorResponseData.REQUEST_SERVER_FAIL, ImagePicker.this.host.getString(R.string.image_load_failure));
                    }
                });
            }
        });
    }

    /**
     * Public so that PickerEventListener can report a permission denial; unlike sendErrorCode, it
     * sets success to false and includes a message.
     */
    public void sendError(int errorCode, String message) {
        if (this.callback != null) {
            ErrorResponseData errorData = new ErrorResponseData();
            errorData.setSuccess(false);
            errorData.setErrorCode(errorCode);
            errorData.setErrorMsg(message);
            if (this.wrapForJs) {
                this.callback.complete(String.format("JSON.stringify(%s)", new Object[]{JSON.toJSONString(errorData)}));
            } else {
                this.callback.complete(JSON.toJSONString(errorData));
            }
        }
    }
}
