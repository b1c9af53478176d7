/*
 * Checks the home screen and the more-apps screen under Robolectric: what they show, which screen
 * each button starts, and the shared music player's state. Each test starts its screens through
 * AppTest.start, which records them so closeScreens can destroy them afterwards. AppTest's reset
 * runs before each test: it clears the player and the menu flag, sets night mode off and registers
 * the music's 500 ms media info, so a fresh home screen can be expected to play. Remote Config
 * answers come from system properties that a test sets and closeScreens clears.
 */
package com.belritec.sundargutka

import android.view.View
import android.widget.Button
import android.widget.ImageView
import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.RecyclerView
import com.belritec.sundargutka.activity.ListActivity
import com.belritec.sundargutka.activity.MainActivity
import com.belritec.sundargutka.activity.MoreAppsActivity
import com.belritec.sundargutka.activity.SGMediaPlayer
import com.belritec.sundargutka.activity.SettingsActivity
import com.belritec.sundargutka.activity.WebActivity
import com.google.android.gms.ads.AdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.fakes.RoboMenu

@RunWith(RobolectricTestRunner::class)
class HomeTest : AppTest() {

    @Test
    fun launcherOpensHomeWithBannerAndMusic() {
        val context = RuntimeEnvironment.getApplication()
        // The launch intent comes from the app's manifest, so this first proves MainActivity is
        // the launcher entry and then starts the home screen with that same intent.
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        assertEquals(MainActivity::class.java.name, launch.component!!.className)
        val home = start(MainActivity::class.java, launch)
        // The AdView's request is set only by loadAd, so a non-null request shows the screen asked
        // for a banner.
        assertNotNull(home.findViewById<AdView>(R.id.adView).request)
        assertTrue(SGMediaPlayer.isPlaying())
        assertEquals(View.VISIBLE, home.findViewById<Button>(R.id.touchBtn).visibility)
    }

    @Test
    fun helpImageShowsOnFirstStartOnlyAndHidesOnTap() {
        // isShowHelpImg turns "showHelpImg" false on its first read, so the second home screen
        // started below finds the image gone even without a tap.
        val help = start(MainActivity::class.java).findViewById<ImageView>(R.id.clickHelpImg)
        assertEquals(View.VISIBLE, help.visibility)
        help.performClick()
        assertEquals(View.GONE, help.visibility)
        val later = start(MainActivity::class.java).findViewById<ImageView>(R.id.clickHelpImg)
        assertEquals(View.GONE, later.visibility)
    }

    @Test
    fun musicButtonPausesAndResumesAndTheListKeepsItsPause() {
        val home = start(MainActivity::class.java)
        val music = home.findViewById<Button>(R.id.musicBtn)
        // The test expects a pause made with the button to hold when the list opens;
        // mediaOffFromButton is what AppTest resets for this.
        music.performClick()
        assertFalse(SGMediaPlayer.isPlaying())
        // createdFromResId names the drawable the background was built from: music_btn while
        // paused, pause_btn while playing.
        assertEquals(R.drawable.music_btn, shadowOf(music.background).createdFromResId)
        start(ListActivity::class.java)
        assertFalse(SGMediaPlayer.isPlaying())

        music.performClick()
        assertTrue(SGMediaPlayer.isPlaying())
        assertEquals(R.drawable.pause_btn, shadowOf(music.background).createdFromResId)
        // A page pauses the music without the button; the list resumes it.
        start(WebActivity::class.java, tapPath(0))
        assertFalse(SGMediaPlayer.isPlaying())
        start(ListActivity::class.java)
        assertTrue(SGMediaPlayer.isPlaying())
    }

    @Test
    fun buttonsAndMenuNavigate() {
        val home = start(MainActivity::class.java)
        val opened = mapOf(
            R.id.touchBtn to ListActivity::class.java,
            R.id.settingsBtn to SettingsActivity::class.java,
            R.id.infoBtn to MoreAppsActivity::class.java
        )
        // nextStartedActivity pops the intent it returns, so each button's check sees only the
        // intent that this click started.
        for ((button, screen) in opened) {
            home.findViewById<Button>(button).performClick()
            assertEquals(screen.name, shadowOf(home).nextStartedActivity.component!!.className)
        }
        val menu = RoboMenu(home)
        assertTrue(home.onCreateOptionsMenu(menu))
        // Selecting action_settings is expected to report the item as handled while starting no
        // screen, hence the null that follows.
        assertTrue(home.onOptionsItemSelected(menu.findItem(R.id.action_settings)))
        assertNull(shadowOf(home).nextStartedActivity)
    }

    @Test
    fun moreAppsListsTheAssetsShownAppsWithIcons() {
        // No Remote Config property is set, so getString gives "" and the screen is expected to
        // show the asset's two apps, in this order.
        val list = start(MoreAppsActivity::class.java).findViewById<RecyclerView>(R.id.moreapplist)
        assertEquals(listOf("Daily Prayers", "Gurbani Radio"), rows(list, R.id.appname))
        assertEquals("Kirtan to listen to", rows(list, R.id.description)[1])
        val icon = list.getChildAt(0).findViewById<ImageView>(R.id.moreappsimg)
        // The icon arrives through work posted to the main looper, so awaitMain pumps that looper
        // for up to 5 s until the first row's image has a drawable.
        awaitMain { icon.drawable != null }
    }

    @Test
    fun moreAppsPrefersRemoteConfig() {
        // The second entry has "hideOnAndroid": 1, and only the first is expected to be shown; the
        // asset apps are expected to be left out as well.
        System.setProperty(
            "remoteconfig.other_Apps",
            """[{"appName": "Nitnem", "appDescription": "d", "hideOnAndroid": 0},
                {"appName": "Hidden", "appDescription": "h", "hideOnAndroid": 1}]"""
        )
        val list = start(MoreAppsActivity::class.java).findViewById<RecyclerView>(R.id.moreapplist)
        assertEquals(listOf("Nitnem"), rows(list, R.id.appname))
    }

    @Test
    fun moreAppsFollowsNightMode() {
        // commit writes synchronously, so the value is saved before the screen reads it.
        preferences.edit().putBoolean("nightmode", true).commit()
        start(MoreAppsActivity::class.java)
        // AppTest set MODE_NIGHT_NO before the test, so MODE_NIGHT_YES here can only come from the
        // saved preference.
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
    }
}
