/*
 * Scans a device's local media folders on external storage and deletes chosen files, doing the
 * file work on an RxJava io thread and delivering results on the Android main thread through one
 * registered AlbumCallback. Photos come from Camera/<devId>/ and videos from
 * Camera/Thumbnail/<devId>/; each scan filters by extension, builds a MediaBean per match and
 * sorts by last-modified time. The callback must be set before a call for its result to be
 * delivered, since results are dropped while it is null.
 */
package com.tuya.smart.camera.local.utils;

import android.os.Environment;

import com.tuya.smart.camera.local.bean.MediaBean;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class AlbumTools {
    /**
     * Receives every result; each subscriber checks it for null when the result arrives.
     */
    private AlbumCallback mCallback;
    /**
     * Type values written into each MediaBean.
     */
    private static final int TYPE_PHOTO = 1;
    private static final int TYPE_VIDEO = 2;

    public void setCallback(AlbumCallback callback) {
        mCallback = callback;
    }

    public void findAllPhotos(final String devId) {
        // The scan runs on the io scheduler and the result is handed over on the main thread, so
        // callbacks may touch UI state.
        Observable.create(new ObservableOnSubscribe<List<MediaBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<MediaBean>> e) {
                String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Camera/" + devId + "/";
                File root = new File(dir);
                File[] files = root.listFiles();
                // listFiles gives null when the folder is missing or cannot be read; the emitter
                // then neither emits nor completes, so onPhotoFinish is not called.
                if (files == null) {
                    return;
                }
                List<MediaBean> list = new ArrayList();
                for (int i = 0; i < files.length; i++) {
                    File f = files[i];
                    String path = f.getPath();
                    if (checkIsImageFile(path)) {
                        MediaBean bean = new MediaBean();
                        // Each bean keeps its folder, full path, file name as id and last-modified
                        // time, the time being the sort key.
                        bean.setDir(dir);
                        bean.setPath(path);
                        bean.setId(f.getName());
                        bean.setType(TYPE_PHOTO);
                        bean.setCreateTime(f.lastModified());
                        list.add(bean);
                    }
                }
                if (list.size() > 0) {
                    // Sorts newest first.
                    Collections.sort(list, new Comparator<MediaBean>() {
                        @Override
                        public int compare(MediaBean o1, MediaBean o2) {
                            return Long.compare(o2.getCreateTime(), o1.getCreateTime());
                        }
                    });
                }

                // An empty list is still emitted when the folder exists but holds no images, so
                // the model clears its list.
                e.onNext(list);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<MediaBean>>() {
            @Override
            public void accept(List<MediaBean> mediaBeans) throws Exception {
                if (mCallback != null) {
                    mCallback.onPhotoFinish(mediaBeans);
                }
            }
        }, new Consumer<Throwable>() {
            // Any error from the scan ends here, and onPhotoFinish is not called.
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }

    public void findAllVideo(final String devId) {
        Observable.create(new ObservableOnSubscribe<List<MediaBean>>() {
            @Override
            public void subscribe(ObservableEmitter<List<MediaBean>> e) {
                // Videos are read from the Thumbnail folder, and their icon paths point into the
                // same folder.
                String dir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/Camera/Thumbnail/" + devId + "/";
                // Any exception while listing or building beans skips onNext; onComplete still
                // runs, so onVideoFinish is not called for that scan.
                try {
                    File root= new File(dir);
                    File[] files = root.listFiles();
                    if (files == null) {
                        return;
                    }
                    List<MediaBean> list = new ArrayList();
                    for (int i = 0; i < files.length; i++) {
                        File f = files[i];
                        String path = f.getPath();
                        if (checkIsVideoFile(path)) {
                            MediaBean bean = new MediaBean();
                            bean.setDir(dir);
                            bean.setPath(path);
                            // The thumbnail is the same path with the extension "jpg".
                            bean.setIconPath(path.substring(0, path.length() - 3) + "jpg");
                            bean.setId(f.getName());
                            bean.setType(TYPE_VIDEO);
                            bean.setCreateTime(f.lastModified());
                            list.add(bean);
                        }
                    }
                    if (list.size() > 0) {
                        // Descending by time: beans modified at 200 and 100 come out as 200, then
                        // 100.
                        Collections.sort(list, new Comparator<MediaBean>() {
                            @Override
                            public int compare(MediaBean o1, MediaBean o2) {
                                return Long.compare(o2.getCreateTime(), o1.getCreateTime());
                            }
                        });
                    }

                    e.onNext(list);
                } catch (Exception ex) {

                }
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<List<MediaBean>>() {
            @Override
            public void accept(List<MediaBean> mediaBeans) throws Exception {
                if (mCallback != null) {
                    mCallback.onVideoFinish(mediaBeans);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }

    public void removeFiles(final List<MediaBean> mediaBeans) {
        Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                // Files that no longer exist are skipped.
                for (MediaBean bean : mediaBeans) {
                    File f = new File(bean.getPath());
                    if (f.exists()) {
                        f.delete();
                    }
                }
                // The emitted 1 only marks completion; it is sent after the loop whether or not
                // each delete returned true.
                e.onNext(1);
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io()).
                observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                if (mCallback != null) {
                    mCallback.onDeleteFinish();
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) throws Exception {

            }
        });
    }

    private boolean checkIsImageFile(String file) {
        // Takes the text after the last dot, lowercased: "IMG.JPG" gives "jpg"; with no dot
        // lastIndexOf is -1, so the whole lowercased path is compared and fails.
        String end = file.substring(file.lastIndexOf(".") + 1,
                file.length()).toLowerCase();

        return "jpeg".equals(end) || "png".equals(end) || "jpg".equals(end);
    }

    private boolean checkIsVideoFile(String file) {
        String end = file.substring(file.lastIndexOf(".") + 1,
                file.length()).toLowerCase();

        // Only mp4 is accepted, case-insensitively.
        return "mp4".equals(end);
    }

    /**
     * Implemented by the model; all three methods are called on the main thread.
     */
    public interface AlbumCallback {
        void onPhotoFinish(List<MediaBean> photos);

        void onVideoFinish(List<MediaBean> videos);

        void onDeleteFinish();
    }
}
