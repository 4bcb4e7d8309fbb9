package com.pririlin.di

import com.pririlin.data.InquiryFiltersRepositoryImpl
import com.pririlin.data.datasource.local.FiltersRepository
import com.pririlin.data.repository.InquiryFiltersRepository
import org.koin.core.parameter.ParameterList
import org.koin.dsl.context.ModuleDefinition

/** Inquiry filters provider */
internal class InquiryFiltersProvider(private val module: ModuleDefinition) :
    (ParameterList) -> InquiryFiltersRepository {
    /**
     * The single InquiryFiltersRepository wraps the FiltersRepository dependency;
     * UserRepository2Provider in turn depends on this result.
     */
    override fun invoke(it: ParameterList): InquiryFiltersRepository =
            InquiryFiltersRepositoryImpl(
        module.get<FiltersRepository>(""))
}
