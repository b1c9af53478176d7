/*
 * Shows a single-column list of other apps, built from JSON in the Firebase Remote Config key
 * "other_Apps", or from the bundled moreapps.json asset when that value is empty. Gson parses the
 * JSON into AppItemModel objects. Entries whose hideOnAndroid is not 0 are dropped, and the rest
 * go to MoreappsAdapter. Before any of this, the saved night-mode preference is applied.
 */
package com.belritec.sundargutka.activity

import android.content.Context
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.example.sundargutka.activity.BaseActivity
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.belritec.sundargutka.R
import com.belritec.sundargutka.adopter.MoreappsAdapter
import com.belritec.sundargutka.models.AppItemModel

class MoreAppsActivity : BaseActivity() {
    private lateinit var adapter: MoreappsAdapter
    var sharedPreference: SharedPreferences? = null
    private var isNightMode = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_more_apps)
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        findViewById<TextView>(R.id.title).text = resources.getString(R.string.moreapps)
        sharedPreference = getSharedPreferences("PREFERENCE_NAME", Context.MODE_PRIVATE)
        // Reads the "nightmode" flag from private preferences, defaulting to false, and sets the
        // app-wide default night mode to match.
        isNightMode = sharedPreference!!.getBoolean("nightmode",false)
        if (!isNightMode) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        }else{
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        }
        // Tapping the back layout closes this screen.
        findViewById<LinearLayout>(R.id.backLayout).setOnClickListener { finish() }
        val firebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
        val others = firebaseRemoteConfig.getString("other_Apps")
        // Fall back to the bundled list when remote config has no value
        val json = if(others.isNullOrEmpty()){
            getJsonDataFromAsset("moreapps.json")!!
        }else{
            others
        }

        // The anonymous TypeToken subclass keeps the generic List<AppItemModel> type, so Gson
        // builds model objects instead of generic maps.
        val listType = object : TypeToken<List<AppItemModel>>() {}.type
        val appItemModel: List<AppItemModel> = Gson().fromJson(json, listType)

        // Only entries with hideOnAndroid exactly 0 are kept; an entry with 1 is hidden.
        val filteredList = appItemModel.filter { it.hideOnAndroid == 0 }

        Log.d("filteredList", filteredList.toString())

        // A span count of 1 makes the grid behave as a plain vertical list.
        findViewById<RecyclerView>(R.id.moreapplist).layoutManager =
            GridLayoutManager(this, 1, GridLayoutManager.VERTICAL, false)

        val dividerItemDecoration = DividerItemDecoration(findViewById<RecyclerView>(R.id.moreapplist).context, DividerItemDecoration.VERTICAL)
        val dividerDrawable =
            ContextCompat.getDrawable(this, R.drawable.custom_divider)
        // Throws if custom_divider cannot be resolved to a drawable.
        dividerItemDecoration.setDrawable(dividerDrawable!!)
        findViewById<RecyclerView>(R.id.moreapplist).addItemDecoration(dividerItemDecoration)

        // When nothing survives the filter, no adapter is attached and the list stays blank, so
        // the lateinit adapter is never set.
        if(filteredList.isNotEmpty()){
            adapter = MoreappsAdapter(filteredList)
            findViewById<RecyclerView>(R.id.moreapplist).adapter = adapter
        }
    }
}
