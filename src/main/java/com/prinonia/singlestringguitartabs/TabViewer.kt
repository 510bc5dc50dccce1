/*
 * Shows one tab: onCreate decodes the Tab JSON passed under the "example" extra and puts its name
 * and data into two text views. onCreate also creates and initializes the AdManager, which must
 * happen before onResume uses it. An interstitial is requested at creation, on each resume and on
 * pauses that do not finish the activity.
 */
package com.prinonia.singlestringguitartabs

import android.os.Bundle
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.google.gson.Gson

class TabViewer : AppCompatActivity() {

    private lateinit var tv_data: TextView
    private lateinit var tv_title: TextView
    private lateinit var adManager: AdManager

    override fun onResume() {
        super.onResume()
        adManager.showInterstitialAd()
    }

    override fun onPause() {
        if (!isFinishing) {
            adManager.showInterstitialAd()
        }
        super.onPause()
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        adManager = AdManager()

        adManager.initAds(this)
        adManager.showInterstitialAd()

        setContentView(R.layout.activity_tab_viewer)
        tv_data = findViewById(R.id.tv_tab_data)
        tv_title = findViewById(R.id.tv_tab_title)

        var tab = Tab()
        var defaultTabJson = Gson().toJson(tab)
        var extras = intent.extras
        // Throws if the intent carries no extras at all; a missing "example" key falls back to a
        // default Tab's JSON, so the views show that default.
        var data = extras!!.getString("example", defaultTabJson)
        tab = Gson().fromJson(data, Tab::class.java)
        tv_data.text = tab.data
        tv_title.text = tab.name
    }

    override fun onPostResume() {

        super.onPostResume()
    }
}
