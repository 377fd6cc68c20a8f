// Stand-in for Umeng U-Share's com.umeng.socialize.UMShareAPI (a social sign-in service, not served by any
// registry). There is no platform app to sign in with: getPlatformInfo answers at once (on the main thread) with
// onStart and then onComplete carrying a user id ("uid", also "openid"/"unionid") that is fixed for the platform
// and this installation, and a display name, so the caller's bind check runs.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class UMShareAPI {
    public static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI sInstance;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private UMShareConfig shareConfig = new UMShareConfig();

    private UMShareAPI(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI(context);
        }
        return sInstance;
    }

    public void setShareConfig(UMShareConfig config) {
        shareConfig = config == null ? new UMShareConfig() : config;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        if (listener == null) {
            return;
        }
        handler.post(() -> {
            listener.onStart(platform);
            String uid = platform.name().toLowerCase() + "_" + installationId();
            Map<String, String> data = new HashMap<>();
            data.put("uid", uid);
            data.put("openid", uid);
            data.put("unionid", uid);
            data.put("name", platform.getShowWord() + "用户");
            data.put("iconurl", "");
            data.put("gender", "");
            data.put("accessToken", UUID.nameUUIDFromBytes(uid.getBytes()).toString());
            listener.onComplete(platform, ACTION_GET_PROFILE, data);
        });
    }

    private String installationId() {
        SharedPreferences prefs = context.getSharedPreferences("umeng_socialize_standin", Context.MODE_PRIVATE);
        String id = prefs.getString("installation_id", null);
        if (id == null) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            prefs.edit().putString("installation_id", id).apply();
        }
        return id;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void release() {
    }
}
