/*
 * Checks the settings screen under Robolectric. The screen is an ExpandableListView whose three
 * groups all start expanded, with their option rows below them. Every check finds a row by flat
 * position, counting group headers, through row(). row() first drains the main looper so that the
 * list has laid out its children. The tall h1000dp screen keeps all nine rows built at once,
 * because a list creates children only for rows that fit. Dialog picks go through ShadowDialog's
 * latest dialog and are checked against the saved preferences, the toast and the next screen that
 * reads them. The back tests rely on ListActivity.isMenu, which the list's menu sets and AppTest
 * resets.
 */
package com.belritec.sundargutka

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.widget.ExpandableListView
import android.widget.LinearLayout
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.SwitchCompat
import com.belritec.sundargutka.activity.ListActivity
import com.belritec.sundargutka.activity.MoreAppsActivity
import com.belritec.sundargutka.activity.SettingsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

// Tall enough for every row of the settings list.
@Config(qualifiers = "h1000dp")
@RunWith(RobolectricTestRunner::class)
class SettingsTest : AppTest() {

    @Test
    fun settingsShowsEveryGroupExpandedWithTheDefaults() {
        val settings = start(SettingsActivity::class.java)
        // Position 0 is the first group header, so its parent is the list itself.
        val list = row(settings, 0).parent as ExpandableListView
        assertEquals(listOf(true, true, true), (0..2).map { list.isGroupExpanded(it) })
        // The flat order is: header, rows, header, rows, header, rows. Positions 0, 4 and 6 are
        // headers, and title() picks which title id each position's view holds.
        assertEquals(
            listOf("Display Options", "Font Size", "Language", "Night Mode", "Screen", "Keep Screen Awake", "Others", "More Apps", "Rate Us"),
            (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(title(it, list)).text.toString() }
        )
        // With nothing saved, the rows are expected to show "Extra Small(18.0)" and "Gurmukhi",
        // with both switches off.
        assertEquals("Extra Small(18.0)", row(settings, 1).findViewById<TextView>(R.id.childsubtitlefont).text)
        assertEquals("Gurmukhi", row(settings, 2).findViewById<TextView>(R.id.childsubtitlelanguage).text)
        assertFalse(row(settings, 3).findViewById<SwitchCompat>(R.id.switchNight).isChecked)
        assertFalse(row(settings, 5).findViewById<SwitchCompat>(R.id.screenAwake).isChecked)
    }

    @Test
    fun fontSizePickIsSavedShownToastedAndUsedByTheList() {
        val settings = start(SettingsActivity::class.java)
        row(settings, 1).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        // The font and language dialogs both use the fontsizelist id for their list.
        val sizes = dialog.findViewById<ListView>(R.id.fontsizelist)
        assertEquals(5, sizes.adapter.count)
        // Item 1 of the five sizes is "Small (default)(22.0)". The whole label is saved, and the
        // toast is that label plus " Font Size Selected".
        shadowOf(sizes).performItemClick(1)
        assertEquals("Small (default)(22.0)", preferences.getString("font", null))
        assertEquals("Small (default)(22.0) Font Size Selected", ShadowToast.getTextOfLatestToast())
        assertFalse(dialog.isShowing)
        assertEquals("Small (default)(22.0)", row(settings, 1).findViewById<TextView>(R.id.childsubtitlefont).text)
        // getFontSize takes "22.0" from the saved label, so a list started now is expected at 22f.
        assertEquals(22f, start(ListActivity::class.java).findViewById<TextView>(R.id.title).textSize)

        row(settings, 1).performClick()
        val again = ShadowDialog.getLatestDialog()
        // Cancel is expected to close the dialog and leave the saved font as it was.
        again.findViewById<TextView>(R.id.cancel).performClick()
        assertFalse(again.isShowing)
        assertEquals("Small (default)(22.0)", preferences.getString("font", null))
    }

    @Test
    fun languagePickIsSavedShownAndFollowedByTheList() {
        val settings = start(SettingsActivity::class.java)
        row(settings, 2).performClick()
        val languages = ShadowDialog.getLatestDialog().findViewById<ListView>(R.id.fontsizelist)
        assertEquals(3, languages.adapter.count)
        // Item 2 of the three languages is expected to be "Hindi", which is saved as written and
        // then read by the list's title.
        shadowOf(languages).performItemClick(2)
        assertEquals("Hindi", preferences.getString("language", null))
        assertEquals("Hindi", row(settings, 2).findViewById<TextView>(R.id.childsubtitlelanguage).text)
        assertEquals("सुंदर गुटका", start(ListActivity::class.java).findViewById<TextView>(R.id.title).text)
    }

    @Test
    fun nightModeSwitchSavesAppliesAndReopensSettings() {
        val settings = start(SettingsActivity::class.java)
        // Turning night mode on is expected to save it, set MODE_NIGHT_YES and restart Settings:
        // the screen finishes and starts a new Settings.
        row(settings, 3).findViewById<SwitchCompat>(R.id.switchNight).performClick()
        assertTrue(preferences.getBoolean("nightmode", false))
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        assertTrue(settings.isFinishing)
        assertEquals(SettingsActivity::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)

        // The new screen reads the saved value, so its switch starts checked, and a second tap
        // turns the preference and the mode back off.
        val night = start(SettingsActivity::class.java)
        val switch = row(night, 3).findViewById<SwitchCompat>(R.id.switchNight)
        assertTrue(switch.isChecked)
        switch.performClick()
        assertFalse(preferences.getBoolean("nightmode", true))
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
    }

    @Test
    fun keepScreenAwakeSwitchSetsAndClearsTheFlag() {
        val settings = start(SettingsActivity::class.java)
        val switch = row(settings, 5).findViewById<SwitchCompat>(R.id.screenAwake)
        // Masking the window flags leaves FLAG_KEEP_SCREEN_ON when it is set and 0 when it is not.
        val flag = { settings.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON }
        switch.performClick()
        assertEquals(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, flag())
        assertTrue(preferences.getBoolean("screenawake", false))
        // A font pick refreshes the list, which binds the switch's row again.
        row(settings, 1).performClick()
        shadowOf(ShadowDialog.getLatestDialog().findViewById<ListView>(R.id.fontsizelist)).performItemClick(2)
        // After the rebind, the switch is expected to show the saved true, and the window flag is
        // expected to stay set.
        assertTrue(row(settings, 5).findViewById<SwitchCompat>(R.id.screenAwake).isChecked)
        assertEquals(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, flag())
        assertTrue(preferences.getBoolean("screenawake", false))
        // The switch found before the refresh is tapped again, and both the flag and the
        // preference are expected to clear.
        switch.performClick()
        assertEquals(0, flag())
        assertFalse(preferences.getBoolean("screenawake", true))
    }

    @Test
    fun moreAppsAndRateUsRowsOpenTheirPages() {
        val settings = start(SettingsActivity::class.java)
        // Row 7 is More Apps; row 8, Rate Us, is expected to start a view intent for the app's own
        // store page.
        row(settings, 7).performClick()
        assertEquals(MoreAppsActivity::class.java.name, shadowOf(settings).nextStartedActivity.component!!.className)
        row(settings, 8).performClick()
        val store = shadowOf(settings).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals("https://play.google.com/store/apps/details?id=com.belritec.sundargutka", store.dataString)
    }

    @Test
    fun backLeavesAndReopensTheListOnceWhenOpenedFromItsMenu() {
        val plain = start(SettingsActivity::class.java)
        // Opened directly, back is expected only to finish Settings, starting nothing.
        plain.findViewById<LinearLayout>(R.id.backLayout).performClick()
        assertTrue(plain.isFinishing)
        assertNull(shadowOf(plain).nextStartedActivity)

        val list = start(ListActivity::class.java)
        list.findViewById<View>(R.id.menu).performClick()
        // The list's menu set isMenu, so this Settings is expected to reopen the list on back and
        // clear the flag; the Settings started after that reopens nothing.
        val fromMenu = start(SettingsActivity::class.java, shadowOf(list).nextStartedActivity)
        fromMenu.onBackPressed()
        assertTrue(fromMenu.isFinishing)
        assertEquals(ListActivity::class.java.name, shadowOf(fromMenu).nextStartedActivity.component!!.className)
        assertFalse(ListActivity.isMenu)

        val later = start(SettingsActivity::class.java)
        later.onBackPressed()
        assertNull(shadowOf(later).nextStartedActivity)
    }

    /** The settings list's row at this flat position, groups counted, once the list is laid out. */
    private fun row(settings: SettingsActivity, position: Int): View {
        // Layout work is posted to the main looper, so it must be drained before getChildAt can
        // find the row.
        shadowOf(Looper.getMainLooper()).idle()
        return settings.findViewById<ExpandableListView>(R.id.exp_list).getChildAt(position)
    }

    private fun title(position: Int, list: ExpandableListView) =
        if (ExpandableListView.getPackedPositionType(list.getExpandableListPosition(position)) ==
            ExpandableListView.PACKED_POSITION_TYPE_GROUP) R.id.groupTitle else R.id.childtitle
}
