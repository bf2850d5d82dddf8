/*
 * Shows images named by drawable resource names in data. Tapping a row opens WebActivity with the
 * matching url entry once AdsUtility reports its interstitial step complete. data and url are
 * parallel lists: row n takes its picture from data[n] and its link from url[n], so url needs at
 * least as many entries as data.
 */
package com.cydevio.chatgpt.adapter

import android.app.Activity
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.cydevio.chatgpt.AdsUtility
import com.cydevio.chatgpt.R
import com.cydevio.chatgpt.activity.WebActivity

class ImageListAdapter(
    val activity: Activity,
    val data: ArrayList<String>,
    val url: ArrayList<String>,
    val which: String
) :
    RecyclerView.Adapter<ImageListAdapter.ViewHolder>() {

    private var layout = R.layout.layout_image_view

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Only the exact, case-sensitive string "vertical" picks the vertical layout. Any other
        // value gives the default one, and the choice is stored in layout each time a holder is
        // created.
        layout = if (which == "vertical") {
            R.layout.layout_image_view_vertical
        } else {
            R.layout.layout_image_view
        }

        return ViewHolder(
            LayoutInflater.from(activity)
                .inflate(layout, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val d = data[position]

        // The drawable is resolved by name at runtime, so an entry "cat" looks up R.drawable.cat.
        // getIdentifier returns 0 when no drawable has that name.
        val drawableResourceId = activity.resources.getIdentifier(
            d, "drawable", activity.packageName
        )
        holder.imageView.setImageResource(drawableResourceId)

        holder.itemView.setOnClickListener {
            // The launch sits inside the callback, so WebActivity opens only when AdsUtility calls
            // onShowAdComplete.
            AdsUtility.showInter(activity, object : AdsUtility.Companion.OnShowAdCompleteListener {
                override fun onShowAdComplete() {
                    val i = Intent(activity, WebActivity::class.java)
                    i.putExtra("url", url[position])
                    activity.startActivity(i)
                }
            })
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val imageView: ImageView = view.findViewById(R.id.imv)
    }

}
