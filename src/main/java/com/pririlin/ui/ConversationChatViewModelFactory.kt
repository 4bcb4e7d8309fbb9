/*
 * Produces the chat view model by wrapping the Fragment from the first definition parameter in a
 * QueryListRouter, which is imported here under the name FragmentNavigator.
 */
package com.pririlin.ui

import androidx.fragment.app.Fragment
import com.pririlin.ui.conversation.ConversationChatViewModel
import com.pririlin.ui.querylist.QueryListRouter as FragmentNavigator
import org.koin.core.parameter.DefinitionParameters

internal object ConversationChatViewModelFactory : (DefinitionParameters) -> ConversationChatViewModel {
    override fun invoke(params: DefinitionParameters): ConversationChatViewModel {
        val (fragment: Fragment) = params

        return FragmentNavigator(fragment)
    }
}
