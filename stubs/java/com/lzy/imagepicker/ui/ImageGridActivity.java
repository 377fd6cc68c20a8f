// Stand-in for ImagePicker's com.lzy.imagepicker.ui.ImageGridActivity (not served by any registry). It has no
// grid of its own: it picks the image given as the intent's data, else (extra "TAKE") a photo from the camera
// app, else the newest image of the device's gallery; with ImagePicker's crop on it crops that image to the crop
// frame's shape and output size into a file. It answers as the library does: RESULT_CODE_ITEMS with an
// ArrayList<ImageItem> under EXTRA_RESULT_ITEMS (or RESULT_CANCELED when there is nothing to pick).
package com.lzy.imagepicker.ui;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.util.BitmapCrop;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class ImageGridActivity extends Activity {
    public static final String EXTRAS_TAKE_PICKERS = "TAKE";
    private static final int REQUEST_CODE_TAKE = 1001;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        Intent intent = getIntent();
        if (intent.getData() != null) {
            deliver(intent.getData(), null);
            return;
        }
        if (intent.getBooleanExtra(EXTRAS_TAKE_PICKERS, false)) {
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            if (camera.resolveActivity(getPackageManager()) != null) {
                startActivityForResult(camera, REQUEST_CODE_TAKE);
                return;
            }
        }
        pickNewest();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE_TAKE) {
            return;
        }
        Bitmap photo = resultCode == RESULT_OK && data != null && data.getExtras() != null
                ? (Bitmap) data.getExtras().get("data") : null;
        if (photo == null) {
            cancel();
            return;
        }
        try {
            File file = new File(getCacheDir(), "imagepicker/IMG_" + System.currentTimeMillis() + ".jpg");
            BitmapCrop.save(photo, file);
            deliver(Uri.fromFile(file), file.getAbsolutePath());
        } catch (IOException e) {
            cancel();
        }
    }

    private void pickNewest() {
        String[] projection = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
        try (Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            if (cursor != null && cursor.moveToFirst()) {
                long id = cursor.getLong(0);
                String path = cursor.getString(1);
                deliver(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, id), path);
                return;
            }
        } catch (RuntimeException e) {
            // no readable gallery: nothing to pick
        }
        cancel();
    }

    private void deliver(Uri uri, String path) {
        ImagePicker picker = ImagePicker.getInstance();
        ImageItem item = new ImageItem();
        item.uri = uri;
        item.path = path != null ? path : uri.getPath();
        item.addTime = System.currentTimeMillis();
        item.mimeType = "image/jpeg";
        if (picker.isCrop() && !picker.isMultiMode()) {
            try {
                Bitmap source = BitmapCrop.decode(this, uri);
                Bitmap cropped = BitmapCrop.cropCenter(source, picker.getFocusWidth(), picker.getFocusHeight(),
                        picker.getOutPutX(), picker.getOutPutY());
                File file = new File(getCacheDir(), "imagepicker/crop_" + System.currentTimeMillis() + ".jpg");
                BitmapCrop.save(cropped, file);
                item.uri = Uri.fromFile(file);
                item.path = file.getAbsolutePath();
                item.width = cropped.getWidth();
                item.height = cropped.getHeight();
                item.size = file.length();
            } catch (IOException | RuntimeException e) {
                // an image that can't be decoded is handed back as it is
            }
        }
        item.name = item.path == null ? null : new File(item.path).getName();
        ArrayList<ImageItem> items = new ArrayList<>();
        items.add(item);
        Intent result = new Intent();
        result.putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items);
        setResult(ImagePicker.RESULT_CODE_ITEMS, result);
        finish();
    }

    private void cancel() {
        setResult(RESULT_CANCELED);
        finish();
    }
}
