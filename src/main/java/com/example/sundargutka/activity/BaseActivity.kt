package com.example.sundargutka.activity

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.belritec.sundargutka.activity.SGMediaPlayer
import com.google.android.gms.ads.AdView
import java.io.IOException

/**
 * Base of the app's screens: the banner each screen sets, assets, font sizes, the help image and
 * the background music.
 */
open class BaseActivity : AppCompatActivity() {
    lateinit var mAdView: AdView

    /** The asset's text, or null when it can't be read. */
    fun getJsonDataFromAsset(fileName: String): String? = try {
        assets.open(fileName).bufferedReader().use { it.readText() }
    } catch (e: IOException) {
        null
    }

    /** The number in a font label's last parentheses: "Small (default)(22.0)" gives "22.0". */
    fun getFontSize(font: String): String? =
        Regex("\\(([^()]*)\\)").findAll(font).lastOrNull()?.groupValues?.get(1)

    /** True on the app's first start only. */
    fun isShowHelpImg(): Boolean {
        val preference = getSharedPreferences("PREFERENCE_NAME", Context.MODE_PRIVATE)
        val show = preference.getBoolean("showHelpImg", true)
        if (show) preference.edit().putBoolean("showHelpImg", false).apply()
        return show
    }

    fun setupMedia() {
        SGMediaPlayer.setupAndPlayMedia(applicationContext)
    }
}
