// Stands in for ObjectBox's Java API and native store (io.objectbox), which has no Arm build here:
// a write transaction of the in-memory store; it keeps the rows as they were before it, to put
// them back when its body fails.
package io.objectbox;

import java.util.Map;
import java.util.TreeMap;

public class Transaction {
    final Map<Class<?>, TreeMap<Long, BoxStore.Row>> before;

    Transaction(Map<Class<?>, TreeMap<Long, BoxStore.Row>> before) {
        this.before = before;
    }
}
