/*
 * Shows course cards built from UdemyModel entries, each with a name, a drawable found by name and
 * a star rating. Tapping a card opens the entry's link through an ACTION_VIEW intent, once
 * AdsUtility completes its interstitial step. which picks a vertical or default card layout by the
 * same exact-string test the image list uses.
 */
package com.cydevio.chatgpt.adapter

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.fuzzproductions.ratingbar.RatingBar
import com.cydevio.chatgpt.AdsUtility
import com.cydevio.chatgpt.R
import com.cydevio.chatgpt.model.UdemyModel

class UdemyListAdapter(
    val activity: Activity,
    val data: ArrayList<UdemyModel>,
    val which: String
) :
    RecyclerView.Adapter<UdemyListAdapter.ViewHolder>() {

    private var layout = R.layout.layout_udemy

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Only "vertical", matched exactly, gives the vertical card. Any other value falls back to
        // layout_udemy.
        layout = if (which == "vertical") {
            R.layout.layout_udemy_vertical
        } else {
            R.layout.layout_udemy
        }

        return ViewHolder(
            LayoutInflater.from(activity)
                .inflate(layout, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val d = data[position]
        holder.title.text = d.name

        // d.drawable is a resource name resolved at runtime. getIdentifier returns 0 when no
        // drawable matches it.
        val drawableResourceId = activity.resources.getIdentifier(
            d.drawable, "drawable", activity.packageName
        )
        holder.imageView.setImageResource(drawableResourceId)

        // The rating is passed on unchanged. Disabling the bar keeps it for display, so touches do
        // not change the stars.
        holder.ratingBar.setRating(d.rating)
        holder.ratingBar.isEnabled = false

        holder.itemView.setOnClickListener {
            AdsUtility.showInter(activity, object : AdsUtility.Companion.OnShowAdCompleteListener {
                override fun onShowAdComplete() {
                    // The system picks the app that handles the parsed Uri, for example a browser
                    // for an https link. If no app can handle it, startActivity throws
                    // ActivityNotFoundException.
                    val i = Intent(Intent.ACTION_VIEW)
                    i.data = Uri.parse(data[position].link)
                    activity.startActivity(i)
                }
            })
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.title)
        val imageView: ImageView = view.findViewById(R.id.imv)
        val ratingBar: RatingBar = view.findViewById(R.id.rating)
    }

}
