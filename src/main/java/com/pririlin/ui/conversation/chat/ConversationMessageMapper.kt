/*
 * Drives a chat screen as a ViewModel. It first loads a conversation and its first page of
 * messages, then follows a live stream of new messages. Work runs on RxJava io threads and reaches
 * the UI through LiveData and one-shot events. The loaded Query in conversationLiveData is shared
 * state: selectFilter, onPushMessage, sendMessage and loadLatestMessages read its value and do
 * nothing while it is still null. Messages from the stream wait in pendingMessages until the
 * messages mapping drains them.
 */
package com.pririlin.ui.conversation.chat

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.pririlin.conversation.ui.MessageUI
import com.pririlin.data.domain.model.ChatMessage
import com.pririlin.data.domain.model.Query
import com.pririlin.data.domain.model.UserInfo
import com.pririlin.data.repository.AuthDataSource
import com.pririlin.data.repository2.ChatDatabase
import com.pririlin.pushes.QueriesPush
import com.pririlin.utils.SingleEventLiveData
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.ConcurrentLinkedDeque
import java.util.concurrent.atomic.AtomicBoolean

class ConversationMessageMapper(
    networkManager: ChatDatabase,
    private val conversationId: Long,
    private val conversationRepository: AuthDataSource
) : ViewModel() {

    /**
     * Page size for the first page and for filter pages; push refreshes use half of it, 10
     * messages.
     */
    private val pageSize: Int = 20
    /**
     * Used only after a reconnect, to fetch up to 100 of the latest messages in one request.
     */
    private val maxPageSize: Int = 100
    /**
     * Starts true, so an initial true emission triggers nothing; only a false followed by a true
     * reloads.
     */
    private val connected = AtomicBoolean(true)

    /**
     * Starts at 0, matching the page-1 load done in init, so selectFilter(0) is a no-op.
     */
    private var filter: Int = 0

    private var filterDisposable: Disposable? = null
    private var pushDisposable: Disposable? = null

    private var loadDisposable: Disposable? = null
    private val connectionDisposable: Disposable
    private var conversationDisposable: Disposable? = null

    /**
     * Its value stays null until the posted Query is applied on the main thread, and the other
     * methods depend on it.
     */
    private val conversationLiveData = MutableLiveData<Query>()
    private val participant = Transformations.map(conversationLiveData) { conversation ->
        // the receiver when its id matches conversationId, otherwise the sender
        if (conversation.receiver.id != conversationId) conversation.sender else conversation.receiver
    }

    /**
     * Buffers streamed messages between the io-thread subscriber and the main-thread mapping
     * below, in arrival order.
     */
    private val pendingMessages: ConcurrentLinkedDeque<ChatMessage> = ConcurrentLinkedDeque()

    private val messageInput = MutableLiveData<String>()

    private val sentMessage = SingleEventLiveData<MessageUI>()
    private val olderMessages = SingleEventLiveData<List<MessageUI>>()
    private val newMessages = SingleEventLiveData<List<MessageUI>>()
    private val loadedMessages = SingleEventLiveData<List<MessageUI>>()
    private val refreshEvent = SingleEventLiveData<Unit>()
    /**
     * Runs on the main thread, and only while observed. If two messages arrive before the main
     * thread runs, postValue coalesces the two Unit posts into one, and this single run drains
     * both messages. A later refresh may then find the queue empty and emit an empty list.
     */
    private val messages = Transformations.map(refreshEvent) {
        val result = ArrayList<ChatMessage>()

        while (pendingMessages.size != 0) {
            pendingMessages.pollFirst()?.let {
                result.add(it)
            }
        }

        // The list mapper also sorts the drained batch by creation time.
        createMessageListMapper().apply(result) ?: emptyList()
    }

    private val errorEvent = SingleEventLiveData<Boolean>()

    init {
        // The subscription lasts until onCleared. An error posts an error event and ends
        // connectivity tracking.
        connectionDisposable = networkManager.observeConnectivity().subscribeOn(Schedulers.io()).subscribe(
                { connectivity: Boolean ->
                    // Get an old connectivity info
                    val wasConnected = connected.getAndSet(connectivity)
                    // If we were disconnected before and now is connected then load latest messages
                    if (!wasConnected && connectivity) {
                        // Reloads from page 1 and delivers the result through newMessages, not
                        // olderMessages.
                        loadLatestMessages()
                    }
                },
                { throwable ->
                    errorEvent.postValue(true)
                    throwable.printStackTrace()
                }
            )

        // start with conversation info
        conversationDisposable = conversationRepository.getConversation(conversationId)
            .subscribeOn(Schedulers.io())
            .doOnSuccess { conversationLiveData.postValue(it) }
            // once we have data (as this is observable) we get the messages page
            .flatMap { conversation: Query ->
                conversationRepository.getMessages(conversation.id, 1, pageSize).map(createMessageListMapper())
                    // jsut send to ui what we have
                    .doOnSuccess { messages: List<MessageUI> -> olderMessages.postValue(messages) }
                    // returns the rxjava next thing id
                    .map { _ -> conversation.id }
            }
            // with the rx java next thing id get the messages
            .flatMapObservable { id: Long -> conversationRepository.observeMessages(id) }
            // just launch the update event
            .subscribe(
                { message: ChatMessage ->
                    pendingMessages.addLast(message)
                    // Each message is queued before the refresh is posted, so coalesced posts
                    // still deliver every message.
                    refreshEvent.postValue(Unit)
                },
                { throwable ->
                    errorEvent.postValue(true)
                    throwable.printStackTrace()
                }
            )

    }

    /**
     * Disposes the stored subscriptions so their callbacks stop posting once the ViewModel is
     * gone.
     */
    override fun onCleared() {
        connectionDisposable.dispose()
        filterDisposable?.dispose()
        pushDisposable?.dispose()
        loadDisposable?.dispose()

        conversationDisposable?.dispose()
    }

    /**
     * Exposes the same LiveData that sendMessage reads and clears, so text written here is what
     * gets sent.
     */
    val messageText: MutableLiveData<String>
        get() = messageInput

    /**
     * Delivers whichever side of the conversation the mapping in participant picks.
     */
    fun observeConversation(owner: LifecycleOwner, observer: Observer<UserInfo>) {
        participant.observe(owner, observer)
    }

    /**
     * Fed by the first page in init and by selectFilter pages.
     */
    fun observeOlderMessages(owner: LifecycleOwner, observer: Observer<List<MessageUI>>) {
        olderMessages.observe(owner, observer)
    }

    /**
     * Fed only by loadLatestMessages after a reconnect.
     */
    fun observeNewMessages(owner: LifecycleOwner, observer: Observer<List<MessageUI>>) {
        newMessages.observe(owner, observer)
    }

    /**
     * Fed only by onPushMessage refreshes.
     */
    fun observeLoadedMessages(owner: LifecycleOwner, observer: Observer<List<MessageUI>>) {
        loadedMessages.observe(owner, observer)
    }

    /**
     * Delivers batches of streamed messages drained from pendingMessages.
     */
    fun observeMessages(owner: LifecycleOwner, observer: Observer<List<MessageUI>>) {
        messages.observe(owner, observer)
    }

    fun observeErrors(owner: LifecycleOwner, observer: Observer<Boolean>) {
        errorEvent.observe(owner, observer)
    }

    /**
     * Delivers the converted reply for each successful sendMessage.
     */
    fun observeSentMessage(owner: LifecycleOwner, observer: Observer<MessageUI>) {
        sentMessage.observe(owner, observer)
    }

    /**
     * Loads the older page after [filter] pages of history (the first page came with the
     * conversation). Reselecting the current filter does nothing.
     */
    fun selectFilter(filter: Int) {
        // If a new filter has been selected then load messages for this filter
        if (this.filter != filter) {
            // The filter is stored even when no conversation is loaded yet. In that case nothing
            // is fetched, and repeating the same value stays a no-op.
            this.filter = filter
            // Page number is filter + 1; for example, filter 2 requests page 3 of 20 messages.
            conversationLiveData.value?.id?.let { conversationId ->
                filterDisposable = conversationRepository.getMessages(conversationId, filter + 1, pageSize)
                    .subscribeOn(Schedulers.io())
                    .map(createMessageListMapper())
                    .subscribe(
                        { messages: List<MessageUI> -> olderMessages.postValue(messages) },
                        { throwable ->
                            errorEvent.postValue(true)
                            throwable.printStackTrace()
                        }
                    )
            }
        }
    }

    /**
     * Checks the push type and compares push.userId with the constructor's conversationId. A match
     * fetches the newest 10 messages into loadedMessages.
     */
    fun onPushMessage(push: QueriesPush): Boolean {
        val valid = push.type == "message" && push.userId == conversationId
        if (valid) {
            conversationLiveData.value?.id?.let { conversationId ->
                pushDisposable = conversationRepository.getMessages(conversationId, 1, pageSize / 2)
                    .subscribeOn(Schedulers.io())
                    .map(createMessageListMapper())
                    .subscribe(
                        { messages: List<MessageUI> -> loadedMessages.postValue(messages) },
                        { throwable ->
                            errorEvent.postValue(true)
                            throwable.printStackTrace()
                        }
                    )
            }
        }
        // Reports only whether the push matched, even when no fetch started because the
        // conversation is not loaded.
        return valid
    }

    /**
     * Does nothing when the input or the loaded conversation is null.
     */
    fun sendMessage() {
        messageInput.value?.let { message ->
            conversationLiveData.value?.id?.let { conversationId ->
                conversationRepository.sendMessage(conversationId, message)
                    .doOnSuccess { messageInput.postValue("") }
                    .subscribeOn(Schedulers.io())
                    .map(MessageConverter)
                    .subscribe(
                        { message: MessageUI -> sentMessage.postValue(message) },
                        { throwable ->
                            errorEvent.postValue(true)
                            throwable.printStackTrace()
                        }
                    )
            }
        }
    }

    /**
     * Called from the connectivity callback on an io thread. If the conversation has not loaded
     * yet, a reconnect fetches nothing.
     */
    private fun loadLatestMessages() {
        conversationLiveData.value?.let { conversation ->
            loadDisposable = conversationRepository.getMessages(conversation.id, 1, maxPageSize)
                .subscribeOn(Schedulers.io())
                .map(createMessageListMapper())
                .subscribe(
                    { messages: List<MessageUI> ->
                        newMessages.postValue(messages)
                    },
                    { throwable ->
                        errorEvent.postValue(true)
                        throwable.printStackTrace()
                    }
                )
        }
    }

    /**
     * Returns the shared MessageListMapper singleton rather than a new instance.
     */
    private fun createMessageListMapper(): Function<List<ChatMessage>, List<MessageUI>> {
        return MessageListMapper
    }
}
