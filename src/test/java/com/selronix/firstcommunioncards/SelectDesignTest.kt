/*
 * Robolectric tests of the design-choice screen reached from the gallery's new-card button.
 * openDesigns starts MainActivity, taps that button, asserts the destination and returns the
 * activity with the designs list. The tests read or tap that list's rows through TestApp.item. The
 * third test writes the full_version preference before anything starts, so the screen opens with
 * the full version already owned.
 */
package com.selronix.firstcommunioncards

import android.view.View
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.selronix.firstcommunioncards.TestApp.currentFragment
import com.selronix.firstcommunioncards.TestApp.destination
import com.selronix.firstcommunioncards.TestApp.item
import com.selronix.firstcommunioncards.TestApp.start
import com.selronix.firstcommunioncards.TestApp.tap
import com.selronix.firstcommunioncards.TestApp.view
import com.selronix.firstcommunioncards.fragment.EditorFragment
import com.selronix.firstcommunioncards.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SelectDesignTest {

    private fun openDesigns(): Pair<MainActivity, RecyclerView> {
        val activity = start()
        tap(activity.view(R.id.button_new_project_gallery))
        assertEquals(R.id.selectDesignFragment, activity.destination())
        return activity to activity.view(R.id.recycler_view_designs)
    }

    /**
     * A row is badged only when its premium icon is VISIBLE; INVISIBLE and GONE both give false.
     */
    private fun badged(list: RecyclerView, position: Int) =
        list.item(position).findViewById<View>(R.id.image_view_premium_icon_design).visibility == View.VISIBLE

    @Test
    fun newCardShowsTheFiftyEightDesignsInTwoColumnsWithPremiumOnesBadged() {
        val (activity, list) = openDesigns()
        assertEquals("Choose a design", activity.supportActionBar!!.title)
        assertEquals(58, list.adapter!!.itemCount)
        assertEquals(2, (list.layoutManager as GridLayoutManager).spanCount)
        assertFalse(badged(list, 0))
        assertTrue(badged(list, 4))
        assertTrue(badged(list, 57))
        assertFalse(badged(list, 50))
    }

    @Test
    fun aPremiumDesignWithoutTheFullVersionOpensTheStoreDialog() {
        val (activity, list) = openDesigns()
        tap(list.item(4))
        // The dialog is found by its tag in the manager of the fragment now on screen; a missing
        // tag gives null, and the cast then fails the test.
        val dialog = activity.currentFragment().parentFragmentManager.findFragmentByTag("design_store_dialog")
        assertTrue((dialog as DialogFragment).dialog!!.isShowing)
        // Still on selectDesignFragment: the tap opened only the dialog and did not move to the
        // editor.
        assertEquals(R.id.selectDesignFragment, activity.destination())
    }

    @Test
    fun withTheFullVersionAPremiumDesignOpensTheEditorDirectly() {
        TestApp.prefs.edit().putBoolean("full_version", true).commit()
        val (activity, list) = openDesigns()
        assertFalse(badged(list, 4))
        tap(list.item(4))
        assertEquals(R.id.editorFragment, activity.destination())
        // The frame drawable tells which design the editor opened, here the one at row 4.
        assertEquals(R.drawable.viewmodel_premiumcrosses_01,
            (activity.currentFragment() as EditorFragment).templateViewModel.frame!!.drawableId)
    }
}
