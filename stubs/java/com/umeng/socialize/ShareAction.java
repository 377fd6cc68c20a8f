// Stand-in for Umeng U-Share's com.umeng.socialize.ShareAction (a share service, not served by any registry).
// open() shows the share board as a list dialog of the display list and the added buttons; a tap goes to the
// board listener, or (without one) shares to that platform. share() has no platform app to hand the media to:
// it reports back through the caller's UMShareListener, onStart then onResult, on the main thread.
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.BaseMediaObject;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMMin;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.List;

public class ShareAction {
    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<SnsPlatform> boardItems = new ArrayList<>();
    private final List<SnsPlatform> customItems = new ArrayList<>();
    private SHARE_MEDIA platform;
    private BaseMediaObject media;
    private UMShareListener callback;
    private ShareBoardlistener boardListener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        boardItems.clear();
        for (SHARE_MEDIA item : list) {
            SnsPlatform sns = new SnsPlatform();
            sns.mPlatform = item;
            sns.mShowWord = item.getShowWord();
            sns.mKeyword = item.name().toLowerCase();
            boardItems.add(sns);
        }
        return this;
    }

    public ShareAction addButton(String showWord, String keyword, String icon, String grayIcon) {
        SnsPlatform sns = new SnsPlatform();
        sns.mShowWord = showWord;
        sns.mKeyword = keyword;
        sns.mIcon = icon;
        sns.mGrayIcon = grayIcon;
        customItems.add(sns);
        return this;
    }

    public ShareAction setShareboardclickCallback(ShareBoardlistener listener) {
        boardListener = listener;
        return this;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public ShareAction withMedia(UMWeb web) {
        media = web;
        return this;
    }

    public ShareAction withMedia(UMMin min) {
        media = min;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        media = image;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        callback = listener;
        return this;
    }

    public void share() {
        final SHARE_MEDIA target = platform;
        final UMShareListener listener = callback;
        // With no listener set, this stub's share() does nothing at all, whereas U-Share still
        // starts the share to the platform.
        if (listener == null) {
            return;
        }
        handler.post(() -> {
            listener.onStart(target);
            if (target == null || media == null) {
                listener.onError(target, new IllegalStateException("nothing to share: platform or media missing"));
            } else {
                listener.onResult(target);
            }
        });
    }

    public void open() {
        open(null);
    }

    public void open(ShareBoardConfig config) {
        final List<SnsPlatform> items = new ArrayList<>(boardItems);
        items.addAll(customItems);
        CharSequence[] labels = new CharSequence[items.size()];
        for (int i = 0; i < items.size(); i++) {
            items.get(i).mIndex = i;
            labels[i] = items.get(i).mShowWord;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Only the title text is taken from the config here, whereas U-Share's board also takes
        // its position and styling from it.
        if (config != null && config.getTitleText() != null) {
            builder.setTitle(config.getTitleText());
        }
        // The board shows text labels only: icons given to addButton are kept but never drawn,
        // unlike U-Share's board, which shows each platform's icon.
        builder.setItems(labels, (dialog, which) -> {
            SnsPlatform sns = items.get(which);
            if (boardListener != null) {
                boardListener.onclick(sns, sns.mPlatform);
            } else if (sns.mPlatform != null) {
                setPlatform(sns.mPlatform);
                share();
            }
        });
        builder.setOnCancelListener(dialog -> {
            if (callback != null) {
                callback.onCancel(null);
            }
        });
        builder.show();
    }
}
