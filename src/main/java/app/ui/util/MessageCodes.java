/*
 * Holds fifteen int constants with consecutive values from 100000 to 100014, plus an empty
 * Companion instance laid out the way Kotlin lays out a companion object.
 */
package app.ui.util;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;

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
    /**
     * COLLECTION_FLAG takes the slot between HANDLER_MSG_12 and HANDLER_MSG_14 in the numbering,
     * so its value 100012 must stay distinct from the codes on either side.
     */
    public static final int COLLECTION_FLAG = 100012;
    public static final int HANDLER_MSG_14 = 100013;
    public static final int HANDLER_MSG_15 = 100014;

    public static final class Companion {
        private Companion() {
        }

        /**
         * This constructor lets the static field create the Companion despite the private
         * no-argument constructor. The marker is ignored and is passed as null.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
