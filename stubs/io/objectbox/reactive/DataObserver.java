// Stands in for ObjectBox's Java API and native store (io.objectbox), which has no Arm build here:
// receives the data of a subscription.
package io.objectbox.reactive;

public interface DataObserver<T> {
    void onData(T data);
}
