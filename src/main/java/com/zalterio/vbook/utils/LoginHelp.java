/*
 * Runs a login check that either calls back at once for a logged-in user or starts LoginActivity
 * and calls back when it returns. init registers an activity-result launcher on a Fragment or
 * ComponentActivity and subscribes this helper to that owner's lifecycle. checkLogin stores the
 * success and cancel callbacks and launches, onLoginResult sends the outcome to one of them, and
 * release, on ON_DESTROY, drops the launcher, owner and callbacks. init must run before
 * checkLogin, because a logged-out check launches nothing while the launcher is null.
 */
package com.zalterio.vbook.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCaller;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.OnLifecycleEvent;

import com.zalterio.vbook.activity.LoginActivity;

import app.ui.util.UserSession;

import java.lang.ref.WeakReference;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import lombok.SneakyThrows;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class LoginHelp implements LifecycleObserver {

    /**
     * Null until init and again after release; a logged-out checkLogin launches only while this is
     * set.
     */
    @Nullable
    private ActivityResultLauncher<Intent> launcher;
    /**
     * Held weakly so this helper does not keep the Fragment or activity alive; it is used only to
     * add and remove the lifecycle observer.
     */
    @Nullable
    private WeakReference<LifecycleOwner> lifeOwner;
    @Nullable
    private LoginSuccessCallback callback;
    @Nullable
    private Function0<Unit> onLoginCancle;
    /**
     * Fallback Bundle handed to callbacks when no type is given; a non-null type passed to a
     * logged-out checkLogin replaces it, and release leaves it in place.
     */
    @NotNull
    private Bundle type=new Bundle();
    public LoginHelp() {

    }
    /**
     * Any result code other than RESULT_OK, such as the user backing out, goes to the cancel
     * callback. On success, the Bundle returned under backType is used if present, else the stored
     * type, and isLoginBack is true.
     */
    private void onLoginResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            if (callback != null) {
                Bundle backType = result.getData() == null ? null : result.getData().getBundleExtra("backType");
                callback.loginCallback(backType == null ? type : backType, true);
            }
        } else {
            if (onLoginCancle != null) {
                onLoginCancle.invoke();
            }
        }
    }


    /**
     * 检查登录
     *
     * @param context 上下文
     * @param onLoginCancle 取消登录回调，可为空
     * @param callback  登录成功回调，未登录时在登录返回后会回调，已登录时会直接回调
     * @param type 回传给回调的参数，可为空
     */
    public void checkLogin(@NotNull Context context, @NotNull LoginSuccessCallback callback, @Nullable Function0<Unit> onLoginCancle, @Nullable Bundle type) {
        if (UserSession.isLoggedIn()) {
            // Runs synchronously with isLoginBack false; nothing is stored or launched on this
            // path.
            callback.loginCallback(type == null ? this.type : type, false);
        } else {
            // Stored before launching so onLoginResult can reach them; a later call overwrites
            // both.
            this.onLoginCancle = onLoginCancle;
            this.callback = callback;
            if (launcher != null) {
                Intent intent = new Intent(context, LoginActivity.class);
                if (type == null) {
                    type = this.type;
                } else {
                    this.type = type;
                }
                // The same Bundle travels in the intent so LoginActivity can hand it back as
                // backType.
                intent.putExtra("backType", type);
                launcher.launch(intent);
            }
        }
    }


    /**
     * 检查登录，不需要取消回调和回传参数时使用
     */
    public void checkLogin(@NotNull Context context, @NotNull LoginSuccessCallback callback) {
        checkLogin(context, callback, null, null);
    }


    /**
     * 初始化
     *
     * @param obj Fragment 或 ComponentActivity
     */
    @SneakyThrows
    public <T> void init(T obj) {

        // Both accepted types implement LifecycleOwner and ActivityResultCaller, which the casts
        // below rely on; any other object gets a Throwable that SneakyThrows lets escape without a
        // throws clause.
        if (obj instanceof Fragment || obj instanceof ComponentActivity) {
            lifeOwner = new WeakReference<LifecycleOwner>((LifecycleOwner) obj);
            // AndroidX requires this registration before the owner reaches STARTED, so init has to
            // be called early in the owner's setup.
            launcher = ((ActivityResultCaller) obj).registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
                onLoginResult(result);
            });
            LifecycleOwner owner=lifeOwner == null ? null : lifeOwner.get();
            if (owner != null) {
                Lifecycle lifecycle=owner.getLifecycle();
                if(lifecycle!=null){
                    lifecycle.addObserver(this);
                }
            }
        } else {
            throw new Throwable("类型错误");
        }
    }


    @OnLifecycleEvent(value = Lifecycle.Event.ON_DESTROY)
    public void release() {
        LifecycleOwner owner=lifeOwner == null ? null : lifeOwner.get();
        if (owner != null) {
            Lifecycle lifecycle=owner.getLifecycle();
            if(lifecycle!=null){
                lifecycle.removeObserver(this);
            }
        }
        // Dropping the callbacks releases references into the destroyed screen; a later checkLogin
        // stores new callbacks but launches nothing.
        lifeOwner = null;
        launcher = null;
        callback = null;
        onLoginCancle = null;
    }

    /**
     * 登录成功回调
     */
    public interface LoginSuccessCallback {
        /**
         * 设置回调结果
         *
         * @param type        回传参数
         * @param isLoginBack 是否在登录后
         */
        void loginCallback(@NotNull Bundle type, boolean isLoginBack);
    }
}
