/*
 * Stand-in for Fresco's SimpleDraweeView: an ImageView that shows its controller's image, a file (file:// or a
 * path) decoded at once, or an http(s) image fetched on a background thread.
 */
package com.facebook.drawee.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.facebook.drawee.controller.AbstractDraweeController;

import java.io.InputStream;
import java.net.URL;

public class SimpleDraweeView extends ImageView {
    private AbstractDraweeController mController;

    public SimpleDraweeView(Context context) {
        super(context);
    }

    public SimpleDraweeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AbstractDraweeController getController() {
        return mController;
    }

    public void setController(AbstractDraweeController controller) {
        mController = controller;
        final String uri = controller == null ? null : controller.getUri();
        if (uri == null) {
            setImageDrawable(null);
        } else if (uri.startsWith("http")) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try (InputStream in = new URL(uri).openStream()) {
                        final Bitmap bitmap = BitmapFactory.decodeStream(in);
                        post(new Runnable() {
                            @Override
                            public void run() {
                                setImageBitmap(bitmap);
                            }
                        });
                    } catch (Exception ignored) {
                        // the image stays empty, as Fresco shows nothing for a failed fetch
                    }
                }
            }).start();
        } else {
            // Decoded on the calling thread here, unlike Fresco, which loads images off the main
            // thread.
            setImageBitmap(BitmapFactory.decodeFile(uri.startsWith("file:") ? Uri.parse(uri).getPath() : uri));
        }
    }
}
