// Stands in for ObjectBox's Java API and native store (io.objectbox), which has no Arm build here:
// a running subscription; cancel stops its deliveries.
package io.objectbox.reactive;

public interface DataSubscription {
    void cancel();
}
