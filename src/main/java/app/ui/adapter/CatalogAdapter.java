package app.ui.adapter;

import com.zalterio.vbook.bean.PdfCatalogBean;

import com.chad.library.adapter.base.BaseNodeAdapter;
import com.chad.library.adapter.base.entity.node.BaseNode;

import org.jetbrains.annotations.NotNull;

import java.util.List;

/**
 * 目录适配器
 */
public class CatalogAdapter extends BaseNodeAdapter {

    private FirstLevelCatalogProvider firstLevelProvider;
    private SecondLevelCatalogProvider secondLevelProvider;
    /**
     * Payload for the expand or collapse rebind. FirstLevelCatalogProvider.convert (with payloads)
     * compares against this value to animate its arrow instead of rebinding fully.
     */
    public static final int EXPAND_PAYLOAD = 110;

    public CatalogAdapter() {
        super();
        firstLevelProvider = new FirstLevelCatalogProvider();
        secondLevelProvider = new SecondLevelCatalogProvider();
        // The first-level provider returns type 1 from getItemViewType() and the second-level
        // provider returns 2. These must stay in step with getItemType.
        addNodeProvider(firstLevelProvider);
        addNodeProvider(secondLevelProvider);
    }

    public CatalogAdapter(FirstLevelCatalogProvider firstLevelProvider, SecondLevelCatalogProvider secondLevelProvider) {
        super();
        this.firstLevelProvider = firstLevelProvider;
        this.secondLevelProvider = secondLevelProvider;
        addNodeProvider(firstLevelProvider);
        addNodeProvider(secondLevelProvider);
    }


    @Override
    protected int getItemType(@NotNull List<? extends BaseNode> list, int position) {
        BaseNode entity = list.get(position);
        if (entity instanceof PdfCatalogBean.DataDTO.ContentsDTO) //根据节点类型选择type
            return 1; // 自定义type，与节点Provider返回的type对应
        else if (entity instanceof PdfCatalogBean.DataDTO.ContentsDTO.ChildrenDTO) {
            return 2;
        }
        return -1;
    }
}
