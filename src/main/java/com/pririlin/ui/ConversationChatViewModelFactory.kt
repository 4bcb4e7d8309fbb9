package com.pririlin.ui

import androidx.fragment.app.Fragment
import com.pririlin.ui.conversation.ConversationChatViewModel
import com.pririlin.ui.querylist.FragmentNavigator
import org.koin.core.parameter.ParameterList

internal object ConversationChatViewModelFactory : (ParameterList) -> ConversationChatViewModel {
    override fun invoke(params: ParameterList): ConversationChatViewModel {
        val (fragment: Fragment) = params

        // The fragment navigator itself serves as the chat view model here.
        return FragmentNavigator(fragment)
    }
}
