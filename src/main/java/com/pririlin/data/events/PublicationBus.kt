/*
 * Same pattern for Publication values: publish forwards each one to whoever currently subscribes
 * through getSubject.
 */
package com.pririlin.data.events

import com.pririlin.data.domain.model.Publication
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * A simple bus implementation for propagating [Publication] updates.
 */
class PublicationBus {

    private val subject = PublishSubject.create<Publication>()

    /**
     * The cast hides onNext from callers' static type.
     */
    fun getSubject() = subject as Observable<Publication>

    fun publish(publication: Publication) {
        subject.onNext(publication)
    }
}
