package com.tuya.smart.camera.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.widget.Toast;

import com.tuya.smart.camera.bean.CameraMotionDesignatedScreenBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import unnamed.AppContextHolder;

/**
 * The camera pages' paths and conversions. A motion area is kept in percent of the picture; on the page it is
 * in pixels of the picture view (width by height).
 */
public class Constants {
    /** The folder of a camera's snapshots, ending with a slash. */
    public static String recordSnapshotPath(String devId) {
        // Records go under "/Camera/Thumbnail/<devId>/", a sibling of these device folders.
        return Environment.getExternalStorageDirectory().getPath() + "/Camera/" + devId + "/";
    }

    /** The folder of a camera's records (the album's video list), ending with a slash. */
    public static String recordPath(String devId) {
        return Environment.getExternalStorageDirectory().getPath() + "/Camera/Thumbnail/" + devId + "/";
    }

    public static boolean hasRecordPermission() {
        return ContextCompat.checkSelfPermission(AppContextHolder.getContext(), Manifest.permission.RECORD_AUDIO)
                == PackageManager.PERMISSION_GRANTED;
    }

    /** True when the permission is granted; else it is asked for (from a page) with the tip shown. */
    public static boolean requestPermission(Context context, String permission, int requestCode, int tipResId) {
        // Once granted, no tip is shown and nothing is asked.
        if (ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        Toast.makeText(context, tipResId, Toast.LENGTH_SHORT).show();
        // With a non-Activity context only the tip shows; the answer reaches the Activity's
        // onRequestPermissionsResult with requestCode.
        if (context instanceof Activity) {
            ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, requestCode);
        }
        return false;
    }

    public static Bitmap getImage(String path) {
        // decodeFile returns null when the file is missing or not an image.
        return BitmapFactory.decodeFile(path);
    }

    /** The area as {x, y, width, height} in pixels of a width by height view. */
    public static int[] regionToNative(CameraMotionDesignatedScreenBean.Region region, int width, int height,
                                       int largeFontSize, int smallFontSize) {
        // Integer math that truncates: x = 25 on a 640 px wide view gives 25 * 640 / 100 = 160 px.
        return new int[]{region.getX() * width / 100, region.getY() * height / 100,
                region.getXlen() * width / 100, region.getYlen() * height / 100};
    }

    public static CameraMotionDesignatedScreenBean.Region nativeToRegion(int x, int y, int xLen, int yLen, int width,
                                                                         int height, int largeFontSize, int smallFontSize) {
        CameraMotionDesignatedScreenBean.Region region = new CameraMotionDesignatedScreenBean.Region();
        // The reverse step also truncates: 161 px of 640 gives 16100 / 640 = 25, so a round trip
        // can lose up to one percent. A zero width or height throws ArithmeticException.
        region.setX(x * 100 / width);
        region.setY(y * 100 / height);
        region.setXlen(xLen * 100 / width);
        region.setYlen(yLen * 100 / height);
        return region;
    }

    /** "AM" or "PM" of a time (ms). */
    public static String timeAMPM(long time) {
        // Locale.US keeps "AM"/"PM" whatever the device language; the default time zone decides
        // which.
        return new SimpleDateFormat("a", Locale.US).format(new Date(time));
    }
}
