/*
 * Pairs a title with its list of entries, all ItemModel; either stays null when its JSON key is
 * missing.
 */
package com.belritec.sundargutka.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ListModel : Serializable {
    @SerializedName("Title")
    var titleObj: ItemModel? = null

    @SerializedName("ListData")
    var listModelArr: ArrayList<ItemModel>? = null
}
