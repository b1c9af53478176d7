/*
 * One text given in Gurmukhi, English and Hindi, each read from a capitalised JSON key; missing
 * keys stay null.
 */
package com.belritec.sundargutka.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

class ItemModel : Serializable {

    @SerializedName("Gurmukhi")
    var gurmukhi: String? = null

    @SerializedName("English")
    var english: String? = null

    @SerializedName("Hindi")
    var hindi: String? = null

}
