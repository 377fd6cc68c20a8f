/*
 * Shows header rows and single-select brand rows from one Bean list, and keeps the chosen brand's
 * id in selectedId, where -1 means none. A row click either selects that brand or, if it is
 * already chosen, clears the choice. The result goes to the registered OnBrandSelectListener, and
 * then every row is rebound so that only the chosen row shows the selected icon. selectBrand and
 * the static setSelectedId change the choice without telling the listener.
 */
package app.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.zalterio.vbook.R;
import com.zalterio.vbook.bean.Bean;

import java.util.List;

public class BrandAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Bean> beans;
    /**
     * Id of the chosen brand, or -1 when none is chosen. A bean whose id is -1 would therefore
     * match whenever nothing is chosen.
     */
    private int selectedId = -1;
    private Context context;
    private OnBrandSelectListener listener;

    public BrandAdapter(Context context, List<Bean> beans) {
        this.context = context;
        this.beans = beans;
    }

    @Override
    public int getItemCount() {
        return beans.size();
    }

    @Override
    public int getItemViewType(int position) {
        return beans.get(position).viewType;
    }

    /**
     * Returns the index of the first viewType 1 row with an equal domain, or -1 if there is none.
     */
    public int findPositionByDomain(String domain) {
        for (int i = 0; i < beans.size(); i++) {
            if (beans.get(i).viewType==1 && beans.get(i).domain.equals(domain)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BrandHeaderViewHolder) {
            ((BrandHeaderViewHolder) holder).domainText.setText(beans.get(position).domain);
        } else {
            BrandViewHolder brandViewHolder = (BrandViewHolder) holder;
            Bean bean = beans.get(position);
            brandViewHolder.nameText.setText(beans.get(position).name);
            // 再次点击已选中的品牌则取消选择
            brandViewHolder.rowLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Example: with selectedId 5, clicking brand 7 stores 7 and reports that bean,
                    // and clicking 7 again stores -1 and reports null. A listener must be set
                    // before rows can be clicked. The full refresh is needed because the
                    // previously chosen row must also redraw its icon.
                    if (selectedId != bean.id){
                        selectedId = bean.id;
                        listener.onBrandSelected(bean);
                        notifyDataSetChanged();
                    }else {
                        selectedId = -1;
                        listener.onBrandSelected(null);
                        notifyDataSetChanged();
                    }

                }
            });
            // The icon is set in both branches on every bind, because a recycled holder would
            // otherwise keep the icon of its previous brand.
            if (selectedId == bean.id) {
                brandViewHolder.checkIcon.setBackgroundResource(R.mipmap.ic_brand_selected);
            } else {
                brandViewHolder.checkIcon.setBackgroundResource(R.drawable.select_round);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new BrandHeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.item_brand_header, parent, false));
        } else {
            return new BrandViewHolder(LayoutInflater.from(context).inflate(R.layout.item_brand, parent, false));
        }
    }

    public class BrandHeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView domainText;

        public BrandHeaderViewHolder(View itemView) {
            super(itemView);
            domainText = itemView.findViewById(R.id.tx_dm);
        }
    }

    public class BrandViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public ImageView checkIcon;
        public RelativeLayout rowLayout;

        public BrandViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tx_name);
            rowLayout = itemView.findViewById(R.id.re);
            checkIcon = itemView.findViewById(R.id.set_im);
        }
    }

    public void setOnBrandSelectListener(OnBrandSelectListener listener) {
        this.listener = listener;
    }

    public interface OnBrandSelectListener {
        void onBrandSelected(Bean brand);
    }

    /**
     * Selects a brand by id and redraws the list without calling the listener. Passing -1 clears
     * the choice.
     */
    public void selectBrand(int selectedBrandId) {
        this.selectedId = selectedBrandId;
        notifyDataSetChanged(); // 通知数据集变化以更新界面
    }

    public static int getSelectedId(BrandAdapter adapter) {
        return adapter.selectedId;
    }

    public static OnBrandSelectListener getListener(BrandAdapter adapter) {
        return adapter.listener;
    }

    /**
     * Stores selectedId without notifying the adapter or the listener, so rows keep their old
     * icons until something rebinds them. It returns the value it just stored.
     */
    public static int setSelectedId(BrandAdapter adapter, int selectedId) {
        adapter.selectedId = selectedId;
        return adapter.selectedId;
    }
}
