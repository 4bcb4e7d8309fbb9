/*
 * Builds the app's whole Koin graph as QueriesApp starts it and resolves every definition in the
 * root scope, one by one. Definitions that need parameters get them from a map keyed by type name
 * and qualifier; all others are resolved with none. Failures are collected rather than thrown,
 * each reduced to its deepest cause, so a single run lists every broken definition.
 */
package com.pririlin.di

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import com.pririlin.chat.di.chatModule
import com.pririlin.purchase.purchaseModule
import com.pririlin.ui.uiModule
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.StringQualifier
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Starts Koin with the app's modules, as QueriesApp does, and resolves every definition they declare. */
@RunWith(RobolectricTestRunner::class)
class KoinGraphTest {

    // The modules of QueriesApp, in its order.
    private val modules = listOf(uiModule, appModule, purchaseModule, chatModule)

    // Definitions whose dependencies are not built yet: EmailPassRouter and AvatarRouter (SignUpNavigator)
    // leave this set as those types build.
    private val pending = setOf<String>()

    /**
     * Koin is held globally, so stopping it after the test keeps this graph out of later tests in
     * the same process.
     */
    @After
    fun stop() = stopKoin()

    @Test
    fun everyDefinitionResolves() {
        // get() without setup() gives an activity that was created but not started, enough for
        // definitions that take an activity as a parameter.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).get()
        // The parameters each screen or repository passes, by "type/name".
        val params = mapOf(
            "SharedPreferences/" to parametersOf("SHARED_PREFERENCE_NAME_TEST"),
            "QueriesRepository/QUERIES_BY_ID" to parametersOf("TAG_QUERIES_DS", 1L),
            "InquiriesRepository/INQUIRIES_PARAMETERIZED_KEY" to parametersOf("GROUP_QUERIES_DS", 1L),
            "GroupApi/TAG_QUERIES_DS" to parametersOf(1L),
            "GroupApi/USER_QUERIES_DS" to parametersOf(1L),
            "GroupApi/GROUP_QUERIES_DS" to parametersOf(1L),
            "RecordApi/TAG_QUERIES_DS" to parametersOf(1L),
            "RecordApi/USER_QUERIES_DS" to parametersOf(1L),
            "RecordApi/GROUP_QUERIES_DS" to parametersOf(1L),
            "NotificationsViewModel/" to parametersOf("1"),
            "ProfileViewModel/" to parametersOf(1L),
            "ProfileDetailsViewModel/" to parametersOf(-1L),
            "InquiryDetailsViewModel/REMOTE_TAGS_DS" to parametersOf(1L),
            "ProfileEditViewModel/" to parametersOf(1L),
            "ProfileTagsViewModel/" to parametersOf(com.pririlin.data.domain.model.ProfileCell.CellType.SKILLS),
            "TagsViewModel/" to parametersOf(1L),
            "UserPhotosViewModel/" to parametersOf(1L),
            "AvatarViewModel/" to parametersOf(activity),
            "SignUpNavigator/" to parametersOf(activity),
            "AuthTokenStore/" to parametersOf(MutableLiveData("ann@example.com")),
            "AccountApi/" to parametersOf(activity),
            "ChatApi/" to parametersOf(activity),
            "BillingManager/" to parametersOf(activity),
            "EmailPassViewModel/" to parametersOf(activity, true),
            "UpdatePasswordViewModel/" to parametersOf(activity, "token"),
            "InquiriesFeedViewModel2/INQUIRIES_PARAMETERIZED_KEY" to parametersOf("GROUP_QUERIES_DS", 1L),
            "InquiryViewModel/" to parametersOf(1L),
            "InquiryProposalViewModel/" to parametersOf(1L),
            "ConversationMessageMapper/" to parametersOf(1L),
            "PublicationsViewModel/" to parametersOf(1, 1L),
            "QueryListAdapter/" to parametersOf(arrayOf<com.pririlin.data.model.FeedDataSource>(com.pririlin.data.model.PopularFeedDataSource())),
            "SearchResultsViewModel/" to parametersOf(1L),
            "SearchRepository/" to parametersOf("text", 0),
            "PublicationDetailsViewModel/" to parametersOf(1L),
            "QueryCreationParams/" to parametersOf(0L),
            "QueryDetailsViewModel/" to parametersOf(1L),
            "QueryDetailViewModel/" to parametersOf({ _: Long -> }, null, null),
            "CommentsViewModel/" to parametersOf(1L),
            "CommentsViewModel/INQUIRY_COMMENTS" to parametersOf(1L),
            "CommentsViewModel/PUBLICATION_COMMENTS" to parametersOf(1L),
            "QueryNavigator/" to parametersOf(Fragment()),
            "QueryListFilter/" to parametersOf(Fragment()),
            "ConversationChatViewModel/" to parametersOf(Fragment()),
            "QueryListViewModel/" to parametersOf(Fragment(), MutableLiveData<Any>())
        )
        // The test application has already started Koin in its own start, and startKoin refuses to
        // run while another Koin is active.
        stopKoin()
        val koin = startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            modules(modules)
        }.koin
        val definitions = koin.rootScope.beanRegistry.getAllDefinitions()
        val failures = definitions.mapNotNull { definition ->
            val key = "${definition.primaryType.simpleName}/${(definition.qualifier as? StringQualifier)?.value?.substringAfter(':') ?: ""}"
            // Type names in pending are skipped before any resolution is tried.
            if (definition.primaryType.simpleName in pending) return@mapNotNull null
            try {
                // get expects a function returning the parameters, so a found entry is wrapped in
                // a lambda; with no entry the function is null and the definition resolves without
                // parameters.
                koin.get<Any>(definition.primaryType, definition.qualifier, params[key]?.let { p -> { p } })
                null
            } catch (e: Exception) {
                "$key: ${generateSequence<Throwable>(e) { it.cause }.last()}"
            }
        }
        // Comparing with an empty list puts every failing key and its root cause into the
        // assertion message.
        assertEquals(emptyList<String>(), failures)
    }
}
