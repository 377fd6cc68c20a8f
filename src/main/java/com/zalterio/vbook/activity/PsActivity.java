/*
 * Runs a permissions and privacy-consent screen that lists camera and storage items, requests a
 * permission when its item is tapped, and then moves on to HomeActivity. initView creates the
 * adapter, and initData then fills it, creates the RxPermissions instance that item taps use, and
 * renders the privacy text with clickable links. Each tap result is recorded by list position in
 * requestedIds and grantedIds; once both items are granted, the "ps" preference is saved, and once
 * both have been requested, the screen leaves. The allow button stores the privacy-agreed flag and
 * goes home, while cancel closes the screen.
 */
package com.zalterio.vbook.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.zalterio.vbook.R;
import com.zalterio.vbook.base.BaseActivity;
import com.zalterio.vbook.bean.PsBean;

import app.core.main.adapter.PermissionAdapter;
import app.ui.util.PrefKeys;
import app.ui.util.PrefsHelper;
import app.ui.util.ResourceUtils;
import app.ui.util.SpanTextBuilder;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.disposables.Disposable;

import i.c3.v.p_2;
import kotlin.Unit;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PsActivity extends BaseActivity {
    private RecyclerView permissionRecycler;
    private PermissionAdapter permissionAdapter;
    private TextView allowButton, cancelButton, privacyContentView;
    /**
     * Positions of items whose permission was requested at least once; grantedIds holds those
     * whose request came back granted. Neither list has duplicates.
     */
    private ArrayList<Integer> requestedIds = new ArrayList<>();
    private ArrayList<Integer> grantedIds = new ArrayList<>();
    /**
     * Equals the number of items built in prepareItems.
     */
    public static final int REQUIRED_COUNT = 2;
    /**
     * Icons line up by index with manifestPermissons and with the item order in prepareItems.
     */
    private int[] maimageIds = new int[]{R.mipmap.zalterio_privacy_carmer, R.mipmap.zalterio_privacy_photo_album};
    public RxPermissions rxPermissions;
    public Disposable disposable;
    private int flag = 2; //请求标识的暂存，目前是两个权限。查看是否全部允许
    /**
     * Index 0 is the camera item and index 1 the storage item.
     */
    private String[] manifestPermissons = {Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    public Class getViewModelClass() {
        // Returns no view model class, since nothing in this class uses one.
        return null;
    }


    /**
     * Static entry point used by the allow button to reach the private goToHome.
     */
    public static void openHome(PsActivity psActivity) {
        psActivity.goToHome();
    }


    @SuppressLint("ResourceType")
    @Override
    public int getLayoutId() {
        return R.layout.activity_ps;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    private void build_consumeOnePermission() {
        consumeSteps(1);
    }

    //授权的流程
    private void consumeSteps(int stepCount) {
        // Starting from 2, two single steps bring flag to 0 and save "ps" as true; a third step
        // makes it -1 and saves nothing.
        flag -= stepCount;
        if (flag == 0)
            PrefsHelper.saveBoolean(this, "ps", true);
    }


    private void rm_RemoveIfGranted(List<PsBean> allImageList) {
        // The removal goes through the iterator, so deleting items does not break the loop over
        // the same list.
        for (Iterator<PsBean> it = allImageList.iterator(); it.hasNext(); ) {
            if (ContextCompat.checkSelfPermission(this, it.next().getPermission()) == PackageManager.PERMISSION_GRANTED)
                it.remove();
        }
    }


    private void a_CreateAdapter() {
        permissionAdapter = new PermissionAdapter(createItemClickListener());
        permissionRecycler.setAdapter(permissionAdapter);
    }


    private void prepareItems() {
        // Insertion order sets the positions 0 and 1 that later serve as ids in requestedIds and
        // grantedIds.
        List<PsBean> allImageList = new ArrayList<>();
        allImageList.add(new PsBean(false, "\u76f8\u673a",
                "\u9700\u8981\u83b7\u53d6\u76f8\u673a\u6743\u9650\u6765\u4f7f\u7528\u5934\u50cf\u4e0a\u4f20\u529f\u80fd",
                manifestPermissons[0], maimageIds[0]));
        allImageList.add(new PsBean(false, "\u76f8\u518c",
                "\u9700\u8981\u83b7\u53d6\u76f8\u518c\u6743\u9650\u6765\u4f7f\u7528\u89c6\u9891\u4e0a\u4f20\u53ca\u5934\u50cf\u4e0a\u4f20\u529f\u80fd",
                manifestPermissons[1], maimageIds[1]));
        permissionAdapter.setData(allImageList);

    }

    private p_2<View, Integer, Unit> createItemClickListener() {
        // Passes the view and position to onItemClick and returns null as the Unit result.
        return (view, position) -> {
            onItemClick(view, position);
            return null;
        };
    }

    private void onItemClick(View view, Integer position) {
        // The position indexes the adapter's data list, whose items are cast to PsBean.
        PsBean psBean = (PsBean) permissionAdapter.getData().get(position);
        String p = psBean.getPermission();
        // Requests only the tapped item's permission, and the subscription is handed to
        // addDisposable.
        addDisposable(rxPermissions.request(p).subscribe(e ->
                onPermissionResult(position, e)));
    }

    /**
     * Example: camera is granted, so requestedIds is [0] and grantedIds is [0]; album is then
     * denied, so requestedIds is [0, 1], its size reaches 2 and the screen goes home without
     * saving "ps".
     */
    private void onPermissionResult(Integer position, Boolean e) throws Exception {
        // Each item is recorded once, so repeated requests for the same item do not count twice.
        if (!requestedIds.contains(position))
            requestedIds.add(position);
        if (e && !grantedIds.contains(position))
            grantedIds.add(position);
        checkAllDone();
    }


    private void checkAllDone() {
        // Saves "ps" only when both items were granted.
        if (grantedIds.size() == REQUIRED_COUNT)
            PrefsHelper.saveBoolean(this, "ps", true);
        // Goes home once both items have been tried, whatever the outcome.
        if (requestedIds.size() >= REQUIRED_COUNT)
            goToHome();
    }


    private void goToHome() {
        Intent intent = new Intent(this.getApplicationContext(), HomeActivity.class);
        startActivity(intent);
        // Finishing removes this screen from the back stack after HomeActivity starts.
        finish();
    }

    @Override
    public void initView() {
        permissionRecycler = findViewById(R.id.permission_recy);
        allowButton = findViewById(R.id.bt_1);
        cancelButton = findViewById(R.id.bt_2);
        privacyContentView = findViewById(R.id.zalterio_privacy_content_tv);
        a_CreateAdapter();

    }


    @Override
    public void initData() {
        // Must exist before any item tap, because onItemClick calls request on it.
        rxPermissions = new RxPermissions(this);
        prepareItems();
        // Passes the activity to the span builder through a WeakReference.
        privacyContentView.setText(SpanTextBuilder.INSTANCE.build(new WeakReference<>(this), ResourceUtils.getResourceString(R.string.zalterio_privacy_content)));
        // Without LinkMovementMethod, the clickable spans in the privacy text would not respond to
        // taps.
        privacyContentView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public void initListener() {
        //同意
        allowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the privacy-agreed flag under its own key, separate from the "ps"
                // permission flag.
                PrefsHelper.putBoolean(PrefKeys.privacyAgreedKey, true);
                openHome(PsActivity.this);
            }
        });
        //不同意
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the screen without saving any preference.
                finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposes the field's subscription only if one was set.
        if (disposable != null) {
            disposable.dispose();
        }
    }
}
