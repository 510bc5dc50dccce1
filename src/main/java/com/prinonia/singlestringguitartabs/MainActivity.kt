/*
 * Shows guitar tabs in a RecyclerView and offers buttons to add a tab, write an email, share,
 * rate, and open social pages. The tabs are read once from the Firebase Realtime Database "Tabs"
 * node. One AdManager is created in onCreate and shared with the list adapter. The add and help
 * buttons ask it for an interstitial before starting their intent. The adapter is built only
 * inside the read callback, so the list shows nothing until the database answers. After onCreate,
 * onPostCreate requests the messaging token asynchronously.
 */
package com.prinonia.singlestringguitartabs

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.awesomedialog.AwesomeDialog
import com.example.awesomedialog.background
import com.example.awesomedialog.body
import com.example.awesomedialog.icon
import com.example.awesomedialog.onNegative
import com.example.awesomedialog.onPositive
import com.example.awesomedialog.title
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.firebase.database.DataSnapshot
import com.google.firebase.database.DatabaseError
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.database.ValueEventListener
import com.google.firebase.messaging.FirebaseMessaging

class MainActivity : AppCompatActivity() {

    /**
     * Filled by the database callback; getTabsFromServer replaces it with a new empty list before
     * its read.
     */
    private var tablist: ArrayList<Tab> = ArrayList()
    private lateinit var tabsAdapter: TabsAdapter
    private lateinit var linearLayoutManager: LinearLayoutManager
    private lateinit var recyclerView: RecyclerView
    private lateinit var admanager: AdManager

    /**
     * Runs after onCreate, so the token request starts once the screen is set up; the token
     * arrives later on the completion listener.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)

        getFirebaseToken()
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)


        // initAds only starts SDK initialization; until its callback assigns an ad, every
        // showInterstitialAd call returns without doing anything.
        admanager = AdManager()
        admanager.initAds(this)
        // getTabsFromServer uses recyclerView and linearLayoutManager, so both must be assigned
        // before that call or the lateinit access throws.
        recyclerView=findViewById(R.id.recyclerViewTabs)
        linearLayoutManager = LinearLayoutManager(this)
        getTabsFromServer()
        // A loaded ad is shown, otherwise a new load starts; TabAdder is started right after,
        // whether or not an ad appeared.
        findViewById<FloatingActionButton>(R.id.floatingActionBtn).setOnClickListener {

            //to show interstitial ad when we click
            admanager.showInterstitialAd()


            val intent = Intent(this, TabAdder::class.java);
            startActivity(intent);

        }
        // Same ad step, then an email draft with a preset subject and body, followed by a hint
        // toast.
        findViewById<FloatingActionButton>(R.id.helpFloatingActionBtn).setOnClickListener {
            admanager.showInterstitialAd()

                val intent = Intent(Intent.ACTION_SENDTO);
                intent.setType("text/html");
                intent.setData(Uri.parse("mailto:" + "contact@mail.example"));
                intent.putExtra(Intent.EXTRA_SUBJECT, "To add new Guitar tabs to the app");
                intent.putExtra(Intent.EXTRA_TEXT, "paste your guitar tabs here (single string)");
                startActivity(intent);

            Toast.makeText(applicationContext,
                "send us your suggestions or desired tabs through E-mail",
                Toast.LENGTH_SHORT).show()
        }
    }

    /**
     * addListenerForSingleValueEvent delivers the current value once and then detaches. Tabs
     * written later, for example from TabAdder, appear only when this activity is created again.
     */
    private fun getTabsFromServer(){

        recyclerView.layoutManager = linearLayoutManager
        recyclerView.itemAnimator = DefaultItemAnimator()

        tablist = ArrayList()
        FirebaseDatabase.getInstance()
                .getReference("Tabs")
                .addListenerForSingleValueEvent(object : ValueEventListener{
                    override fun onDataChange(snapshot: DataSnapshot) {

                        // Each direct child is one tab. A child whose conversion throws is
                        // reported in a toast and skipped, and a null result is skipped silently,
                        // so one bad entry doesn't stop the rest. With three children and one bad
                        // one, the count toast below says 2.
                        for (postSnapshot in snapshot.children){
                            try {
                                val tab = postSnapshot.getValue(Tab::class.java)
                                if (tab != null) {
                                    tablist.add(tab)
                                }

                            }catch (e: Exception){
                                e.printStackTrace()
                                Toast.makeText(this@MainActivity, e.message,Toast.LENGTH_SHORT).show()

                            }

                        }
                        Toast.makeText(this@MainActivity, "Number of items "+tablist.size,Toast.LENGTH_SHORT).show()

                        recyclerView.itemAnimator = DefaultItemAnimator()
                        // The adapter gets the filled list and the same AdManager instance this
                        // activity uses.
                        tabsAdapter = TabsAdapter(tablist, this@MainActivity,admanager)
                        recyclerView.adapter = tabsAdapter
                        tabsAdapter.notifyDataSetChanged()
                    }

                    // On a failed or denied read the list stays without an adapter and the error is shown.
                    override fun onCancelled(error: DatabaseError) {
                        Toast.makeText(this@MainActivity, error.message, Toast.LENGTH_SHORT).show()
                    }

                })
    }

    /**
     * The View parameter gives the signature an android:onClick attribute needs; this and the
     * handlers below don't read it.
     */
    fun openPlayStoreLink(view: View) {
        val intent = Intent(Intent.ACTION_VIEW,
                Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
        startActivity(intent)
    }
    fun rateUS(view: View) {
        // The market: scheme is handled by the store app. With no store app, the store's web page opens.
        val uri: Uri = Uri.parse("market://details?id=" + this.applicationContext.packageName)
        val goToMarket = Intent(Intent.ACTION_VIEW, uri)

        try {
            startActivity(goToMarket)
        } catch (e: ActivityNotFoundException) {
            startActivity(Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + this.applicationContext.packageName)))
        }


    }
    
    
    fun shareUS(view: View) {
        try {
            val s = Intent(Intent.ACTION_SEND)
            s.type = "text/plain"
            s.putExtra(Intent.EXTRA_SUBJECT, "EMI and GST calculator")
            // trimIndent drops the empty first line and the whitespace-only last line, so the
            // shared text ends right after the package name.
            var application_link = ("\n                \nLet me recommend you this application\n\nhttps://play.google.com/store/apps/details?id="
                    + this.applicationContext.packageName + "\n                ").trimIndent()
            s.putExtra(Intent.EXTRA_TEXT, application_link)
            // createChooser shows the app picker on every share instead of using a default app.
            startActivity(Intent.createChooser(s, "choose one"))
        } catch (e: Exception) {
        }
    }

    fun contactUs(view: View) {
        // The dialog's look is set first; the two buttons are attached and the dialog is shown in
        // the next chain.
        var dial= AwesomeDialog.build(this)
            .title("Example Studio", null, ContextCompat.getColor(this, android.R.color.black)).body("select the desired mode of communication", null, ContextCompat.getColor(this, android.R.color.black)).icon(R.mipmap.ic_launcher_round).background(R.drawable.dailog_bg)

        dial
            .onPositive("Email", R.drawable.email_bg, ContextCompat.getColor(this, android.R.color.white) ) {
                val intent = Intent(Intent.ACTION_SENDTO)
                val data = Uri.parse("mailto:contact@mail.example")
                intent.setData(data)
                startActivity(Intent.createChooser(intent, "Contact us"))

            }
            .onNegative("Linked In", R.drawable.tw_bg , ContextCompat.getColor(this, android.R.color.white) ) {
                val linkedInIntent = Intent(Intent.ACTION_VIEW,
                Uri.parse("https://www.linkedin.com/company/example-company"));
            startActivity(linkedInIntent)}
            .show()
    }

    fun findUs(view: View) {
        // Same dialog layout as contactUs, with Facebook on the positive and Twitter on the
        // negative button.
        var dial= AwesomeDialog.build(this)
            .title("Example Studio", null, ContextCompat.getColor(this, android.R.color.black)).body("find us on social handles listed below", null, ContextCompat.getColor(this, android.R.color.black)).icon(R.mipmap.ic_launcher_round).background(R.drawable.dailog_bg)
        dial
            .onPositive("Facebook", R.drawable.fb_bg, ContextCompat.getColor(this, android.R.color.white) ) {
                val facebookIntent = Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://m.facebook.com/Example-Page/"));
                startActivity(facebookIntent)

            }
            .onNegative("Twitter", R.drawable.tw_bg , ContextCompat.getColor(this, android.R.color.white) ) {
                val twitterIntent = Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://twitter.com/ExampleCompany"));
                startActivity(twitterIntent)}
            .show()
    }

    fun toggleMenu(view: View) {
        var header = findViewById<View>(R.id.header)
        toggleVisibility(header)
    }

    /**
     * Only VISIBLE counts as shown: it becomes GONE, which also frees its layout space. INVISIBLE
     * or GONE both become VISIBLE.
     */
    fun toggleVisibility(view: View){
        if (view.visibility == View.VISIBLE)
            view.visibility = View.GONE
        else view.visibility = View.VISIBLE
    }

    /**
     * On failure the listener logs the exception and returns; on success the token is logged and
     * shown in a toast.
     */
    fun getFirebaseToken(){
        FirebaseMessaging.getInstance().token
                .addOnCompleteListener { task ->
                    if (!task.isSuccessful) {
                        Log.w("FCM", "Fetching FCM registration token failed",
                            task.exception)
                        return@addOnCompleteListener
                    }

                    // Get new FCM registration token
                    val token = task.result

                    // Log and toast
                    Log.d("FCM", token)
                    Toast.makeText(this, token, Toast.LENGTH_SHORT).show()
                }
    }
}
