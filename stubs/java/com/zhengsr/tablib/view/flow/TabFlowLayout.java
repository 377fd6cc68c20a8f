// Stand-in for FlowHelper's com.zhengsr.tablib.view.flow.TabFlowLayout (zhengsr/FlowHelper tablib, not served by
// any registry): a row of tabs built from a TabFlowAdapter (child i is tab i). A tap (or setItemClickByOutSet)
// selects the tab: the adapter hears onItemClick and onItemSelectState for the old and new tab, and a tab that
// is a TextView takes the selected / unselected colour when these were set. The first tab starts selected.
package com.zhengsr.tablib.view.flow;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zhengsr.tablib.view.adapter.TabFlowAdapter;

public class TabFlowLayout extends LinearLayout {
    private TabFlowAdapter mAdapter;
    private int mSelectedPosition = -1;
    private Integer mSelectedColor;
    private Integer mUnSelectedColor;

    public TabFlowLayout(Context context) {
        this(context, null);
    }

    public TabFlowLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
    }

    public TabFlowLayout setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
        return this;
    }

    public TabFlowLayout setUnSelectedColor(int unSelectedColor) {
        mUnSelectedColor = unSelectedColor;
        return this;
    }

    public TabFlowAdapter getAdapter() {
        return mAdapter;
    }

    public int getSelectedPosition() {
        return mSelectedPosition;
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(TabFlowAdapter adapter) {
        mAdapter = adapter;
        removeAllViews();
        mSelectedPosition = -1;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (int i = 0; i < adapter.getItemCount(); i++) {
            View tab = inflater.inflate(adapter.getLayoutId(), this, false);
            adapter.bindView(tab, adapter.getData(i), i);
            final int position = i;
            tab.setOnClickListener(v -> onTabClick(position, true));
            addView(tab);
        }
        if (adapter.getItemCount() > 0) {
            select(0);
        }
    }

    /** Selects the tab as if it were tapped. */
    public void setItemClickByOutSet(int position) {
        onTabClick(position, true);
    }

    @SuppressWarnings("unchecked")
    private void onTabClick(int position, boolean notifyClick) {
        if (mAdapter == null || position < 0 || position >= getChildCount()) {
            return;
        }
        View tab = getChildAt(position);
        if (notifyClick) {
            mAdapter.onItemClick(tab, mAdapter.getData(position), position);
        }
        select(position);
    }

    private void select(int position) {
        if (mSelectedPosition == position) {
            return;
        }
        for (int i = 0; i < getChildCount(); i++) {
            View tab = getChildAt(i);
            boolean selected = i == position;
            if (selected || i == mSelectedPosition || mSelectedPosition == -1) {
                tab.setSelected(selected);
                if (tab instanceof TextView) {
                    Integer color = selected ? mSelectedColor : mUnSelectedColor;
                    if (color != null) {
                        ((TextView) tab).setTextColor(color);
                    }
                }
                mAdapter.onItemSelectState(tab, selected);
            }
        }
        mSelectedPosition = position;
    }
}
