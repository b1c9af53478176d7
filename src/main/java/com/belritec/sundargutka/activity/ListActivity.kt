/*
 * Shows a single-column list of paths from the bundled asset "SundarGutka.json", styled by saved
 * preferences. onCreate reads language, font, night mode and screen-awake flags from shared
 * preferences, loads the banner ad and parses the asset with Gson into a ListModel. It then sets
 * the toolbar title in the chosen language and passes the model to setUpRecyclerView. Each tapped
 * item opens WebActivity with that item as the "pageObj" extra.
 */
package com.belritec.sundargutka.activity

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.sundargutka.activity.BaseActivity
import com.google.android.gms.ads.AdRequest
import com.google.gson.GsonBuilder
import com.belritec.sundargutka.R
import com.belritec.sundargutka.adopter.PathListAdapter
import com.belritec.sundargutka.models.ListModel

class ListActivity : BaseActivity() {

    private lateinit var adapter: PathListAdapter
    var listModel: ListModel? = null
    var sharedPreference: SharedPreferences? = null
    private var languageStr: String = ""
    private var fontStr: String = ""
    private var isNightMode: Boolean = false
    private var isScreenAwake: Boolean = false
    var textSize : String? = ""

    companion object {
        var isMenu: Boolean = false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list)

        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)

        // Initialize the AdView
        mAdView = findViewById(R.id.adView)

        // Create an ad request
        val adRequest = AdRequest.Builder().build()

        // Load the ad into the AdView
        mAdView.loadAd(adRequest)

        supportActionBar?.setDisplayShowTitleEnabled(false)

        val titleTv: TextView = findViewById(R.id.title)
        val menuImg: ImageView = findViewById(R.id.menu)

        // Both defaults apply when a key was never saved, so a first run reads Gurmukhi and "Extra
        // Small(18.0)".
        sharedPreference = getSharedPreferences("PREFERENCE_NAME", Context.MODE_PRIVATE)
        languageStr = sharedPreference?.let {
            it.getString("language", "Gurmukhi") as String
        }.toString()
        fontStr = sharedPreference?.let {
            it.getString("font", "Extra Small(18.0)") as String
        }.toString()
        // The throw is reached only if sharedPreference is null, since getBoolean itself always
        // returns a value.
        isNightMode = sharedPreference?.getBoolean("nightmode", false)
            ?: throw NullPointerException()
        isScreenAwake = sharedPreference?.getBoolean("screenawake", false)
            ?: throw NullPointerException()

        textSize = getFontSize(fontStr)
        // textSize holds the string from getFontSize and must parse as a float, or toFloat throws;
        // the TextView setter treats the value as sp.
        titleTv.textSize = textSize?.toFloat() ?: throw NullPointerException()

        // setDefaultNightMode applies to the whole app, not only this screen.
        if (isNightMode) AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        else AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)

        Log.d("isNightMode", isNightMode.toString())
        Log.d("isScreenAwake", isScreenAwake.toString())
        Log.d("languageStr", languageStr)

        menuImg.visibility = View.VISIBLE
        // isMenu lives on the companion, so it outlives this activity after finish() closes it.
        menuImg.setOnClickListener {
            val intent = Intent(this, SettingsActivity::class.java)
            startActivity(intent)
            finish()
            isMenu = true
        }

        val backLayout: LinearLayout = findViewById(R.id.backLayout)
        backLayout.setOnClickListener {
            finish()
        }

        val json = getJsonDataFromAsset("SundarGutka.json")

        // When the asset cannot be read, listModel stays null and the list below is never set up.
        if (json != null) {
            listModel = parseListModel(json)
        }
        Log.d("listModel", listModel.toString())

        //getting title of toolbar according to language
        if (languageStr == "Gurmukhi") {
            titleTv.text = listModel?.titleObj?.gurmukhi.toString()
        } else if (languageStr == "English") {
            titleTv.text = listModel?.titleObj?.english.toString()
        } else if (languageStr == "Hindi") {
            titleTv.text = listModel?.titleObj?.hindi.toString()
        } else {
            // Any language value other than the three checked ones falls back to the English
            // title.
            titleTv.text = listModel?.titleObj?.english.toString()
        }

        listModel?.let {
            setUpRecyclerView(it)
        }
    }

    override fun onResume() {
        super.onResume()
        // Media resumes each time this screen returns to the foreground.
        SGMediaPlayer.resumeMedia()
    }

    override fun onStart() {
        super.onStart()
    }

    /**
     * Builds the list once in onCreate, passing the current languageStr and textSize to the
     * adapter, which then styles its rows with them.
     */
    private fun setUpRecyclerView(listModel: ListModel) {
        val recyclerView = findViewById<RecyclerView>(R.id.recyclerView)
        // A span count of 1 makes the grid lay out as a plain vertical list.
        recyclerView.layoutManager = GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false)

        // horizontal divider
        val dividerItemDecoration = DividerItemDecoration(recyclerView.context, DividerItemDecoration.VERTICAL)
        // If the custom divider drawable cannot be loaded, this throws before any adapter is
        // attached.
        val dividerDrawable = ContextCompat.getDrawable(this, R.drawable.custom_divider)
            ?: throw NullPointerException()
        dividerItemDecoration.setDrawable(dividerDrawable)
        recyclerView.addItemDecoration(dividerItemDecoration)

        // Create a local variable for the list
        listModel.listModelArr?.let { list ->
            if (!list.isEmpty()) {
                // The lateinit adapter is assigned only for a non-empty list, so reading it after
                // an empty or missing list would throw.
                adapter = PathListAdapter(list, languageStr, textSize)
                recyclerView.adapter = adapter
                adapter.notifyDataSetChanged()

                adapter.onItemClick = { pageModel ->
                    val intent = Intent(this, WebActivity::class.java)
                    intent.putExtra("pageObj", pageModel)

                    if (pageModel.english == "Hukamnama - Darbar Sahib") {
                        // Only an exact match of this English title sets the flag, so any change
                        // in the asset's spelling drops it.
                        intent.putExtra("isHukumnamaPage", true)
                    }

                    startActivity(intent)
                    Log.d("Name", "name" + pageModel.english)
                }
            }
        }
    }

    private fun parseListModel(json: String): ListModel {
        // Gson fills ListModel fields from matching JSON keys and throws JsonSyntaxException on
        // malformed input, which is not caught here.
        return GsonBuilder().create().fromJson(json, ListModel::class.java)
    }
}
