/*
 * Lists video entries, each with the goods cover, title, brand/type/model subtitle, an embedded
 * player, a favourite icon and a quality logo. The view type is the entry's screen_type, and the
 * player's aspect ratio, poster placeholder and click callbacks are set on every bind. Player taps
 * hand the holder's player and position to ExplainContentFragment; one tap path also opens the
 * detail screen. Favourite taps go to the registered ExplainItemClickListener and flip the local
 * state when a user is logged in. A payload bind flips that state and then draws it again.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.zalterio.vbook.R;
import com.zalterio.vbook.activity.ZalteRioDetailActivity;
import com.zalterio.vbook.bean.FormBeanContent;
import com.zalterio.vbook.player.ItemJzvd;

import app.ui.util.UserSession;
import app.fragment.ExplainContentFragment;

import kotlin.Unit;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class ExplainAdapter extends RecyclerView.Adapter<ExplainAdapter.ExplainViewHolder> {


    /**
     * Used for inflating rows, for Glide loads and as the start point for the detail activity.
     */
    private Context context;
    // 所有的 items
    private List<FormBeanContent.DataBean.ListBean> items = new ArrayList<>();
    private int currentPosition = -1;
    private RecyclerView recyclerView;
    /**
     * The fragment that is told which player and row were last touched, through setVideoPlayer and
     * setPlayPosition.
     */
    private ExplainContentFragment presenter;

    // 数据适配器接口
    public interface ExplainItemClickListener {
        //收藏按钮点击
        void onItemClick(FormBeanContent.DataBean.ListBean manufacturer);
    }


    //item适配器接口
    private ExplainItemClickListener itemClickListener;


    /**
     * presenter and context are both kept; rows bound later use them for the player callbacks and
     * image loads.
     */
    public ExplainAdapter(ExplainContentFragment presenter, Context context) {
        this.context = context;
        this.presenter = presenter;
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // All view types inflate the same layout, but a separate type per screen_type makes
        // RecyclerView recycle portrait rows only as portrait rows and landscape rows only as
        // landscape rows.
        return items.get(position).screen_type;
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull ExplainViewHolder holder, int position) {

        // 1. 获取该位置的 item
        FormBeanContent.DataBean.ListBean item = items.get(position);

        // 2. 修改界面
        // 修改封面
        Glide.with(this.context).load(item.goods.img).placeholder(R.drawable.head_placeholder).into(holder.coverImage);
        // 修改标题
        holder.titleView.setText(item.name);
        // 修改副标题
        holder.subtitleView.setText(item.goods.brand_name+" | "+item.goods.pro_type_name+" | "+item.goods.model);

        // 修改视频：比例修改在每一次绑定时修改成对应值
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) holder.videoPlayer.getLayoutParams();
        // screen_type 1 gets the portrait ratio string; every other value, including 0, gets the
        // landscape one.
        if (item.screen_type==1) {
            // 竖屏
            params.dimensionRatio = "w,4:3";
        }else {
            // 横屏
            params.dimensionRatio = "h,16:9";
        }
        // Setting the params again is what applies the changed dimensionRatio to the player.
        holder.videoPlayer.setLayoutParams(params);
        // 设置视频
        holder.videoPlayer.setLocalUp(item.video_url, "",true);

        // 修改封面
        Glide.with(this.context)
                .load(item.cover_url)
                .placeholder(item.screen_type == 1 ? R.mipmap.placeholder_video_v : R.mipmap.placeholder_video_h)
                .into(holder.videoPlayer.posterImageView);
        // 封面背景透明度修改
        holder.videoPlayer.updateBgAlpha(item.cover_url);

        // 点击
        holder.videoPlayer.setUiClick(() -> this.openDetail(holder,position,item));
        // A poster tap only records the player and position on the fragment; a tap on the player
        // UI does the same and also opens the detail screen.
        holder.videoPlayer.setPosterClick(() -> this.onPosterClick(holder, position));

        // Only is_collection 1 draws the filled icon; 0 and any other value draw the empty one.
        if (item.is_collection==1){
            holder.favoriteIcon.setImageResource(R.mipmap.sc);
        }else {
            holder.favoriteIcon.setImageResource(R.mipmap.sc_null);
        }
        // Only quality_grade 1 shows the logo; 0 and every other value hide it, so a recycled row
        // never keeps an earlier logo.
        int qualityGrade = item.quality_grade;
        if (qualityGrade == 0) {
            holder.logoImage.setVisibility(View.GONE);
        }else if (qualityGrade == 1){
            holder.logoImage.setVisibility(View.VISIBLE);
            holder.logoImage.setImageResource(R.mipmap.zalterio_logo);
        }else {
            holder.logoImage.setVisibility(View.GONE);
        }

        // A new listener is set on each bind and holds this bind's item and holder.
        // setOnItemClickListener must have been called before any tap, because itemClickListener
        // is used without a null check.
        holder.favoriteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is told first on every click. The row's state and icon flip only
                // for a logged-in user.
                itemClickListener.onItemClick(item);
                if (UserSession.isLoggedIn()){
                    // The change is made only in the in-memory item, so a later full rebind of
                    // this row shows the flipped state.
                    item.is_collection = item.is_collection == 1 ? 0 : 1;
                    if (item.is_collection == 1){
                        holder.favoriteIcon.setImageResource(R.mipmap.sc);
                    }else {
                        holder.favoriteIcon.setImageResource(R.mipmap.sc_null);
                    }
                }
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull @NotNull ExplainViewHolder holder, int position, @NonNull @NotNull List<Object> payloads) {
        if (payloads.isEmpty()) {
            // 如果 payloads 为空，则调用原来的 onBindViewHolder 方法
            onBindViewHolder(holder, position);
        } else {
            // 如果 payloads 不为空，切换该 item 的收藏状态
            FormBeanContent.DataBean.ListBean item = items.get(position);
            // A non-empty payload toggles the stored is_collection value, between 1 and any
            // other value; the rebind below then draws the new state.
            if (item.is_collection == 1){
                item.is_collection = 0;
            }else {
                item.is_collection = 1;
            }
        }
        // The base implementation delegates to the two-argument bind, so the views are rebound
        // here after the payload is applied.
        super.onBindViewHolder(holder, position, payloads);
    }

    // 当 RecyclerView 添加到 View 树时：获取 RecyclerView 对象
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // The stored RecyclerView is written here and cleared on detach, but no method shown here
        // reads it.
        super.onAttachedToRecyclerView(recyclerView);
        this.recyclerView = recyclerView;
    }

    // 当 RecyclerView 从 View 树移除时：释放 RecyclerView 引用
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.recyclerView = null;
    }

    // 创建并返回 ViewHolder
    @Override
    public ExplainViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against parent with attachToRoot false, so the XML root's layout params are
        // kept and RecyclerView attaches the view itself.
        return new ExplainViewHolder(LayoutInflater.from(this.context).inflate(R.layout.explain_item, parent, false));
    }

    // 设置 items
    public void setItems(List<FormBeanContent.DataBean.ListBean> items) {
        // No null check, so a null list throws from addAll after the current items have already
        // been cleared.
        this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    public void appendItems(List<FormBeanContent.DataBean.ListBean> items){
        // A null list is ignored and the adapter stays as it was.
        if (null == items){
            return;
        }
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    // view holder
    public class ExplainViewHolder extends RecyclerView.ViewHolder {
        /**
         * Its posterImageView is the target of the cover load in onBindViewHolder.
         */
        public ItemJzvd videoPlayer;
        public ImageView coverImage;
        public TextView titleView;
        public TextView subtitleView;
        public ImageView favoriteIcon;
        public ImageView logoImage;

        public ExplainViewHolder(View itemView) {
            super(itemView);
            this.videoPlayer = itemView.findViewById(R.id.vd_h);
            this.coverImage = itemView.findViewById(R.id.im);
            this.titleView = itemView.findViewById(R.id.tx_1);
            this.subtitleView = itemView.findViewById(R.id.tx_2);
            this.favoriteIcon = itemView.findViewById(R.id.im_xin);
            this.logoImage = itemView.findViewById(R.id.im_logo);
        }
    }

    /**
     * Records the player and position on the fragment before starting the detail screen with the
     * item id, the goods id and 1. The return type is Kotlin Unit because the player callbacks are
     * Kotlin function types.
     */
    private Unit openDetail(ExplainViewHolder holder, int position, FormBeanContent.DataBean.ListBean item) {
        this.presenter.setVideoPlayer(holder.videoPlayer);
        this.presenter.setPlayPosition(position);
        ZalteRioDetailActivity.startZalteRioDetailActivity(context, item.id, item.goods.id,1);
        return null;
    }

    /**
     * Does the same bookkeeping as openDetail without starting the detail screen.
     */
    private Unit onPosterClick(ExplainViewHolder holder, int position) {
        this.presenter.setVideoPlayer(holder.videoPlayer);
        this.presenter.setPlayPosition(position);
        return null;
    }

    //item 点击回调
    public void setOnItemClickListener(ExplainItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    /**
     * Static accessor that returns the adapter's current favourite listener, which may be null.
     */
    public static ExplainItemClickListener getItemClickListener(ExplainAdapter adapter) {
        return adapter.itemClickListener;
    }
}
