/*
 * Binds a list of FrameViewModel designs to rows inflated from item_design. Each bind reads the
 * design at that position and sets the first image from the design's index. It shows the second
 * image only for a premium design when the holder's premium flag is false, and attaches a click
 * object that carries this adapter and the design.
 */
package com.selronix.firstcommunioncards.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.selronix.firstcommunioncards.R;
import com.selronix.firstcommunioncards.viewmodel.FrameViewModel;

import e2.m1_2;
import e2.n0_2;

import e3.ImageItemBinding;

import eb.l_2;

import java.util.ArrayList;

public final class DesignAdapter extends n0_2 {
    public final Context context;
    public final l_2 listener;
    /**
     * Entries are cast to FrameViewModel when bound, so any other element type fails there.
     */
    public final ArrayList designs;

    public DesignAdapter(ArrayList _designs, l_2 _listener, Context context) {
        this.context=context;
        this.designs = _designs;
        this.listener = _listener;
    }

    @Override
    public final int b() {
        return this.designs.size();
    }

    @Override
    public final void i(m1_2 holdert, int position) {
        DesignViewHolder holder = (DesignViewHolder)holdert;
        Object item = this.designs.get(position);
        j9.b_2.e("get(...)",item);
        FrameViewModel design = (FrameViewModel)item;
        // The index is shifted by one before the image lookup, so a design at index 0 asks for 1.
        ImageItemBinding binding = holder.binding;
        ((ImageView)binding.firstImage).setImageDrawable(com.bumptech.glide.e_2.m(holder.context, design.getIndex()+1));
        ((ImageView)binding.secondImage).setVisibility(design.isPremium() && !holder.premium ? View.VISIBLE : View.GONE);
        View itemView = holder.a;
        j9.b_2.e("itemView",itemView);
        com.selronix.firstcommunioncards.utils.ViewUtils.setClickListener(itemView, new DesignAdapter$onBindViewHolder$1(this, design));
    }

    @Override
    public final m1_2 j(RecyclerView parent, int viewType) {
        j9.b_2.f("parent",parent);
        View view = com.selronix.firstcommunioncards.utils.ViewUtils.inflate(parent, R.layout.item_design);
        return new DesignViewHolder(this.context,view);
    }
}
