/*
 * Reads a whole file into memory and Base64-encodes it without line breaks. It then posts the
 * content with its name, type and business type to the upload API under the user's session, and
 * parses the answer into UploadResult.
 */
package unnamed;

import android.content.Context;
import android.util.Base64;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

/** Uploads a file to the cloud's storage; the cloud answers the key it keeps the file under. */
public class ImageUploader extends Business {
    public static class UploadResult {
        /**
         * The key the cloud keeps the stored file under.
         */
        public String cloudKey;
    }

    public ImageUploader(Context context) {
    }

    public void upload(String name, File file, String type, String bizType, ResultListener<UploadResult> listener) {
        String content;
        try {
            // The whole file is read at once and Base64 makes it about a third larger, so a 3 MB
            // file is posted as about 4 MB of text.
            content = Base64.encodeToString(Files.readAllBytes(file.toPath()), Base64.NO_WRAP);
        } catch (IOException e) {
            // A read failure goes straight to the listener as FILE_READ_FAIL, and no request is
            // sent.
            listener.onFailure(new BusinessResponse(false, "FILE_READ_FAIL", e.getMessage(), null), null, "upload");
            return;
        }
        ApiParams params = new ApiParams("tuya.m.app.file.upload", "1.0");
        params.setSessionRequire(true);
        params.putPostData("fileName", name);
        params.putPostData("fileType", type);
        params.putPostData("bizType", bizType);
        params.putPostData("content", content);
        asyncRequest(params, UploadResult.class, listener);
    }
}
