/*
 * Computes the spacing around each RecyclerView item by filling the offset rectangle in
 * getItemOffsets. The orientation field picks the vertical or horizontal routine, and each routine
 * checks for a grid before a plain linear layout manager, because GridLayoutManager extends
 * LinearLayoutManager. Gaps between neighbours are split in half so that the two halves add up to
 * one full gap. The start and end fields apply only to the first and last items of linear lists,
 * and any other layout manager leaves the rectangle untouched.
 */
package divider

import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

class SpaceItemDecoration(
    //线性和网格布局的方向， LinearLayoutManager.VERTICAL
    var orientation: Int
) :
    RecyclerView.ItemDecoration() {
    var space = 20
    var verticalSpace = 40 //纵向间隔
    var horizontalSpace = 20 //横向间隔
    var startSpace = 0 //顶部第一个item的距离 线性有效
    var endSpace = 0 //底部最后一个item的距离 线性有效
    var showStartSpace = false //顶部是否空一段距离，线性有效
    var showEndSpace = false //底部是否空一段距离，线性有效

    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // Uses the layout position, so offsets follow where the view sits in the current layout
        // rather than the adapter's data.
        val itemPosition = (view.layoutParams as RecyclerView.LayoutParams).viewLayoutPosition
        // Any orientation value other than LinearLayoutManager.VERTICAL falls through to the
        // horizontal routine.
        if (orientation == LinearLayoutManager.VERTICAL) {
            verticalDeal(outRect, parent, itemPosition)
        } else {
            horizontalDeal(outRect, parent, itemPosition)
        }
    }

    /**
     * 水平的分割处理
     */
    fun horizontalDeal(
        outRect: Rect,
        parent: RecyclerView,
        itemPosition: Int
    ) {
        //当前布局是gridView网格布局
        if (parent.layoutManager is GridLayoutManager) {
            val spanCount: Int = (parent.layoutManager as GridLayoutManager).spanCount
            // With spanCount 3 and horizontalSpace 20, position 4 gives column 1, a middle span,
            // so it gets 10 on both the left and the right.
            val column = itemPosition % spanCount //当前位置的索引数值
            if (column == 0) {
                // The indexed assignment calls Rect.set(left, top, right, bottom), so here only
                // the right half-gap is set.
                outRect[0, 0, horizontalSpace / 2] = 0
            } else if (column == spanCount - 1) {
                outRect[horizontalSpace / 2, 0, 0] = 0
            } else {
                outRect[horizontalSpace / 2, 0, horizontalSpace / 2] = 0
            }
        } else if (parent.layoutManager is LinearLayoutManager) {
            //线性布局处理
            if (itemPosition == 0) {
                if (showStartSpace) {
                    // A startSpace of 0 makes the leading gap fall back to horizontalSpace.
                    outRect[if (startSpace == 0) horizontalSpace else startSpace, 0, horizontalSpace / 2] =
                        0
                } else {
                    outRect[0, 0, horizontalSpace / 2] = 0
                }
            } else {
                // Without an adapter itemCount is 0, so itemCount - 1 is -1 and no position counts
                // as last.
                val itemCount: Int = if (parent.adapter == null) 0 else parent.adapter!!.itemCount
                if (itemPosition == itemCount - 1) {
                    if (showEndSpace) {
                        outRect[horizontalSpace / 2, 0, if (endSpace == 0) horizontalSpace else endSpace] =
                            0
                    } else {
                        outRect[horizontalSpace / 2, 0, 0] = 0
                    }
                } else {
                    outRect[horizontalSpace / 2, 0, horizontalSpace / 2] = 0
                }
            }
        }
    }

    /**
     * 垂直的分割处理
     */
    fun verticalDeal(
        outRect: Rect,
        parent: RecyclerView,
        itemPosition: Int
    ) {
        //bottom、top、left、right分别表示下、上、左、右四个方向需要填充的空白的大小
        if (parent.layoutManager is GridLayoutManager) {
            val spanCount: Int = (parent.layoutManager as GridLayoutManager).spanCount
            // True only for positions 0 to spanCount - 1, the first row, which gets no top offset.
            if (spanCount - itemPosition >= 1) {
                outRect[0, 0, 0] = verticalSpace / 2
            } else {
                // Counts the items from this position to the end, including this one.
                val surplusCount: Int = (parent.adapter?.itemCount ?: 0) - itemPosition
                // Any item in the last row gets no bottom offset. E.g. with 10 items and
                // spanCount 3, that is position 9.
                if (surplusCount <= spanCount - itemPosition % spanCount) {
                    outRect[0, verticalSpace / 2, 0] = 0
                } else {
                    // Rows between the first and last get half a gap above and below, so
                    // verticalSpace 40 yields 20 + 20 between rows. Integer division drops the
                    // remainder, so 41 also gives 20 each.
                    outRect[0, verticalSpace / 2, 0] = verticalSpace / 2
                }
            }
        } else if (parent.layoutManager is LinearLayoutManager) {
            //线性布局处理
            if (itemPosition == 0) {
                if (showStartSpace) {
                    outRect[0, if (startSpace == 0) verticalSpace else startSpace, 0] =
                        verticalSpace / 2
                } else {
                    outRect[0, 0, 0] = verticalSpace / 2
                }
            } else {
                val itemCount: Int = if (parent.adapter == null) 0 else parent.adapter!!.itemCount
                if (itemPosition == itemCount - 1) {
                    if (showEndSpace) {
                        // An endSpace of 0 makes the gap below the last item fall back to
                        // verticalSpace.
                        outRect[0, verticalSpace / 2, 0] = if (endSpace == 0) verticalSpace else endSpace
                    } else {
                        outRect[0, verticalSpace / 2, 0] = 0
                    }
                } else {
                    outRect[0, verticalSpace / 2, 0] = verticalSpace / 2
                }
            }
        }
    }

}
