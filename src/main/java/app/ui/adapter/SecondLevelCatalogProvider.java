/*
 * Binds and handles clicks for the catalog's child rows, the ChildrenDTO nodes that CatalogAdapter
 * maps to type 2. A bind sets the label and colours the title by isReading. A click marks the
 * child as being read and reports it, with its adapter position, to OnChildClickListener.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalterio.vbook.R;
import com.zalterio.vbook.bean.PdfCatalogBean;

import app.ui.util.Logger;
import com.chad.library.adapter.base.entity.node.BaseNode;
import com.chad.library.adapter.base.provider.BaseNodeProvider;

/**
 * 二级目录数据
 */
public class SecondLevelCatalogProvider extends BaseNodeProvider {

    public interface OnChildClickListener {
        void onChildClick(PdfCatalogBean.DataDTO.ContentsDTO.ChildrenDTO childData, int position);
    }

    public OnChildClickListener listener;
    public void setOnChildClickListener(OnChildClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType() {
        // Must equal the value CatalogAdapter.getItemType returns for ChildrenDTO.
        return 2;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_catalog_node_second;
    }
    private int scanPosition = -1;

    public void setScanPosition(int scanPosition) {
        this.scanPosition = scanPosition;
    }

    @Override
    public void convert(@NonNull BaseViewHolder helper, BaseNode entity) {
        PdfCatalogBean.DataDTO.ContentsDTO.ChildrenDTO catalogSecondData = (PdfCatalogBean.DataDTO.ContentsDTO.ChildrenDTO) entity;
        // Zero-based page index, so page 1 gives 0. Here it only feeds the debug log.
        int pos = catalogSecondData.pageNumber - 1;
        helper.setText(R.id.tv_catalog_title_second, catalogSecondData.label);
        TextView titleView = helper.getView(R.id.tv_catalog_title_second);
        // Both branches set a colour, so a recycled row does not keep the reading colour of an
        // earlier child.
        if (catalogSecondData.isReading) {
            titleView.setTextColor(getContext().getColor(R.color.color_ff9042));
        } else {
            titleView.setTextColor(getContext().getColor(R.color.black));
        }
        Logger.printDebug( "catalog pos:" + pos);
    }

    @Override
    public void onClick(@NonNull BaseViewHolder helper, @NonNull View view, BaseNode item, int position) {
        // super.onClick runs first, then the flag is set and the listener is told. The row is not
        // rebound here, and isReading is never reset in this class.
        super.onClick(helper, view, item, position);
        PdfCatalogBean.DataDTO.ContentsDTO.ChildrenDTO catalogSecondData = (PdfCatalogBean.DataDTO.ContentsDTO.ChildrenDTO) item;
        catalogSecondData.isReading = true;
        // A listener must be set before child rows are clicked.
        listener.onChildClick(catalogSecondData,position);
    }
}
