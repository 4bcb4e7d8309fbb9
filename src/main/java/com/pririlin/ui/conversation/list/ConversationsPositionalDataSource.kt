/*
 * Page-keyed source that loads conversation queries from the repository by page number, starting
 * at 1. A mutable position counter, shared by the three load methods, supplies the neighbouring
 * page keys handed back to the paging library.
 */
package com.pririlin.ui.conversation.list

import androidx.paging.PageKeyedDataSource
import com.pririlin.data.domain.model.Query
import com.pririlin.data.repository.AuthDataSource
import io.reactivex.functions.Consumer

class ConversationsPositionalDataSource constructor(private val conversationRepository: AuthDataSource) : PageKeyedDataSource<Int, Query>() {
    private var position = 1
    override fun loadInitial(params: LoadInitialParams<Int>, callback: LoadInitialCallback<Int, Query>) {
        // At position 1 there is no previous page. A full page (20 items for a requested 20)
        // advances position to 2 and offers it as the next key, while a shorter list ends paging
        // forward.
        conversationRepository.getConversations(position, params.requestedLoadSize).subscribe(
                { list ->
                    val prevPage = if (position > 1) position else null
                    val nextPage = if (list.size >= params.requestedLoadSize) ++position else null
                    callback.onResult(list, prevPage, nextPage)
                },
                PageLoadErrorLogger
        )
    }

    override fun loadAfter(params: LoadParams<Int>, callback: LoadCallback<Int, Query>) {
        // Loads the page named by the key and offers the counter, advanced by one, as the next
        // key.
        conversationRepository.getConversations(params.key, params.requestedLoadSize).subscribe(
                { list ->
                    callback.onResult(list, ++position)
                },
                InitialLoadErrorLogger
        )
    }

    override fun loadBefore(params: LoadParams<Int>, callback: LoadCallback<Int, Query>) {
        // Offers the counter, stepped back by one, as the previous key while it is above zero;
        // otherwise passes null.
        conversationRepository.getConversations(params.key, params.requestedLoadSize).subscribe(
                { list ->
                    val previousPage = if (position > 0) --position else null
                    callback.onResult(list, previousPage)
                },
                RangeLoadErrorLogger
        )
    }

    private object PageLoadErrorLogger : Consumer<Throwable> {
        override fun accept(error: Throwable) {
            error.printStackTrace()
        }
    }

    private object InitialLoadErrorLogger : Consumer<Throwable> {
        override fun accept(error: Throwable) {
            error.printStackTrace()
        }
    }

    private object RangeLoadErrorLogger : Consumer<Throwable> {
        override fun accept(error: Throwable) {
            error.printStackTrace()
        }
    }
}
