/*
 * Shows movie types in a two-column grid inside a popup and reports the tapped type to a listener.
 * The constructor only inflates the layout and stores the view model, activity and listener.
 * initView must run next: it builds the list, starts the request and attaches the handlers.
 * setSelectedId relies on the adapter that initView creates. Results arrive through the view
 * model's movieTypesResult LiveData and replace the local movieTypes list, which both the adapter
 * and the click handler read.
 */
package app.ui.popup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalterio.vbook.R;
import com.zalterio.vbook.bean.MovieTypeBean;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import app.ui.adapter.MovieTypeAdapter;
import app.request.RequestState;
import app.viewmodel.ChannelViewModel;

import java.util.ArrayList;
import java.util.List;

public class MovieTypePopup extends PopupWindow {
    public View contentView;
    private ChannelViewModel viewModel;
    public AppCompatActivity activity;
    private RecyclerView recyclerView;
    private MovieTypeAdapter adapter;
    /**
     * Holds the last non-empty type list. The click handler indexes into it by adapter position,
     * so it must stay in the same order as the adapter data.
     */
    private List<MovieTypeBean.DataDTO> movieTypes = new ArrayList<>();

    private int selectedId = -1; // 默认选中的ID为-1
    public MovieTypePopup(Context context, ChannelViewModel viewModel, OnTypeSelectedListener listener) {
        super(context);
        contentView = LayoutInflater.from(context).inflate(R.layout.attach_popup_type, null);
        this.viewModel = viewModel;
        // The cast requires the context to be an AppCompatActivity, which initView also uses as
        // the lifecycle owner for its observer. Any other context throws ClassCastException here.
        this.activity = (AppCompatActivity) context;
        this.listener = listener;

    }


    // 弹出式窗口方法外部回调接口
    private OnTypeSelectedListener listener;
    public interface OnTypeSelectedListener {
        void onTypeSelected(MovieTypeBean.DataDTO typeData);
        void dismiss();
    }
    public void  initView(){
        // 初始化RecyclerView
        recyclerView = contentView.findViewById(R.id.rv_movie_type);
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 2); // 2列
        recyclerView.setLayoutManager(layoutManager);
        adapter = new MovieTypeAdapter(R.layout.item_movie_type);
        adapter.setSelectedPosition(selectedId); // 设置默认选中的ID
        recyclerView.setAdapter(adapter);
        adapter.addData(movieTypes);
        // 观察ViewModel中的电影类型数据
        viewModel.loadMovieTypes(activity);
        viewModel.movieTypesResult.observe(activity, new Observer<RequestState<List<MovieTypeBean.DataDTO>>>() {
            @Override
            public void onChanged(RequestState<List<MovieTypeBean.DataDTO>> listRequestState) {
                // Null or empty data leaves the current list and the adapter contents unchanged.
                if (listRequestState.getData() != null&& listRequestState.getData().size() > 0) {
                    // 更新电影类型列表
                    movieTypes.clear();
                    movieTypes.addAll(listRequestState.getData());
                    // Clearing the adapter first means the re-added list replaces, rather than
                    // appends to, what the earlier addData call put in.
                    adapter.setNewInstance(null);
                    adapter.addData(movieTypes);

                }
            }
        });
        adapter.setOnItemChildClickListener(new OnItemChildClickListener() {

            @Override
            public void onItemChildClick(@NonNull BaseQuickAdapter adapter, @NonNull View view, int position) {
                if (adapter == null||adapter.getData()==null|| position < 0 || position >= adapter.getData().size() || view == null) {
                    return; // 安全检查，防止索引越界或空指针
                }
                if (position>=adapter.getData().size()) {
                    return; // 如果位置超出范围，直接返回
                }
                // 处理电影类型项的点击事件
                MovieTypeBean.DataDTO selectedType = movieTypes.get(position);
                // The parsed id, not the position, is stored as the selection, which is the same
                // kind of value setSelectedId takes. A non-numeric id throws
                // NumberFormatException.
                MovieTypePopup.this.adapter.setSelectedPosition(Integer.parseInt(selectedType.id));
                listener.onTypeSelected(selectedType);
                // Inside the anonymous class this call resolves to the popup's own dismiss, not
                // the listener's dismiss method.
                dismiss();
            }
        });
        setContentView(contentView);
        this.setOutsideTouchable(false);
    }

    /**
     * Must be called after initView, since it updates the adapter created there.
     * notifyDataSetChanged redraws every row so the highlight moves.
     */
    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
        adapter.setSelectedPosition(selectedId); // 更新适配器选中状态
        adapter.notifyDataSetChanged(); // 通知适配器数据变化
    }

    @Override
    public void setContentView(View contentView) {
        super.setContentView(contentView);
        setBackgroundDrawable(null);
    }

    @Override
    public void setOnDismissListener(@Nullable OnDismissListener onDismissListener) {
        super.setOnDismissListener(onDismissListener);
    }


}
