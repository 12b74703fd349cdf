package com.selronix.firstcommunioncards.dialog.store

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.selronix.firstcommunioncards.R

/** Offered for a premium design: buy the full version, or watch an ad to use this design. */
class DesignStoreDialog : DialogFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.dialog_design_store, container, false)
}
