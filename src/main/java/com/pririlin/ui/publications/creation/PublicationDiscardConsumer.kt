/*
 * A Consumer whose accept ignores the created publication, ending the stream without using it.
 */
package com.pririlin.ui.publications.creation

import com.pririlin.data.domain.model.Publication

import io.reactivex.functions.Consumer

object PublicationDiscardConsumer : Consumer<Publication> {
    override fun accept(p0: Publication) {

    }
}
