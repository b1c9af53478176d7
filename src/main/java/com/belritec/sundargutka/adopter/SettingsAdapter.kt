/*
 * Builds the settings screen as an expandable list: each group is a title from titleList, and its
 * rows are the SettingsItemModel entries that dataList stores under that title. getChildView
 * chooses each row's icon, widgets and click behaviour from its fixed (group, child) position:
 * group 0 holds font size, language and night mode, group 1 screen awake, and group 2 more apps
 * and rating. Switch toggles and dialog picks go to the hosting SettingsActivity, which applies
 * and saves them. With any other Context, only the adapter's own flags change. A group drawn
 * collapsed is expanded again at once, so groups stay open.
 */
package com.belritec.sundargutka.adopter

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.BaseExpandableListAdapter
import android.widget.ExpandableListView
import android.widget.ImageView
import android.widget.ListView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.widget.SwitchCompat

import com.belritec.sundargutka.R
import com.belritec.sundargutka.activity.MoreAppsActivity
import com.belritec.sundargutka.activity.SettingsActivity
import com.belritec.sundargutka.models.SettingsItemModel

import java.util.ArrayList
import java.util.HashMap

/**
 * titleList sets the group order, and dataList must hold a list for every title. isNightMode and
 * isScreenAwake set the starting switch states and are then updated by each toggle, so rebinding a
 * row shows the latest choice.
 */
class SettingsAdapter(private val context: Context, private val titleList: ArrayList<String?>, private val dataList: HashMap<String?, ArrayList<SettingsItemModel>?>, var isNightMode: Boolean = false, var isScreenAwake: Boolean = false) : BaseExpandableListAdapter() {

    /**
     * The last value passed to the activity. It starts false whatever isNightMode is, and it
     * always equals the last toggle's new state.
     */
    var chosenNightMode = false
    var chosenScreenAwake = false
    /**
     * One shared field that each getChildView call overwrites, so it holds the holder of the row
     * bound most recently.
     */
    var mainHolder: ViewHolder? = null
    /**
     * Copies the title's list and then indexes it. A title missing from dataList throws at the !!,
     * and an index past the list size throws IndexOutOfBoundsException.
     */
    override fun getChild(listPosition: Int, expandedListPosition: Int): SettingsItemModel {
        val child = ArrayList<SettingsItemModel>()
        child.addAll(dataList[titleList[listPosition]]!!)
        return child[expandedListPosition]
    }

    /**
     * Ids are unique only within a group: child 0 of group 0 and child 0 of group 2 both return 0.
     */
    override fun getChildId(listPosition: Int, expandedListPosition: Int): Long {
        return expandedListPosition.toLong()
    }

    override fun getChildView(listPosition: Int, expandedListPosition: Int, isLastChild: Boolean, convertView: View?, parent: ViewGroup): View {
        mainHolder = ViewHolder()
        val item = getChild(listPosition, expandedListPosition)
        var view = convertView
        // Only a newly inflated row looks up its views and stores a fresh holder in its tag. A
        // recycled row takes the holder from its tag in place of the one created above.
        if (view == null) {
            val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            view = layoutInflater.inflate(R.layout.item_setting_child, null)
            view!!.tag = mainHolder
            mainHolder?.childviewLayout = view.findViewById(R.id.childviewLayout)
            mainHolder?.childtitleTv = view.findViewById(R.id.childtitle)
            mainHolder?.childsubtitlefontTv = view.findViewById(R.id.childsubtitlefont)
            mainHolder?.childsubtitlelangTv = view.findViewById(R.id.childsubtitlelanguage)
        } else {
            mainHolder = view.tag as ViewHolder
        }

        // The switches and images are not kept in the holder, so they are looked up on every bind.
        val switchCompat = view.findViewById<SwitchCompat>(R.id.switchNight)
        val screenAwake = view.findViewById<SwitchCompat>(R.id.screenAwake)
        val imageRight = view.findViewById<ImageView>(R.id.imageRight)
        val imageTitle = view.findViewById<ImageView>(R.id.imagetitle)
        mainHolder?.childtitleTv?.text = item.title.toString()
        // A recycled row may come from another row: back to the layout's defaults first.
        switchCompat.visibility = View.GONE
        screenAwake.visibility = View.GONE
        imageRight.visibility = View.VISIBLE
        mainHolder?.childsubtitlefontTv?.visibility = View.GONE
        mainHolder?.childsubtitlelangTv?.visibility = View.GONE
        mainHolder?.childviewLayout?.setOnClickListener(null)

        // Row behaviour depends only on position. If the model lists are reordered, a row gets
        // another row's icon and action, for example a font-size title at index 2 would show the
        // night-mode switch.
        if (listPosition == 0 && expandedListPosition == 2) {
            switchCompat.visibility = View.VISIBLE
            imageRight.visibility = View.GONE
            screenAwake.visibility = View.GONE
            // The switch shows the adapter's flag, which the listener below keeps current, so a
            // redrawn row keeps the user's last choice.
            switchCompat.isChecked = isNightMode
            imageTitle.setImageResource(R.drawable.nightmode)
            // The live mode is applied first and then stored. Outside SettingsActivity the toggle
            // only updates isNightMode and chosenNightMode.
            switchCompat.setOnCheckedChangeListener { compoundButton, b ->
                isNightMode = b
                if (b) {
                    chosenNightMode = true
                    if (context is SettingsActivity) context.applyNightMode(chosenNightMode)
                } else {
                    chosenNightMode = false
                    Log.d("chosenNightMode", chosenNightMode.toString())
                    if (context is SettingsActivity) context.applyNightMode(chosenNightMode)
                }
                if (context is SettingsActivity) context.saveNightMode(chosenNightMode)
            }

        } else if (listPosition == 0 && expandedListPosition == 1) {
            imageTitle.setImageResource(R.drawable.language)
            imageRight.visibility = View.VISIBLE
            switchCompat.visibility = View.GONE
            mainHolder?.childsubtitlelangTv?.visibility = View.VISIBLE
            screenAwake.visibility = View.GONE
            mainHolder?.childsubtitlelangTv?.text = item.subTitleLang
            // Tapping anywhere in the row opens the language picker. The subtitle text comes
            // straight from the model's subTitleLang.
            mainHolder?.childviewLayout?.setOnClickListener(View.OnClickListener { view -> showLanguageDialog() })
        } else if (listPosition == 0 && expandedListPosition == 0) {
            imageTitle.setImageResource(R.drawable.fontsize)
            imageRight.visibility = View.VISIBLE
            switchCompat.visibility = View.GONE
            mainHolder?.childsubtitlefontTv?.visibility = View.VISIBLE
            screenAwake.visibility = View.GONE
            mainHolder?.childsubtitlefontTv?.text = item.subTitleFont
            // Tapping the row opens the font-size picker. The subtitle shows the model's
            // subTitleFont.
            mainHolder?.childviewLayout?.setOnClickListener(View.OnClickListener { view -> showFontSizeDialog() })
        } else if (listPosition == 1 && expandedListPosition == 0) { //Set screen auto on off
            switchCompat.visibility = View.GONE
            screenAwake.visibility = View.VISIBLE
            imageRight.visibility = View.GONE
            screenAwake.isChecked = isScreenAwake
            imageTitle.setImageResource(R.drawable.screenicon)
            screenAwake.setOnCheckedChangeListener { compoundButton, b ->
                isScreenAwake = b
                if (b) {
                    chosenScreenAwake = true
                    Log.d("chosenScreenAwake", chosenScreenAwake.toString())
                    if (context is SettingsActivity) context.applyScreenAwake(chosenScreenAwake)

                } else {
                    chosenScreenAwake = false
                    Log.d("chosenScreenAwake", chosenScreenAwake.toString())
                    if (context is SettingsActivity) context.applyScreenAwake(chosenScreenAwake)
                }
                if (context is SettingsActivity) context.saveScreenAwake(chosenScreenAwake)
            }
        } else if (listPosition == 2 && expandedListPosition == 0) { //More Apps
            imageTitle.setImageResource(R.drawable.moreapps)
            // Starts MoreAppsActivity with the adapter's own Context as the caller.
            mainHolder?.childviewLayout?.setOnClickListener {
                context.startActivity(Intent(context, MoreAppsActivity::class.java))
            }

        } else if (listPosition == 2 && expandedListPosition == 1) { //Rateus
            imageTitle.setImageResource(R.drawable.rateus)
            // The intent is built on each bind, but its URI is set only when the row is tapped.
            // ACTION_VIEW lets the system choose the app that opens it.
            val viewIntent = Intent(Intent.ACTION_VIEW)
            mainHolder?.childviewLayout?.setOnClickListener {
                viewIntent.data = Uri.parse("https://play.google.com/store/apps/details?id=com.belritec.sundargutka")
                context.startActivity(viewIntent)
            }

        }
        return view
    }

    /**
     * Uses the same copy-and-count as getChild, so it throws in the same way when a title has no
     * list in dataList.
     */
    override fun getChildrenCount(listPosition: Int): Int {
        val child = ArrayList<SettingsItemModel>()

        child.addAll(this.dataList[titleList[listPosition]]!!)
        return child.size
    }

    override fun getGroup(listPosition: Int): String? {
        return titleList[listPosition]
    }

    override fun getGroupCount(): Int {
        return titleList.size
    }

    override fun getGroupId(listPosition: Int): Long {
        return listPosition.toLong()
    }

    override fun getGroupView(listPosition: Int, isExpanded: Boolean, convertView: View?, parent: ViewGroup): View {
        var convertView = convertView

        // A null title throws here, because the cast is to a non-null String.
        val title = getGroup(listPosition) as String
        if (convertView == null) {
            val layoutInflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
            convertView = layoutInflater.inflate(R.layout.item_setting_parent, null)
        }

        val textTitle = convertView!!.findViewById<TextView>(R.id.groupTitle)
        textTitle.setTypeface(null, Typeface.BOLD)
        textTitle.text = title

        // Expanding with animation from inside the draw means a user's collapse lasts only until
        // the group is drawn again.
        if (!isExpanded) {
            val expandableListView = parent as ExpandableListView
            expandableListView.expandGroup(listPosition, true)
        }

        return convertView
    }


    /**
     * False because the ids above are positions, not stable keys.
     */
    override fun hasStableIds(): Boolean {
        return false
    }

    override fun isChildSelectable(listPosition: Int, expandedListPosition: Int): Boolean {
        return true
    }

    /**
     * Shows a bottom dialog with five fixed size labels. The whole picked label, for example
     * "Medium(26.0)", is passed unchanged to saveFontItem, a toast names it, and the dialog
     * closes.
     */
    fun showFontSizeDialog() {
        val dialog = Dialog(context, R.style.MyDialog)
        setUpDialog(dialog)
        val listView = dialog.findViewById<ListView>(R.id.fontsizelist)
        val title_tv = dialog.findViewById<TextView>(R.id.titledialog)
        val cancel_tv = dialog.findViewById<TextView>(R.id.cancel)
        title_tv.text = context.resources.getString(R.string.cfontsize)
        cancel_tv.setOnClickListener { dialog.dismiss() }
        val data = arrayOf(
                "Extra Small(18.0)",
                "Small (default)(22.0)",
                "Medium(26.0)",
                "Large(30.0)",
                "Extra Large(34.0)"
        )
        // ArrayAdapter with only a layout id needs custom_text_layout to be a single TextView,
        // into which it writes each label.
        val adapter = ArrayAdapter(context, R.layout.custom_text_layout, data)
        listView.adapter = adapter
        listView.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            val selectedItem = parent.getItemAtPosition(position) as String
            if (context is SettingsActivity) context.saveFontItem(selectedItem)

            Toast.makeText(context, "$selectedItem Font Size Selected", Toast.LENGTH_SHORT).show()
            dialog.dismiss()
        }
        dialog.show()
    }

    fun showLanguageDialog() {
        // Unlike the font dialog, this one uses the default dialog theme. It reuses the
        // font_size_dialog layout, so the list is still found by the fontsizelist id.
        val dialog = Dialog(context)
        setUpDialog(dialog)
        val listView = dialog.findViewById<ListView>(R.id.fontsizelist)
        val title_tv = dialog.findViewById<TextView>(R.id.titledialog)
        val cancel_tv = dialog.findViewById<TextView>(R.id.cancel)
        title_tv.text = context.resources.getString(R.string.clanguage)
        cancel_tv.setOnClickListener { dialog.dismiss() }
        val data = arrayOf<String?>("Gurmukhi", "English", "Hindi")
        val adapter = ArrayAdapter(context, R.layout.custom_text_layout, data)
        listView.adapter = adapter
        listView.onItemClickListener = AdapterView.OnItemClickListener { parent, view, position, id ->
            val selectedItem = parent.getItemAtPosition(position) as String
            // The language name, for example "Hindi", is saved exactly as shown in the list.
            if (context is SettingsActivity) context.saveLanguageItem(selectedItem)
            Toast.makeText(context, "$selectedItem Language Selected", Toast.LENGTH_SHORT).show()
            dialog.dismiss()
        }
        dialog.show()
    }

    /**
     * Must run before any findViewById on the dialog, because it sets the content view. It sizes
     * the window to full width, pins it to the bottom and adds the slide animation. The
     * transparent background lets the layout's own background show.
     */
    fun setUpDialog(dialog: Dialog) {
        val lp = WindowManager.LayoutParams()
        val window = dialog.window
        lp.copyFrom(window!!.attributes)
        lp.width = WindowManager.LayoutParams.MATCH_PARENT
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT
        lp.gravity = Gravity.BOTTOM
        lp.windowAnimations = R.style.DialogAnimation
        window.attributes = lp
        // Android requires requestWindowFeature before setContentView and throws otherwise, so
        // these two calls must stay in this order.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(true)
        dialog.setContentView(R.layout.font_size_dialog)
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * The base class reports one child type. Recycled rows can therefore come from any setting,
     * which is why getChildView resets the defaults.
     */
    override fun getChildType(groupPosition: Int, childPosition: Int): Int {
        return super.getChildType(groupPosition, childPosition)
    }

    override fun getChildTypeCount(): Int {
        return super.getChildTypeCount()
    }

    /**
     * The fields are lateinit: reading one before getChildView assigns it throws
     * UninitializedPropertyAccessException.
     */
    class ViewHolder {
        lateinit var childtitleTv: TextView
        lateinit var childsubtitlelangTv: TextView
        lateinit var childsubtitlefontTv: TextView
        lateinit var childviewLayout: RelativeLayout
    }
}
