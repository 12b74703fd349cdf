package androidx.fragment.app

import android.view.View

/**
 * View binding of the two-image item layouts (item_design, item_sticker): the root and the two images,
 * in the order each adapter passes them.
 */
class e0_2(val root: View, val u: View, val v: View)
