package com.selronix.firstcommunioncards.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selronix.firstcommunioncards.R;

import e2.m1_2;
import e2.n0_2;

import e3.FontItemBinding;

import eb.l_2;

import java.util.List;

import k3.FontViewHolder;

import r3.FontProvider;

public final class FontAdapter extends n0_2 {
    public final FontProvider fontProvider;
    public final String selectedFont;
    public final l_2 listener;
    public final List fonts;

    /**
     * fonts is taken from fontProvider once, and selectedFont is final, so choosing another font
     * needs a new adapter.
     */
    public FontAdapter(FontProvider fontProvider, String selectedFont, l_2 listener) {
        super();
        j9.b_2.f("fontProvider", fontProvider);
        j9.b_2.f("selectedFont", selectedFont);
        this.fontProvider = fontProvider;
        this.selectedFont = selectedFont;
        this.listener = listener;
        this.fonts = fontProvider.fonts;
    }

    @Override
    public final int b() {
        return this.fonts.size();
    }

    @Override
    public final void i(m1_2 holder, int position) {
        FontViewHolder fontViewHolder = (FontViewHolder)holder;
        // Rows follow the provider's list; any entry that is not a String fails here with
        // ClassCastException.
        String fontItem = (String)this.fonts.get(position);
        j9.b_2.f("fontItem", fontItem);
        FontItemBinding binding = fontViewHolder.binding;
        ((TextView)binding.textView).setTypeface(fontViewHolder.fontProvider.getTypeface(fontItem));
        TextView fontText = (TextView)binding.textView;
        fontText.setText(fontItem);
        // The holder's selectedFont always comes from this adapter through j, so exactly the
        // matching names are marked.
        boolean selected = j9.b_2.a(fontViewHolder.selectedFont, fontItem);
        fontViewHolder.container.setSelected(selected);
        View itemView = fontViewHolder.a;
        j9.b_2.e("itemView", itemView);
        com.selronix.firstcommunioncards.utils.ViewUtils.setClickListener(itemView, new FontAdapter$onBindViewHolder$1(this, fontItem));
    }

    @Override
    public final m1_2 j(RecyclerView parent, int viewType) {
        j9.b_2.f("parent", parent);
        View view = com.selronix.firstcommunioncards.utils.ViewUtils.inflate(parent,R.layout.item_font);
        return new FontViewHolder(view, this.fontProvider, this.selectedFont);
    }

}
