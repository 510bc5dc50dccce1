// Stand-in for the Google Mobile Ads SDK (an ad service, not rebuilt here): initialising calls back
// later on the main thread, a loaded interstitial is shown once and only logged.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.util.Log

object MobileAds {
    /** The listener gets whether the SDK is ready. */
    @JvmStatic
    fun initialize(context: Context, listener: (Boolean) -> Unit) {
        Handler(Looper.getMainLooper()).post { listener(true) }
    }
}

class AdRequest {
    class Builder {
        fun build() = AdRequest()
    }
}

class InterstitialAd(context: Context) {
    var adUnitId: String? = null
    var isLoaded = false
        private set

    fun loadAd(request: AdRequest) {
        isLoaded = true
    }

    fun show() {
        if (!isLoaded) return
        isLoaded = false
        Log.i("Ads", "interstitial shown: $adUnitId")
    }
}
