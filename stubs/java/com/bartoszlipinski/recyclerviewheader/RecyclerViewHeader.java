// Stand-in for RecyclerViewHeader v1 (com.bartoszlipinski.recyclerviewheader.RecyclerViewHeader, blipinsk; v1 is
// not served by any registry): a header inflated from a layout that attachTo() lays over the top of a vertical
// RecyclerView (in the RecyclerView's parent), keeps room for it above the first item and moves it with the
// list's scroll.
package com.bartoszlipinski.recyclerviewheader;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The header's height, taken on each layout change, becomes the top offset of adapter position 0,
 * so the list keeps a gap for it. On every scroll and layout, follow() moves the header to that
 * row's decorated top less the list's top padding. It makes the header invisible once row 0 is out
 * of view in a non-empty list.
 */
public class RecyclerViewHeader extends RelativeLayout {
    private RecyclerView mRecycler;
    private int mHeaderHeight;

    public RecyclerViewHeader(Context context) {
        super(context);
    }

    public RecyclerViewHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public static RecyclerViewHeader fromXml(Context context, @LayoutRes int layoutRes) {
        RecyclerViewHeader header = new RecyclerViewHeader(context);
        LayoutInflater.from(context).inflate(layoutRes, header, true);
        return header;
    }

    public void attachTo(@NonNull RecyclerView recycler) {
        mRecycler = recycler;
        ViewGroup parent = (ViewGroup) recycler.getParent();
        if (parent == null) {
            throw new IllegalStateException("The RecyclerView must have a parent to attach a header to");
        }
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
        ViewGroup.LayoutParams recyclerParams = recycler.getLayoutParams();
        ViewGroup.LayoutParams params;
        if (recyclerParams instanceof RelativeLayout.LayoutParams) {
            params = new RelativeLayout.LayoutParams((RelativeLayout.LayoutParams) recyclerParams);
        } else if (recyclerParams instanceof MarginLayoutParams) {
            params = new MarginLayoutParams((MarginLayoutParams) recyclerParams);
        } else {
            params = new ViewGroup.LayoutParams(recyclerParams);
        }
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        parent.addView(this, parent.indexOfChild(recycler) + 1, params);

        recycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView rv,
                                       @NonNull RecyclerView.State state) {
                outRect.set(0, rv.getChildAdapterPosition(view) == 0 ? mHeaderHeight : 0, 0, 0);
            }
        });
        recycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                follow();
            }
        });
        addOnLayoutChangeListener((v, l, t, r, b, ol, ot, or, ob) -> {
            int height = b - t;
            if (height != mHeaderHeight) {
                mHeaderHeight = height;
                mRecycler.invalidateItemDecorations();
            }
            follow();
        });
    }

    private void follow() {
        if (mRecycler == null) {
            return;
        }
        RecyclerView.LayoutManager manager = mRecycler.getLayoutManager();
        View first = manager == null ? null : manager.findViewByPosition(0);
        if (first != null) {
            setVisibility(VISIBLE);
            setTranslationY(manager.getDecoratedTop(first) - mRecycler.getPaddingTop());
        } else if (mRecycler.getAdapter() != null && mRecycler.getAdapter().getItemCount() > 0) {
            // the first item has scrolled out of sight, and the header with it
            setVisibility(INVISIBLE);
        }
    }
}
