/*
 * Gets an image from the intent's data or, through the gallery picker, from the user, and in both
 * cases ends in crop, which always finishes the page. A result is set only when the image decodes;
 * otherwise the caller gets the default cancelled result.
 */
package com.tuya.smart.multimedia.crop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;

/**
 * Crops an image to the square "outputX" by "outputY" and answers it in the "data" extra. The image
 * is the intent's data, or, without one, the one the user picks from the gallery.
 */
public class CropActivity extends Activity {
    private static final int PICK_CODE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent().getData() != null) {
            crop(getIntent().getData());
        } else {
            startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), PICK_CODE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or a pick without a uri closes the page with no
        // result.
        if (requestCode == PICK_CODE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            crop(data.getData());
        } else {
            finish();
        }
    }

    private void crop(Uri uri) {
        Bitmap source = null;
        // try-with-resources closes the stream, and a read or permission failure leaves source
        // null.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            source = BitmapFactory.decodeStream(in);
        } catch (IOException | SecurityException e) {
            source = null;
        }
        if (source != null) {
            int side = Math.min(source.getWidth(), source.getHeight());
            // Takes the centred square. For example, a 400 by 300 image gives side 300, left 50
            // and top 0.
            Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
            // A missing outputX or outputY keeps the square's own side.
            Bitmap result = Bitmap.createScaledBitmap(square, getIntent().getIntExtra("outputX", side),
                    getIntent().getIntExtra("outputY", side), true);
            setResult(RESULT_OK, new Intent().putExtra("data", result));
        }
        finish();
    }
}
