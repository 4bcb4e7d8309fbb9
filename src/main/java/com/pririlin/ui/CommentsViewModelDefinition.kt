package com.pririlin.ui

import com.pririlin.data.repository.AnswerRepository
import com.pririlin.ui.query.comments.CommentsViewModel
import kotlin.jvm.internal.Lambda
import org.koin.b.b.d
import org.koin.b.c.b_2

/** Builds a [CommentsViewModel] for the id passed as the first parameter. */
class CommentsViewModelDefinition(private val scope: org.koin.c.a.a_2) : Lambda(1), (org.koin.b.c.a_2) -> CommentsViewModel {
    /**
     * Koin calls this with the definition parameters; the first one must be a number holding the
     * comment target id, otherwise the cast fails.
     */
    override fun invoke(p1: org.koin.b.c.a_2): CommentsViewModel {
        // Any Number is accepted and widened to Long, so an Int id such as 42 becomes 42L.
        val id = p1.a<Number>().toLong()
        // The "PUBLICATION_COMMENTS" qualifier picks a distinct binding; the unqualified
        // AnswerRepository would be a different registration.
        val answerRepository = scope.f().a().a<AnswerRepository>(
                d("PUBLICATION_COMMENTS", AnswerRepository::class, null, b_2.a()))
        return CommentsViewModel(id, answerRepository)
    }
}
