/*
 * Holds one inflated conversation row binding so the adapter can set its variables on each rebind.
 */
package com.pririlin.ui.conversation.list

import androidx.recyclerview.widget.RecyclerView
import com.pririlin.binding.ItemQueryBinding

class ConversationViewHolder constructor(val binding: ItemQueryBinding) : RecyclerView.ViewHolder(binding.root)
