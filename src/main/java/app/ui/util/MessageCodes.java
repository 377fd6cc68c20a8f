package app.ui.util;

import kotlin.Metadata;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;

@Metadata(d1 = {"\0\f\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0003\u0018\0 \u00032\u00020\u0001:\u0001\u0003B\u0005\u00a2\u0006\u0002\u0010\u0002\u00a8\u0006\u0004"}, d2 = {"Lcom/zalterio/vbook/utils/HandlerMessageConfig;", "", "()V", "Companion", "app_officialRelease"},
    k = 1,
    mv = {1, 5, 1},
    xi = 48
)
public final class MessageCodes {
    @NotNull
    public static final MessageCodes.Companion Companion = new MessageCodes.Companion(null);
    public static final int HANDLER_MSG_1 = 100000;
    public static final int HANDLER_MSG_2 = 100001;
    public static final int HANDLER_MSG_3 = 100002;
    public static final int HANDLER_MSG_4 = 100003;
    public static final int HANDLER_MSG_5 = 100004;
    public static final int HANDLER_MSG_6 = 100005;
    public static final int HANDLER_MSG_7 = 100006;
    public static final int HANDLER_MSG_8 = 100007;
    public static final int HANDLER_MSG_9 = 100008;
    public static final int HANDLER_MSG_10 = 100009;
    public static final int HANDLER_MSG_11 = 100010;
    public static final int HANDLER_MSG_12 = 100011;
    public static final int HANDLER_MSG_13 = 100012;
    public static final int HANDLER_MSG_14 = 100013;
    public static final int HANDLER_MSG_15 = 100014;

    @Metadata(d1 = {"\0\u0014\n\u0002\u0018\u0002\n\u0002\u0010\0\n\u0002\b\u0002\n\u0002\u0010\b\n\u0002\b\u000f\b\u0086\u0003\u0018\u00002\u00020\u0001B\u0007\b\u0002\u00a2\u0006\u0002\u0010\u0002R\u000e\u0010\u0003\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0005\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0006\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0007\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\b\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\t\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\n\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u000b\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\f\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\r\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u000e\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u000f\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0010\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0011\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0R\u000e\u0010\u0012\u001a\u00020\u0004X\u0086T\u00a2\u0006\u0002\n\0\u00a8\u0006\u0013"}, d2 = {"Lcom/zalterio/vbook/utils/HandlerMessageConfig$Companion;", "", "()V", "COLLECTION_FLAG", "", "DOWNLOAD_BACK", "DOWNLOAD_CANCEL", "DOWNLOAD_CANCEL_RESET", "DOWNLOAD_FINSH", "DOWNLOAD_START", "DOWNLOAD_UPDATE_PROGRESS", "HANDLER_UPDATE_FLAG", "LIKEANDLIKEDELAY", "MAIN_ACTIVITY_HIDE", "MAIN_COUNTDOWN_GONE", "MAIN_EXIT", "MAIN_PLAYER_ICON_GONE", "REQUEST_SYSTEM_INSTALL_PERMISSION", "UPDATE_SHOW_DIALOG", "app_officialRelease"},
        k = 1,
        mv = {1, 5, 1},
        xi = 48
    )
    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
