package app.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalterio.vbook.R;

import app.ui.util.GlideHelper;
import f.d.a.c.a.b0.e_2;
import f.d.a.c.a.f_2;

/**
 * Each item is an image source string, passed unchanged to GlideHelper.
 */
public class PdfImageAdapter extends f_2<String, BaseViewHolder> implements e_2 {


    public PdfImageAdapter(int layoutResId) {
        super(layoutResId);
        o(R.id.iv_pdf_img);
    }

    @Override
    public void F(@NonNull BaseViewHolder holder, String img) {
        ImageView imgView = holder.getView(R.id.iv_pdf_img);
        GlideHelper.loadGoodsImage(O(),imgView,img);
    }

    /**
     * Does nothing, so clicks delivered here have no effect in this class.
     */
    @Override
    public void e(@NonNull f_2 adapter, @NonNull View view, int position) {


    }
}
