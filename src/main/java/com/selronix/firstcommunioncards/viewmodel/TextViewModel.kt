package com.selronix.firstcommunioncards.viewmodel

/** A text element of a card. */
class TextViewModel : BaseViewModel() {
    init {
        kind = 3
    }

    override val initialScale: Float = 1f
}
