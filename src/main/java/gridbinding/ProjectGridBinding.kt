package gridbinding

import android.view.View
import androidx.cardview.widget.CardView

/** View binding of item_project_grid.xml. */
class ProjectGridBinding(val root: CardView, val imageViewProject: View)
