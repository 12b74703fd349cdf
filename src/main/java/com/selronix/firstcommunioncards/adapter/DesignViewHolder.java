/*
 * Builds one design row holder. It finds two image views inside the item view and wraps them, with
 * the root, in an ImageItemBinding; the root must be a CardView. It also reads one boolean
 * preference into premium. Both the binding and the flag are fixed at construction, so a
 * preference change only reaches holders created afterwards.
 */
package com.selronix.firstcommunioncards.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.ImageView;

import androidx.cardview.widget.CardView;

import com.selronix.firstcommunioncards.R;

import e2.m1_2;

import e3.ImageItemBinding;

public final class DesignViewHolder extends m1_2 {
    public final boolean premium;
    public final ImageItemBinding binding;
    public final Context context;

    public DesignViewHolder(Context _context, View _view) {
        super(_view);
        j9.b_2.f("context",_context);
        ua.c_2 prefs = kotlin.a_2.c(new DesignAdapter$DesignHolder$prefs$2(_context));
        View itemView = _view;
        // i is set to each id before its lookup, so the exception below names whichever view was
        // missing.
        int i = R.id.image_view_design;
        ImageView imageViewDesign = (ImageView)com.bumptech.glide.e_2.l(itemView, R.id.image_view_design);
        if (imageViewDesign != null) {
            i = R.id.image_view_premium_icon_design;
            ImageView imageViewPremiumIconDesign = (ImageView)com.bumptech.glide.e_2.l(itemView, R.id.image_view_premium_icon_design);
            if (imageViewPremiumIconDesign != null) {
                ImageItemBinding binding = new ImageItemBinding((CardView)itemView, imageViewDesign, imageViewPremiumIconDesign, 14, 0);
                this.binding = binding;
                this.context = _context;
                Object value = prefs.getValue();
                j9.b_2.e("getValue(...)",value);
                // The preference key comes from a string resource, and an absent value reads as
                // false.
                boolean it = ((SharedPreferences)value).getBoolean(_context.getString(R.string.sPremiumIcon), false);
                this.premium = it;
                return;
            }
        }

        String resourceMessage = _view.getResources().getResourceName(i);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceMessage));
    }

}
