/*
 * Binds ask items into RecyclerView rows and sends taps to ZalteRioDetailActivity with the ask id,
 * the goods id and a numeric last argument. Each row builds a list of ZalteRioItemTypeBean entries
 * from goods flags and feeds it to a nested horizontal ZalteRioItemTypeAdapter, whose item clicks
 * pick the launch argument. The video row type writes its position and player view into the owning
 * fragment before launching, so the fragment can tell which row's player is involved. Collection
 * toggles change the bean in place and are reported through collectionListener, and a payload bind
 * takes a separate path that only edits the bean.
 */
package app.ui.adapter

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.jzvd.JZDataSource
import com.zalterio.vbook.R
import com.zalterio.vbook.activity.LoginActivity
import com.zalterio.vbook.activity.ZalteRioDetailActivity
import com.zalterio.vbook.bean.ZalteRioAskItem
import com.zalterio.vbook.bean.ZalteRioCollectionBean
import com.zalterio.vbook.bean.ZalteRioItemTypeBean
import app.databinding.ZalterioHomeItemBinding
import app.databinding.ZalterioHomeProItemBinding
import divider.SpaceItemDecoration
import app.fragment.ZalteRioListFragment
import app.ui.base.BaseViewHolder2
import app.ui.util.UserSession
import app.ui.util.ResourceUtils
import app.ui.util.dpToPx
import app.ui.util.getProxyUrl
import app.ui.util.loadImage
import app.ui.util.loadSmallImage
import me.jessyan.autosize.AutoSize
import me.jessyan.autosize.utils.AutoSizeUtils

/**
 * Adapter for ask items. onCreateViewHolder always builds ZalteRioProViewHolder, so that holder
 * is the one bound to every row here.
 */
class ZalteRioAdapter(
    val fragment: ZalteRioListFragment,
    val context: Context
) : BaseAdapter<ZalteRioAskItem, ZalteRioAdapter.ZalteRioProViewHolder>() {
    /**
     * Called with the bean after its is_collection has already been flipped, so the receiver sees
     * the new state; it is only invoked when the user is logged in.
     */
    var collectionListener: ((bean: ZalteRioAskItem) -> Unit)? = null

companion object {
    /**
     * Lives in the companion object, so every adapter instance shares this one value; it starts at
     * -1.
     */
    var currentPlayerPosition: Int = -1

}

    override fun onBindViewHolder(holder: ZalteRioProViewHolder, position: Int) {
        holder.bindView(data[position], position)
    }

    /**
     * Payload-aware bind: an empty payload list means a full rebind, while any payload only edits
     * the bean and leaves the row's views as they are.
     */
    override fun onBindViewHolder(
        holder: ZalteRioProViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            // Partial refresh: only the collection state of the item changes
            val info = data[position]
            // A value of 1 becomes 2 and any other value becomes 1, e.g. 0 → 1, 1 → 2, 2 → 1.
            info.is_collection = if (info.is_collection == 1) 2 else 1
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ZalteRioProViewHolder {
        return ZalteRioProViewHolder(
            ZalterioHomeProItemBinding.inflate(LayoutInflater.from(context), parent, false)
        )
    }

    /**
     * Row with an image, a summary line and a type strip; the whole row and each strip entry open
     * the detail screen.
     */
    inner class ZalteRioProViewHolder(val binding: ZalterioHomeProItemBinding) :
        BaseViewHolder2<ZalteRioAskItem>(binding.root) {
        /**
         * Both lazy values are first read in init, so each holder gets one layout manager and one
         * nested adapter for its lifetime.
         */
        val linearLayoutManager by lazy {
            LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        }

        val typeAdapter by lazy {
            ZalteRioItemTypeAdapter(context)
        }

        init {
            binding.zalterioItemType.apply {
                // The RecyclerView's context is cast to Activity, so this throws if the list is
                // hosted in a non-Activity context; density is adapted to a 375 design width
                // before the decoration size below is computed.
                AutoSize.autoConvertDensity(this.context as Activity, 375f, true)
                adapter = typeAdapter
                layoutManager = linearLayoutManager
                // Added once in init, because adding it again on every bind would stack the
                // spacing; the gap is 15 in AutoSize units.
                addItemDecoration(SpaceItemDecoration(0).apply {
                    this.horizontalSpace = AutoSizeUtils.dp2px(binding.zalterioItemType.context, 15f)
                })
            }
        }

        override fun bindView(bean: ZalteRioAskItem, position: Int) {
            val typeList = mutableListOf<ZalteRioItemTypeBean>()
            binding.zalterioItemThreeText.text = bean.question

            // Joins the non-empty parts with " | ": brand "A", type "B", model "C" gives "A | B |
            // C"; with no brand it gives "B | C"; with only a model it gives "C".
            var question = StringBuilder()

            if (!TextUtils.isEmpty(bean.goods.brand_name))
                question.append(bean.goods.brand_name)

            if (!TextUtils.isEmpty(bean.goods.brand_name) && !TextUtils.isEmpty(bean.goods.pro_type_name)) {
                question.append(" | ")
            }
            if (!TextUtils.isEmpty(bean.goods.pro_type_name))
                question.append(bean.goods.pro_type_name)

            // This checks the built text, not the brand alone, so the separator before the model
            // appears when either brand or type was written.
            if (question.isNotEmpty() && !TextUtils.isEmpty(bean.goods.model)
            ) {
                question.append(" | ")
            }
            if (!TextUtils.isEmpty(bean.goods.model))
                question.append(bean.goods.model)

            binding.zalterioItemQuestion.text = question.toString()

            binding.zalterioItemImg
                .loadSmallImage(
                    bean.goods.img ?: "",
                    context
                )

            // The video entry is always added first, so the list is never empty here and the strip
            // is shown on every bind.
            typeList.add(
                ZalteRioItemTypeBean(
                    R.mipmap.zalterio_item_video,
                    ResourceUtils.getResourceString(R.string.video_explanation),
                    0
                )
            )
            if (bean.goods.status_3d == 1) {
                typeList.add(
                    ZalteRioItemTypeBean(
                        R.mipmap.zalterio_item_3d,
                        ResourceUtils.getResourceString(R.string.detail_left_model_text),
                        1
                    )
                )
            }
            if (bean.goods.has_pdf == 1) {
                typeList.add(
                    ZalteRioItemTypeBean(
                        R.mipmap.zalterio_item_pdf,
                        ResourceUtils.getResourceString(R.string.detail_right_manual_text),
                        2
                    )
                )
            }
            if (typeList.isEmpty()) {
                binding.zalterioItemType.visibility = View.GONE
            } else {
                binding.zalterioItemType.visibility = View.VISIBLE
                typeAdapter.setItems(typeList)

                // Index 0 launches with last argument 1, index 1 with 0 and index 2 with 2; the
                // listener is replaced on every bind so it captures the current bean.
                typeAdapter.setOnItemClickListener { _, position ->
                    when (position) {
                        0 -> ZalteRioDetailActivity.startZalteRioDetailActivity(
                            context,
                            bean.id,
                            bean.goods.id,
                            1
                        )

                        1 -> ZalteRioDetailActivity.startZalteRioDetailActivity(
                            context,
                            bean.id,
                            bean.goods.id,
                            0
                        )

                        2 -> ZalteRioDetailActivity.startZalteRioDetailActivity(
                            context,
                            bean.id,
                            bean.goods.id,
                            2
                        )
                    }
                }
            }
            // A tap anywhere else on the row launches with last argument 1, the same as the first
            // strip entry.
            binding.root.setOnClickListener {
                ZalteRioDetailActivity.startZalteRioDetailActivity(
                    context,
                    bean.id,
                    bean.goods.id,
                    1
                )
            }
        }
    }

    /**
     * Row with an inline video player, a type strip and a collection toggle.
     */
    inner class ZalteRioViewHolder(val binding: ZalterioHomeItemBinding) :
        BaseViewHolder2<ZalteRioAskItem>(binding.root) {
        /**
         * The nested adapter, decoration and layout manager are set up once at construction; the
         * 13 spacing goes through dpToPx.
         */
        val typeAdapter = ZalteRioItemTypeAdapter(context).also {
            binding.zalterioItemTypeRecy.apply {
                addItemDecoration(SpaceItemDecoration(0).apply {
                    horizontalSpace = 13.dpToPx().toInt()
                })
                layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            }
            binding.zalterioItemTypeRecy.adapter = it
        }

        /**
         * Strip entries here are at most two: 3D at index 0 launches with last argument 0, PDF
         * launches with 2.
         */
        override fun bindView(bean: ZalteRioAskItem, position: Int) {
            val typeList = mutableListOf<ZalteRioItemTypeBean>()
            if (bean.goods.status_3d == 1) {
                typeList.add(
                    ZalteRioItemTypeBean(
                        R.mipmap.zalterio_item_3d,
                        ResourceUtils.getResourceString(R.string.detail_left_model_text),
                        0
                    )
                )
            }
            if (bean.goods.has_pdf == 1) {
                typeList.add(
                    ZalteRioItemTypeBean(
                        R.mipmap.zalterio_item_pdf,
                        ResourceUtils.getResourceString(R.string.detail_right_manual_text),
                        1
                    )
                )
            }
            if (typeList.isEmpty()) {
                binding.zalterioItemTypeRecy.visibility = View.GONE
            } else {
                binding.zalterioItemTypeRecy.visibility = View.VISIBLE
                typeAdapter.setItems(typeList)
                // The row position and this row's player are stored in the fragment before any
                // launch.
                typeAdapter.setOnItemClickListener { _, type ->
                    fragment.currentPosition = position
                    fragment.currentPlayer = binding.zalterioItemVideo

                    when (type) {
                        0 -> {
                            ZalteRioDetailActivity.startZalteRioDetailActivity(
                                context,
                                bean.id,
                                bean.goods.id,
                                0
                            )
                        }

                        1 -> {
                            ZalteRioDetailActivity.startZalteRioDetailActivity(
                                context,
                                bean.id,
                                bean.goods.id,
                                2
                            )
                        }
                    }
                }
            }
            binding.zalterioHomeItemTitle.text = bean.question
            // isLocal marks that video_url was already passed through getProxyUrl, so rebinding
            // the same bean does not rewrite the URL again.
            if (!bean.isLocal) {
                bean.video_url = bean.video_url.getProxyUrl(context)
                bean.isLocal = true
            }
            // The data source loops, so the inline video restarts when it reaches the end.
            binding.zalterioItemVideo.setUp(
                JZDataSource(bean.video_url).apply {
                    this.looping = true
                })
            // With a null cover_url the poster and background alpha are left as they were from the
            // previous bind of this recycled view.
            bean.cover_url?.let {
                binding.zalterioItemVideo.posterImageView.loadImage(
                    it,
                    binding.zalterioItemVideo.context
                )
                binding.zalterioItemVideo.updateBgAlpha(it)
            }

            val cardParams =
                binding.zalterioItemCard.layoutParams as ConstraintLayout.LayoutParams
            // Screen type 1 fixes the height and derives the width at 4:3; any other value fixes
            // the width and derives the height at 16:9.
            if (bean.screen_type == 1) {
                cardParams.dimensionRatio =
                    "w,4:3"
            } else {
                cardParams.dimensionRatio =
                    "h,16:9"
            }
            // The params are assigned back so the card applies the new ratio in its next layout
            // pass.
            binding.zalterioItemCard.layoutParams = cardParams
            bean.goods.img?.let {
                binding.zalterioItemIv.loadImage(it, context)
            }
            // Position and player are stored before launching so the fragment knows which player
            // this row owns. The ZalteRioCollectionBean carries position and id so the result can
            // be matched to this row.
            binding.zalterioItemVideo.uiClick = {
                fragment.currentPosition = position
                fragment.currentPlayer = binding.zalterioItemVideo
                ZalteRioDetailActivity.startZalteRioDetailActivityForCollection(
                    context,
                    bean.id,
                    bean.goods.id,
                    1,
                    ZalteRioCollectionBean(101, position, bean.id)
                )
            }
            // A poster tap only records position and player in the fragment and does not open the
            // detail screen.
            binding.zalterioItemVideo.posterClick = {
                fragment.currentPosition = position
                fragment.currentPlayer = binding.zalterioItemVideo
            }
            val goods = bean.goods
            binding.zalterioItemBrand.text = goods.brand_name
            binding.zalterioItemClassify.text = goods.pro_type_name
            binding.zalterioItemModel.text = goods.model
            // Only 1 counts as collected; 0, 2 or any other value shows the uncollected icon.
            if (bean.is_collection == 1) {
                binding.zalterioItemCollection.setImageResource(R.mipmap.zalterio_item_collection)
            } else {
                binding.zalterioItemCollection.setImageResource(R.mipmap.zalterio_item_uncollection)
            }
            binding.zalterioItemCollection.setOnClickListener {
                // A logged-out user is sent to login and the bean, icon and listener are left
                // untouched.
                if (!UserSession.isLoggedIn()) {
                    LoginActivity.start(context)
                    return@setOnClickListener
                }
                // Toggles between 1 and 0 and swaps the icon right away, before collectionListener
                // hears of the change.
                if (bean.is_collection == 1) {
                    bean.is_collection = 0
                    binding.zalterioItemCollection.setImageResource(R.mipmap.zalterio_item_uncollection)
                } else {
                    bean.is_collection = 1
                    binding.zalterioItemCollection.setImageResource(R.mipmap.zalterio_item_collection)
                }
                collectionListener?.invoke(bean)
            }
        }
    }
}
