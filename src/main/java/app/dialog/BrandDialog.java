/*
 * Shows a right-side panel of brands grouped under letter headers, with a letter bar for jumping
 * between groups and reset and confirm buttons. onCreate inflates the layout, binds the adapter to
 * brandRows and asks the activity-scoped BrandViewModel to load brands. Each successful result
 * rebuilds brandRows and refreshes the adapter. Confirm turns the adapter's selection into strings
 * for BrandListener.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalterio.vbook.R;
import com.zalterio.vbook.base.BaseActivity;
import com.zalterio.vbook.bean.Bean;
import com.zalterio.vbook.bean.BrBean;
import com.zalterio.vbook.view.SlideBar;

import app.net.StatefulLiveDataKt;
import app.ui.adapter.BeanSelectAdapter;
import app.ui.util.DensityUtil;
import app.viewmodel.BrandViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BrandDialog extends Dialog implements View.OnClickListener {
    public BrandListener listener;
    public Window window;
    private RecyclerView brandList; // 品牌列表
    private SlideBar slideBar; // 字母导航栏
    private Button resetButton; // 重置按钮
    private Button sureButton; // 确认按钮

    // 视图与数据
    private View rootView;
    private BeanSelectAdapter adapter;
    public BrandViewModel brandViewModel;
    private BaseActivity activity;
    /**
     * Rows the adapter renders: each group's header row (viewType 1) followed by its brand rows
     * (viewType 2).
     */
    private List<Bean> brandRows = new ArrayList<>();
    /**
     * Reused on every confirm. It is cleared, refilled and the same instance is handed to the
     * listener, so a listener that keeps it sees its contents change on the next confirm.
     */
    private List<String> selectedDomains = new ArrayList<>();

    /**
     * The context must be a BaseActivity. It is cast here and later serves as the ViewModel scope
     * and LiveData owner, and any other context throws ClassCastException.
     */
    public BrandDialog(@NonNull Context context, BrandListener listener) {
        super(context, R.style.DialogTheme);
        this.activity = (BaseActivity)context;
        this.listener = listener;
    }

    /**
     * 设置字母滑动监听，实现字母和品牌列表的联动
     */
    private void setupSlideBar() {
        // Set up only after the adapter exists, since the callback uses it; the touch flag is
        // ignored.
        slideBar.setOnTouchLetterChangeListenner(new SlideBar.OnLetterTouchListener() {
            @Override
            public void onLetterChanged(boolean touch, String letter) {
                        // 根据字母找到对应的品牌位置并滚动
                        int scrollToPosition = adapter.findPositionByDomain(letter);
                        LinearLayoutManager layoutManager = (LinearLayoutManager) brandList.getLayoutManager();
                        // Offset 0 puts the row that the adapter finds for the letter at the top
                        // of the list; header rows carry their group's domain.
                        layoutManager.scrollToPositionWithOffset(scrollToPosition, 0);

            }
        });
    }
    
    /**
     * 初始化视图组件
     */
    public void initViews() {
        // 初始化RecyclerView
        brandList = rootView.findViewById(R.id.rv_brand);
        slideBar = rootView.findViewById(R.id.slide_brand);
        resetButton = rootView.findViewById(R.id.btn_brand_reset);
        sureButton = rootView.findViewById(R.id.btn_brand_sure);

        // 设置按钮点击监听
        resetButton.setOnClickListener(this::onClick);
        sureButton.setOnClickListener(this::onClick);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Clears only the adapter's selection; brandRows and the last confirmed list stay as
            // they are.
            case R.id.btn_brand_reset: // 重置按钮点击
                // 重置时清空已选标签
                adapter.clearAll();
                break;
            case R.id.btn_brand_sure: // 确认按钮点击
                // 确认时筛选数据并通知监听者
                Map<Integer, Boolean> stateArray = adapter.getSelection();
                // Only keys mapped to true are kept, as strings. For example, {3=true, 5=false,
                // 8=true} yields "3" and "8", in the map's iteration order.
                selectedDomains.clear();

                for (Map.Entry<Integer, Boolean> entry : stateArray.entrySet()) {
                    if (entry.getValue()) {
                        selectedDomains.add(entry.getKey().toString());
                    }
                }
                adapter.saveSelection();
                listener.onBrandsSelected(selectedDomains);
                break;
        }
    }

    /**
     * 初始化对话框窗口、视图并加载品牌数据
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come before content is set; Android throws if a window feature is requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        window = getWindow();
        window.setGravity(Gravity.RIGHT);

        this.rootView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_brand, null);
        setContentView(this.rootView);
        getWindow().setBackgroundDrawable(new ColorDrawable(getContext().getColor(R.color.transparent)));
        window.setWindowAnimations(R.style.dialog_from_right_anim);
        // 278 dp wide and full height (-1 is MATCH_PARENT), held at the right edge by the gravity
        // above.
        window.setLayout(DensityUtil.dp2px(getContext(), 278.0F), -1);

        initViews();

        // The adapter is built on brandRows before any data arrives. Later loads only clear and
        // refill brandRows, so that field must not be reassigned.
        adapter = new BeanSelectAdapter(getContext(), brandRows);
        brandList.setLayoutManager(new LinearLayoutManager(getContext()));
        brandList.setAdapter(adapter);

        // Activity-scoped, so the dialog gets the same ViewModel instance as other users of that
        // activity's provider.
        brandViewModel = new ViewModelProvider(activity).get(BrandViewModel.class);
        brandViewModel.loadBrands(getContext());


        StatefulLiveDataKt.observeState(brandViewModel.brandsResult, activity, (result) -> { 
            result.onSuccess(list -> {
                // Clearing first makes each success replace the rows instead of appending. For
                // example, groups of 2 and 1 brands give 5 rows: header, 2 brands, header, 1
                // brand.
                brandRows.clear();
                // 遍历品牌分组列表，将品牌信息展开添加到列表
                for (int i = 0; i < list.size(); i++) {
                    BrBean.DataBean group = list.get(i);
                    // 添加字母标题项
                    Bean letterBean = new Bean();
                    letterBean.domain = group.domain;
                    letterBean.viewType = 1; // 标记为标题类型
                    brandRows.add(letterBean);
                    // 添加该字母下的所有品牌
                    for (int j = 0; j < group.list.size(); j++) {
                        Bean bean = new Bean();
                        BrBean.DataBean.ListBean listBean = group.list.get(j);
                        bean.id = listBean.id;
                        bean.domain = listBean.domain;
                        bean.name = listBean.name;
                        bean.viewType = 2; // 标记为品牌类型
                        brandRows.add(bean);
                    }
                }
                adapter.notifyDataSetChanged(); // 通知适配器数据更新

                // Returning null satisfies the Kotlin Unit return type of the callback.
                return null;
            });
            result.onLoading(() -> {
                // 无需处理
                return null;
            });
            return null;
        });
        setupSlideBar();
    }

    /**
     * 使用指定主题的构造方法
     */
    public BrandDialog(@NonNull Context context, int themeResId) {
        // This constructor does not set listener, so the public field has to be assigned before
        // confirm is pressed.
        super(context, themeResId);
        this.activity = (BaseActivity)context;
    }

    /**
     * 品牌选择回调接口
     */
    public interface BrandListener {
        void onBrandsSelected(List<String> selectedBrandes);
    }
}
