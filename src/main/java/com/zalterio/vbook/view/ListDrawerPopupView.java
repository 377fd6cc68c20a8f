/*
 * Shows an XPopup drawer whose layout holds a RecyclerView; onCreate finds that list, gives it a
 * vertical LinearLayoutManager and fills items with fifty number strings.
 */
package com.zalterio.vbook.view;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lxj.xpopup.core.DrawerPopupView;
import com.zalterio.vbook.R;

import java.util.ArrayList;

/**
 * Description: 抽屉弹窗
 */
public class ListDrawerPopupView extends DrawerPopupView {

    public RecyclerView recyclerView;

    public ListDrawerPopupView(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getImplLayoutId() {
        return R.layout.custom_list_drawer;
    }

    @Override
    public void onCreate() {
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // Appends "0" through "49"; each further onCreate call appends another fifty, since items
        // is not cleared here.
        for (int i = 0; i < 50; i++) {
            items.add("" + i);
        }
    }

    public final ArrayList<String> items = new ArrayList<>();
}
