/*
 * Lists a manual's page images as URL strings, using the row layout the caller passes in, which is
 * expected to contain iv_pdf_img. setImages replaces the whole list.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalterio.vbook.R;

import app.ui.util.GlideHelper;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;

import java.util.List;

public class PdfImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> implements OnItemChildClickListener {


    public PdfImageAdapter(int layoutResId) {
        super(layoutResId);
        addChildClickViewIds(R.id.iv_pdf_img);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, String img) {
        // Each row's image is loaded from its URL through GlideHelper.loadGoodsImage.
        ImageView imgView = holder.getView(R.id.iv_pdf_img);
        GlideHelper.loadGoodsImage(getContext(),imgView,img);
    }

    @Override
    public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {


    }

    /**
     * Shows the manual's page images, one row per page.
     */
    public void setImages(List<String> images) {
        setList(images);
    }
}
