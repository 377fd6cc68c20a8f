package app.ui.base

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A row holder that binds one bean at its position.
 */
abstract class BaseViewHolder2<T>(itemView: View) : RecyclerView.ViewHolder(itemView) {
    abstract fun bindView(bean: T, position: Int)
}
