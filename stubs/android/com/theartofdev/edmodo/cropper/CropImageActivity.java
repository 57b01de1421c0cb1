// Stand-in for com.theartofdev.edmodo.cropper.CropImageActivity (Android Image Cropper, not served by any registry here).
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Lets the user pick an image, crops it to the largest centred square and replies with a JPEG
 * file in the cache directory (RESULT_OK), the exception (CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE)
 * or RESULT_CANCELED when nothing was picked. No layout: the picker is the only screen shown.
 */
public class CropImageActivity extends Activity {
    private static final int PICK_IMAGE_REQUEST = 1;
    /** Pictures are decoded at most about this many pixels on their longer side. */
    private static final int MAX_SIDE = 2048;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Back, or leaving the picker without a choice, ends with this result.
        setResult(RESULT_CANCELED);
        if (savedInstanceState == null) {
            // Unlike the library's CropImageActivity, which shows a crop view that the user
            // adjusts, this stub shows only the system image picker and never reads the guidelines
            // extra that the builder puts in its intent.
            Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
            pick.setType("image/*");
            pick.addCategory(Intent.CATEGORY_OPENABLE);
            try {
                startActivityForResult(pick, PICK_IMAGE_REQUEST);
            } catch (ActivityNotFoundException e) {
                finishWithError(e);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK_IMAGE_REQUEST) {
            return;
        }
        if (resultCode != RESULT_OK || data == null || data.getData() == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        try {
            Uri cropped = cropToSquare(data.getData());
            Intent reply = new Intent();
            reply.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, new CropImage.ActivityResult(cropped, null));
            setResult(RESULT_OK, reply);
            finish();
        } catch (Exception e) {
            finishWithError(e);
        }
    }

    private void finishWithError(Exception e) {
        Intent reply = new Intent();
        reply.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, new CropImage.ActivityResult(null, e));
        setResult(CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, reply);
        finish();
    }

    private Uri cropToSquare(Uri source) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        decode(source, bounds);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        Bitmap picture = decode(source, options);
        if (picture == null) {
            throw new IOException("Could not decode the picked image: " + source);
        }
        // Here the crop is fixed to the largest centred square, where the library crops to the
        // window the user chose.
        int side = Math.min(picture.getWidth(), picture.getHeight());
        Bitmap square = Bitmap.createBitmap(picture, (picture.getWidth() - side) / 2,
                (picture.getHeight() - side) / 2, side, side);
        File file = new File(getCacheDir(), "cropped_" + System.currentTimeMillis() + ".jpg");
        OutputStream out = new FileOutputStream(file);
        try {
            if (!square.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new IOException("Could not write " + file);
            }
        } finally {
            out.close();
        }
        return Uri.fromFile(file);
    }

    private Bitmap decode(Uri source, BitmapFactory.Options options) throws IOException {
        InputStream in = getContentResolver().openInputStream(source);
        if (in == null) {
            throw new IOException("Could not open " + source);
        }
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            in.close();
        }
    }
}
