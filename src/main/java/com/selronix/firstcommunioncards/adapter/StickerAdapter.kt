package com.selronix.firstcommunioncards.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.selronix.firstcommunioncards.R
import com.selronix.firstcommunioncards.viewmodel.StickerViewModel
import e3.ImageItemBinding
import extensions.inflate
import extensions.setOnClick

/**
 * Holders call onClick through the adapter passed to bind, so a click reports the sticker bound
 * most recently.
 */
class StickerAdapter(private val stickers: ArrayList<StickerViewModel>, private val onClick: (model: StickerViewModel) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    class StickerHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val prefs by lazy { PreferenceManager.getDefaultSharedPreferences(view.context) }
        private val binding: ImageItemBinding
        private val showPremiumIcon: Boolean
        private val context: Context = view.context

        init {
            val premiumIcon = view.findViewById<ImageView>(R.id.image_view_premium_icon_sticker)
            // Here the premium icon is checked first, so when both views are missing, the error
            // names the premium icon ID.
            val image = premiumIcon?.let { view.findViewById<ImageView>(R.id.image_view_sticker) }

            if (premiumIcon == null || image == null) {
                val missingId = if (premiumIcon ==
                    null
                ) {
                    R.id.image_view_premium_icon_sticker
                } else {
                    R.id.image_view_sticker
                }
                val resName = view.resources.getResourceName(missingId)
                throw NullPointerException("Missing required view with ID: $resName")
            }
            // The arguments go in the reverse order from DesignAdapter's holder. bind's use of firstImage
            // and secondImage pairs with this order.
            binding = ImageItemBinding(view as ConstraintLayout, premiumIcon, image)
            // Read once per holder with a default of false, so later preference changes only reach
            // new holders.
            showPremiumIcon = prefs.getBoolean(context.getString(R.string.sPremiumIcon), false)
        }

        fun bind(sticker: StickerViewModel, stickerAdapter: StickerAdapter) {
            (binding.secondImage as ImageView).setImageDrawable(ContextCompat.getDrawable(context, sticker.stickerId))
            // Visible only when the sticker is premium and the sPremiumIcon preference is false.
            // Every other case uses GONE.
            binding.firstImage.visibility = if (sticker.premium && !showPremiumIcon) View.VISIBLE else View.GONE
            itemView.setOnClick {
                // Handle item click with the provided lambda function
                stickerAdapter.onClick(sticker)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return StickerHolder(parent.inflate(R.layout.item_sticker, false))
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as StickerHolder).bind(stickers[position], this)
    }

    override fun getItemCount(): Int {
        return stickers.size
    }
}
