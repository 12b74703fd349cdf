package common

import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow

/** The editor's "leave the editor?" popup; it takes the focus, so a touch outside closes it. */
class QuitEditingPopup(contentView: View) :
    PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
