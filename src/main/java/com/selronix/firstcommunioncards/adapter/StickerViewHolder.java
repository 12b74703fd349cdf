/*
 * Builds one sticker row holder. It finds the views with ids image_view_premium_icon_sticker and
 * image_view_sticker and wraps them, with the root, in an ImageItemBinding; the root must be a
 * ConstraintLayout. It also reads one boolean preference into premium. The context comes from the
 * item view, and both the binding and the flag are fixed at construction.
 */
package com.selronix.firstcommunioncards.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.selronix.firstcommunioncards.R;

import e2.m1_2;

import e3.ImageItemBinding;

public final class StickerViewHolder extends m1_2 {
    public final boolean premium;
    public final ImageItemBinding binding;
    public final Context context;

    public StickerViewHolder(View itemView) {
        super(itemView);
        ua.c_2 prefs = kotlin.a_2.c(new StickerAdapter$StickerHolder$prefs$2(itemView));
        // i is set to each id before its lookup, so the exception below names the view that was
        // missing.
        int i = R.id.image_view_premium_icon_sticker;
        ImageView imageViewPremiumIconSticker = (ImageView)com.bumptech.glide.e_2.l(itemView, R.id.image_view_premium_icon_sticker);
        if (imageViewPremiumIconSticker != null) {
            i = R.id.image_view_sticker;
            ImageView imageViewSticker = (ImageView)com.bumptech.glide.e_2.l(itemView, R.id.image_view_sticker);
            if (imageViewSticker != null) {
                ImageItemBinding itemBinding = new ImageItemBinding((ConstraintLayout)itemView, imageViewPremiumIconSticker, imageViewSticker, 15, 0);
                this.binding = itemBinding;
                this.context = itemView.getContext();
                Object value = prefs.getValue();
                j9.b_2.e("getValue(...)",value);
                // An absent value reads as false, so a holder with no stored preference counts as
                // not premium.
                boolean it = ((SharedPreferences)value).getBoolean(this.context.getString(R.string.sPremiumIcon), false);
                this.premium = it;
                return;
            }
        }

        String resourceName = itemView.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

}
