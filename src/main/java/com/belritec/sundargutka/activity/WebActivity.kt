/*
 * Shows one page from the ItemModel passed in the intent inside a WebView. If the intent flags a
 * Hukumnama page, the view loads a URL read from Firebase Remote Config and stops. Otherwise it
 * loads a bundled HTML asset, chosen from the page's English name and the stored language
 * preference, and sets the toolbar title in that language. When a bundled page finishes loading,
 * injected JavaScript applies the saved night-mode colours and font size.
 */
package com.belritec.sundargutka.activity

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.example.sundargutka.activity.BaseActivity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.belritec.sundargutka.R
import com.belritec.sundargutka.models.ItemModel

/**
 * Each view property calls findViewById on every access, so the properties work only after
 * setContentView has run in onCreate.
 */
class WebActivity : BaseActivity() {
    private val toolbar get() = findViewById<Toolbar>(R.id.toolbar)
    private val backLayout get() = findViewById<LinearLayout>(R.id.backLayout)
    private val webView get() = findViewById<WebView>(R.id.webView)

    var sharedPreference: SharedPreferences? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        SGMediaPlayer.pauseMedia()
        setContentView(R.layout.activity_web)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        sharedPreference = getSharedPreferences("PREFERENCE_NAME", Context.MODE_PRIVATE)

        backLayout.setOnClickListener {
            finish()
        }

        // as? gives null if the extra is missing or is another type; the Log.d below needs a
        // non-null English name.
        val page = intent.getSerializableExtra("pageObj") as? ItemModel
        val name = page?.english

        Log.d("name", name!!)

        val titleTv = findViewById<TextView>(R.id.title)

        if (intent.getBooleanExtra("isHukumnamaPage", false)) {
            titleTv.text = page?.english.toString()
            val remoteConfig = FirebaseRemoteConfig.getInstance()
            val hukumnamaLink = remoteConfig.getString("hukumnama_url")
            webView.loadUrl(hukumnamaLink)
            // Returning here skips the JavaScript and WebViewClient setup below, so the night-mode
            // and font styling never reaches the remote page.
            return
        }
        val sharedPref = getSharedPreferences("PREFERENCE_NAME", Context.MODE_PRIVATE)
        val languageStr = sharedPref.getString("language", "Gurmukhi") as String
        Log.d("languageStr", languageStr)

        // All whitespace is removed to form the asset file stem; "Japji Sahib" becomes
        // "JapjiSahib" and, under Gurmukhi, loads HTML/JapjiSahib_Gur.html.
        val modifiedChapterName = page?.english?.replace("\\s".toRegex(), "")

        Log.d("Afterreplacement", modifiedChapterName.toString())
        // Any language value other than these three falls back to the English asset and English
        // title.
        if (languageStr == "Gurmukhi") {
            webView.loadUrl("file:///android_asset/HTML/${modifiedChapterName}_Gur.html")
            titleTv.text = page?.gurmukhi.toString()
        } else if (languageStr == "English") {
            webView.loadUrl("file:///android_asset/HTML/${modifiedChapterName}_Eng.html")
            titleTv.text = page?.english.toString()
        } else if (languageStr == "Hindi") {
            webView.loadUrl("file:///android_asset/HTML/${modifiedChapterName}_Hin.html")
            titleTv.text = page?.hindi.toString()
        } else {
            webView.loadUrl("file:///android_asset/HTML/${modifiedChapterName}_Eng.html")
            titleTv.text = page?.english.toString()
        }

        webView.settings.javaScriptEnabled = true
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView?, url: String?) {
                // Preferences are read each time a page finishes, so values changed since onCreate
                // still apply.
                val nightMode = sharedPref?.getBoolean("nightmode", false)!!
                val textSize = getFontSize(
                    sharedPref?.let { it.getString("font", "Extra Small(18.0)") as String }.toString()
                )!!
                if (nightMode) {
                    view?.evaluateJavascript(
                        "document.body.style.background = 'black';"
                                + " document.body.style.color = 'white';"
                    ) {
                        println(it)
                    }

                }
                // The title is four units larger than the body text; a font size of 18 gives every
                // div 18px and the first element with class title 22.0px, since Float plus Double
                // is a Double.
                val boldSize = textSize.toFloat() + 4.0

                // TextView.textSize is in sp, so the toolbar title tracks the page font size in
                // scaled pixels rather than CSS pixels.
                titleTv.textSize = textSize.toFloat()
                // Apply the chosen font size to every div and a larger one to the page title
                view?.evaluateJavascript("var element1 = document.getElementsByTagName('div'); " +
                        "for (var i=0; i<element1.length; i++) {" +
                        "element1[i].style.fontSize = '" + textSize + "px'; }" +
                        " var element = document.getElementsByClassName('title'); element[0].style.fontSize = '$boldSize" + "px';") {
                    println(it)
                }
            }

            // Returning false lets this WebView load links followed inside the page itself instead
            // of passing them to another app.
            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                return false
            }

        }


    }
}
