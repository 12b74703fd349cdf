/*
 * Shows saved projects either as grid thumbnails or as list rows with a date label and action
 * buttons. d picks the view type from the GridLayoutManager, and j inflates the matching holder. i
 * binds by holder class: both paths read the image file's pixel size without decoding pixels,
 * scale it and load a Glide thumbnail. List rows also format the project's date and show their
 * action controls only at selectedPosition. The four l_2 fields are public and mutable, and
 * removeItem clears the selection before dropping a project.
 */
package com.selronix.firstcommunioncards.adapter;

import a4.m_2;
import a4.n_2;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selronix.firstcommunioncards.R;
import com.selronix.firstcommunioncards.viewmodel.ProjectViewModel;
import com.bumptech.glide.i_2;
import com.bumptech.glide.j_2;
import com.google.android.gms.internal.ads.qq;

import e2.m1_2;
import e2.n0_2;

import eb.l_2;

import java.util.ArrayList;

import k3.ProjectGridViewHolder;
import k3.ProjectLinearViewHolder;

import n4.g_2;

public final class ProjectAdapter extends n0_2 {
    /**
     * May be null; d then reports type 0, the grid layout.
     */
    public final GridLayoutManager layoutManager;
    public final ArrayList projects;
    public l_2 onItemClick;
    public l_2 onEditClick;
    public l_2 onShareClick;
    public l_2 onDeleteClick;
    /**
     * -1 means no row is selected; only the row whose holder position equals this value shows its
     * action controls.
     */
    public int selectedPosition;

    public ProjectAdapter(ArrayList _projects, GridLayoutManager layoutManager) {
        super();
        j9.b_2.f("projects", _projects);
        this.projects = _projects;
        this.layoutManager = layoutManager;
        this.selectedPosition = -1;
    }

    @Override
    public final int b() {
        return this.projects.size();
    }

    @Override
    public final int d(int position) {
        // Returns 1 only when the manager exists and its F field equals 1. j builds a linear
        // holder for 1 and a grid holder for 0.
        GridLayoutManager manager = this.layoutManager;
        return manager != null && manager.F == 1 ? 1 : 0;
    }

    @Override
    public final void i(m1_2 holder, int position) {
        // The project is looked up by holder.c() rather than the position argument, and that same
        // value is compared with selectedPosition further down.
        int adapterPosition = holder.c();
        ArrayList projectList = this.projects;
        Object item = projectList.get(adapterPosition);
        j9.b_2.e("get(...)",item);
        ProjectViewModel project = (ProjectViewModel)item;
        // Both thumbnail loads use this one cache setting.
        m_2 cacheStrategy = n_2.c;
        View itemView = holder.a;
        int imgWidth;
        Integer[] size;
        // Binding is chosen by holder class; a holder of neither class is left untouched.
        if (holder instanceof ProjectGridViewHolder) {
            ProjectGridViewHolder gridHolder = (ProjectGridViewHolder)holder;
            String file_str = project.getFile().getAbsolutePath();
            j9.b_2.e("getAbsolutePath(...)",file_str);
            // only the image bounds are decoded, to size the thumbnail
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            bmOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file_str, bmOptions);
            size = new Integer[]{bmOptions.outWidth, bmOptions.outHeight};
            // Grid thumbnails are requested at 35% of the file's pixel size, truncated toward
            // zero: a 1000 by 1500 image gives 350 by 525.
            imgWidth = (int)((double)size[0].intValue() * 0.35);
            int imgHeight = (int)((double)size[1].intValue() * 0.35);
            Context context = gridHolder.context;
            // A holder without a context stops binding here, before any image request or click
            // listener is set.
            if (context == null) {
                throw new NullPointerException("You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
            }

            j_2 requestManager = com.bumptech.glide.b_2.b(context).J.b(context);
            String path = project.getFile().getAbsolutePath();
            // The Glide request loads the file path as a Drawable, resized to the scaled width and
            // height, with the chosen cache setting.
            i_2 request = (i_2)new i_2(requestManager.e, requestManager, Drawable.class, requestManager.x).B(path).u(new g_2().h(imgWidth, imgHeight)).e(cacheStrategy);
            request.x((ImageView)gridHolder.binding.imageView);
            j9.b_2.e("itemView",itemView);
            // The click object receives this adapter and the holder rather than the project.
            com.selronix.firstcommunioncards.utils.ViewUtils.setClickListener(itemView, new ProjectAdapter$onBindViewHolder$1(this, holder));
        } else if (holder instanceof ProjectLinearViewHolder) {
            ProjectLinearViewHolder linearHolder = (ProjectLinearViewHolder)holder;
            String date = "";

            try {
                // The date string is split by position into year, month and day: 12345678 becomes
                // 1234 - 56 - 78. A null string, or one shorter than eight characters, throws and
                // is caught below.
                String perchar = project.getDate();
                String year = perchar.substring(0, 4);
                j9.b_2.e("substring(...)",year);
                String month = perchar.substring(4, 6);
                j9.b_2.e("substring(...)",month);
                String day = perchar.substring(6, 8);
                j9.b_2.e("substring(...)",day);
                date = year + " - " + month + " - " + day;
            } catch (Exception e) {
                // a malformed date leaves the label empty
            }

            String file_str = project.getFile().getAbsolutePath();
            j9.b_2.e("getAbsolutePath(...)",file_str);
            BitmapFactory.Options bmOptions = new BitmapFactory.Options();
            bmOptions.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(file_str, bmOptions);
            size = new Integer[]{bmOptions.outWidth, bmOptions.outHeight};
            // List rows use 15% instead of 35%: the same 1000 by 1500 image gives 150 by 225.
            imgWidth = (int)((double)size[0].intValue() * 0.15);
            int imgHeight = (int)((double)size[1].intValue() * 0.15);
            Context context = linearHolder.context;
            if (context == null) {
                throw new NullPointerException("You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
            }

            j_2 requestManager = com.bumptech.glide.b_2.b(context).J.b(context);
            String path = project.getFile().getAbsolutePath();
            i_2 request = (i_2)new i_2(requestManager.e, requestManager, Drawable.class, requestManager.x).B(path).u(new g_2().h(imgWidth, imgHeight)).e(cacheStrategy);
            qq binding = linearHolder.binding;
            request.x((ImageView)binding.K);
            ((TextView)binding.M).setText(date);
            j9.b_2.e("itemView",itemView);
            com.selronix.firstcommunioncards.utils.ViewUtils.setClickListener(itemView, new ProjectAdapter$onBindViewHolder$2(this, holder));
            // For the row at selectedPosition, H is shown only when that project is editable, and
            // J is shown. Every other row hides both, so at most one row shows them.
            int currentPosition = holder.c();
            qq tasks = qq.a(itemView);
            if (this.selectedPosition == currentPosition) {
                ((ImageButton)tasks.H).setVisibility(((ProjectViewModel)projectList.get(currentPosition)).isEditable() ? View.VISIBLE : View.GONE);
                ((Group)tasks.J).setVisibility(View.VISIBLE);
                // Action listeners are attached only for the selected row, on a binding made again
                // from the same item view.
                this.setButtonsClickListeners(holder, qq.a(itemView));
            } else {
                ((ImageButton)tasks.H).setVisibility(View.GONE);
                ((Group)tasks.J).setVisibility(View.GONE);
            }
        }

    }

    @Override
    public final m1_2 j(RecyclerView parent, int viewType) {
        j9.b_2.f("parent",parent);
        final m1_2 holder;
        // Type 0 inflates the grid layout; any other type inflates the linear layout.
        if(viewType == 0){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_project_grid,parent,false);
            j9.b_2.e("inflate(...)",view);
            holder = new ProjectGridViewHolder(view);
        } else {
            View viewL = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_project_linear,parent,false);
            j9.b_2.e("inflate(...)",viewL);
            holder = new ProjectLinearViewHolder(viewL);
        }
        return holder;
    }

    /**
     * Each of the four ImageButtons taken from the binding gets its own click object, built with
     * this adapter and the holder.
     */
    private final void setButtonsClickListeners(m1_2 holder, qq binding) {
        ImageButton buttonEdit = (ImageButton)binding.H;
        j9.b_2.e("buttonEditProjectGallery", buttonEdit);
        com.selronix.firstcommunioncards.utils.ViewUtils.setClickListener(buttonEdit, new ProjectAdapter$setButtonsClickListeners$1(this, holder));
        ImageButton buttonDisplay = (ImageButton)binding.y;
        j9.b_2.e("buttonDisplayGallery", buttonDisplay);
        com.selronix.firstcommunioncards.utils.ViewUtils.setClickListener(buttonDisplay, new ProjectAdapter$setButtonsClickListeners$2(this, holder));
        ImageButton buttonShare = (ImageButton)binding.I;
        j9.b_2.e("buttonShareGallery", buttonShare);
        com.selronix.firstcommunioncards.utils.ViewUtils.setClickListener(buttonShare, new ProjectAdapter$setButtonsClickListeners$3(this, holder));
        ImageButton buttonDelete = (ImageButton)binding.x;
        j9.b_2.e("buttonDeleteGallery", buttonDelete);
        com.selronix.firstcommunioncards.utils.ViewUtils.setClickListener(buttonDelete, new ProjectAdapter$setButtonsClickListeners$4(this, holder));
    }

    public final void removeItem(m1_2 holder) {
        j9.b_2.f("holder",holder);
        // Selection is cleared first, so that after the removal no row at the shifted positions
        // shows action controls.
        this.selectedPosition = -1;
        // ArrayList.remove(int) shifts every later project down one place. The same holder.c()
        // value is then passed on twice with a count of 1.
        this.projects.remove(holder.c());
        int changedPosition = holder.c();
        this.a.c(changedPosition, null, 1);
        this.g(holder.c(),1);
    }

}
