/*
 * Callback pair reporting visibility changes and enabled-state changes as separate events.
 */
package app.image;

public interface VisibilityListener{

    void onVisibilityChanged(boolean visible);

    void onEnabledChanged(boolean enabled);
}
