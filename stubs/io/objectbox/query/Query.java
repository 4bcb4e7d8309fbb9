// Stands in for ObjectBox's Java API and native store (io.objectbox), which has no Arm build here:
// a built query: finds the matching entities now, or tells an observer of them after each change.
package io.objectbox.query;

import io.objectbox.BoxStore;
import io.objectbox.reactive.SubscriptionBuilder;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

public class Query<T> {
    private final BoxStore store;
    private final Class<T> type;
    private final Predicate<Map<Integer, Object>> filter;
    private final Comparator<Map<Integer, Object>> order;

    Query(BoxStore store, Class<T> type, Predicate<Map<Integer, Object>> filter, Comparator<Map<Integer, Object>> order) {
        this.store = store;
        this.type = type;
        this.filter = filter;
        this.order = order;
    }

    public List<T> find() {
        return store.find(type, filter, order);
    }

    /** The observer gets the results at once, then again after every transaction that changed the box. */
    public SubscriptionBuilder<List<T>> subscribe() {
        return new SubscriptionBuilder<>(observer -> store.subscribe(type, () -> observer.onData(find())));
    }
}
