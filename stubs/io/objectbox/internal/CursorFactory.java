// Stands in for ObjectBox's Java API and native store (io.objectbox), which has no Arm build here:
// makes the generated cursor that writes one entity class.
package io.objectbox.internal;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

public interface CursorFactory<T> {
    Cursor<T> createCursor(Transaction tx, long cursor, BoxStore boxStore);
}
