package com.selronix.firstcommunioncards.adapter

import android.graphics.BitmapFactory
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selronix.firstcommunioncards.R
import com.selronix.firstcommunioncards.viewmodel.ProjectViewModel
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import extensions.setOnClick
import gridbinding.ProjectGridBinding
import listbinding.ProjectLinearBinding

/**
 * A null layoutManager makes every row a grid item, and linear-mode clicks then skip scrolling.
 */
class ProjectAdapter(private val projects: ArrayList<ProjectViewModel>, private val layoutManager: GridLayoutManager?) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var onItemClick: ((project: ProjectViewModel) -> Unit)? = null
    var onEditClick: ((project: ProjectViewModel) -> Unit)? = null
    var onShareClick: ((project: ProjectViewModel) -> Unit)? = null
    var onDeleteClick: ((holder: RecyclerView.ViewHolder) -> Unit)? = null
    /**
     * -1 means no row is selected. Only the linear holder with this position shows its buttons.
     */
    private var selectedPosition = -1
    /**
     * Returns 1 only for a one-column layout manager. onCreateViewHolder treats 0 as grid and any
     * other value as linear.
     */
    override fun getItemViewType(position: Int): Int {
        // one column uses the linear item layout
        layoutManager?.let {
            if (it.spanCount == 1) {
                return 1
            }
        }
        return 0 // grid view
    }
    class GridHolder(view: View) : RecyclerView.ViewHolder(view) {
        val binding = ProjectGridBinding(view as CardView, view.findViewById<ImageView>(R.id.image_view_project) ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.image_view_project)}"))
        val context = view.context
        fun bind(project: ProjectViewModel) {
            // read only the image bounds to size the thumbnail
            val options = BitmapFactory.Options()
            // With inJustDecodeBounds set, decodeFile allocates no pixels and only fills outWidth
            // and outHeight.
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(project.pictureFile.absolutePath, options)
            val imageSize = arrayOf(options.outWidth, options.outHeight)
            // The thumbnail is 35% of the source, so 2000x3000 loads at 700x1050. DATA caches the
            // unmodified source rather than the resized result.
            Glide.with(context).load(project.pictureFile.absolutePath).apply(RequestOptions().override((imageSize[0] * 0.35).toInt(), (imageSize[1] * 0.35).toInt())).diskCacheStrategy(DiskCacheStrategy.DATA).into(binding.imageViewProject as ImageView)
        }
    }
    class LinearHolder(view: View) : RecyclerView.ViewHolder(view) {
        val binding = ProjectLinearBinding.bind(view)
        val context = view.context
        fun bind(project: ProjectViewModel) {
            // read only the image bounds to size the thumbnail
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(project.pictureFile.absolutePath, options)
            val imageSize = arrayOf(options.outWidth, options.outHeight)
            // The list thumbnail is 15% of the source, so 2000x3000 loads at 300x450.
            Glide.with(context).load(project.pictureFile.absolutePath).apply(RequestOptions().override((imageSize[0] * 0.15).toInt(), (imageSize[1] * 0.15).toInt())).diskCacheStrategy(DiskCacheStrategy.DATA).into(binding.imageViewProject as ImageView)
            // The first eight characters are shown as 4-2-2, so "abcdefgh1" becomes "abcd - ef -
            // gh". A name shorter than eight characters throws and shows empty text.
            val projectName = try {
                "${project.name.substring(0, 4)} - ${project.name.substring(4, 6)} - ${project.name.substring(6, 8)}"
            } catch (_: Exception) {
                ""
            }
            (binding.textViewProjectName as TextView).text = projectName
        }
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == 0) {
            GridHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_project_grid, parent, false))
        } else {
            LinearHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_project_linear, parent, false))
        }
    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The click lambdas below index by holder.layoutPosition when clicked, not at bind time,
        // so they follow later moves.
        val project = projects[position]
        if (holder is GridHolder) {
            holder.bind(project)
            holder.itemView.setOnClick {
                onItemClick?.invoke(projects[holder.layoutPosition])
            }
        } else if (holder is LinearHolder) {
            holder.bind(project)
            holder.itemView.setOnClick {
                // The old selected row is refreshed, then the new one, so their binds hide and
                // show the buttons. Only one row is expanded at a time.
                notifyItemChanged(selectedPosition)
                selectedPosition = holder.layoutPosition
                notifyItemChanged(selectedPosition)
                layoutManager?.scrollToPosition(selectedPosition)
            }
            val binding: ProjectLinearBinding = ProjectLinearBinding.bind(holder.itemView)
            val selected: Boolean
            if (selectedPosition == holder.layoutPosition) {
                // Edit appears only for editable projects, even on the selected row.
                binding.buttonEditProjectGallery.visibility = if (projects[holder.layoutPosition].editable) View.VISIBLE else View.GONE
                binding.groupButtons.visibility = View.VISIBLE
                selected = true
            } else {
                binding.buttonEditProjectGallery.visibility = View.GONE
                binding.groupButtons.visibility = View.GONE
                selected = false
            }
            // Button listeners are attached only on the selected row, because the buttons are
            // hidden everywhere else. A removed row keeps its buttons while it animates out, and
            // has no adapter position then, so its taps do nothing.
            if (selected) {
                binding.buttonEditProjectGallery.setOnClick {
                    if (holder.bindingAdapterPosition != RecyclerView.NO_POSITION) onEditClick?.invoke(projects[holder.layoutPosition])
                }
                binding.buttonDisplayGallery.setOnClick {
                    if (holder.bindingAdapterPosition != RecyclerView.NO_POSITION) onItemClick?.invoke(projects[holder.layoutPosition])
                }
                binding.buttonShareGallery.setOnClick {
                    if (holder.bindingAdapterPosition != RecyclerView.NO_POSITION) onShareClick?.invoke(projects[holder.layoutPosition])
                }
                binding.buttonDeleteGallery.setOnClick {
                    // Passing the holder lets the callback hand it back to removeItem.
                    if (holder.bindingAdapterPosition != RecyclerView.NO_POSITION) onDeleteClick?.invoke(holder)
                }
            }
        }
    }
    override fun getItemCount() = projects.size
    fun removeItem(holder: RecyclerView.ViewHolder) {
        // The selection is cleared so no row keeps its buttons after positions shift.
        selectedPosition = -1
        // The same layoutPosition is read before and after removeAt, because it does not change
        // until the next layout pass.
        projects.removeAt(holder.layoutPosition)
        notifyItemChanged(holder.layoutPosition)
        notifyItemRemoved(holder.layoutPosition)
    }
}
