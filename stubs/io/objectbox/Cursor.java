// Stands in for ObjectBox's Java API and native store (io.objectbox), which has no Arm build here:
// the base of the generated cursors. Their put hands every non-null property value, by property id,
// to collect313311 in one call; the store keeps those values as the entity's row, which queries read.
package io.objectbox;

import java.util.HashMap;
import java.util.Map;

public abstract class Cursor<T> {
    protected final Transaction tx;
    /** No native cursor stands behind this one. */
    protected final long cursor;
    protected final EntityInfo<T> entityInfo;
    protected final BoxStore boxStore;
    /** The row the last put collected: property id to value (numbers as Long, Double). */
    Map<Integer, Object> values;

    protected Cursor(Transaction tx, long cursor, EntityInfo<T> entityInfo, BoxStore boxStore) {
        this.tx = tx;
        this.cursor = cursor;
        this.entityInfo = entityInfo;
        this.boxStore = boxStore;
    }

    protected abstract long getId(T entity);

    public abstract long put(T entity);

    /**
     * Collects one whole row (flags: first and last call of the put); a property id of 0 marks an
     * unused or null slot. An id of 0 asks for a new id; any other id is stored as given. Returns the id.
     */
    protected long collect313311(long cursor, long keyIfComplete, int flags,
            int idStr1, String str1, int idStr2, String str2, int idStr3, String str3, int idBytes, byte[] bytes,
            int idLong1, long long1, int idLong2, long long2, int idLong3, long long3,
            int idInt1, int int1, int idInt2, int int2, int idInt3, int int3,
            int idFloat, float float1, int idDouble, double double1) {
        values = new HashMap<>();
        Object[] slots = {idStr1, str1, idStr2, str2, idStr3, str3, idBytes, bytes, idLong1, long1, idLong2, long2,
                idLong3, long3, idInt1, (long) int1, idInt2, (long) int2, idInt3, (long) int3, idFloat, (double) float1,
                idDouble, double1};
        for (int i = 0; i < slots.length; i += 2) {
            if ((Integer) slots[i] != 0) values.put((Integer) slots[i], slots[i + 1]);
        }
        long id = boxStore.nextId(entityInfo.getEntityClass(), keyIfComplete);
        values.put(entityInfo.getIdProperty().id, id);
        return id;
    }
}
