/*
 * Checks reading under Robolectric: the list of paths and the page each path opens. Pages are
 * reached the way a user reaches them. tapPath starts a list, taps a row and returns the intent
 * the tap started, and that intent then starts WebActivity. Settings are written to the shared
 * preference file before the screen that reads them starts. Font labels carry their size in their
 * last parentheses, as BaseActivity.getFontSize reads them. finishLoading replays the page
 * client's onPageFinished on a recording WebView, to capture the scripts the page runs after
 * loading.
 */
package com.belritec.sundargutka

import android.webkit.WebView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import com.belritec.sundargutka.activity.ListActivity
import com.belritec.sundargutka.activity.SGMediaPlayer
import com.belritec.sundargutka.activity.SettingsActivity
import com.belritec.sundargutka.activity.WebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ReadingTest : AppTest() {

    @Test
    fun listShowsTitleAndPathsInGurmukhiAtTheDefaultSize() {
        // With nothing saved, the list is expected in Gurmukhi, with three rows whose third opens
        // the Hukamnama.
        val list = start(ListActivity::class.java)
        val title = list.findViewById<TextView>(R.id.title)
        assertEquals("ਸੁੰਦਰ ਗੁਟਕਾ", title.text)
        assertEquals(listOf("ਜਪੁਜੀ ਸਾਹਿਬ", "ਰਹਰਾਸਿ ਸਾਹਿਬ", "ਹੁਕਮਨਾਮਾ - ਦਰਬਾਰ ਸਾਹਿਬ"), rows(list.findViewById(R.id.recyclerView), R.id.textView))
        // textSize is in pixels; at Robolectric's default density a pixel equals the saved number,
        // so no saved font gives 18f, the same number as the settings' default "Extra
        // Small(18.0)".
        assertEquals(18f, title.textSize)
    }

    @Test
    fun listFollowsTheSavedLanguageFontAndNightMode() {
        preferences.edit().putBoolean("nightmode", true).commit()
        start(ListActivity::class.java)
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode())
        // Night mode is turned off again so that, in the loop below, only the language and the
        // font change between starts.
        preferences.edit().putBoolean("nightmode", false).commit()

        // Punjabi is expected to show the same English titles as English; only Hindi has its own
        // script.
        val shown = mapOf(
            "English" to listOf("Sundar Gutka", "Japji Sahib"),
            "Hindi" to listOf("सुंदर गुटका", "जपुजी साहिब"),
            "Punjabi" to listOf("Sundar Gutka", "Japji Sahib")
        )
        for ((language, expected) in shown) {
            // "Large(30.0)" gives "30.0" by its last parentheses, so each list's title is expected
            // at 30f.
            preferences.edit().putString("language", language).putString("font", "Large(30.0)").commit()
            val list = start(ListActivity::class.java)
            val title = list.findViewById<TextView>(R.id.title)
            assertEquals(expected, listOf(title.text, rows(list.findViewById(R.id.recyclerView), R.id.textView)[0]))
            assertEquals(30f, title.textSize)
        }
    }

    @Test
    fun listBackClosesAndMenuOpensSettings() {
        val list = start(ListActivity::class.java)
        list.findViewById<LinearLayout>(R.id.backLayout).performClick()
        assertTrue(list.isFinishing)

        val other = start(ListActivity::class.java)
        other.findViewById<ImageView>(R.id.menu).performClick()
        // The menu is expected to start Settings, finish the list and set ListActivity.isMenu,
        // which SettingsTest's back test relies on and AppTest resets.
        assertEquals(SettingsActivity::class.java.name, shadowOf(other).nextStartedActivity.component!!.className)
        assertTrue(other.isFinishing)
        assertTrue(ListActivity.isMenu)
    }

    @Test
    fun tappedPathOpensItsPageInGurmukhiWithTheSavedSize() {
        // Row 0 with no saved language is expected to load the _Gur page file, and opening a page
        // stops the music.
        val page = start(WebActivity::class.java, tapPath(0))
        val webView = page.findViewById<WebView>(R.id.webView)
        assertEquals("file:///android_asset/HTML/JapjiSahib_Gur.html", shadowOf(webView).lastLoadedUrl)
        assertEquals("ਜਪੁਜੀ ਸਾਹਿਬ", page.findViewById<TextView>(R.id.title).text)
        assertFalse(SGMediaPlayer.isPlaying())

        // The recorder runs nothing, so the scripts are checked as text: one script, holding a
        // general 18.0px size and 22.0px on the first matched element.
        val scripts = finishLoading(webView)
        assertEquals(1, scripts.size)
        assertTrue(scripts[0].contains("fontSize = '18.0px'"))
        assertTrue(scripts[0].contains("element[0].style.fontSize = '22.0px'"))
    }

    @Test
    fun pageFollowsTheSavedLanguageNightModeAndEnglishName() {
        // Punjabi is expected to load the same _Eng file and English title as English; Hindi has
        // its own file and title.
        val pages = mapOf(
            "English" to listOf("RehrasSahib_Eng", "Rehras Sahib"),
            "Hindi" to listOf("RehrasSahib_Hin", "रहरासि साहिब"),
            "Punjabi" to listOf("RehrasSahib_Eng", "Rehras Sahib")
        )
        for ((language, expected) in pages) {
            preferences.edit().putString("language", language).putBoolean("nightmode", false).commit()
            val tap = tapPath(1)
            // Night mode is off when the row is tapped and on only before the page starts, so the
            // black background must come from the preference as the page reads it, not from the
            // tap's intent.
            preferences.edit().putBoolean("nightmode", true).commit()
            val page = start(WebActivity::class.java, tap)
            val webView = page.findViewById<WebView>(R.id.webView)
            assertEquals("file:///android_asset/HTML/${expected[0]}.html", shadowOf(webView).lastLoadedUrl)
            assertEquals(expected[1], page.findViewById<TextView>(R.id.title).text)
            assertTrue(finishLoading(webView)[0].contains("background = 'black'"))
        }
    }

    @Test
    fun hukamnamaLoadsTheRemoteConfigPage() {
        // The row's address comes from Remote Config, so the test points it at a local URL; the
        // title is expected in English even under the default language.
        System.setProperty("remoteconfig.hukumnama_url", "http://localhost:8080/hukamnama.html")
        val page = start(WebActivity::class.java, tapPath(2))
        val webView = page.findViewById<WebView>(R.id.webView)
        assertEquals("http://localhost:8080/hukamnama.html", shadowOf(webView).lastLoadedUrl)
        assertEquals("Hukamnama - Darbar Sahib", page.findViewById<TextView>(R.id.title).text)
    }

    /** Tells the page's client that loading finished, and gives the scripts that it ran. */
    private fun finishLoading(webView: WebView): List<String> {
        val scripts = mutableListOf<String>()
        // Overriding evaluateJavascript keeps each script without running it, so the recorder
        // needs no loaded page.
        val recorder = object : WebView(RuntimeEnvironment.getApplication()) {
            override fun evaluateJavascript(script: String, resultCallback: android.webkit.ValueCallback<String>?) {
                scripts.add(script)
            }
        }
        // The client is the one the page set on its WebView. Passing the recorder as the view
        // captures what the client evaluates on the view it is given.
        shadowOf(webView).webViewClient.onPageFinished(recorder, shadowOf(webView).lastLoadedUrl)
        return scripts
    }
}
