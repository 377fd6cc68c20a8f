// Stand-in for FlowHelper's com.zhengsr.tablib.view.adapter.TabFlowAdapter (zhengsr/FlowHelper tablib, not served
// by any registry): inflates one tab per item from the layout id, binds it, and hears the tab's clicks and
// selection changes; helpers to set a text and a text colour on a view inside a tab.
package com.zhengsr.tablib.view.adapter;

import android.view.View;
import android.widget.TextView;

import java.util.List;

public abstract class TabFlowAdapter<T> {
    private final int mLayoutId;
    private final List<T> mDatas;

    public TabFlowAdapter(int layoutId, List<T> data) {
        mLayoutId = layoutId;
        mDatas = data;
    }

    public int getLayoutId() {
        return mLayoutId;
    }

    public int getItemCount() {
        return mDatas == null ? 0 : mDatas.size();
    }

    public T getData(int position) {
        return mDatas.get(position);
    }

    public List<T> getDatas() {
        return mDatas;
    }

    public abstract void bindView(View view, T data, int position);

    public void onItemClick(View view, T data, int position) {
    }

    public void onItemSelectState(View view, boolean isSelected) {
    }

    public TabFlowAdapter<T> setText(View view, int viewId, String text) {
        TextView textView = view.findViewById(viewId);
        if (textView != null) {
            textView.setText(text);
        }
        return this;
    }

    public TabFlowAdapter<T> setTextColor(View view, int viewId, int textColor) {
        TextView textView = view.findViewById(viewId);
        if (textView != null) {
            textView.setTextColor(textColor);
        }
        return this;
    }
}
