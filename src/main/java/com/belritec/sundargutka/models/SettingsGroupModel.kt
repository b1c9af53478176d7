/*
 * Names one settings section and holds its SettingsItemModel rows, both read by Gson from
 * lowercase keys.
 */
package com.belritec.sundargutka.models

import com.google.gson.annotations.SerializedName

class SettingsGroupModel {
    @SerializedName("title")
    var title: String? = null

    @SerializedName("subItems")
    var subItemList: java.util.ArrayList<SettingsItemModel>? = null
}
