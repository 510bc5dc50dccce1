/*
 * Lets the user type a tab name and text, and writes them as a new child of the "Tabs" node in the
 * Firebase Realtime Database. Each submit press first asks this screen's own AdManager for an
 * interstitial. It then checks both fields and uploads through uploadTabsToServer, whose
 * completion listener reports the result in a toast.
 */
package com.prinonia.singlestringguitartabs

import android.os.Bundle
import android.text.TextUtils
import android.widget.Button
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.firebase.database.DatabaseReference
import com.google.firebase.database.FirebaseDatabase
import java.util.HashMap

class TabAdder : AppCompatActivity() {
    private lateinit var labelEditText: EditText
    private lateinit var dataEditText: EditText
    private lateinit var submitBtn: Button
    private lateinit var adManager: AdManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_tab_adder)
        adManager = AdManager()
        adManager.initAds(this)
        adManager.showInterstitialAd()

        labelEditText = findViewById(R.id.tab_input_title)
        dataEditText = findViewById(R.id.tab_input_data)
        submitBtn = findViewById(R.id.tab_sumbit_btn)

        submitBtn.setOnClickListener{
            adManager.showInterstitialAd()

            val label = labelEditText.text.toString()
            val data = dataEditText.text.toString();

            // isEmpty is true only for a zero-length string, so a label of a few spaces passes and
            // is uploaded.
            if(TextUtils.isEmpty(label) || TextUtils.isEmpty(data)){
                Toast.makeText(applicationContext,"please add the text", Toast.LENGTH_SHORT).show();
            } else{
                uploadTabsToServer(label, data)
            }
        }
    }


    private fun uploadTabsToServer(label: String, data: String){
        adManager.showInterstitialAd()
        val mDatabase = FirebaseDatabase.getInstance().getReference("Tabs")
        val childUpdates = HashMap<String, Tab>()
        // push() makes a new unique key, so no earlier tab is replaced.
        val key = mDatabase.push().key!!
        val tab = Tab()
        tab.name = label
        tab.data = data
        childUpdates[key] = tab
        // Writes the single entry at Tabs/<new key>; the listener shows the database error
        // message, or "completed" when there is none. The fields aren't cleared, so a second press
        // stores the same text again under another key.
        mDatabase.updateChildren(
            childUpdates,
            DatabaseReference.CompletionListener { databaseError, databaseReference -> Toast.makeText(this, databaseError?.message ?: "completed", Toast.LENGTH_SHORT).show()
            }
        )
    }
}
