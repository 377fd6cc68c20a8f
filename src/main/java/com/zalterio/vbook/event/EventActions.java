package com.zalterio.vbook.event;

import app.ui.util.UiLabels;

/**
 * EventBus actions sent in the "action" entry of a map; each one is the value its receivers read
 * from UiLabels.
 */
public class EventActions {
    /** A favourite was removed: the favourites lists reload. */
    public static final String Action_REFRESH_COLLECT = UiLabels.actionRefreshMovieCollect;
    /** A published work changed: the works list reloads. */
    public static final String Action_REFRESH_PUSH = UiLabels.refreshAction;
}
