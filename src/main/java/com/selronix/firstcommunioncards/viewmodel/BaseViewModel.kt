/*
 * The shared base of card elements. TextViewModel shows the pattern: the subclass sets kind in its
 * init and overrides delete, removing itself from its list before calling this.
 */
package com.selronix.firstcommunioncards.viewmodel

/**
 * An element of a card (a photo, a sticker or a text): its kind (1 photo, 2 sticker, 3 text), the uri
 * of its saved copy, and the share of the canvas it takes when it is added.
 */
abstract class BaseViewModel {
    /**
     * 0 until the subclass's init sets its own kind.
     */
    var kind: Int = 0
    var uri: String = ""
    abstract val initialScale: Float

    /** Removes the element from the template's count; subclasses also drop it from their list. */
    open fun delete(templateViewModel: TemplateViewModel) {
        templateViewModel.count--
    }
}
