// Stands in for ObjectBox's Java API and native store (io.objectbox), which has no Arm build here:
// the conditions of a query (all must hold) and its order, read from the rows' property values.
package io.objectbox.query;

import io.objectbox.BoxStore;
import io.objectbox.Property;
import java.util.Comparator;
import java.util.Map;
import java.util.function.Predicate;

public class QueryBuilder<T> {
    private final BoxStore store;
    private final Class<T> type;
    private Predicate<Map<Integer, Object>> filter = row -> true;
    private Comparator<Map<Integer, Object>> order = (a, b) -> 0;

    public QueryBuilder(BoxStore store, Class<T> type) {
        this.store = store;
        this.type = type;
    }

    public QueryBuilder<T> equal(Property<T> property, long value) {
        filter = filter.and(row -> Long.valueOf(value).equals(row.get(property.id)));
        return this;
    }

    public QueryBuilder<T> in(Property<T> property, long[] values) {
        filter = filter.and(row -> {
            for (long value : values) if (Long.valueOf(value).equals(row.get(property.id))) return true;
            return false;
        });
        return this;
    }

    /** Ascending, nulls first; strings without regard to case. */
    @SuppressWarnings("unchecked")
    public QueryBuilder<T> order(Property<T> property) {
        Comparator<Object> values = (a, b) -> a instanceof String
                ? String.CASE_INSENSITIVE_ORDER.compare((String) a, (String) b) : ((Comparable<Object>) a).compareTo(b);
        order = order.thenComparing(row -> row.get(property.id), Comparator.nullsFirst(values));
        return this;
    }

    public Query<T> build() {
        return new Query<>(store, type, filter, order);
    }
}
