/*
 * Shows a settings screen whose groups and items come from the settings.json asset. They are
 * filled into a map keyed by group title and handed to SettingsAdapter for an expandable list.
 * Font, language, night mode and screen-awake choices live in a private SharedPreferences file:
 * onCreate reads them before building the adapter, and the save methods write them back with
 * commit. onCreate fills the first group's first two items by position, while saveFontItem and
 * saveLanguageItem look the group up by the title "Display Options", so both reach the same items
 * only when that is the first group's title. applyNightMode restarts the activity, and
 * setBackpress decides whether leaving goes back to ListActivity.
 */
package com.belritec.sundargutka.activity

import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.WindowManager
import android.widget.ExpandableListView
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.app.AppCompatDelegate.setDefaultNightMode
import androidx.appcompat.widget.Toolbar
import com.example.sundargutka.activity.BaseActivity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.belritec.sundargutka.R
import com.belritec.sundargutka.adopter.SettingsAdapter
import com.belritec.sundargutka.models.SettingsGroupModel
import com.belritec.sundargutka.models.SettingsItemModel
import java.lang.reflect.Type
import kotlin.reflect.KClass

class SettingsActivity : BaseActivity() {
    /**
     * Set only in onCreate from the stored value; saveNightMode and applyNightMode take their own
     * parameter and leave this field unchanged.
     */
    var isNightMode: Boolean = false
    private var isScreenAwake: Boolean = false
    /**
     * Maps a group title to that group's items. This map object is passed to SettingsAdapter, and
     * the save methods change it in place before calling notifyDataSetChanged.
     */
    val data: HashMap<String?, ArrayList<SettingsItemModel>?>
    /**
     * Assigned in onCreate, so saveFontItem or saveLanguageItem called before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var settingsAdapter: SettingsAdapter
    /**
     * Null until onCreate opens the file; the save and get methods skip storage while it is null,
     * and the getters then return null.
     */
    var sharedPreference: SharedPreferences? = null

    init {
        data = HashMap<String?, ArrayList<SettingsItemModel>?>()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

        mAdView = findViewById<AdView>(R.id.adView)

        // Loads a banner with a default request into the ad view found in the layout.
        val adRequest: AdRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)

        supportActionBar?.setDisplayShowTitleEnabled(false)
        val expandableListView = findViewById<ExpandableListView>(R.id.exp_list)
        // Both flags default to false when nothing has been saved yet.
        sharedPreference = getSharedPreferences("PREFERENCE_NAME", Context.MODE_PRIVATE)
        isNightMode = sharedPreference!!.getBoolean("nightmode", false);
        isScreenAwake = sharedPreference!!.getBoolean("screenawake", false);

        // Applies the stored choice app-wide through AppCompatDelegate, so the screen opens in the
        // theme that was last saved.
        if (isNightMode) {
            setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        } else {
            setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        }

        findViewById<LinearLayout>(R.id.backLayout).setOnClickListener {
            setBackpress()
        }

        // The same JSON text is parsed twice below, once as a list of groups and once as a list of
        // items.
        val jsonFileString = getJsonDataFromAsset("settings.json")
        Log.i("data", jsonFileString)

        val gson = Gson()
        val groupListType: Type = object : TypeToken<List<SettingsGroupModel>>() {}.type

        val itemListType: Type = object : TypeToken<List<SettingsItemModel>>() {}.type

        val groupList: List<SettingsGroupModel> = gson.fromJson(jsonFileString, groupListType)
        // Reads the same top-level array as item models; it is used only for the log line below.
        val listParent: List<SettingsItemModel> = gson.fromJson(jsonFileString, itemListType)

        // An empty array in the asset makes groupList[0] throw IndexOutOfBoundsException here.
        Log.d("data list", "size" + groupList[0].subItemList?.get(0)?.image)
        Log.d("data list", "data-" + listParent[0].image)


        // Needs the first group to have a non-null item list with at least two entries, or this
        // throws. Item 0 shows the stored font and item 1 the stored language.
        groupList[0].subItemList!![0].subTitleFont = getFontItem()
        groupList[0].subItemList!![1].subTitleLang = getLanguageItem()
        val titleList: ArrayList<String?> = ArrayList<String?>()
        // Titles are added in file order, which gives the order of groups in the list.
        for (i in 0..groupList.size - 1) {
            // Groups are keyed by title, so a duplicate title replaces the earlier group's items
            // while titleList still lists the title twice.
            data.put(groupList[i]?.title, groupList[i].subItemList)
            titleList.add(groupList[i].title)
        }
        // The adapter gets the group order from titleList, the children from data, and both stored
        // flags for its switches.
        settingsAdapter = SettingsAdapter(this, titleList, data, isNightMode, isScreenAwake)
        expandableListView.setAdapter(settingsAdapter);

        // Returning true marks every group click as handled, so tapping a header does not expand
        // or collapse the group.
        expandableListView.setOnGroupClickListener(object : ExpandableListView.OnGroupClickListener {
            override fun onGroupClick(
                parent: ExpandableListView,
                v: View,
                groupPosition: Int,
                id: Long
            ): Boolean {
                return true
            }

        })
    }

    /**
     * itemClass is String::class, so the when takes the putString branch and stores item under
     * "language". For example, "Gurmukhi" is saved and then shown as subTitleLang of item 1 in
     * Display Options.
     */
    fun saveLanguageItem(item: String) {
        if (sharedPreference != null) {
            val editor = sharedPreference!!.edit()
            // Stores the value with the editor method matching its type
            val itemClass: KClass<*> = String::class
            when {
                itemClass == Boolean::class -> editor.putBoolean("language", item as Boolean)
                itemClass == Float::class -> editor.putFloat("language", item as Float)
                itemClass == Int::class -> editor.putInt("language", item as Int)
                itemClass == Long::class -> editor.putLong("language", item as Long)
                itemClass == String::class -> editor.putString("language", item)
                (item as Any) is Set<*> -> {
                    editor.putStringSet("language", item as MutableSet<String>)
                }
            }
            // commit writes synchronously, so the value is stored before the list is refreshed.
            editor.commit();
        }
        // Throws NullPointerException if no group is titled "Display Options", and
        // IndexOutOfBoundsException if it has fewer than two items.
        val displayOptions = data.get("Display Options")
        val subItem: SettingsItemModel = displayOptions!![1]
        subItem.subTitleLang = item
        // The changed item is removed and reinserted at the same index, and the list is put back
        // under the same key, so the group's order stays as it was.
        displayOptions.removeAt(1)
        displayOptions.add(1, subItem)
        data.put("Display Options", displayOptions)
        settingsAdapter.notifyDataSetChanged()
    }

    /**
     * Works like saveLanguageItem, but stores under "font" and updates subTitleFont of item 0 in
     * Display Options.
     */
    fun saveFontItem(item: String) {
        if (sharedPreference != null) {
            val editor = sharedPreference!!.edit()
            // Stores the value with the editor method matching its type
            val itemClass: KClass<*> = String::class
            when {
                itemClass == Boolean::class -> editor.putBoolean("font", item as Boolean)
                itemClass == Float::class -> editor.putFloat("font", item as Float)
                itemClass == Int::class -> editor.putInt("font", item as Int)
                itemClass == Long::class -> editor.putLong("font", item as Long)
                itemClass == String::class -> editor.putString("font", item)
                (item as Any) is Set<*> -> {
                    editor.putStringSet("font", item as MutableSet<String>)
                }
            }
            editor.commit();
        }

        val displayOptions = data.get("Display Options")
        val subItem: SettingsItemModel = displayOptions!![0]
        subItem.subTitleFont = item
        displayOptions.removeAt(0)
        displayOptions.add(0, subItem)
        data.put("Display Options", displayOptions)
        settingsAdapter.notifyDataSetChanged()
    }

    /**
     * Returns the stored "font" string, or "Extra Small(18.0)" when none was saved. Only the
     * String branch runs because itemClass is String::class.
     */
    fun getFontItem(): String? {
        var tempItem: String? = null
        if (sharedPreference != null) {
            val preference = sharedPreference!!
            val defaultItem = "Extra Small(18.0)"
            tempItem = defaultItem
            // Reads the value with the getter matching its type
            val itemClass: KClass<*> = String::class
            when {
                itemClass == Boolean::class -> tempItem = preference.getBoolean("font", defaultItem as Boolean) as String
                itemClass == Float::class -> tempItem = preference.getFloat("font", defaultItem as Float) as String
                itemClass == Int::class -> tempItem = preference.getInt("font", defaultItem as Int) as String
                itemClass == Long::class -> tempItem = preference.getLong("font", defaultItem as Long) as String
                itemClass == String::class -> tempItem = preference.getString("font", defaultItem) as String
                (defaultItem as Any) is Set<*> -> {
                    tempItem = preference.getStringSet("font", defaultItem as MutableSet<String>) as String
                }
            }

        }
        return tempItem
    }

    /**
     * Returns the stored "language" string, or "Gurmukhi" when none was saved, and null before
     * onCreate has opened preferences.
     */
    fun getLanguageItem(): String? {
        var tempItem: String? = null
        if (sharedPreference != null) {
            val preference = sharedPreference!!
            val defaultItem = "Gurmukhi"
            tempItem = defaultItem
            // Reads the value with the getter matching its type
            val itemClass: KClass<*> = String::class
            when {
                itemClass == Boolean::class -> tempItem = preference.getBoolean("language", defaultItem as Boolean) as String
                itemClass == Float::class -> tempItem = preference.getFloat("language", defaultItem as Float) as String
                itemClass == Int::class -> tempItem = preference.getInt("language", defaultItem as Int) as String
                itemClass == Long::class -> tempItem = preference.getLong("language", defaultItem as Long) as String
                itemClass == String::class -> tempItem = preference.getString("language", defaultItem) as String
                (defaultItem as Any) is Set<*> -> {
                    tempItem = preference.getStringSet("language", defaultItem as MutableSet<String>) as String
                }
            }

        }
        return tempItem
    }


    /**
     * Only stores the flag under "nightmode", through the Boolean branch. The theme changes when
     * applyNightMode runs, and onCreate reads the stored value on the next start.
     */
    fun saveNightMode(isNightMode: Boolean) {
        if (sharedPreference != null) {
            val editor = sharedPreference!!.edit()
            // Stores the value with the editor method matching its type
            val itemClass: KClass<*> = Boolean::class
            when {
                itemClass == Boolean::class -> editor.putBoolean("nightmode", isNightMode)
                itemClass == Float::class -> editor.putFloat("nightmode", isNightMode as Float)
                itemClass == Int::class -> editor.putInt("nightmode", isNightMode as Int)
                itemClass == Long::class -> editor.putLong("nightmode", isNightMode as Long)
                itemClass == String::class -> editor.putString("nightmode", isNightMode as String)
                (isNightMode as Any) is Set<*> -> {
                    editor.putStringSet("nightmode", isNightMode as MutableSet<String>)
                }
            }
            editor.commit();
        }
    }

    /**
     * Stores the flag under "screenawake", which onCreate reads and passes to the adapter. The
     * window flag itself is set only by applyScreenAwake.
     */
    fun saveScreenAwake(isScreenAwake: Boolean) {
        if (sharedPreference != null) {
            val editor = sharedPreference!!.edit()
            // Stores the value with the editor method matching its type
            val itemClass: KClass<*> = Boolean::class
            when {
                itemClass == Boolean::class -> editor.putBoolean("screenawake", isScreenAwake)
                itemClass == Float::class -> editor.putFloat("screenawake", isScreenAwake as Float)
                itemClass == Int::class -> editor.putInt("screenawake", isScreenAwake as Int)
                itemClass == Long::class -> editor.putLong("screenawake", isScreenAwake as Long)
                itemClass == String::class -> editor.putString("screenawake", isScreenAwake as String)
                (isScreenAwake as Any) is Set<*> -> {
                    editor.putStringSet("screenawake", isScreenAwake as MutableSet<String>)
                }
            }
            editor.commit();
        }
    }

    /**
     * The flag applies only to this window, and nothing is stored here. saveScreenAwake keeps the
     * choice.
     */
    fun applyScreenAwake(isScreenAwake: Boolean) {
        if (isScreenAwake) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        } else if (!isScreenAwake) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        }
    }

    /**
     * The activity is finished and restarted with its own intent, without animation, so the layout
     * reloads in the new theme. onCreate rereads "nightmode" and reapplies it, so saveNightMode
     * must have committed the same value first or the restart switches back.
     */
    fun applyNightMode(isNightMode: Boolean) {
        if (isNightMode) {
            setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            // The intent that launched this activity is reused, so any extras it carried come back
            // with the restart.
            val i = intent
            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            finish()
            startActivity(i)
        } else if (!isNightMode) {
            setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            val i = intent
            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            finish()
            startActivity(i)
        }
    }

    /**
     * The default back handling finishes this activity first, and setBackpress then may open
     * ListActivity.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        setBackpress()
    }


    /**
     * When ListActivity.isMenu is true, it opens ListActivity, finishes, and clears the flag so
     * later exits only finish. Otherwise it only finishes.
     */
    fun setBackpress() {
        if (ListActivity.isMenu) {
            startActivity(Intent(this, ListActivity::class.java))
            finish()
            ListActivity.isMenu = false
        } else {
            finish()
        }
    }

}
