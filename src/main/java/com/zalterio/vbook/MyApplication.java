package com.zalterio.vbook;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.google.ar.core.ArCoreApk;
import com.hjq.toast.ToastUtils;
import com.umeng.commonsdk.UMConfigure;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;

/**
 * The application. SDKs that need the user's consent start only when LoadActivity sends message
 * 100 to {@link #handler} after the privacy popup was agreed (or on later launches at once).
 */
public class MyApplication extends Application {

    /** Message LoadActivity sends once privacy is agreed: the SDKs that need consent start then. */
    public static final int MSG_INIT_SDK = 100;

    /** Umeng key and channel of the app (the Umeng stand-in only records them). */
    private static final String UMENG_APP_KEY = "vbook";
    private static final String UMENG_CHANNEL = "official";

    private static MyApplication instance;

    /** BaseJzvd shows its "not on Wi-Fi" notice once while this is true, then clears it. */
    public static boolean enabled = true;

    private ProxyComponent proxyComponent;

    private boolean sdkStarted = false;

    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            if (msg.what == MSG_INIT_SDK) {
                initSdk();
            }
        }
    };

    public static MyApplication getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    /** The local video cache in front of the player (see {@link ProxyComponent}). */
    public static ProxyComponent getComponent(Context context) {
        MyApplication app = (MyApplication) context.getApplicationContext();
        if (app.proxyComponent == null) {
            app.proxyComponent = new ProxyComponent(new File(app.getCacheDir(), "video-cache"));
        }
        return app.proxyComponent;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ToastUtils.init(this);
        // Only the pre-init is allowed before consent: it collects nothing.
        UMConfigure.preInit(this, UMENG_APP_KEY, UMENG_CHANNEL);
    }

    /** Starts the SDKs that need the privacy consent; later messages do nothing. */
    private void initSdk() {
        if (sdkStarted) {
            return;
        }
        sdkStarted = true;
        UMConfigure.init(this, UMENG_APP_KEY, UMENG_CHANNEL, UMConfigure.DEVICE_TYPE_PHONE, "");
    }

    public boolean isSdkStarted() {
        return sdkStarted;
    }

    /** Whether ARCore can run on this device. */
    public ArCoreApk.Availability checkArCoreAvailability() {
        return ArCoreApk.getInstance().checkAvailability(this);
    }

    /** The device's AR availability; isTransient() while ARCore is still finding out. */
    public ArCoreApk.Availability getConfig() {
        return checkArCoreAvailability();
    }

    /**
     * Hands the player a local file for a video already in the cache folder, and the network
     * address otherwise.
     */
    public static class ProxyComponent {
        private final File cacheDir;

        ProxyComponent(File cacheDir) {
            this.cacheDir = cacheDir;
        }

        public File getCacheFile(String url) {
            return new File(cacheDir, md5(url));
        }

        public boolean isCached(String url) {
            File file = getCacheFile(url);
            return file.isFile() && file.length() > 0;
        }

        public String getProxyUrl(String url) {
            if (url == null || url.isEmpty() || url.startsWith("file:")) {
                return url;
            }
            return isCached(url) ? getCacheFile(url).toURI().toString() : url;
        }

        private static String md5(String text) {
            try {
                byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
                return String.format("%032x", new BigInteger(1, digest));
            } catch (Exception e) {
                return Integer.toHexString(text.hashCode());
            }
        }
    }
}
