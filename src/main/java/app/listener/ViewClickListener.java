/*
 * Callback contract that receives the clicked Android View, never null.
 */
package app.listener;

import android.view.View;

public interface ViewClickListener {
    void onClick(@org.jetbrains.annotations.NotNull View v);
}
