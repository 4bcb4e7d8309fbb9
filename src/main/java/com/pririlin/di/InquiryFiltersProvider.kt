/*
 * Builds the inquiry filters repository on top of the local filters store resolved from the Koin
 * scope.
 */
package com.pririlin.di

import com.pririlin.data.InterestsRepositoryImpl as InquiryFiltersRepositoryImpl
import com.pririlin.data.api.local.FiltersRepository
import com.pririlin.data.repository.InquiryFiltersRepository
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters

/** Inquiry filters provider */
internal class InquiryFiltersProvider(private val module: Scope) :
    (DefinitionParameters) -> InquiryFiltersRepository {
    /**
     * The filters store is an unnamed singleton, so this repository shares it with every other
     * consumer.
     */
    override fun invoke(it: DefinitionParameters): InquiryFiltersRepository =
            InquiryFiltersRepositoryImpl(
        module.get<FiltersRepository>())
}
