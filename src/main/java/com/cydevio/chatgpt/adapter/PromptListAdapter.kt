/*
 * Lists prompt strings as numbered rows, each with three actions. Tapping the row puts the prompt
 * into MainActivity's query field and switches to the chat. The share icon sends the prompt
 * through the system chooser with a store link, and the copy icon puts it on the clipboard.
 * Tapping relies on the host being MainActivity, because the adapter casts activity to that type.
 */
package com.cydevio.chatgpt.adapter

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.cydevio.chatgpt.R
import com.cydevio.chatgpt.activity.MainActivity

class PromptListAdapter(
    val activity: Activity,
    val data: ArrayList<String>
) :
    RecyclerView.Adapter<PromptListAdapter.ViewHolder>() {

    private val layout = R.layout.layout_prompt

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(activity)
                .inflate(layout, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val d = data[position]

        // The cast throws ClassCastException if the adapter was built with any other Activity. The
        // field is filled before showChat runs.
        holder.bg.setOnClickListener {
            (activity as MainActivity).queryEdt.setText(data[position])
            activity.showChat()
        }

        // Numbering is 1-based, so position 0 holding "Write a poem" shows "1. Write a poem".
        holder.title.text = "${position + 1}. $d"

        holder.share.setOnClickListener {
            val shareIntent = Intent(Intent.ACTION_SEND)
            shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            val d = data[position]
            // The shared text is the prompt, a newline, then the app name from R.string.app_name
            // and a Play Store link built from this package name.
            shareIntent.putExtra(
                Intent.EXTRA_TEXT,
                "$d\n" + "Check out " + activity.getString(R.string.app_name) + " on play store https://play.google.com/store/apps/details?id=" + activity.packageName
            )
            shareIntent.type = "text/plain"
            // createChooser asks the user to pick the receiving app each time instead of using a
            // default.
            activity.startActivity(Intent.createChooser(shareIntent, "Share..."))
        }

        // Copying here is a plain click on the icon, not a long press, so the listener returns
        // nothing.
        holder.copy.setOnClickListener {
            val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clipData = ClipData.newPlainText(
                "prompt",
                data[position]
            )
            clipboard.setPrimaryClip(clipData)

            Toast.makeText(activity, "Text Copied", Toast.LENGTH_SHORT).show()
        }
    }

    override fun getItemCount(): Int {
        return data.size
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.title)
        val share: ImageView = view.findViewById(R.id.share)
        val copy: ImageView = view.findViewById(R.id.copy)
        val bg: RelativeLayout = view.findViewById(R.id.bg)
    }

}
