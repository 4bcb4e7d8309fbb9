// Stands in for ObjectBox's Java API and native store (io.objectbox), which has no Arm build here:
// subscribes an observer to what a query finds.
package io.objectbox.reactive;

import java.util.function.Function;

public class SubscriptionBuilder<T> {
    private final Function<DataObserver<T>, DataSubscription> subscribe;

    public SubscriptionBuilder(Function<DataObserver<T>, DataSubscription> subscribe) {
        this.subscribe = subscribe;
    }

    public DataSubscription observer(DataObserver<T> observer) {
        return subscribe.apply(observer);
    }
}
