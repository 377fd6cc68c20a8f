package app.ui.util;

import o.c.a.d;

/**
 * Application-wide event constants for LiveDataBus
 */
@i.h0(d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0003\u0018\0 \u00032\u00020\u0001:\u0001\u0003B\u0005\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0004"}, d2 = {"Lcom/zalterio/vbook/utils/LiveDataBusConstants;", "", "()V", "Companion", "app_officialRelease"}, k = 1, mv = {1, 5, 1}, xi = 48)
public final class LiveDataBusKeys {
    
    @d()
    private static final java.lang.String logoutEvent = "zalterio_logout";
    
    @d()
    private static final java.lang.String downloadProgressEvent = "update_download_progress";
    
    @d()
    private static final java.lang.String detailToMainVideoEvent = "detail_to_main_video";
    
    @d()
    private static final java.lang.String detailToMainVideoRefreshEvent = "detail_to_main_video_call_refresh";
    
    @d()
    private static final java.lang.String loginSuccessEvent = "login_success";
    
    @d()
    private static final java.lang.String collectionNotifEvent = "zalterio_collection_notif";
    
    @d()
    public static final app.ui.util.LiveDataBusKeys.KeysAccessor Companion = new KeysAccessor();
    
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
    
    @i.h0(d1 = {"\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\u000e\n\u0002\b\r\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u0014\u0010\u0003\u001a\u00020\u0004X\u0086D\u00a2\u0006\b\n\0\u001a\u0004\b\u0005\u0010\u0006R\u0014\u0010\u0007\u001a\u00020\u0004X\u0086D\u00a2\u0006\b\n\0\u001a\u0004\b\b\u0010\u0006R\u0014\u0010\t\u001a\u00020\u0004X\u0086D\u00a2\u0006\b\n\0\u001a\u0004\b\n\u0010\u0006R\u0014\u0010\u000b\u001a\u00020\u0004X\u0086D\u00a2\u0006\b\n\0\u001a\u0004\b\f\u0010\u0006R\u0014\u0010\r\u001a\u00020\u0004X\u0086D\u00a2\u0006\b\n\0\u001a\u0004\b\u000e\u0010\u0006R\u0014\u0010\u000f\u001a\u00020\u0004X\u0086D\u00a2\u0006\b\n\0\u001a\u0004\b\u0010\u0010\u0006\u00a8\u0006\u0011"}, d2 = {"Lcom/zalterio/vbook/utils/LiveDataBusConstants$Companion;", "", "()V", "DETAIL_TO_MAIN_VIDEO", "", "getDETAIL_TO_MAIN_VIDEO", "()Ljava/lang/String;", "DETAIL_TO_MAIN_VIDEO_CALL_REFRESH", "getDETAIL_TO_MAIN_VIDEO_CALL_REFRESH", "LOGIN_SUCCESS", "getLOGIN_SUCCESS", "ZALTERIO_COLLECTION_NOTIF", "getZALTERIO_COLLECTION_NOTIF", "ZALTERIO_LOGOUT", "getZALTERIO_LOGOUT", "UPDATE_DOWNLOAD_PROGRESS", "getUPDATE_DOWNLOAD_PROGRESS", "app_officialRelease"}, k = 1, mv = {1, 5, 1}, xi = 48)
    public static final class KeysAccessor {
        
        private KeysAccessor() {
            super();
        }
        
        @d()
        public final java.lang.String getDetailToMainVideoKey() {
            return LiveDataBusKeys.getDetailToMainVideo();
        }
        
        @d()
        public final java.lang.String getDetailToMainVideoRefreshKey() {
            return LiveDataBusKeys.getDetailToMainVideoRefresh();
        }
        
        @d()
        public final java.lang.String getLoginSuccessKey() {
            return LiveDataBusKeys.getLoginSuccess();
        }
        
        @d()
        public final java.lang.String getCollectionNotifKey() {
            return LiveDataBusKeys.getCollectionNotif();
        }
        
        @d()
        public final java.lang.String getLogoutKey() {
            return LiveDataBusKeys.getLogout();
        }
        
        @d()
        public final java.lang.String getDownloadProgressKey() {
            return LiveDataBusKeys.getDownloadProgress();
        }
    }
}
