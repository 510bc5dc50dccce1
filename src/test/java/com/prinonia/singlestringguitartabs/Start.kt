package com.prinonia.singlestringguitartabs

import android.os.Looper
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowLog
import org.robolectric.util.ReflectionHelpers

/**
 * The start, not a test: runs the launcher activity in Robolectric, the app's host here, lets its main
 * looper run and prints what the main screen shows and its ad and token logs. `mvn -B -q test -Dtest=Start`
 * runs it.
 */
@RunWith(RobolectricTestRunner::class)
class Start {
    @Test
    fun run() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        for (toast in shadowOf(RuntimeEnvironment.getApplication()).shownToasts) {
            println("toast: " + ReflectionHelpers.getField<String>(Shadow.extract(toast), "text"))
        }
        for (log in ShadowLog.getLogsForTag("Ads") + ShadowLog.getLogsForTag("FCM")) println(log.tag + ": " + log.msg)
        val list = activity.findViewById<RecyclerView>(R.id.recyclerViewTabs)
        for (i in 0 until list.childCount) {
            val row = list.getChildAt(i)
            println("row: " + row.findViewById<TextView>(R.id.tv_title).text + " | " + row.findViewById<TextView>(R.id.tv_data).text)
        }
    }
}
