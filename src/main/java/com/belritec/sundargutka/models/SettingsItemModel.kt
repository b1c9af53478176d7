/*
 * One settings row read by Gson; shouldShowSwitch starts false and keeps that value when the key
 * is absent.
 */
package com.belritec.sundargutka.models

import com.google.gson.annotations.SerializedName

class SettingsItemModel {
    @SerializedName("title")
    var title: String? = null

    @SerializedName("image")
    var image: String? = null

    @SerializedName("shouldShowSwitch")
    var shouldShowSwitch: Boolean? = false

    /**
     * With no annotation, Gson matches this by its field name; it starts empty rather than null.
     */
    var subTitleLang: String? = ""

    var subTitleFont: String? = ""
}
