/*
 * Shared mutable strings used as labels and as event-bus action names, plus a few delay values.
 */
package app.ui.util;

/**
 * description ： 一些标签与数值
 */
public class UiLabels {

    // 标签
    public static String labelWorkDelete = "作品删除";
    public static String labelWorkPublish = "作品发布";
    public static String labelCollectFeature = "收藏功能";
    public static String labelZalteRioCollect = "影书收藏";
    public static String labelThreeDCollect = "三维收藏";
    public static String labelManualCollect = "说明书收藏";
    public static String labelAccountCancel = "账号注销";
    public static String labelMessageNotice = "消息通知";
    public static String labelMessageNoticeItem = "消息通知条目";
    public static String labelPhoneBind = "手机号绑定";

    // EventBus actions: each sender and its receivers read one value
    public static String ACTION_LOGOUT = "退出登录";
    /**
     * Several actions share one value, so a receiver comparing strings cannot tell them apart.
     * PUBLISH_ACTION equals refreshAction, and ACTION_LOGOUT equals reloadAction,
     * actionRefreshAllCollect and ACTION_LIST_CHANGED.
     */
    public static String PUBLISH_ACTION = labelWorkPublish, refreshAction = labelWorkPublish;
    public static String updateAction = labelWorkDelete, reloadAction = ACTION_LOGOUT;
    public static String ACTION_MOVIE_COLLECT = labelZalteRioCollect, actionRefreshMovieCollect = labelZalteRioCollect;
    public static String ACTION_COLLECT_CHANGED = labelThreeDCollect;
    public static String actionRefreshManualCollect = labelManualCollect;
    public static String actionRefreshAllCollect = ACTION_LOGOUT, ACTION_LIST_CHANGED = ACTION_LOGOUT;
    public static String ACTION_NEWS_TIPS = labelMessageNotice, ACTION_UPDATE_TIPS = labelMessageNotice;
    public static String MSG_READ_ACTION = labelMessageNoticeItem, clearTipsAction = labelMessageNoticeItem;

    public static long delayShort = 1000;
    public static long delayMedium = 1000;
    public static int delayLong = 3000;
    /**
     * delayMillis copies delayMedium (1000) once at class initialisation, so reassigning
     * delayMedium later leaves it unchanged; the same holds for the action fields copied from
     * labels.
     */
    public static long delayMillis = delayMedium;

}
