/*
 * Shows header rows and multi-select item rows from one list of Bean, and tracks which item ids
 * are selected. Each item's check icon comes from two maps keyed by bean id. One is the live
 * selection, which row clicks toggle. The other is a snapshot that saveSelection copies from it.
 * Binding reconciles the two, so a bound row is in the live map exactly when it is drawn as
 * selected.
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

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BeanSelectAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<Bean> beans;
    /**
     * Live selection keyed by bean id, where having the key means selected. Clicks and binds only
     * ever put true or remove the key, so false is never stored here.
     */
    private Map<Integer, Boolean> selectionMap = new HashMap<>();
    /**
     * Snapshot written by saveSelection. Binding marks a bound row selected if this map or the
     * live one holds it.
     */
    private Map<Integer, Boolean> savedSelectionMap = new HashMap<>();
    private Context context;

    public BeanSelectAdapter(Context context, List<Bean> beans) {
        this.context = context;
        this.beans = beans;
    }

    /**
     * Empties only the live map. Ids still held true in the saved snapshot come back as selected
     * the next time their rows are bound, because onBindViewHolder checks the snapshot first.
     */
    public void clearSelection(){
        selectionMap.clear();
        notifyDataSetChanged();
    }
    @Override
    public int getItemCount() {
        return beans.size();
    }
    @Override
    public int getItemViewType(int position) {
        return beans.get(position).viewType;
    }

    // 保存当前选择状态
    public void saveSelection() {
        savedSelectionMap.clear();
        savedSelectionMap.putAll(selectionMap);
    }

    // 获取当前选择状态
    public Map<Integer, Boolean> getSelection() {
        return selectionMap;
    }
    /**
     * Returns the index of the first header row (viewType 1) whose domain equals the argument, or
     * -1 if there is none. For rows [header A, item, header B] and "B" it returns 2.
     */
    public int findPositionByDomain(String domain) {
        for (int i = 0; i < beans.size(); i++) {
            if (beans.get(i).viewType==1 && beans.get(i).domain.equals(domain)) {
                return i;
            }
        }
        return -1;
    }
    public void clearAll() {
        // Unlike clearSelection, this also drops the snapshot, so no row comes back as selected on
        // rebind.
        selectionMap.clear();
        savedSelectionMap.clear();
        notifyDataSetChanged();
    }
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof BeanHeaderViewHolder) {
            ((BeanHeaderViewHolder) holder).domainText.setText(beans.get(position).domain);
        } else {
            Bean bean = beans.get(position);
            BeanViewHolder beanViewHolder = (BeanViewHolder) holder;
            beanViewHolder.nameText.setText(beans.get(position).name);
            //根据保存的选择状态设置 checkIcon 的状态
            if ((savedSelectionMap.get(bean.id)!=null&& savedSelectionMap.get(bean.id)) || selectionMap.containsKey(bean.id)){
                beanViewHolder.checkIcon.setImageResource(R.drawable.select_ok);
                selectionMap.put(bean.id, true);
            }else {
                beanViewHolder.checkIcon.setImageResource(R.drawable.select_round);
                selectionMap.remove(bean.id);
            }
            ((BeanViewHolder) holder).itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (selectionMap.containsKey(bean.id)) {
                        selectionMap.remove(bean.id);
                    } else {
                        selectionMap.put(bean.id, true);
                    }
                    if (selectionMap.get(bean.id)!=null&&selectionMap.get(bean.id)){
                        ((BeanViewHolder) holder).checkIcon.setImageResource(R.drawable.select_ok);
                    }else {
                        ((BeanViewHolder) holder).checkIcon.setImageResource(R.drawable.select_round);
                    }
                }
            });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 1) {
            return new BeanHeaderViewHolder(LayoutInflater.from(context).inflate(R.layout.item_brand_header, parent, false));
        } else {
            return new BeanViewHolder(LayoutInflater.from(context).inflate(R.layout.item_brand, parent, false));
        }
    }

    public class BeanHeaderViewHolder extends RecyclerView.ViewHolder {
        public TextView domainText;

        public BeanHeaderViewHolder(View itemView) {
            super(itemView);
            domainText = itemView.findViewById(R.id.tx_dm);
        }
    }

    public class BeanViewHolder extends RecyclerView.ViewHolder {
        public TextView nameText;
        public ImageView checkIcon;
        public RelativeLayout rowLayout;

        public BeanViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.tx_name);
            rowLayout = itemView.findViewById(R.id.re);
            checkIcon = itemView.findViewById(R.id.set_im);
        }
    }

    /**
     * Static access to the same live map that getSelection returns, typed as a raw Map.
     */
    public static Map getLiveSelection(BeanSelectAdapter adapter) {
        return adapter.selectionMap;
    }
}
