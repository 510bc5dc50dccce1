package com.prinonia.singlestringguitartabs

import android.app.Activity
import android.util.Log
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds

 class AdManager{
    private lateinit var mInterstitialAd: InterstitialAd
    private lateinit var activity: Activity

     fun initAds(activity: Activity) {


         this.activity=activity
         // The ad object is created only inside this callback, after the SDK finishes
         // initialising, so it is assigned some time after initAds returns.
         MobileAds.initialize(activity.applicationContext) { initializationStatus ->
             mInterstitialAd = InterstitialAd(activity)
             mInterstitialAd.adUnitId = activity.getString(R.string.Interstitial1)
             mInterstitialAd.loadAd(AdRequest.Builder().build())
             try {
                 showInterstitialAd()
             } catch (e: Exception) {
                 Log.e("Google Ads :", e.message.toString())
             }
         }
    }




     /**
      * Does nothing until initAds' callback has assigned mInterstitialAd. An ad that is not
      * loaded is not shown; it is replaced by a fresh load.
      */
     fun showInterstitialAd() {
        if (!::mInterstitialAd.isInitialized) return

        //here activity is the activity passed to initAds
        if (mInterstitialAd.isLoaded) {
            if(!mInterstitialAd.equals(null)){
                mInterstitialAd.show()
            }
        } else {
            //not loaded yet: create a new ad and start loading it
            mInterstitialAd = InterstitialAd(activity)
            mInterstitialAd.adUnitId = activity.getString(R.string.Interstitial1)
            mInterstitialAd.loadAd(AdRequest.Builder().build())
        }

    }


}
