package com.pririlin.di

import android.content.SharedPreferences
import com.google.gson.Gson
import com.pririlin.data.config.Config
import com.pririlin.data.database.ChatDatabase
import com.pririlin.data.repository.AnswerRepository
import com.pririlin.data.repository.ApiSource
import com.pririlin.data.repository.AuthDataSource
import com.pririlin.data.repository.GroupsRepository
import com.pririlin.data.repository.InquiryFiltersRepository
import com.pririlin.data.repository.LocalStore
import com.pririlin.data.repository.MediaRepository
import com.pririlin.data.repository.NotificationsRepository
import com.pririlin.data.repository.QueriesRepository
import com.pririlin.data.repository.UserRepository2
import org.koin.dsl.module.module

/**
 * Each single is built once and shared by every caller, while each factory builds a new instance
 * on every request. Definitions fetch their dependencies by type and name through the module, so a
 * renamed qualifier here must match the names the providers ask for.
 */
val appModule = module {
    // Preferences are created per file name passed as the first parameter
    factory<SharedPreferences>(definition = SharedPreferencesProvider(this))
    single<Config>(definition = ConfigProvider)
    single<GroupsRepository>(definition = GroupsRepositoryProvider(this))
    single<InquiryFiltersRepository>(definition = InquiryFiltersProvider(this))
    single<Gson>(definition = GsonProvider)
    single<MediaRepository>(definition = MediaRepositoryProvider(this))
    single<UserRepository2>(definition = UserRepository2Provider(this))
    single<QueriesRepository>(definition = QueriesRepositoryProvider(this))
    // Takes the data source name and an id as parameters
    factory<QueriesRepository>(name = "QUERIES_BY_ID", definition = QueriesRepositoryByIdProvider(this))
    single<ApiSource>(definition = ApiSourceProvider(this))
    single<LocalStore>(definition = LocalStoreProvider(this))
    single<NotificationsRepository>(definition = NotificationsRepositoryProvider(this))
    single<AuthDataSource>(definition = AuthDataSourceProvider(this))
    // The two AnswerRepository singles differ only by name, so callers must always ask for one of
    // these names to pick the inquiry or publication comment store.
    single<AnswerRepository>(name = "INQUIRY_COMMENTS", definition = AnswerRepositoryProvider(this))
    single<AnswerRepository>(name = "PUBLICATION_COMMENTS", definition = PublicationAnswerRepositoryProvider(this))
    single<ChatDatabase>(definition = ChatDatabaseProvider(this))
}
