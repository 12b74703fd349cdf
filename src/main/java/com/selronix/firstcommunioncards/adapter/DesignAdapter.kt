package com.selronix.firstcommunioncards.adapter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.content.res.AppCompatResources
import androidx.cardview.widget.CardView
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import com.selronix.firstcommunioncards.R
import com.selronix.firstcommunioncards.viewmodel.FrameViewModel
import e3.ImageItemBinding
import extensions.inflate
import extensions.setOnClick

/**
 * Holders call onClick through the adapter passed to bind, so a click reports the design bound to
 * that holder most recently.
 */
class DesignAdapter(private val designs: ArrayList<FrameViewModel>, private val onClick: (model: FrameViewModel) -> Unit, private val context: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    class DesignHolder(view: View, private val context: Context) : RecyclerView.ViewHolder(view) {
        private val prefs by lazy { PreferenceManager.getDefaultSharedPreferences(context) }
        private val binding: ImageItemBinding
        private val showPremiumIcon: Boolean
        init {
            val image = view.findViewById<ImageView>(R.id.image_view_design)
            // The premium icon is only looked up once the image is found, so a null premiumIcon
            // can mean either view is missing; the next lines report the first missing ID.
            val premiumIcon = image?.let { view.findViewById<ImageView>(R.id.image_view_premium_icon_design) }
            if (image == null || premiumIcon == null) {
                val missingId = if (image == null) R.id.image_view_design else R.id.image_view_premium_icon_design
                throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(missingId)}")
            }
            binding = ImageItemBinding(view as CardView, image, premiumIcon)
            // Read once per holder with a default of false, so a preference change only affects
            // holders created afterwards.
            showPremiumIcon = prefs.getBoolean(context.getString(R.string.sPremiumIcon), false)
        }
        fun bind(design: FrameViewModel, designAdapter: DesignAdapter) {
            (binding.firstImage as ImageView).setImageDrawable(AppCompatResources.getDrawable(context, design.drawableId + 1))
            binding.secondImage.visibility = if (design.premium && !showPremiumIcon) View.VISIBLE else View.GONE
            // Set again on every bind, so a recycled holder reports its current design.
            itemView.setOnClick {
                // Handle item click with the provided lambda function
                designAdapter.onClick(design)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DesignHolder {
        return DesignHolder(parent.inflate(R.layout.item_design, false), context)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as DesignHolder).bind(designs[position], this)
    }

    override fun getItemCount(): Int {
        return designs.size
    }
}
