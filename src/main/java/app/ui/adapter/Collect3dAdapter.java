/*
 * Binds collected goods into a two-column grid through BaseQuickAdapter: each row shows the goods
 * image, the collection count and a brand, type and model line. The constructor converts the dp
 * margins to pixels once. convert() then reuses those pixel values and chooses left-side or
 * right-side margins from the row's adapter position and the header count.
 */
package app.ui.adapter;

import android.content.Context;
import android.text.Html;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalterio.vbook.R;
import com.zalterio.vbook.bean.GoodsCollectBean;

import com.chad.library.adapter.base.BaseQuickAdapter;
import app.ui.util.DensityUtil;
import app.ui.util.GlideHelper;

import org.jetbrains.annotations.NotNull;

/**
 * 收藏 3D 列表适配器类用于管理和展示收藏的 3D 商品项。
 *
 * 该类继承自 BaseQuickAdapter，并实现了自定义视图的绑定和处理，展示商品的图像、名称和收藏数量。
 */
public class Collect3dAdapter extends BaseQuickAdapter<GoodsCollectBean.DataDTO.ListDTO, BaseViewHolder> {

    /**
     * Pixel margins worked out once in the constructor from dp values (5, 5, 13.5 and 1 dp) and
     * reused on every bind, so convert never converts units.
     */
    private int leftMarginPx;
    private int rightMarginPx;
    private int topMarginPx;
    private int bottomMarginPx;

    /**
     * Taps on cl_3d_item are registered here, so they reach the BaseQuickAdapter child-click
     * listener instead of a plain item click.
     */
    public Collect3dAdapter(Context context, int layoutResId) {
        super(layoutResId);
        leftMarginPx = DensityUtil.dpToPx(context, 5f);
        rightMarginPx = DensityUtil.dpToPx(context, 5f);
        topMarginPx = DensityUtil.dpToPx(context, 13.5f);
        bottomMarginPx = DensityUtil.dpToPx(context, 1f);
        addChildClickViewIds(R.id.cl_3d_item);
    }


    /**
     * Rebinds a possibly recycled holder, so the margins are set again on every call rather than
     * left over from the row the holder showed before.
     */
    @Override
    public void convert(@NonNull @NotNull BaseViewHolder holder, GoodsCollectBean.DataDTO.ListDTO item) {
        //最外层约束布局
        ConstraintLayout item3DView = holder.getView(R.id.cl_3d_item);
        //收藏item
        CardView _3DRoot = holder.getView(R.id.cv_3d_root);
        //收藏图片
        ImageView _3dImage = holder.getView(R.id.iv_collect_3d_cover);
        //收藏标识
        ImageView _3dLog = holder.getView(R.id.iv_3d_logo);
        //已收藏*人
        TextView _3dCollectNum = holder.getView(R.id.tv_3d_collect);
        //无效图片标识
        TextView isInvalidView = holder.getView(R.id.tv_is_invalid);
        //商品信息
        TextView _3dName = holder.getView(R.id.tv_product_name_3d);
        // With an odd value from getHeaderLayoutCount() the offset is 0, otherwise 1. For example,
        // 5 gives offset 0, so positions 0, 2 and 4 get the left margin and 1 and 3 get the right
        // one. With 4, positions 1 and 3 get the left margin.
        int itemCount = getHeaderLayoutCount();
        int offset = itemCount % 2 ==1 ? 0 : 1;

        // Rows matching the offset get a margin on their outer left side and none on the right,
        // and the other rows get the mirror of this, so the two cards in a row have no margin on
        // the sides that face each other.
        if ( holder.getBindingAdapterPosition() % 2 == offset) {
            // A fresh WRAP_CONTENT LayoutParams replaces whatever the recycled card had, so
            // margins from an earlier binding can't build up.
            LinearLayout.LayoutParams newLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 设置新的边距
            newLayoutParams.setMargins(leftMarginPx, topMarginPx, 0, bottomMarginPx);
            // 应用新的布局参数
            _3DRoot.setLayoutParams(newLayoutParams);

        }else {
            LinearLayout.LayoutParams newLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // 设置新的边距
            newLayoutParams.setMargins(0, topMarginPx, rightMarginPx, bottomMarginPx);
            // 应用新的布局参数
            _3DRoot.setLayoutParams(newLayoutParams);
        }
        // Loaded with the adapter's own getContext() rather than the Context given to the
        // constructor.
        GlideHelper.loadGoodsImage(getContext(), _3dImage, item.img);
        _3dCollectNum.setText(item.collectionCount);

        // The three fields are joined with " | " and parsed as HTML, so markup inside them shows
        // as styled text; a null field shows as the word null because of string concatenation.
        _3dName.setText(Html.fromHtml(item.brandName + " | " + item.typeName + " | " + item.model));

    }
}
