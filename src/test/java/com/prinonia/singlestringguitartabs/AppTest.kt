package com.prinonia.singlestringguitartabs

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.firebase.database.FirebaseDatabase
import com.google.firebase.messaging.FirebaseMessaging
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class AppTest {
    /**
     * Runs every task posted to the main looper; without it, database, ads and completion
     * listeners posted through a Handler would never fire.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * setup runs create, start and resume; idling then lets callbacks posted during startup run
     * before the caller looks at views or toasts.
     */
    private fun openMain(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also { idle() }

    /**
     * Takes the oldest recorded started intent off the queue, so each call consumes one intent.
     */
    private fun started(): Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    /** Taps the view in the tree below root that shows the given text. */
    private fun tap(root: View, text: String): Boolean = when {
        // Buttons are TextViews too; performClick returns true only when a click listener ran.
        root is TextView && root.text.toString() == text -> root.performClick()
        // If a matching view has no listener, its click returns false and the depth-first search
        // goes on to later siblings.
        root is ViewGroup -> (0 until root.childCount).any { tap(root.getChildAt(it), text) }
        else -> false
    }

    /** Each row of the main screen's list as "title|data". */
    private fun rows(main: MainActivity): List<String> {
        val list = main.findViewById<RecyclerView>(R.id.recyclerViewTabs)
        // The RecyclerView gets no layout pass in this host, so it is measured unspecified and
        // laid out 100000 pixels tall; every row is then bound as a child and counted.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 100000)
        return (0 until list.childCount).map { list.getChildAt(it) }.map {
            "${it.findViewById<TextView>(R.id.tv_title).text}|${it.findViewById<TextView>(R.id.tv_data).text}"
        }
    }

    /**
     * Opens a fresh MainActivity on each call, so the count reflects what the database holds now.
     */
    private fun countShown() = rows(openMain()).size

    private fun submit(title: String, data: String) {
        // TabAdder is built directly, not from the FAB's intent, so the FAB check and the submit
        // stay independent.
        val adder = Robolectric.buildActivity(TabAdder::class.java).setup().get()
        adder.findViewById<EditText>(R.id.tab_input_title).setText(title)
        adder.findViewById<EditText>(R.id.tab_input_data).setText(data)
        adder.findViewById<Button>(R.id.tab_sumbit_btn).performClick()
        idle()
    }

    @Test
    fun addedTabIsListedAndOpensInViewer() {
        val before = countShown()
        openMain().findViewById<View>(R.id.floatingActionBtn).performClick()
        assertEquals(TabAdder::class.java.name, started().component!!.className)
        submit("Smoke on the water", "0-3-5 0-3-6-5")
        assertTrue(ShadowToast.showedToast("completed"))

        val main = openMain()
        // The new main screen should report exactly one more item than before the submit.
        assertTrue(ShadowToast.showedToast("Number of items ${before + 1}"))
        val list = main.findViewById<RecyclerView>(R.id.recyclerViewTabs)
        // Rows are matched by their full "title|data" text.
        val index = rows(main).indexOf("Smoke on the water|0-3-5 0-3-6-5")
        list.getChildAt(index).performClick()
        // The intent from the row click becomes the viewer's starting intent.
        val viewer = Robolectric.buildActivity(TabViewer::class.java, started()).setup().get()
        assertEquals("Smoke on the water", viewer.findViewById<TextView>(R.id.tv_tab_title).text.toString())
        assertEquals("0-3-5 0-3-6-5", viewer.findViewById<TextView>(R.id.tv_tab_data).text.toString())
    }

    @Test
    fun emptyFieldWritesNothing() {
        val before = countShown()
        // Empty data with a non-empty title; the adder should refuse it and leave the list size
        // unchanged.
        submit("No data", "")
        assertEquals("please add the text", ShadowToast.getTextOfLatestToast())
        assertEquals(before, countShown())
    }

    @Test
    fun childThatIsNoTabIsSkipped() {
        val tabs = FirebaseDatabase.getInstance().getReference("Tabs")
        val good = Tab().apply { name = "Good"; data = "1-2-3" }
        // "bad" is serialised as a bare JSON string and "good" as an object, so only "good" can be
        // read back as a Tab.
        tabs.updateChildren(mapOf("bad" to "not a tab", "good" to good)) { _, _ -> }
        val shown = rows(openMain())
        // the bad child's error, the item count and the token
        assertEquals(3, ShadowToast.shownToastCount())
        assertTrue(ShadowToast.showedToast("Number of items ${shown.size}"))
        assertTrue(shown.contains("Good|1-2-3"))
        // A bare "|" would be a row with an empty title and empty data, which would mean the bad
        // child had been shown as a blank tab.
        assertFalse(shown.contains("|"))
    }

    @Test
    fun helpButtonDraftsMail() {
        // created only, so the click comes before the ads SDK has called back
        Robolectric.buildActivity(MainActivity::class.java).create().get().findViewById<View>(R.id.helpFloatingActionBtn).performClick()
        val mail = started()
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:contact@mail.example", mail.dataString)
        assertEquals("To add new Guitar tabs to the app", mail.getStringExtra(Intent.EXTRA_SUBJECT))
        assertEquals("paste your guitar tabs here (single string)", mail.getStringExtra(Intent.EXTRA_TEXT))
        assertTrue(ShadowToast.showedToast("send us your suggestions or desired tabs through E-mail"))
    }

    @Test
    fun menuTogglesHeaderAndItsLinksOpen() {
        val main = openMain()
        val root = main.window.decorView
        val header = main.findViewById<View>(R.id.header)
        assertEquals(View.GONE, header.visibility)
        tap(root, "Menu")
        assertEquals(View.VISIBLE, header.visibility)
        tap(root, "More apps")
        assertEquals("https://play.google.com/store/apps/developer?id=Example+Developer", started().dataString)
        tap(root, "Rate us")
        assertEquals("market://details?id=com.prinonia.singlestringguitartabs", started().dataString)
        tap(root, "Share")
        val share = started().getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("details?id=com.prinonia.singlestringguitartabs"))
        tap(root, "Menu")
        assertEquals(View.GONE, header.visibility)
    }

    private fun dialogButton(main: Activity, handler: String, button: String): Intent {
        tap(main.window.decorView, handler)
        assertTrue(tap(ShadowDialog.getLatestDialog().window!!.decorView, button))
        return started()
    }

    @Test
    fun contactAndFindUsDialogsOpenPages() {
        val main = openMain()
        tap(main.window.decorView, "Menu")
        assertEquals("mailto:contact@mail.example",
            dialogButton(main, "Contact us", "Email").getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.dataString)
        assertEquals("https://www.linkedin.com/company/example-company", dialogButton(main, "Contact us", "Linked In").dataString)
        assertEquals("https://m.facebook.com/Example-Page/", dialogButton(main, "Find us", "Facebook").dataString)
        assertEquals("https://twitter.com/ExampleCompany", dialogButton(main, "Find us", "Twitter").dataString)
    }

    @Test
    fun interstitialShownOnceSdkIsReadyThenReloaded() {
        val viewer = Robolectric.buildActivity(TabViewer::class.java, Intent().putExtra("example", "{}")).setup()
        val shown = { ShadowLog.getLogsForTag("Ads").count { it.msg == "interstitial shown: ca-app-pub-3940256099942544/1033173712" } }
        assertEquals(1, shown())
        // A second show after pause and resume means a new ad was loaded after the first was
        // shown.
        viewer.pause().resume()
        assertEquals(2, shown())
    }

    @Test
    fun tokenIsLoggedAndShown() {
        openMain()
        // The token task is built already complete, so its result can be read at once, and the
        // same instance serves the activity.
        val token = FirebaseMessaging.getInstance().token.result
        assertTrue(ShadowLog.getLogsForTag("FCM").any { it.msg == token })
        assertTrue(ShadowToast.showedToast(token))
    }
}
