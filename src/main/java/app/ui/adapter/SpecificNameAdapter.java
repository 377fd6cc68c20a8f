package app.ui.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalterio.vbook.R;
import com.zalterio.vbook.bean.FormBean;

import f.d.a.c.a.f_2;

public class SpecificNameAdapter extends f_2<FormBean.DataBean, BaseViewHolder> {

    public SpecificNameAdapter(int layoutResId) {
        super(layoutResId);
        // The same view id that F fills with the name is passed to o() here.
        o(R.id.tv_specific_name);//绑定点击事件。
    }

    @Override
    public void F(@NonNull BaseViewHolder helper, FormBean.DataBean item) {
        // The row shows only the name field of the item.
        TextView specificNameTextView = helper.getView(R.id.tv_specific_name);

        specificNameTextView.setText(item.name);
    }
}
