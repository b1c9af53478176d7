package com.belritec.sundargutka

import com.belritec.sundargutka.activity.ListActivity
import com.belritec.sundargutka.activity.SGMediaPlayer
import org.junit.Before
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.util.DataSource

/** Resets what lives across tests in one process, and gives the music as a device has it. */
abstract class AppTest {
    @Before
    fun resetApp() {
        SGMediaPlayer.mediaPlayer = null
        SGMediaPlayer.mediaOffFromButton = false
        ListActivity.isMenu = false
        ShadowMediaPlayer.addMediaInfo(
            DataSource.toDataSource("android.resource://com.belritec.sundargutka/${R.raw.bg_music}"),
            ShadowMediaPlayer.MediaInfo(500, 0)
        )
    }
}
