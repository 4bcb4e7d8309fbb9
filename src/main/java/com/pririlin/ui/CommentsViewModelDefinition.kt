package com.pririlin.ui

import com.pririlin.data.repository.AnswerRepository
import com.pririlin.ui.query.comments.CommentsViewModel
import org.koin.core.scope.Scope
import org.koin.core.parameter.DefinitionParameters
import com.pririlin.di.named

/** Builds a [CommentsViewModel] for the id passed as the first parameter. */
class CommentsViewModelDefinition(private val scope: Scope, private val repositoryName: String = "PUBLICATION_COMMENTS") : (DefinitionParameters) -> CommentsViewModel {
    /**
     * Koin calls this with the definition parameters; the first one must be a number holding the
     * comment target id, otherwise the cast fails.
     */
    override fun invoke(p1: DefinitionParameters): CommentsViewModel {
        // Any Number is accepted and widened to Long, so an Int id such as 42 becomes 42L.
        val id = p1.get<Number>(0).toLong()
        // The named repository (inquiry or publication comments) picks a distinct binding; the
        // unqualified AnswerRepository would be a different registration.
        val answerRepository = scope.get<AnswerRepository>(named<AnswerRepository>(repositoryName))
        return CommentsViewModel(id, answerRepository)
    }
}
