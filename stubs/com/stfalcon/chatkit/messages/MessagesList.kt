// Stand-in for ChatKit's (com.github.stfalcon:chatkit) message list view, which no registry here serves.
package com.stfalcon.chatkit.messages

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/** A list of chat messages, newest at the bottom (the adapter keeps the newest first, so the layout is reversed). */
class MessagesList @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    RecyclerView(context, attrs) {

    /**
     * Reads no style attributes from attrs, unlike ChatKit's MessagesList, which styles its rows
     * from them.
     */
    init {
        layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, true)
    }
}
