/*
 * Holds the quit popup's root and its two buttons, each looked up once when the binding is made.
 * inflate builds the layout with no parent, so the caller must place the root itself.
 */
package databinding

import android.view.LayoutInflater
import android.widget.Button
import android.widget.LinearLayout
import com.selronix.firstcommunioncards.R

/** View binding of popup_quit_editing.xml. */
class PopupQuitEditingBinding private constructor(val root: LinearLayout) {
    val buttonNoQuitEditing: Button = root.findViewById(R.id.button_no_quit_editing)
    val buttonYesQuitEditing: Button = root.findViewById(R.id.button_yes_quit_editing)

    companion object {
        fun inflate(inflater: LayoutInflater) =
            PopupQuitEditingBinding(inflater.inflate(R.layout.popup_quit_editing, null, false) as LinearLayout)
    }
}
