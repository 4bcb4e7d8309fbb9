package com.pririlin.data.events

import com.pririlin.data.model.InquiryUpdatableField
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * A simple bus implementation for propagating [InquiryUpdatableField] updates.
 */
class InquiryUpdateBus {

    /**
     * PublishSubject replays nothing, so subscribers only see updates published after they
     * subscribe.
     */
    private val subject = PublishSubject.create<InquiryUpdatableField>()

    fun getSubject() = subject as Observable<InquiryUpdatableField>

    fun publish(updatableField: InquiryUpdatableField) {
        subject.onNext(updatableField)
    }
}
