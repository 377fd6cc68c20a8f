package app.ui.util;

/**
 * 分享相关常量
 */
@i.h0(d1 = {"\0\b\n\0\n\u0002\u0010\b\n\0\"\u000e\u0010\0\u001a\u00020\u0001X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0002"}, d2 = {"SHARE_REQUEST_CODE", "", "app_officialRelease"}, k = 2, mv = {1, 5, 1}, xi = 48)
public final class ShareConstants {
    public static final int SHARE_REQUEST_CODE = 100;
}
