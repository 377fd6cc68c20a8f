/*
 * Wraps one item view and caches child views by id in a SparseArray, so findViewById runs once per
 * id for each holder. create either inflates a layout into the parent without attaching it or
 * wraps an existing view. The setters return the holder, so calls can be chained.
 */
package easy.adapter.holder

import android.content.Context
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class EasyViewHolder(private val convertView: View) : RecyclerView.ViewHolder(convertView) {

    private val mViews: SparseArray<View> = SparseArray()

    companion object {
        fun create(context: Context, parent: ViewGroup, layoutId: Int): EasyViewHolder {
            val itemView =
                LayoutInflater.from(context).inflate(layoutId, parent, false)
            return EasyViewHolder(itemView)
        }

        fun create(itemView: View): EasyViewHolder {
            return EasyViewHolder(itemView)
        }
    }

    fun getConvertView(): View {
        return convertView
    }

    fun setImageResource(viewId: Int, resId: Int) = apply {
        val view = getView<ImageView>(viewId)
        view.setImageResource(resId)
    }

    fun setText(viewId: Int, text: CharSequence) = apply {
        val view = getView<TextView>(viewId)
        view.text = text
    }

    /**
     * On a cache miss, the result of findViewById is stored; a null result is looked up again on
     * the next call.
     */
    fun <T : View> getView(viewId: Int): T {
        var view = mViews.get(viewId)
        if (view == null) {
            view = convertView.findViewById(viewId)
            mViews.put(viewId, view)
        }
        return view as T
    }

    /**
     * Uses the same cache as getView, but returns null instead of a non-null T when no view has
     * this id.
     */
    fun <T : View> getViewOrNull(viewId: Int): T? {
        var view = mViews.get(viewId)
        if (view == null) {
            view = convertView.findViewById(viewId)
            mViews.put(viewId, view)
        }
        return view as? T
    }

}
