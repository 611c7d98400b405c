/*
 * Drives the splash screen's server work and keeps the local ad cache in step with the server.
 * loadExperience and loadSplashAds go through SplashModel, whose results come back as messages to
 * handleMessage. Code 102 stores the experience and expiry flags in SplashServiceImpl, and code
 * 104 passes the ad list to cacheSplashAds. That method stores the list through AdCacheProxy and
 * deletes cached images that no ad names any more. On Wi-Fi it then downloads every ad image in a
 * background task, while a shared counter keeps batches from overlapping.
 */
package unnamed;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.common.task.TuyaExecutor;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.splash.SplashServiceImpl;
import com.tuya.smart.splash.bean.ExperienceBean;
import com.tuya.smart.splash.bean.SplashAdBean;
import com.tuya.smart.splash.util.IDownLoaderListener;

import java.util.ArrayList;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;

public class SplashPresenter extends BasePresenter {

    SplashModel model;
    private Context context;

    public SplashPresenter(Context context) {
        // mHandler from the base presenter is how model results reach handleMessage on this
        // presenter.
        this.model = new SplashModel(context, mHandler);
        this.context = context;
    }

    public void loadExperience() {
        if (model != null) {
            model.requestExperience();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (model != null) {
            model.onDestroy();
        }
    }

    /**
     * 向服务端请求启动页广告
     */
    public void loadSplashAds(int width, int height) {
        if (model != null) {
            model.requestSplashAds(width, height);
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 102:
                Result experienceResult = (Result) msg.obj;
                // SplashModel sends 102 only with a non-null bean, so the bean read here is set.
                ExperienceBean bean = (ExperienceBean) experienceResult.obj;
                boolean isExperience = bean.isExperience();
                boolean isExpire = bean.isExpire();
                SplashServiceImpl.setIsExperience(isExperience);
                SplashServiceImpl.setIsExpire(isExpire);
                L.i("SplashPresenter", "checkIsPerience onSuccess");
                break;
            case 104:
                Result adResult = (Result) msg.obj;
                cacheSplashAds((ArrayList<SplashAdBean>) adResult.obj);
                break;
            default:
                break;
        }
        // Every message, whether handled here or not, also goes to the base presenter.
        return super.handleMessage(msg);
    }

    /**
     * Shared across all presenters: the downloads of the current batch that have not ended yet.
     * It is set on the main thread before the batch starts, and each download's end counts down.
     */
    private static final AtomicInteger downloading = new AtomicInteger();
    private void cacheSplashAds(final ArrayList<SplashAdBean> ads) {
        // The JSON cache is written before any file is touched, so getBestAd already sees the new
        // list while old images are being removed.
        AdCacheProxy.saveAds(ads);
        if (ads != null) {
            //清理被删除的图片
            Vector<String> cacheFiles = FileUtils.listFileNames(AdCacheProxy.SPLASH_DIR); //文件名
            // An empty list from the server removes every cached image, while the saved JSON
            // becomes an empty array.
            if (ads.size() == 0) {
                //如果服务端删除广告，则删除全部图片
                for (String fileName : cacheFiles) {
                    FileUtils.deleteFile(AdCacheProxy.SPLASH_DIR + "/" + fileName);
                }
            } else {
                // Cached file names are the md5Base64 of each ad URI, the same names the
                // downloader writes; a cached file that no ad of the new list names is removed.
                Vector<String> adFiles = new Vector<>();
                for (SplashAdBean bean : ads) {
                    adFiles.add(FileUtils.md5Base64(bean.getUri()));//服务端返回的图片名
                }
                for (String fileName : cacheFiles) {
                    //如果广告列表不包含该图片，删除文件
                    if (!adFiles.contains(fileName)) {
                        FileUtils.deleteFile(AdCacheProxy.SPLASH_DIR + "/" + fileName);
                    } else {
                        L.i("Splash-SplashPresenter", "the file：" + fileName + "  has cache ,don't delete");
                    }
                }
            }
        }
        // A null list has nothing to download.
        if (ads != null && NetworkTypeUtils.isWifi(context)) {
            //已经处于下载中则不再重复下载
           if (downloading.get() > 0) {
               // While a batch is still running, this list downloads nothing; its images are
               // fetched only when a later list arrives after the batch ends.
               L.e("Splash-SplashPresenter", "DOWNLOAD_STATUS_DOWNLOADING " );
               return;
           }
           // The counter starts at one per ad and each download reports through onFinish or
           // onError; with 3 ads it is set to 3, and the third report brings it back to 0, which
           // lets the next list start a batch.
           downloading.set(ads.size());
            L.i("Splash-SplashPresenter", "Wi-Fi环境");
            //wifi环境下，开始下载开屏广告
            TuyaExecutor.getInstance().excutorCallerRunsPolicy(new Runnable() {
                @Override
                public void run() {
                    // One downloader and one listener serve the whole batch, so every ad reports
                    // to the same counter.
                    SplashDownloader downloader = new SplashDownloader();
                    downloader.setListener(new IDownLoaderListener() {
                        @Override
                        public void onProgress(int progress) {
                        }

                        @Override
                        public void onError(int error, String errorMsg) {
                            L.i("Splash-SplashPresenter","onDownloadError:" + error + "   errorMsg:" + errorMsg);
                            downloading.decrementAndGet();
                        }

                        @Override
                        public void onFinish() {
                            L.i("Splash-SplashPresenter","onDownloadFinish");
                            downloading.decrementAndGet();
                        }
                    });
                    // Images already on disk report onFinish at once, so they count down without a
                    // request.
                    for (SplashAdBean bean : ads) {
                        downloader.download(bean.getUri(), AdCacheProxy.SPLASH_DIR);
                    }
                }
            });
        } else {
            // Reached both for a null list and for a network that is not Wi-Fi.
            L.i("Splash-SplashPresenter", "network is not Wi-Fi，don't download");
        }
    }

}
