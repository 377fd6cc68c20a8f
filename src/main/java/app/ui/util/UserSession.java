/*
 * Keeps the signed-in user's token, avatar and name in static fields, backed by preference keys
 * that PrefsHelper reads and writes with the application context. getToken fills its cache lazily
 * from preferences, while getUserInfo and isLoggedIn always read preferences directly.
 * clearSession blanks both the caches and all four stored keys.
 */
package app.ui.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.zalterio.vbook.MyApplication;
import com.zalterio.vbook.bean.LogBean;

public class UserSession {

    public static String TOKEN_KEY = "u_token";
    public static String IMAGE_KEY = "u_image";
    public static String NAME_KEY = "u_name";
    public static String MOBILE_KEY = "u_mobile";

    /**
     * An empty string means not cached; only cachedImage is volatile, and no method in this class
     * fills cachedUserName.
     */
    public static String cachedToken = "";
    public static volatile String cachedImage = "";
    public static String cachedUserName = "";

    public static void clearSession() {
        cachedToken = "";
        cachedImage = "";
        cachedUserName = "";
        PrefsHelper.putString(MyApplication.getInstance(), TOKEN_KEY, "");
        PrefsHelper.putString(MyApplication.getInstance(), IMAGE_KEY, "");
        PrefsHelper.putString(MyApplication.getInstance(), NAME_KEY, "");
        PrefsHelper.putString(MyApplication.getInstance(), MOBILE_KEY, "");
    }

    public static String getToken() {
        // A stored empty token is re-read on every call, since an empty cache looks the same as
        // one that was never loaded.
        if (TextUtils.isEmpty(cachedToken)) {
            cachedToken = PrefsHelper.getString(MyApplication.getInstance(), TOKEN_KEY, "");
        }
        return cachedToken;
    }

    public static LogBean.DataBean getUserInfo() {
        LogBean.DataBean userData = new LogBean.DataBean();
        userData.nickname = PrefsHelper.getString(MyApplication.getInstance(), NAME_KEY, "");
        userData.user_photo = PrefsHelper.getString(MyApplication.getInstance(), IMAGE_KEY, "");
        userData.mobile = PrefsHelper.getString(MyApplication.getInstance(), MOBILE_KEY, "");
        return userData;
    }

    /**
     * 获取版本名称
     */
    public static String getAppVersionName(Context context) {
        try {
            //获取packagemanager的实例
            PackageManager packageManager = context.getPackageManager();
            // Flags 0 requests no extra package data; only versionName is used, and any failure,
            // including a missing package, yields an empty string.
            PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packInfo.versionName;
        } catch (PackageManager.NameNotFoundException ex) {
            ex.printStackTrace();
            return "";
        } catch (Throwable e) {
            return "";
        }
    }

    public static boolean isLoggedIn() {
        String token = PrefsHelper.getString(MyApplication.getInstance(), TOKEN_KEY, "");
        return !TextUtils.isEmpty(token);
    }

    public static void saveImage(String photoUrl) {
        cachedImage = photoUrl;
        PrefsHelper.saveString(IMAGE_KEY, photoUrl);
    }
}
