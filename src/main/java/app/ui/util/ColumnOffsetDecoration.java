/*
 * Sets a left inset equal to the configured pixel width on items at even adapter positions and no
 * left inset on odd ones, so alternating items are shifted right.
 */
package app.ui.util;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ColumnOffsetDecoration extends RecyclerView.ItemDecoration {
    private int leftOffset;

    public ColumnOffsetDecoration(int leftOffset) {
        this.leftOffset = leftOffset;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // A view without an adapter position reports -1 (RecyclerView.NO_POSITION), and -1 % 2 is
        // -1 in Java, so neither branch runs and outRect.left keeps its incoming value.
        if (parent.getChildAdapterPosition(view) % 2 == 0) {
            outRect.left = leftOffset;
        } else if (parent.getChildAdapterPosition(view) % 2 == 1) {
            outRect.left = 0;
        }
    }
}
