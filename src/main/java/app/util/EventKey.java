package app.util;

import app.ui.util.UiLabels;

/**
 * EventBus action keys; each one is the value its receivers read from UiLabels.
 */
public class EventKey {
    public static final String COLLECT_CHANGE = UiLabels.ACTION_COLLECT_CHANGED;
}
