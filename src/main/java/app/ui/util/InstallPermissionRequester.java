/*
 * Stateless singleton that passes a context and an optional install-status callback straight to
 * PermissionActivity's companion request method.
 */
package app.ui.util;

import android.content.Context;

import com.zalterio.vbook.utils.PermissionActivity;

import app.ui.util.install.InstallStatusCallback;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class InstallPermissionRequester {
    @NotNull
    public static final InstallPermissionRequester INSTANCE = new InstallPermissionRequester();

    private InstallPermissionRequester() {
    }

    public final void requestInstall(@NotNull Context context, @Nullable InstallStatusCallback installStatusCallback) {
        PermissionActivity.Companion.request(context, installStatusCallback);
    }
}
