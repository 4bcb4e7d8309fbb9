// Stands in for ObjectBox's Java API and native store (io.objectbox), which has no Arm build here:
// reads the id of an entity.
package io.objectbox.internal;

public interface IdGetter<T> {
    long getId(T entity);
}
