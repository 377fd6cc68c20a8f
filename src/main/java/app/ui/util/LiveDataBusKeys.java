/*
 * Holds the event-name strings that screens use as LiveDataBus channel keys, so a sender and its
 * observers agree on one string. The keys are private constants reachable in three ways: static
 * getters on the outer class, the public collectionNotif field, and instance methods on the single
 * KeysAccessor object. Every accessor method just calls the matching static getter, so changing a
 * constant changes what all routes return.
 */
package app.ui.util;

import org.jetbrains.annotations.NotNull;

/**
 * Application-wide event constants for LiveDataBus
 */
public final class LiveDataBusKeys {
    
    @NotNull
    private static final java.lang.String logoutEvent = "zalterio_logout";
    
    @NotNull
    private static final java.lang.String downloadProgressEvent = "update_download_progress";
    
    @NotNull
    private static final java.lang.String detailToMainVideoEvent = "detail_to_main_video";
    
    @NotNull
    private static final java.lang.String detailToMainVideoRefreshEvent = "detail_to_main_video_call_refresh";
    
    @NotNull
    private static final java.lang.String loginSuccessEvent = "login_success";
    
    @NotNull
    private static final java.lang.String collectionNotifEvent = "zalterio_collection_notif";
    
    /**
     * Companion, accessor and INSTANCE all point to this one object; KeysAccessor's constructor is
     * private, so no other instance can be created outside LiveDataBusKeys.
     */
    @NotNull
    public static final app.ui.util.LiveDataBusKeys.KeysAccessor Companion = new KeysAccessor();

    // Names the callers use for the accessor and the keys
    public static final KeysAccessor accessor = Companion;
    public static final KeysAccessor INSTANCE = Companion;
    /**
     * Copied from the constant at class initialisation; the field is final and the source is a
     * compile-time string, so it always equals getCollectionNotif().
     */
    public static final String collectionNotif = collectionNotifEvent;
    
    /**
     * Public constructor, but the class has no instance state and every member is static.
     */
    public LiveDataBusKeys() {
        super();
    }
    
    public static final java.lang.String getDetailToMainVideo() {
        return detailToMainVideoEvent;
    }
    
    public static final java.lang.String getDetailToMainVideoRefresh() {
        return detailToMainVideoRefreshEvent;
    }
    
    public static final java.lang.String getLoginSuccess() {
        return loginSuccessEvent;
    }
    
    public static final java.lang.String getCollectionNotif() {
        return collectionNotifEvent;
    }
    
    public static final java.lang.String getLogout() {
        return logoutEvent;
    }
    
    public static final java.lang.String getDownloadProgress() {
        return downloadProgressEvent;
    }
    
    public static final class KeysAccessor {
        
        private KeysAccessor() {
            super();
        }
        
        @NotNull
        public final java.lang.String getDetailToMainVideoKey() {
            return LiveDataBusKeys.getDetailToMainVideo();
        }
        
        @NotNull
        public final java.lang.String getDetailToMainVideoRefreshKey() {
            return LiveDataBusKeys.getDetailToMainVideoRefresh();
        }
        
        @NotNull
        public final java.lang.String getLoginSuccessKey() {
            return LiveDataBusKeys.getLoginSuccess();
        }
        
        @NotNull
        public final java.lang.String getCollectionNotifKey() {
            return LiveDataBusKeys.getCollectionNotif();
        }
        
        @NotNull
        public final java.lang.String getLogoutKey() {
            return LiveDataBusKeys.getLogout();
        }
        
        @NotNull
        public final java.lang.String getDownloadProgressKey() {
            return LiveDataBusKeys.getDownloadProgress();
        }

        /**
         * The methods from here on repeat keys above under other names; getLoginKey and
         * getLoginSuccess both return the login-success key, the same value as getLoginSuccessKey.
         */
        public final String getDownloadProgress() {
            return LiveDataBusKeys.getDownloadProgress();
        }

        public final String getCollectionNotif() {
            return LiveDataBusKeys.getCollectionNotif();
        }

        public final String getLoginSuccess() {
            return LiveDataBusKeys.getLoginSuccess();
        }

        public final String getLoginKey() {
            return LiveDataBusKeys.getLoginSuccess();
        }

        public final String getLogout() {
            return LiveDataBusKeys.getLogout();
        }
    }
}
