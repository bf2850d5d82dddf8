/*
 * Shows a chat history as rows, each pairing the sent text of one ChatModel in data with its
 * received answer. Binding fills both texts, lets a long press copy either one to the clipboard,
 * and on the pending last row swaps the answer for a Lottie animation. The adapter reads data but
 * never changes it, so whoever owns the list must notify the adapter after adding or editing
 * entries.
 */
package com.cydevio.chatgpt.adapter

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import com.airbnb.lottie.LottieAnimationView
import com.cydevio.chatgpt.R
import com.cydevio.chatgpt.model.ChatModel

/**
 * activity supplies the inflater, the clipboard service and toasts. When doAnimation is false,
 * every row shows its answer text, even the "Please wait..." placeholder.
 */
class ChatListAdapter(
    val activity: Activity,
    val data: ArrayList<ChatModel>,
    val doAnimation: Boolean
) :
    RecyclerView.Adapter<ChatListAdapter.ViewHolder>() {

    private val layout = R.layout.layout_chat

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(activity)
                .inflate(layout, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val d = data[position]
        // Both texts are set on every bind, so a recycled holder never shows the text of an
        // earlier row.
        holder.question.text = d.send
        holder.answer.text = d.receive

        // Returning true marks the long press as consumed, so the view does no further long-press
        // handling.
        holder.question.setOnLongClickListener {
            val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("prompt", data[position].send)
            clipboard.setPrimaryClip(clip)

            Toast.makeText(activity, "Text Copied", Toast.LENGTH_SHORT).show()
            true
        }

        // Works the same as the question handler but copies the received text. Both clips use the
        // label "prompt".
        holder.answer.setOnLongClickListener {
            val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clip = ClipData.newPlainText("prompt", data[position].receive)
            clipboard.setPrimaryClip(clip)

            Toast.makeText(activity, "Text Copied", Toast.LENGTH_SHORT).show()
            true
        }

        // The animation replaces the answer only for the last row while its reply is the literal
        // "Please wait..." placeholder and doAnimation is set; every other row resets both, as a
        // recycled holder keeps what an earlier binding left on it.
        if (d.receive == "Please wait..." && position == data.size - 1 && doAnimation) {
            // The answer is GONE rather than INVISIBLE, so the animation takes its place in the
            // layout instead of sitting beside an empty gap.
            holder.animation.visibility = View.VISIBLE
            holder.answer.visibility = View.GONE
        } else {
            holder.animation.visibility = View.GONE
            holder.answer.visibility = View.VISIBLE
        }
    }

    /**
     * The count is read from data each time it is asked for, so an appended message appears only
     * after the adapter is notified.
     */
    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * The child views are looked up once per inflated row, so binding does no view lookups.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val answer: TextView = view.findViewById(R.id.answer)
        val readMore: TextView = view.findViewById(R.id.readMore)
        val question: TextView = view.findViewById(R.id.question)
        val animation: LottieAnimationView = view.findViewById(R.id.animation_view)
    }

}
