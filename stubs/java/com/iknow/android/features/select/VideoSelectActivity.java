// Stand-in for Android-Video-Trimmer's com.iknow.android.features.select.VideoSelectActivity (iknow4's trimmer, a
// local module never published to any registry). It has no grid or trimmer UI: it takes the video given as the
// intent's data, else the newest video of the device's gallery, and answers RESULT_OK with its file path under
// "trimmer_video_path_key" and its length in ms under "trimmer_video_duration_key", as the trimmer hands back a
// trimmed video; RESULT_CANCELED when there is none.
package com.iknow.android.features.select;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

public class VideoSelectActivity extends Activity {
    public static final String VIDEO_PATH_KEY = "trimmer_video_path_key";
    public static final String VIDEO_DURATION_KEY = "trimmer_video_duration_key";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        Uri data = getIntent().getData();
        String path = null;
        long duration = 0;
        if (data != null) {
            path = "file".equals(data.getScheme()) || data.getScheme() == null ? data.getPath() : queryPath(data);
        } else {
            String[] projection = {MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION};
            try (Cursor cursor = getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, projection,
                    null, null, MediaStore.Video.Media.DATE_ADDED + " DESC")) {
                if (cursor != null && cursor.moveToFirst()) {
                    path = cursor.getString(0);
                    duration = cursor.getLong(1);
                }
            } catch (RuntimeException e) {
                // no readable gallery: nothing to pick
            }
        }
        if (path == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        if (duration <= 0) {
            duration = readDuration(path);
        }
        setResult(RESULT_OK, new Intent().putExtra(VIDEO_PATH_KEY, path).putExtra(VIDEO_DURATION_KEY, duration));
        finish();
    }

    private String queryPath(Uri uri) {
        try (Cursor cursor = getContentResolver().query(uri, new String[]{MediaStore.Video.Media.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            // not a media store Uri
        }
        return null;
    }

    private static long readDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return value == null ? 0 : Long.parseLong(value);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // already released
            }
        }
    }
}
