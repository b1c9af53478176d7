// Stand-in for Google Mobile Ads' AdView, which can't be had here: a plain view that shows
// nothing and loads nothing; it keeps the last request it was given.
package com.google.android.gms.ads

import android.content.Context
import android.util.AttributeSet
import android.view.View

class AdView(context: Context, attrs: AttributeSet?) : View(context, attrs) {
    var request: AdRequest? = null
        private set

    fun loadAd(adRequest: AdRequest) {
        request = adRequest
    }
}
