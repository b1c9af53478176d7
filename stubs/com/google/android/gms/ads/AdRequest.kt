// Stand-in for Google Mobile Ads' AdRequest, which can't be had here: an empty request.
package com.google.android.gms.ads

class AdRequest {
    class Builder {
        fun build() = AdRequest()
    }
}
