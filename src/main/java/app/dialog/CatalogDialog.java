/*
 * Shows a bottom panel, three quarters of the screen tall, that lists a book's PDF catalog as
 * chapters with optional child sections. onCreate builds the views and adapter, wires the two row
 * click listeners and asks the activity-scoped GoodsViewModel for the catalog of bookId, so
 * setBookId must run before the dialog is first created. When the catalog arrives, or when
 * setCurrentPage gets a new page, markReadingPage sets isReading and hasChildReading flags on the
 * catalog beans and expands the affected chapter, and the list scrolls to the computed row.
 * Clicking a row reports its pageNumber to PageListener, moves the mark to that row and hides the
 * dialog.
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
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalterio.vbook.R;
import com.zalterio.vbook.base.BaseActivity;
import com.zalterio.vbook.bean.PdfCatalogBean;

import app.net.StatefulLiveDataKt;
import app.request.ApiResult;
import app.ui.adapter.CatalogAdapter;
import app.ui.adapter.FirstLevelCatalogProvider;
import app.ui.adapter.SecondLevelCatalogProvider;
import app.ui.util.DensityUtil;
import app.viewmodel.GoodsViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.util.List;

/**
 * 目录对话框
 * 用于显示PDF阅读器中的章节目录，支持多级章节展示和页面跳转
 * 
 */
public class CatalogDialog extends Dialog implements View.OnClickListener {
    // 章节数据
    public List<PdfCatalogBean.DataDTO.ContentsDTO> contents; // 目录内容列表
    public Window window; // 对话框窗口

    // 视图管理
    private View contentView;
    private ImageView closeButton; // 关闭按钮
    private RecyclerView catalogList; // 目录列表
    private CatalogAdapter adapter; // 目录适配器

    // 适配器状态管理
    private FirstLevelCatalogProvider chapterState; // 一级章节状态提供者
    private SecondLevelCatalogProvider childChapterState; // 二级章节状态提供者

    // 业务数据
    public GoodsViewModel catalogViewModel;
    private BaseActivity activity;
    private int bookId; // 图书ID
    /**
     * Page last given to setCurrentPage; loadCatalog marks it again when the catalog arrives.
     */
    private int currentPage = 0; // 当前页码

    // 滚动与页码状态
    private int scrollPosition = 0; // 滚动位置
    /**
     * Starts at 0, so a first setCurrentPage(0) skips re-marking; in that case the mark comes from
     * loadCatalog once the data arrives.
     */
    private int lastPage = 0; // 上次标记的页码
    /**
     * Pixels between the list's top and the scrolled-to row, set in onCreate.
     */
    private int scrollOffset = 0; // 滚动偏移量

    // 监听
    private PageListener listener; // 页面跳转监听器

    /**
     * 加载章节到适配器
     * 
     * @return 始终为null
     */
    private Unit loadCatalog(ApiResult<PdfCatalogBean.DataDTO> result) {
        // setList must come before markReadingPage, which asks the adapter for chapter positions
        // to expand. The flags set there are drawn by the notify that follows.
        result.onSuccess(new  Function1<PdfCatalogBean.DataDTO, Unit>() {

            @Override
            public Unit invoke(PdfCatalogBean.DataDTO dataDTO) {
                contents = dataDTO.contents;
                adapter.setList(contents);
                markReadingPage(currentPage);
                adapter.notifyDataSetChanged();
                //跳转对应位置
                LinearLayoutManager layoutManager = (LinearLayoutManager) catalogList.getLayoutManager();
                // 滚动到指定位置
                layoutManager.scrollToPositionWithOffset(scrollPosition, scrollOffset);
                return null;
            }
        });
        result.onLoading(new  Function0<Unit>() {

            @Override
            public Unit invoke() {
                // 无需处理
                return null;
            }
        });
        return null;
    }

    /**
     * 标记当前阅读页面，高亮显示当前章节
     */
    public void markReadingPage(int readingPage) {
        // With a null or empty catalog, nothing is marked and scrollPosition keeps its value.
        if (contents == null || contents.isEmpty()) {
            return;
        }
        boolean check = false;
        // op is the row index in the fully expanded list. It counts each chapter and then each of
        // its children, even while the chapter is collapsed.
        int op = 0;
        // The argument is one below the catalog's pageNumber, so page 0 matches pageNumber 1.
        readingPage += 1;
        outer:
        for (int i = 0; i < contents.size(); i++) {
            PdfCatalogBean.DataDTO.ContentsDTO parent = contents.get(i);
            List<PdfCatalogBean.DataDTO.ContentsDTO.ChildrenDTO> list = parent.children;
            if ((parent.pageNumber > readingPage) && (i == 0)) {
                break;
            }
            // 当前阅读的页面 = 当前parent的页面
            if (parent.pageNumber == readingPage && !check && list != null && list.size() <= 0) {
                // A chapter matches on its own page only when its children list is non-null and
                // empty; other chapters are matched through their children.
                parent.isReading = true;
                scrollPosition = op;
                check = true;
            }

            // 当前parent已超过阅读页且没有子章节时，标记上一章节
            if ((parent.pageNumber > readingPage) && (i > 0) && (!check)
                    && list != null && (list.size() <= 0)) {
                // A chapter with an empty children list that lies past the reading page means the
                // previous chapter covers it. That chapter's last child is marked, or the chapter
                // itself if it has none, and scrollPosition takes the current chapter's row.
                // Example: with A (page 1, empty children), B (page 3, children on pages 3 and 5)
                // and C (page 9, empty children), argument 5 becomes 6, nothing matches before C,
                // B's second child is marked and scrollPosition becomes 4.
                List<PdfCatalogBean.DataDTO.ContentsDTO.ChildrenDTO> preList = contents
                        .get(i - 1).children;
                if (preList != null && preList.size() > 0) {
                    preList.get(preList.size() - 1).isReading = true;
                    contents.get(i - 1).hasChildReading = true;
                    adapter.expand(adapter.getItemPosition(contents.get(i - 1)),
                            true, true, 110);
                } else {
                    contents.get(i - 1).isReading = true;
                }
                check = true;
                scrollPosition = op;

            }
            op++;
            if (list == null) {
                continue;
            }
            for (int j = 0; j < list.size(); j++) {
                PdfCatalogBean.DataDTO.ContentsDTO.ChildrenDTO child = list.get(j);
                // Within the first chapter, a child past the reading page ends the whole search.
                if ((child.pageNumber > readingPage) && (i == 0)) {
                    break outer;
                }
                if (child.pageNumber == readingPage && !check) {
                    // In the example above, argument 2 becomes 3. B is skipped because it has
                    // children, its first child matches and scrollPosition becomes 2.
                    child.isReading = true;
                    scrollPosition = op;
                    check = true;
                    parent.hasChildReading = true;
                    // Expands the chapter's row so its children are listed.
                    adapter.expand(adapter.getItemPosition(parent), true, true, 110);
                }
                // A later child past the reading page means the previous child covers it; this
                // check never fires for a first child.
                if ((child.pageNumber > readingPage) && (j > 0) && !check) {
                    list.get(j - 1).isReading = true;
                    scrollPosition = op;
                    parent.hasChildReading = true;
                    adapter.expand(adapter.getItemPosition(parent), true, true, 110);
                    check = true;
                }
                op++;
            }
        }
        // If nothing matched and the original page lies beyond the last chapter's page, the last
        // chapter's last child is marked, or the chapter itself when it has no children.
        // scrollPosition then points at the adapter's last row.
        PdfCatalogBean.DataDTO.ContentsDTO lastParent = contents.get(contents.size() - 1);
        if (!check && readingPage - 1 > lastParent.pageNumber) {
            // 已经读到最后一页只是还没读到最后一个目录
            if (lastParent.children != null && lastParent.children.size() > 0) {
                List<PdfCatalogBean.DataDTO.ContentsDTO.ChildrenDTO> lastList = lastParent.children;
                lastList.get(lastList.size() - 1).isReading = true;
                scrollPosition = adapter.getItemCount() - 1;
                adapter.expand(adapter.getItemPosition(lastParent), true, true, 110);
            } else {
                lastParent.isReading = true;
                scrollPosition = adapter.getItemCount() - 1;
            }
        }
    }

    /**
     * 清除所有章节的阅读标记
     */
    public void clearReadingFlags() {
        // Resets every chapter and child flag, so marking a new row leaves no earlier mark behind.
        if (contents == null) {
            return;
        }
        // pdf的章节，所有当前阅读样式都是false
        for (int i = 0; i < contents.size(); i++) {
            PdfCatalogBean.DataDTO.ContentsDTO parent = contents.get(i);
            List<PdfCatalogBean.DataDTO.ContentsDTO.ChildrenDTO> list = parent.children;
            parent.isReading = false;
            parent.hasChildReading = false;
            if (list == null) {
                continue;
            }
            for (int j = 0; j < list.size(); j++) {
                PdfCatalogBean.DataDTO.ContentsDTO.ChildrenDTO child = list.get(j);
                child.isReading = false;
            }
        }
    }

    /**
     * 加载pdf目录数据
     */
    public void loadCatalogData() {
        // Activity-scoped; bookId must already be set. Every result is handled by loadCatalog,
        // with the activity as lifecycle owner.
        catalogViewModel = new ViewModelProvider(activity).get(GoodsViewModel.class);
        catalogViewModel.loadPdfCatalog(getContext(), bookId);

        StatefulLiveDataKt.observeState(catalogViewModel.pdfCatalogResult, activity, (result) -> { 
            return loadCatalog(result);
        });
    }

    /**
     * 初始化视图组件
     */
    public void initViews() {
        // 初始化关闭按钮和目录列表
        closeButton = contentView.findViewById(R.id.iv_catalog_close);
        closeButton.setOnClickListener(this);
        catalogList = contentView.findViewById(R.id.rv_pdf_catalog);
        catalogList.setLayoutManager(new LinearLayoutManager(activity));

        // 创建适配器状态提供者
        chapterState = new FirstLevelCatalogProvider();
        // Both providers go into the adapter and get their click listeners in setupCallbacks,
        // which must therefore run after this.
        childChapterState = new SecondLevelCatalogProvider();

        // 创建并设置适配器
        adapter = new CatalogAdapter(chapterState, childChapterState);
        catalogList.setAdapter(adapter);
    }

    /**
     * 设置页面跳转监听器
     * 
     * @param listener 目录对话框监听
     */
    public void setListener(PageListener listener) {
        // Must be set before any row is clicked, since both click handlers call it directly.
        this.listener = listener;
    }

    /**
     * 设置目录项点击监听
     */
    public void setupCallbacks() {
        // 为一级章节设置点击监听
        chapterState.setOnCatalogClickListener(new FirstLevelCatalogProvider.OnCatalogClickListener() {
            @Override
            public void onCatalogClick(PdfCatalogBean.DataDTO.ContentsDTO data, int position) {
                // The catalog's pageNumber is sent unchanged, while markReadingPage takes a value
                // one lower.
                int page = data.pageNumber;
                listener.onPageSelected(page);
                adapter.notifyDataSetChanged();
                clearReadingFlags();
                data.isReading = true;
                // hide keeps the dialog and its catalog for the next show instead of dismissing
                // it.
                hide();
            }
        });

        // 为二级章节设置点击监听
        childChapterState.setOnChildClickListener(new SecondLevelCatalogProvider.OnChildClickListener() {
            @Override
            public void onChildClick(PdfCatalogBean.DataDTO.ContentsDTO.ChildrenDTO data, int position) {
                int page = data.pageNumber;
                listener.onPageSelected(page);
                clearReadingFlags();
                data.isReading = true;
                adapter.notifyDataSetChanged();
                hide();
            }
        });
    }

    /**
     * 设置图书ID
     * 
     * @param bookId 图书ID
     */
    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_catalog_close: // 关闭按钮点击
                hide();
                break;
        }
    }

    /**
     * 初始化对话框窗口、视图并加载目录数据
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Must come before setContentView; Android throws if a window feature is requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        window = getWindow();
        window.setGravity(Gravity.BOTTOM);

        this.contentView = LayoutInflater.from(getContext()).inflate(R.layout.dialog_catalog,
                null);
        setContentView(this.contentView);
        getWindow().setBackgroundDrawable(new ColorDrawable(getContext().getColor(R.color.transparent)));
        window.setWindowAnimations(R.style.dialog_from_bottom_anim);
        // Full width (-1 is MATCH_PARENT) and 75% of screen height, at the bottom edge.
        window.setLayout(-1, (int) (DensityUtil.getScreenHeight(activity) * 0.75));
        scrollOffset = (int) (DensityUtil.getScreenHeight(activity) * 0.3);

        // Order matters: the callbacks need the providers from initViews, and the loaded data
        // needs the adapter.
        initViews();
        setupCallbacks();
        loadCatalogData();
    }

    /**
     * 设置当前页码，并更新章节选中状态
     */
    public void setCurrentPage(int page) {
        // chapterState is created in onCreate, so this may only be called once the dialog exists.
        this.currentPage = page;
        chapterState.setScanPosition(page);
        childChapterState.setScanPosition(currentPage);

        // Only a changed page re-marks and scrolls. Before the catalog arrives, markReadingPage
        // returns early and loadCatalog marks currentPage later.
        if (lastPage != currentPage) {
            clearReadingFlags(); // 清除标记
            markReadingPage(page); // 标记指定页
            adapter.notifyDataSetChanged();

            //跳转对应位置
            LinearLayoutManager layoutManager = (LinearLayoutManager) catalogList.getLayoutManager();
            // 滚动到指定位置
            layoutManager.scrollToPositionWithOffset(scrollPosition, scrollOffset);

            lastPage = currentPage;
        }
    }


    public interface PageListener {
        void onPageSelected(int page);
    }

    /**
     * 构造方法
     */
    public CatalogDialog(@NonNull Context context) {
        super(context, R.style.DialogTheme);
        // The context must be a BaseActivity, used as the ViewModel scope and LiveData owner.
        this.activity = (BaseActivity)context;
    }

    /**
     * 使用指定主题的构造方法
     */
    public CatalogDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.activity = (BaseActivity)context;
    }


}
