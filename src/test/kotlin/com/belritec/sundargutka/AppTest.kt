package com.belritec.sundargutka

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.RecyclerView
import com.belritec.sundargutka.activity.ListActivity
import com.belritec.sundargutka.activity.SGMediaPlayer
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** Resets what lives across tests in one process, and gives the music as a device has it. */
abstract class AppTest {
    val preferences get() =
        RuntimeEnvironment.getApplication().getSharedPreferences("PREFERENCE_NAME", Context.MODE_PRIVATE)

    @Before
    fun resetApp() {
        SGMediaPlayer.mediaPlayer = null
        SGMediaPlayer.mediaOffFromButton = false
        ListActivity.isMenu = false
        // The app's own default, as a new process has it.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        ShadowMediaPlayer.addMediaInfo(
            DataSource.toDataSource("android.resource://com.belritec.sundargutka/${R.raw.bg_music}"),
            ShadowMediaPlayer.MediaInfo(500, 0)
        )
    }

    private val started = mutableListOf<ActivityController<*>>()

    /** Closes the test's screens and clears its Remote Config, so that nothing lives on into the next test. */
    @After
    fun closeScreens() {
        started.forEach { if (!it.get().isDestroyed) it.pause().stop().destroy() }
        System.clearProperty("remoteconfig.other_Apps")
        System.clearProperty("remoteconfig.hukumnama_url")
    }

    fun <T : Activity> start(screen: Class<T>, intent: Intent? = null): T =
        Robolectric.buildActivity(screen, intent).also { started.add(it) }.setup().visible().get()

    /** Taps the list's row at this position and gives the intent that the tap starts. */
    fun tapPath(position: Int): Intent {
        val list = start(ListActivity::class.java)
        list.findViewById<RecyclerView>(R.id.recyclerView).getChildAt(position).performClick()
        return shadowOf(list).nextStartedActivity
    }

    /** The text of each row's view of this id. */
    fun rows(list: RecyclerView, id: Int) =
        (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(id).text.toString() }

    /** Runs the main looper until the condition holds, for work that other threads post to it. */
    fun awaitMain(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(20)
        }
        assertTrue(condition())
    }
}
