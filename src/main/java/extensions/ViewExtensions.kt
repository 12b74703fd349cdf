package extensions

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes

/** A click listener that takes a plain block. */
fun View.setOnClick(action: () -> Unit) = setOnClickListener { action() }

/** Inflates [layout] with this group as the parent. */
fun ViewGroup.inflate(@LayoutRes layout: Int, attachToRoot: Boolean = false): View =
    LayoutInflater.from(context).inflate(layout, this, attachToRoot)
