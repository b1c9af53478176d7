/*
 * Fills RecyclerView rows with the name, description and icon of each AppItemModel in dataList.
 * Creating a row stores the parent's context, and bindItems later hands that context to Glide to
 * load the icon into the row's image view. The row count always equals the list size.
 */
package com.belritec.sundargutka.adopter

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.belritec.sundargutka.R
import com.belritec.sundargutka.models.AppItemModel

class MoreappsAdapter(var dataList: List<AppItemModel>) :
    RecyclerView.Adapter<MoreappsAdapter.ViewHolder>() {
    /**
     * Assigned in onCreateViewHolder, so it is null until the first row is created; bindItems
     * depends on that order.
     */
    var context: Context? = null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent?.context)
            .inflate(R.layout.moreapp_item_layout, parent, false)
        this.context = parent?.context
        return ViewHolder(v)


    }

    override fun getItemCount(): Int {

        return dataList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // position ranges from 0 up to getItemCount minus one, so it always indexes dataList.
        holder?.bindItems(dataList.get(position))

    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {


        /**
         * If these fields are null, toString shows the text "null" in the row.
         */
        fun bindItems(dataModel: AppItemModel) {
            val name = itemView.findViewById<TextView>(R.id.appname)
            val description = itemView.findViewById<TextView>(R.id.description)
            val image = itemView.findViewById<ImageView>(R.id.moreappsimg)
            name.text = dataModel.appName.toString()
            description.text = dataModel.appDescription.toString()
            Glide.with(context)
                .load(dataModel.appIcon)
                .into(image)
            Log.d("appName","test: ${dataModel.appName}")
        }
    }




}
