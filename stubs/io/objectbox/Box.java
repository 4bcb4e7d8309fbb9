// Stands in for ObjectBox's Java API and native store (io.objectbox), which has no Arm build here:
// the rows of one entity class in a BoxStore. Each write is a transaction, or joins the one running.
package io.objectbox;

import io.objectbox.query.QueryBuilder;
import java.util.Collection;
import java.util.List;

public class Box<T> {
    private final BoxStore store;
    private final EntityInfo<T> info;
    private final Class<T> type;

    Box(BoxStore store, EntityInfo<T> info) {
        this.store = store;
        this.info = info;
        this.type = info.getEntityClass();
    }

    public BoxStore getStore() {
        return store;
    }

    /** Stores the entity; its cursor sets the id it got back on it (a new one for id 0). */
    public long put(T entity) {
        long[] id = new long[1];
        store.runInTx(() -> {
            Cursor<T> cursor = info.getCursorFactory().createCursor(store.currentTx(), 0, store);
            id[0] = cursor.put(entity);
            store.table(type).put(id[0], new BoxStore.Row(entity, cursor.values));
            store.changed(type);
        });
        return id[0];
    }

    public void put(Collection<T> entities) {
        store.runInTx(() -> entities.forEach(this::put));
    }

    public T get(long id) {
        synchronized (store) {
            BoxStore.Row row = store.table(type).get(id);
            return row == null ? null : type.cast(row.entity);
        }
    }

    public List<T> getAll() {
        return store.find(type, row -> true, (a, b) -> 0);
    }

    public boolean remove(long id) {
        boolean[] removed = new boolean[1];
        store.runInTx(() -> {
            removed[0] = store.table(type).remove(id) != null;
            if (removed[0]) store.changed(type);
        });
        return removed[0];
    }

    public void removeAll() {
        store.runInTx(() -> {
            store.table(type).clear();
            store.changed(type);
        });
    }

    public QueryBuilder<T> query() {
        return new QueryBuilder<>(store, type);
    }
}
