package com.belritec.sundargutka

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.ImageView
import org.robolectric.RuntimeEnvironment
import com.belritec.sundargutka.activity.MainActivity
import com.belritec.sundargutka.activity.SGMediaPlayer
import com.google.android.gms.ads.AdView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HomeTest : AppTest() {

    @Test
    fun launcherOpensHomeWithBannerAndMusic() {
        val context = RuntimeEnvironment.getApplication()
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        assertEquals(MainActivity::class.java.name, launch.component!!.className)
        val home = Robolectric.buildActivity(MainActivity::class.java, launch).setup().get()
        assertNotNull(home.findViewById<AdView>(R.id.adView).request)
        assertTrue(SGMediaPlayer.isPlaying())
        assertEquals(View.VISIBLE, home.findViewById<Button>(R.id.touchBtn).visibility)
    }
}
