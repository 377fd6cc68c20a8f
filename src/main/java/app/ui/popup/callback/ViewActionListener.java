/*
 * Callbacks for a view click plus start, stop, refresh and retry events.
 */
package app.ui.popup.callback;

import android.view.View;

public interface ViewActionListener {
    void onViewClicked(View view);
    void onStart();
    void onStop();
    void onRefresh();
    void onRetry();
}
