// Stand-in for androidx.lifecycle:lifecycle-reactivestreams (LiveDataReactiveStreams), which no
// registry here serves at any version: a LiveData that subscribes to a Reactive Streams publisher
// while it has active observers, cancels when it has none, and posts every value; a publisher
// error is rethrown on the main thread, since LiveData has no error channel.
package androidx.lifecycle

import androidx.arch.core.executor.ArchTaskExecutor
import org.reactivestreams.Publisher
import org.reactivestreams.Subscriber
import org.reactivestreams.Subscription
import java.util.concurrent.atomic.AtomicReference

object LiveDataReactiveStreams {

    @JvmStatic
    fun <T> fromPublisher(publisher: Publisher<T>): LiveData<T> = PublisherLiveData(publisher)

    private class PublisherLiveData<T>(private val publisher: Publisher<T>) : LiveData<T>() {

        private val subscriber = AtomicReference<LiveDataSubscriber?>()

        override fun onActive() {
            val s = LiveDataSubscriber()
            subscriber.set(s)
            publisher.subscribe(s)
        }

        override fun onInactive() {
            subscriber.getAndSet(null)?.cancel()
        }

        inner class LiveDataSubscriber : AtomicReference<Subscription?>(), Subscriber<T> {

            @Volatile
            private var cancelled = false

            override fun onSubscribe(s: Subscription) {
                // The cancelled flag makes a subscription that arrives after cancel() get
                // cancelled, where the library's subscriber would request from it and leave it
                // running.
                if (!cancelled && compareAndSet(null, s)) s.request(Long.MAX_VALUE) else s.cancel()
            }

            override fun onNext(item: T) {
                postValue(item)
            }

            override fun onError(ex: Throwable) {
                subscriber.compareAndSet(this, null)
                ArchTaskExecutor.getInstance().executeOnMainThread {
                    throw RuntimeException("LiveData does not handle errors. Errors from publishers should be handled upstream and propagated as state", ex)
                }
            }

            override fun onComplete() {
                subscriber.compareAndSet(this, null)
            }

            fun cancel() {
                cancelled = true
                get()?.cancel()
            }
        }
    }
}
