/*
 * Downloads splash ad images over HTTP into a folder, naming each file by the md5Base64 of its URL
 * and reporting through one IDownLoaderListener. download checks the network, skips URLs whose
 * file already exists and otherwise queues an OkHttp call. The response is streamed into a .temp
 * file that is renamed to the final name only after the whole body is written. setListener comes
 * before download, because every outcome is reported to the listener.
 */
package unnamed;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.NetworkUtil;
import com.tuya.smart.splash.util.IDownLoaderListener;
import com.tuyasmart.stencil.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class SplashDownloader {

    private OkHttpClient client;

    private IDownLoaderListener listener;

    public SplashDownloader() {
        // The client is built once per downloader, so all downloads of one instance share its
        // timeouts.
        initClient();
    }

    private void initClient() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // Each of read, connect and write times out after 10 seconds.
        builder.readTimeout(10000L, TimeUnit.MILLISECONDS);
        builder.connectTimeout(10000L, TimeUnit.MILLISECONDS);
        builder.writeTimeout(10000L, TimeUnit.MILLISECONDS);
        client = builder.build();
    }

    /**
     * 外部调用的下载方法
     *
     * @param uriPath 下载链接
     * @param path    保存文件的目标地址（不包含文件名）
     */
    public void download(String uriPath, String path) {
        // With no network, error -3 goes to the listener if one is set, and nothing is downloaded.
        if (!checkNetwork()) return;
        String md5 = FileUtils.md5Base64(uriPath);
        // The check uses the final name, not the .temp one, so a half-written file does not count
        // as present.
        boolean fileNameExist = fileExists(new File(path), md5);
        if(!fileNameExist) {
            L.i("Splash-Downloader","startDownLoad:  url: " + uriPath + "   path:  " + path + " not exist ，start download");
            enqueueDownload(uriPath, path);
        }else {
            L.i("Splash-Downloader","startDownLoad:  url: " + uriPath + "   path:  " + path + " exist, do not download");
            // The file is already in place: its download has ended.
            if (listener != null) listener.onFinish();
        }
    }

    public void setListener(IDownLoaderListener listener) {
        this.listener = listener;
    }

    /**
     * OkHttp runs the callback on its own worker thread, so the listener is called off the
     * caller's thread.
     */
    private void enqueueDownload(final String url, final String path) {
        Request request = new Request.Builder()
                .url(url)
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                L.i("Splash-Downloader", e.getMessage());
                // Network failures report code 100, the same code used for failures while saving.
                listener.onError(100, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                InputStream is = null;
                FileOutputStream fos = null;
                byte[] buf = new byte[2048];
                String folderPath = FileUtils.createDir(path);
                try {
                    int len = 0;
                    long sum = 0;
                    int progress = 0;
                    String fileName = FileUtils.md5Base64(url);
                    // Writing under a temporary name means a failed or cut-off download never
                    // leaves a file under the final name, which download would treat as complete.
                    String tempFileName = FileUtils.md5Base64(url) + ".temp";
                    File file = new File(folderPath, fileName);//文件目录和名字
                    File tempFile = new File(folderPath, tempFileName);
                    is = response.body().byteStream();
                    // An error status (such as 404) carries no image: nothing is saved.
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    long total = response.body().contentLength();
                    fos = new FileOutputStream(tempFile);
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        // Progress is the percentage of bytes received so far: 512 of 2048 bytes
                        // gives 25.
                        progress = (int) (sum * 1.0f / total * 100);
                        L.i("Splash-Downloader", "file name: " + tempFileName + "  progress:"  + progress);
                        listener.onProgress(progress);
                    }
                    fos.flush();
                    renameFile(tempFile, file);
                    listener.onFinish();
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onError(100, e.getMessage());
                } finally {
                    // Both streams are closed whatever happened; close failures are ignored
                    // because the outcome has already been reported.
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException e) {
                        }
                    }
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                        }
                    }
                }
            }
        });
    }

    //将临时文件重命名为目标文件
    private void renameFile(File tempFile, File file) {
        tempFile.renameTo(file);
    }

    //检查网络问题
    private boolean checkNetwork() {
        if (!NetworkUtil.isNetworkAvailable(AppContextHolder.getContext())) {
            if (listener != null)
                listener.onError(-3, AppContextHolder.getContext().getString(R.string.ty_network_error));
            return false;
        }
        return true;
    }

    /**
     * Only existence is checked, not size or content.
     */
    public static boolean fileExists(File dir, String fileName){
        File toFile = new File(dir, fileName);
        return toFile.exists();
    }

}
