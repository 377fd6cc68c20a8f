package app.ui.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalterio.vbook.R;
import com.zalterio.vbook.bean.FormBean;

import com.chad.library.adapter.base.BaseQuickAdapter;

public class SpecificNameAdapter extends BaseQuickAdapter<FormBean.DataBean, BaseViewHolder> {

    public SpecificNameAdapter(int layoutResId) {
        super(layoutResId);
        // The same view id that convert fills with the name is passed to addChildClickViewIds() here.
        addChildClickViewIds(R.id.tv_specific_name);//绑定点击事件。
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, FormBean.DataBean item) {
        // The row shows only the name field of the item.
        TextView specificNameTextView = helper.getView(R.id.tv_specific_name);

        specificNameTextView.setText(item.name);
    }
}
