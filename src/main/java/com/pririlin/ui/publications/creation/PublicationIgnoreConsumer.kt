/*
 * A Consumer that receives a publication and does nothing with its value.
 */
package com.pririlin.ui.publications.creation

import com.pririlin.data.domain.model.Publication

import io.reactivex.functions.Consumer

object PublicationIgnoreConsumer : Consumer<Publication> {
    override fun accept(p0: Publication) {

    }
}
