// Stands in for ObjectBox's Java API and native store (io.objectbox), which has no Arm build here:
// the store, kept in memory per instance: for each entity class, its rows by id (the entity and the
// property values its cursor collected). Writes run in one transaction at a time; a transaction whose
// body fails leaves the rows as they were. Query observers hear of each committed change of their class.
package io.objectbox;

import io.objectbox.reactive.DataSubscription;
import java.io.Closeable;
import java.util.AbstractMap;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class BoxStore implements Closeable {
    static final class Row {
        final Object entity;
        final Map<Integer, Object> values;

        Row(Object entity, Map<Integer, Object> values) {
            this.entity = entity;
            this.values = values;
        }
    }

    private final Map<Class<?>, EntityInfo<?>> entities = new HashMap<>();
    private final Map<Class<?>, Box<?>> boxes = new HashMap<>();
    private Map<Class<?>, TreeMap<Long, Row>> rows = new HashMap<>();
    private final Map<Class<?>, Long> lastIds = new HashMap<>();
    private final Set<Class<?>> changed = new HashSet<>();
    private final List<Map.Entry<Class<?>, Runnable>> observers = new CopyOnWriteArrayList<>();
    private Transaction tx;
    private boolean closed;

    BoxStore(List<EntityInfo<?>> infos) {
        for (EntityInfo<?> info : infos) entities.put(info.getEntityClass(), info);
    }

    @SuppressWarnings("unchecked")
    public synchronized <T> Box<T> boxFor(Class<T> entityClass) {
        EntityInfo<T> info = (EntityInfo<T>) entities.get(entityClass);
        if (info == null) throw new IllegalArgumentException(entityClass + " is not an entity of this store");
        return (Box<T>) boxes.computeIfAbsent(entityClass, c -> new Box<>(this, info));
    }

    /** Runs the body in a transaction (joining the one this thread is in, if any). */
    public void runInTx(Runnable body) {
        Set<Class<?>> committed;
        synchronized (this) {
            if (closed) throw new IllegalStateException("Store is closed");
            if (tx != null) {
                body.run();
                return;
            }
            Map<Class<?>, TreeMap<Long, Row>> before = new HashMap<>();
            rows.forEach((type, table) -> before.put(type, new TreeMap<>(table)));
            tx = new Transaction(before);
            try {
                body.run();
            } catch (Throwable e) {
                rows = tx.before;
                changed.clear();
                throw e;
            } finally {
                tx = null;
            }
            committed = new HashSet<>(changed);
            changed.clear();
        }
        for (Map.Entry<Class<?>, Runnable> observer : observers) {
            if (committed.contains(observer.getKey())) observer.getValue().run();
        }
    }

    /** Used by Query: the entities of a class whose row passes the filter, in the order given, else by id. */
    public synchronized <T> List<T> find(Class<T> type, Predicate<Map<Integer, Object>> filter,
            Comparator<Map<Integer, Object>> order) {
        if (closed) throw new IllegalStateException("Store is closed");
        return table(type).values().stream().filter(row -> filter.test(row.values))
                .sorted(Comparator.comparing(row -> row.values, order))
                .map(row -> type.cast(row.entity)).collect(Collectors.toList());
    }

    /** Used by Query.subscribe: runs the observer now and after each transaction that changed the class. */
    public DataSubscription subscribe(Class<?> type, Runnable observer) {
        Map.Entry<Class<?>, Runnable> entry = new AbstractMap.SimpleEntry<>(type, observer);
        observers.add(entry);
        observer.run();
        return () -> observers.remove(entry);
    }

    synchronized TreeMap<Long, Row> table(Class<?> type) {
        return rows.computeIfAbsent(type, t -> new TreeMap<>());
    }

    synchronized Transaction currentTx() {
        return tx;
    }

    synchronized void changed(Class<?> type) {
        changed.add(type);
    }

    /** The id a put stores under: the one given, or for 0 the next after the highest the class has had. */
    synchronized long nextId(Class<?> type, long id) {
        if (id == 0) return lastIds.merge(type, 1L, (last, one) -> last + 1);
        lastIds.merge(type, id, Math::max);
        return id;
    }

    @Override
    public synchronized void close() {
        closed = true;
    }

    /** Nothing of this store is on disk: its data goes. */
    public synchronized boolean deleteAllFiles() {
        rows.clear();
        lastIds.clear();
        return true;
    }
}
