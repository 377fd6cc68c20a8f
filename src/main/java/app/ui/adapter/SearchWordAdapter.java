/*
 * Shows each search word string in one TextView, parsed as HTML, and registers the row root for
 * child clicks.
 */
package app.ui.adapter;

import android.text.Html;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.zalterio.vbook.R;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.jetbrains.annotations.NotNull;

/**
 * 搜索词适配器类用于管理和显示搜索结果的词语列表。
 *
 * 该类继承自 BaseQuickAdapter，以处理特定的 UI 元素。
 * 主要功能包括绑定数据项到相应的视图组件，并支持点击事件的处理。
 */
public class SearchWordAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public SearchWordAdapter(int layoutResId) {
        super(layoutResId);
        // Taps on the row root go to the child-click listener.
        addChildClickViewIds(R.id.cl_search_words_root);//绑定点击事件。
    }

    @Override
    public void convert(@NonNull @NotNull BaseViewHolder holder, String word) {
        TextView wordsView = holder.getView(R.id.tv_words);
        // HTML parsing makes tags in the word show as styled text instead of literal markup.
        wordsView.setText(Html.fromHtml(word));

    }

}
