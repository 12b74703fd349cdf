/*
 * Lists font names from a FontProvider, drawing each name in its own typeface and marking the row
 * that equals the selected font. The name list is read once in the constructor. Every holder is
 * created with the same provider and selected name. Binding sets the typeface, text and selected
 * state, plus a click that passes the name to the listener.
 */
package com.selronix.firstcommunioncards.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selronix.firstcommunioncards.R;

import common.FontProvider;

import e3.FontItemBinding;

import extensions.ViewExtensionsKt;

import java.util.List;
import java.util.Objects;

import k3.FontViewHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class FontAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final FontProvider fontProvider;
    public final String selectedFont;
    public final Function1<String, Unit> listener;
    /**
     * Both getItemCount and binding index into this one list.
     */
    public final List<String> fonts;

    public FontAdapter(FontProvider fontProvider, String selectedFont, Function1<String, Unit> listener) {
        // A null provider or selected font throws at once with the argument's name; the listener
        // goes unchecked.
        Objects.requireNonNull(fontProvider, "fontProvider");
        Objects.requireNonNull(selectedFont, "selectedFont");
        this.fontProvider = fontProvider;
        this.selectedFont = selectedFont;
        this.listener = listener;
        this.fonts = fontProvider.getFonts();
    }

    @Override
    public final int getItemCount() {
        return this.fonts.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on every holder coming from onCreateViewHolder, which only builds
        // FontViewHolder.
        FontViewHolder fontViewHolder = (FontViewHolder)holder;
        String fontItem = this.fonts.get(position);
        Objects.requireNonNull(fontItem, "fontItem");
        FontItemBinding binding = fontViewHolder.binding;
        ((TextView)binding.textView).setTypeface(fontViewHolder.fontProvider.getTypeface(fontItem));
        ((TextView)binding.textView).setText(fontItem);
        // The holder's selectedFont always comes from this adapter through onCreateViewHolder, so
        // exactly the matching names are marked.
        fontViewHolder.container.setSelected(fontItem.equals(fontViewHolder.selectedFont));
        // The click captures this row's name, so a recycled holder gets a new listener on each
        // bind.
        ViewExtensionsKt.setOnClick(fontViewHolder.itemView, () -> listener.invoke(fontItem));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Objects.requireNonNull(parent, "parent");
        View view = ViewExtensionsKt.inflate(parent, R.layout.item_font, false);
        return new FontViewHolder(view, this.fontProvider, this.selectedFont);
    }

}
