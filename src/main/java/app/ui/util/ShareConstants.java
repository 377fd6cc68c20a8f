/*
 * Holds the request code 100 for share-related activity results.
 */
package app.ui.util;

/**
 * 分享相关常量
 */
public final class ShareConstants {
    public static final int SHARE_REQUEST_CODE = 100;
}
