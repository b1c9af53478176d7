/*
 * Wraps a list of AppItemModel entries, null until Gson fills it.
 */
package com.belritec.sundargutka.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class MoreAppsModel : Serializable {
    @SerializedName("")
    var listModelArr: ArrayList<AppItemModel>? = null
}
