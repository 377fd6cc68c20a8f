/*
 * Holds one settings row and binds a SettingAdapterBean into it: the title text, a right icon
 * chosen by row position, a notice dot for a feedback item, and an update badge with version text
 * for an update item. bindView sets the visibility of every optional view on each call, so a
 * recycled row keeps nothing from the item it showed before.
 */
package app.ui.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zalterio.vbook.R;
import com.zalterio.vbook.bean.FeedbackAdapterBean;
import com.zalterio.vbook.bean.SettingAdapterBean;
import com.zalterio.vbook.bean.TipsInfoBean;
import com.zalterio.vbook.bean.UpdateAdapterBean;

import app.ui.util.DensityUtil;

import org.jetbrains.annotations.NotNull;

public final class SettingViewHolder extends RecyclerView.ViewHolder {
    private final TextView titleView;
    private final TextView subtitleView;
    private final ImageView rightIcon;
    private final ImageView updateIcon;
    private final ImageView noticeIcon;

    public SettingViewHolder(@NotNull View root) {
        super(root);
        titleView = root.findViewById(R.id.item_title);
        subtitleView = root.findViewById(R.id.item_subtitle);
        rightIcon = root.findViewById(R.id.iv_right);
        updateIcon = root.findViewById(R.id.item_update_iv);
        noticeIcon = root.findViewById(R.id.feedback_notice_img);
    }

    public final void bindView(@NotNull SettingAdapterBean item, int position) {
        titleView.setText(item.getItem());
        // 第 4 项显示清除缓存图标，其余显示右箭头
        if (position == 4) {
            rightIcon.setImageResource(R.mipmap.ic_cache_del);
            // The cache icon gets 10 dp of right padding; the else branch resets padding to zero
            // so a recycled row loses it.
            rightIcon.setPadding(0, 0, DensityUtil.dp2px(rightIcon.getContext(), 10.0F), 0);
        } else {
            rightIcon.setImageResource(R.mipmap.ic_setting_arrow_right);
            rightIcon.setPadding(0, 0, 0, 0);
        }
        // 反馈项有提示时显示红点
        if (position == 0 && item instanceof FeedbackAdapterBean) {
            TipsInfoBean showNotice = ((FeedbackAdapterBean) item).getShowNotice();
            // A null notice yields null, so the dot shows only when is_tips() is exactly 1.
            Integer isTips;
            if (showNotice == null) {
                isTips = null;
            } else {
                isTips = showNotice.is_tips();
            }
            if (isTips != null && isTips.intValue() == 1) {
                noticeIcon.setVisibility(View.VISIBLE);
            } else {
                noticeIcon.setVisibility(View.GONE);
            }
        } else {
            noticeIcon.setVisibility(View.GONE);
        }
        // 有新版本时显示更新标记和版本号
        if (item instanceof UpdateAdapterBean) {
            UpdateAdapterBean bean = (UpdateAdapterBean) item;
            TipsInfoBean showNotice = bean.getShowNotice();
            Integer isUpload;
            if (showNotice == null) {
                isUpload = null;
            } else {
                isUpload = showNotice.is_upload();
            }
            // With is_upload() equal to 1 the badge and version text show, and the early return
            // skips the hiding steps below; every other case falls through and hides both.
            if (isUpload != null && isUpload.intValue() == 1) {
                updateIcon.setVisibility(View.VISIBLE);
                TipsInfoBean notice = bean.getShowNotice();
                subtitleView.setText(notice != null ? notice.getVersion_code() : null);
                subtitleView.setVisibility(View.VISIBLE);
                return;
            }
        }
        updateIcon.setVisibility(View.GONE);
        subtitleView.setVisibility(View.GONE);
    }

    /**
     * The getters expose the bound views so callers can change them after bindView.
     */
    public final ImageView getNoticeIcon() {
        return noticeIcon;
    }

    public final TextView getSubtitleView() {
        return subtitleView;
    }

    public final ImageView getUpdateIcon() {
        return updateIcon;
    }

    public final ImageView getRightIcon() {
        return rightIcon;
    }

    public final TextView getTitleView() {
        return titleView;
    }
}
