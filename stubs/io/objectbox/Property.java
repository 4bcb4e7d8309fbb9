// Stands in for ObjectBox's Java API and native store (io.objectbox), which has no Arm build here:
// one property of an entity, known to the store and to queries by its id.
package io.objectbox;

public class Property<T> {
    public final int id;
    public final String name;

    public Property(EntityInfo<T> entity, int ordinal, int id, Class<?> type, String name) {
        this.id = id;
        this.name = name;
    }

    public Property(EntityInfo<T> entity, int ordinal, int id, Class<?> type, String name, boolean isId, String dbName) {
        this(entity, ordinal, id, type, name);
    }
}
