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
import androidx.appcompat.app.ActionBar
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

/**
 * Settings screen built from the "settings.json" asset as an expandable list of groups, with
 * choices kept in the "PREFERENCE_NAME" preferences file.
 */
class SettingsActivity : BaseActivity() {
    var isNightmode: Boolean = false
    private var isScreenawake: Boolean = false
    val data: HashMap<String?, ArrayList<SettingsItemModel>?>
    lateinit var settingsAdapter: SettingsAdapter
    var sharedPreference: SharedPreferences? = null

    init {
        data = HashMap<String?, ArrayList<SettingsItemModel>?>()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

        mAdView = findViewById<AdView>(R.id.adView)

        val adRequest: AdRequest = AdRequest.Builder().build()
        mAdView.loadAd(adRequest)

        val actionBar: ActionBar? = supportActionBar
        actionBar?.setDisplayShowTitleEnabled(false)
        val expandableListView = findViewById<View>(R.id.exp_list) as ExpandableListView
        sharedPreference = getSharedPreferences("PREFERENCE_NAME", Context.MODE_PRIVATE)
        isNightmode = sharedPreference!!.getBoolean("nightmode", false);
        isScreenawake = sharedPreference!!.getBoolean("screenawake", false);

        // Night mode is reapplied from preferences on every creation, so whatever was last
        // committed under "nightmode" wins over the current mode.
        if (isNightmode) {
            setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
        } else {
            setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
        }

        findViewById<LinearLayout>(R.id.backLayout).setOnClickListener {
            setBackpress()
        }

        val jsonFileString = getJsonDataFromAsset("settings.json")
        Log.i("data", jsonFileString)

        val gson = Gson()
        val listUserType: Type = object : TypeToken<List<SettingsGroupModel>>() {}.type

        val userType: Type = object : TypeToken<List<SettingsItemModel>>() {}.type

        // The same JSON is parsed as groups here; only groupList feeds the adapter.
        val groupList: List<SettingsGroupModel> = gson.fromJson(jsonFileString, listUserType)
        val listParent: List<SettingsItemModel> = gson.fromJson(jsonFileString, userType)

        Log.d("data list", "size" + groupList[0].subItemList?.get(0)?.imagee)
        Log.d("data list", "data-" + listParent[0].imagee)


        // Needs at least one group with two or more sub-items, or these indexes throw. Index 0 is
        // the font row and index 1 the language row, the same positions saveFontItem and
        // saveLanguageItem update.
        groupList[0].subItemList!![0].subTitleFont = getFontItem()
        groupList[0].subItemList!![1].subTitleLang = getLanguageItem()
        val settingsItem: ArrayList<String?> = ArrayList<String?>()
        for (i in 0..groupList.size - 1) {
            // Groups are keyed by title, so a duplicate title replaces the earlier group's items
            // while settingsItem still lists the title twice.
            data.put(groupList[i]?.title, groupList[i].subItemList)
            settingsItem.add(groupList[i].title)
        }
        settingsAdapter = SettingsAdapter(this, settingsItem, data, isNightmode, isScreenawake)
        expandableListView.setAdapter(settingsAdapter);

        expandableListView.setOnGroupClickListener(object : ExpandableListView.OnGroupClickListener {
            override fun onGroupClick(
                parent: ExpandableListView,
                v: View,
                groupPosition: Int,
                id: Long
            ): Boolean {
                // Returning true consumes the tap, so group headers never collapse or expand on
                // click.
                return true
            }

        })
    }

    fun saveLanguageItem(item: String) {
        if (sharedPreference != null) {
            val editor = sharedPreference!!.edit()
            // Stores the value with the editor method matching its type
            val itemClass: KClass<*> = String::class
            // itemClass is fixed to String::class, so only the putString branch is reached.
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
            // commit writes synchronously, so getLanguageItem sees the new value as soon as this
            // returns.
            editor.commit();
        }
        // The "Display Options" key must match the first group's title in settings.json; if it is
        // absent, the !! below throws.
        val data1 = data.get("Display Options")
        val subItem: SettingsItemModel = data1!![1]
        subItem.subTitleLang = item
        // Removing and re-adding at index 1 keeps the row in the same position.
        data1.removeAt(1)
        data1.add(1, subItem)
        data.put("Display Options", data1)
        settingsAdapter.notifyDataSetChanged()
    }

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

        // Index 0 of "Display Options" is the font row set up in onCreate.
        val data1 = data.get("Display Options")
        val subItem: SettingsItemModel = data1!![0]
        subItem.subTitleFont = item
        data1.removeAt(0)
        data1.add(0, subItem)
        data.put("Display Options", data1)
        settingsAdapter.notifyDataSetChanged()
    }

    fun getFontItem(): String? {
        // Stays null only when sharedPreference has not been assigned yet, which onCreate does
        // before its first call.
        var tempItem: String? = null
        if (sharedPreference != null) {
            val preference = sharedPreference!!
            // Returned when no "font" value has been saved.
            val defaultItem = "Extra Small(18.0)"
            tempItem = defaultItem
            // Reads the value with the getter matching its type
            val itemClass: KClass<*> = String::class
            when {
                itemClass == Boolean::class -> tempItem = preference.getBoolean("font", defaultItem as Boolean) as String
                itemClass == Float::class -> tempItem = preference.getFloat("font", defaultItem as Float) as String
                itemClass == Int::class -> tempItem = preference.getInt("font", defaultItem as Int) as String
                itemClass == Long::class -> tempItem = preference.getLong("font", defaultItem as Long) as String
                // getString returns the default when the key is absent.
                itemClass == String::class -> tempItem = preference.getString("font", defaultItem) as String
                (defaultItem as Any) is Set<*> -> {
                    tempItem = preference.getStringSet("font", defaultItem as MutableSet<String>) as String
                }
            }

        }
        return tempItem
    }

    fun getLanguageItem(): String? {
        var tempItem: String? = null
        if (sharedPreference != null) {
            val preference = sharedPreference!!
            // Returned when no "language" value has been saved.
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


    fun saveNightmode(isNightmode: Boolean) {
        if (sharedPreference != null) {
            val editor = sharedPreference!!.edit()
            // Stores the value with the editor method matching its type
            val itemClass: KClass<*> = Boolean::class
            when {
                // Only this branch runs, because itemClass is fixed to Boolean::class.
                itemClass == Boolean::class -> editor.putBoolean("nightmode", isNightmode)
                itemClass == Float::class -> editor.putFloat("nightmode", isNightmode as Float)
                itemClass == Int::class -> editor.putInt("nightmode", isNightmode as Int)
                itemClass == Long::class -> editor.putLong("nightmode", isNightmode as Long)
                itemClass == String::class -> editor.putString("nightmode", isNightmode as String)
                (isNightmode as Any) is Set<*> -> {
                    editor.putStringSet("nightmode", isNightmode as MutableSet<String>)
                }
            }
            editor.commit();
        }
    }

    fun saveScreenawake(isScreenawake: Boolean) {
        if (sharedPreference != null) {
            val editor = sharedPreference!!.edit()
            // Stores the value with the editor method matching its type
            val itemClass: KClass<*> = Boolean::class
            when {
                itemClass == Boolean::class -> editor.putBoolean("screenawake", isScreenawake)
                itemClass == Float::class -> editor.putFloat("screenawake", isScreenawake as Float)
                itemClass == Int::class -> editor.putInt("screenawake", isScreenawake as Int)
                itemClass == Long::class -> editor.putLong("screenawake", isScreenawake as Long)
                itemClass == String::class -> editor.putString("screenawake", isScreenawake as String)
                (isScreenawake as Any) is Set<*> -> {
                    editor.putStringSet("screenawake", isScreenawake as MutableSet<String>)
                }
            }
            editor.commit();
        }
    }

    /**
     * The flag applies only to this window, and nothing is stored here. saveScreenawake keeps the
     * choice.
     */
    fun setScreenawake(isScreenawake: Boolean) {
        if (isScreenawake) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        } else if (!isScreenawake) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        }
    }

    /**
     * The activity is finished and restarted with its own intent, without animation, so the layout
     * reloads in the new theme. onCreate rereads "nightmode" and reapplies it, so saveNightmode
     * must have committed the same value first or the restart switches back.
     */
    fun setnightMode(isNightmode: Boolean) {
        if (isNightmode) {
            setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES)
            val i = intent
            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            finish()
            startActivity(i)
        } else if (!isNightmode) {
            setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO)
            val i = intent
            i.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
            finish()
            startActivity(i)
        }
    }

    /**
     * super finishes the activity before setBackpress runs. ListActivity is still started when
     * isMenu is set.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        setBackpress()
    }


    fun setBackpress() {
        // When the screen was opened from the menu, ListActivity is started again and the flag is
        // cleared so later back presses just finish.
        if (ListActivity.isMenu) {
            startActivity(Intent(this, ListActivity::class.java))
            finish()
            ListActivity.isMenu = false
        } else {
            finish()
        }
    }

}
