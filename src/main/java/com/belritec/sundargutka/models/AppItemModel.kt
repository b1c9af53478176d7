/*
 * Holds one app entry that Gson fills from JSON, each property matched to the key in its
 * annotation; being Serializable, a whole entry can go through Java serialization.
 */
package com.belritec.sundargutka.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class AppItemModel : Serializable {
    @SerializedName("appDescription")
    var appDescription: String? = null

    @SerializedName("appIcon")
    var appIcon: String? = null

    @SerializedName("appName")
    var appName: String? = null

    @SerializedName("appStoreURL")
    var appStoreURL: String? = null

    @SerializedName("id")
    var id: String? = null

    @SerializedName("paidApp")
    var paidApp: String? = null

    @SerializedName("religion")
    var religion: String? = null

    @SerializedName("oneLinkURL")
    var oneLinkURL: String? = null

    /**
     * The only numeric field here, it starts at 0, and that value remains when the key is absent
     * because Gson uses the no-argument constructor.
     */
    @SerializedName("hideOnAndroid")
    var hideOnAndroid: Int? = 0
}
