/*
 * Lists ItemModel pages as RecyclerView rows, each title shown in the language and text size given
 * at construction. Clicking a row looks up the item at the holder's current adapter position and
 * passes it to the optional onItemClick callback, which the host sets after building the adapter.
 * languageStr picks the Gurmukhi, English or Hindi field, and any other value falls back to
 * English.
 */
package com.belritec.sundargutka.adopter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.belritec.sundargutka.R
import com.belritec.sundargutka.models.ItemModel

/**
 * textSize is parsed with toFloat on every bind, so it must be non-null and numeric, for example
 * "18.0".
 */
class PathListAdapter(var dataList: ArrayList<ItemModel>, var languageStr: String, var textSize: String?) :
    RecyclerView.Adapter<PathListAdapter.ViewHolder>() {
    var context: Context? = null

    /**
     * While this is null, row clicks do nothing.
     */
    var onItemClick: ((ItemModel) -> Unit)? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent?.context)
            .inflate(R.layout.list_layout, parent, false)
        this.context = parent?.context
        return ViewHolder(v)


    }

    override fun getItemCount(): Int {

        return dataList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder?.bindItems(dataList.get(position))

    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        init {
            itemView.setOnClickListener {
                // adapterPosition is read at click time, so the item matches the row's current
                // place in dataList rather than the position it was bound at.
                onItemClick?.invoke(dataList[adapterPosition])
            }
        }

        fun bindItems(dataModel: ItemModel) {
            val name = itemView.findViewById<TextView>(R.id.textView)
            // The TextView.textSize setter uses sp, so "18.0" gives 18sp text.
            name.textSize = textSize?.toFloat()!!

            if (languageStr == "Gurmukhi") {
                name.text = dataModel.gurmukhi
            } else if (languageStr == "English") {
                name.text = dataModel.english
            } else if (languageStr == "Hindi") {
                name.text = dataModel.hindi
            } else {
                name.text = dataModel.english
            }

            Log.d("samar image", "test" + dataModel.english)
            Log.d("listlanguage", languageStr)
        }
    }

}
