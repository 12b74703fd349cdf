/*
 * Binds StickerViewModel entries to rows inflated from item_sticker. Each bind sets secondImage
 * from the sticker's drawable resource id. It shows firstImage only for a premium sticker when the
 * holder's premium flag is false, and attaches a click object that carries this adapter and the
 * sticker.
 */
package com.selronix.firstcommunioncards.adapter;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.selronix.firstcommunioncards.R;
import com.selronix.firstcommunioncards.viewmodel.StickerViewModel;

import e2.m1_2;
import e2.n0_2;

import e3.ImageItemBinding;

import eb.l_2;

import java.util.ArrayList;

public final class StickerAdapter extends n0_2 {
    public final ArrayList stickers;
    public final l_2 listener;

    public StickerAdapter(ArrayList _stickers, l_2 listener) {
        super();
        j9.b_2.f("_stickers",_stickers);
        this.stickers = _stickers;
        this.listener = listener;
    }

    @Override
    public final int b() {
        return this.stickers.size();
    }

    @Override
    public final void i(m1_2 holder, int position) {
        StickerViewHolder stickerHolder = (StickerViewHolder)holder;
        Object item = this.stickers.get(position);
        j9.b_2.e("get(...)", item);
        // Entries are cast to StickerViewModel, so any other element type fails when bound.
        StickerViewModel sticker = (StickerViewModel)item;
        ImageItemBinding binding = stickerHolder.binding;
        // The two binding fields swap roles compared with DesignAdapter: here secondImage gets the
        // picture and firstImage the visibility.
        ImageView imageViewSticker = (ImageView)binding.secondImage;
        imageViewSticker.setImageDrawable(g0.a_2.b(stickerHolder.context, sticker.getDrawableRes()));
        ((ImageView)binding.firstImage).setVisibility(sticker.isPremium() && !stickerHolder.premium ? View.VISIBLE : View.GONE);
        View itemView = stickerHolder.a;
        j9.b_2.e("itemView", itemView);
        com.selronix.firstcommunioncards.utils.ViewUtils.setClickListener(itemView, new StickerAdapter$onBindViewHolder$1(this, sticker));
    }

    @Override
    public final m1_2 j(RecyclerView parent, int viewType) {
        j9.b_2.f("parent",parent);
        View view = com.selronix.firstcommunioncards.utils.ViewUtils.inflate(parent, R.layout.item_sticker);
        // Unlike DesignViewHolder, this holder takes its context from the inflated view.
        return new StickerViewHolder(view);
    }

}
