/*
 * Relays InquiriesUpdate values from publish to every current subscriber of the Observable
 * returned by getSubject.
 */
package com.pririlin.data.events

import com.pririlin.data.model.InquiriesUpdate
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * A simple bus implementation for propagating [InquiriesUpdate] updates.
 */
class InquiryUpdateBus {

    /**
     * No replay: late subscribers miss earlier updates.
     */
    private val subject = PublishSubject.create<InquiriesUpdate>()

    fun getSubject() = subject as Observable<InquiriesUpdate>

    fun publish(updatableField: InquiriesUpdate) {
        subject.onNext(updatableField)
    }
}
