/*
 * Adapts a list of Tab objects to RecyclerView rows, each showing a tab's name and its data in a
 * scrollable text view. Tapping a row turns that Tab into JSON with Gson and opens TabViewer with
 * it under the "example" extra, which TabViewer reads back. It then asks the shared AdManager for
 * an interstitial.
 */
package com.prinonia.singlestringguitartabs

import android.app.Activity
import android.content.Intent
import android.text.method.ScrollingMovementMethod
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.gson.Gson

class TabsAdapter(private var tablist: List<Tab>, var act: Activity, var adManager: AdManager) :
    RecyclerView.Adapter<TabsAdapter.MyViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MyViewHolder {
        //inflating recycler item view
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.row_tab, parent, false)
        return MyViewHolder(itemView)
    }

    //binds the list items to a view
    override fun onBindViewHolder(holder: MyViewHolder, position: Int) {
        val tab = tablist[position]
        holder.title.text = tab.name
        holder.data.text = tab.data
        // Lets long tab data scroll inside the row's own text view.
        holder.data.movementMethod = ScrollingMovementMethod()

        holder.itemView.setOnClickListener( object : View.OnClickListener {
            override fun onClick(v: View?) {
                Log.d("item", "clicked")
                var tabJson = Gson().toJson(tablist[position])
                val intent = Intent(act.applicationContext, TabViewer::class.java)
                intent.putExtra("example", tabJson)
                // Needed because the activity is started from the application context, which has
                // no task of its own.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                act.applicationContext.startActivity(intent)
                adManager.showInterstitialAd()
            }
        })
    }

    override fun getItemCount(): Int {
        return tablist.size
    }

    inner class MyViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        var title: TextView = view.findViewById(R.id.tv_title)
        var data: TextView = view.findViewById(R.id.tv_data)
    }

}
