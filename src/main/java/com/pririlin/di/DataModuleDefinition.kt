/*
 * Registers the data layer's dependency records into a module supplied by the caller, through one
 * function that runs a fixed sequence of near-identical blocks. Each block builds one record from
 * a qualifier string, the class of the type being provided, a kind of Single, Factory or Scope,
 * isEager and allowOverride both false, and a definition object, then passes that record to the
 * module's a().add. Most definition objects are constructed with the module, while some are passed
 * as is. Several types appear more than once and are told apart only by their qualifier strings.
 * The five Scope records also get a second call that repeats their qualifier.
 */
package com.pririlin.di

import android.content.SharedPreferences
import com.google.gson.f
import com.pririlin.domain.AppRepository
import com.pririlin.data.source.CategoryRepository
import com.pririlin.data.source.CategorySource
import com.pririlin.data.source.DefaultRepository
import com.pririlin.data.source.FilterSource
import com.pririlin.data.source.GroupRepository
import com.pririlin.data.source.ItemMapper
import com.pririlin.data.source.LocationRepository
import com.pririlin.data.source.PathSource
import com.pririlin.data.source.ProfileSource
import com.pririlin.data.source.QueriesDataSource
import com.pririlin.data.source.QueryPageSource
import com.pririlin.data.source.RemoteCommentSource
import com.pririlin.data.source.RemoteDataSource
import com.pririlin.data.source.RemoteGroupsSource
import com.pririlin.data.source.RemoteSource
import com.pririlin.data.source.RemoteTagSource
import com.pririlin.data.source.RemoteUserSource
import com.pririlin.data.source.SearchSource
import com.pririlin.data.source.SessionStore
import com.pririlin.data.source.StorageSource
import com.pririlin.data.source.TagRepository
import com.pririlin.data.source.TokenRepository
import com.pririlin.data.source.UserSource
import com.pririlin.data.source.LocalSource
import com.pririlin.data.source.local.CommentRepository
import com.pririlin.data.source.local.FiltersRepository
import com.pririlin.data.source.remote.CategoryQueries
import com.pririlin.data.source.remote.CommentSource
import com.pririlin.data.repository.AnswerRepository
import com.pririlin.data.repository.ApiSource
import com.pririlin.data.repository.AuthDataSource
import com.pririlin.data.repository.AuthService
import com.pririlin.data.repository.GroupsRepository
import com.pririlin.data.repository.InquiriesRepository
import com.pririlin.data.repository.InquiryFiltersRepository
import com.pririlin.data.repository.LocalStore
import com.pririlin.data.repository.MediaRepository
import com.pririlin.data.repository.NotificationsRepository
import com.pririlin.data.repository.ProfileTagRepository
import com.pririlin.data.repository.PublicationsRepository
import com.pririlin.data.repository.QueriesRepository
import com.pririlin.data.repository.SyncSource
import com.pririlin.data.repository.TagsRepository
import com.pririlin.data.repository.UserPushesAuthRepository
import com.pririlin.data.repository.UserRepository2
import com.pririlin.data.database.ChatDatabase
import com.pririlin.data.store.DataStore
import com.pririlin.data.store.EmptyModel
import io.objectbox.BoxStore

/**
 * Declares no fields, so each call to registerDefinitions adds the full set of records again and
 * builds new definition objects for every entry that takes the module.
 */
object DataModuleDefinition {
    // Adds every data layer definition to the module, in registration order.
    fun registerDefinitions(module: org.koin.c.a.a_2) {
        // SharedPreferences comes first and is the only block outside a with(module) scope, so it
        // names module.a() explicitly. Its kind is Factory, not Single.
        org.koin.c.b.a_2(
            "",
            SharedPreferences::class,
            kind = org.koin.c.b.b_2.Factory,
            isEager = false,
            allowOverride = false,
            definition = SharedPreferencesDefinition(module)
        ).let {
            module.a().add(it)
        }

        // From here on, with(module) makes the module the receiver, so the bare a() resolves to
        // the same call the first block spells out.
        with(module) {
            // The f type imported from com.google.gson is keyed by its class. GsonDefinition is
            // passed as is, so the module is not handed to it here.
            org.koin.c.b.a_2(
                "",
                f::class,
                kind = org.koin.c.b.b_2.Single,
                isEager = false,
                allowOverride = false,
                definition = GsonDefinition
            ).let {
                a().add(it)
            }

        }

        with(module) {
            // ChatDatabase is a Single record whose definition object is built with the module,
            // the pattern most of the following entries use.
            org.koin.c.b.a_2(
                "",
                ChatDatabase::class,
                kind = org.koin.c.b.b_2.Single,
                isEager = false,
                allowOverride = false,
                definition = ChatDatabaseDefinition(module)
            ).let {
                a().add(it)
            }
        }

        with(module) {
            // AppRepository is a Factory record whose definition object is named ApiDefinition.
            // The class argument, not that name, is what the record is keyed to.
            org.koin.c.b.a_2(
                "",
                AppRepository::class,
                kind = org.koin.c.b.b_2.Factory,
                isEager = false,
                allowOverride = false,
                definition = ApiDefinition(module)
            ).let {
                a().add(it)
            }
        }

        with(module) {
            // This is the first of five ListItemsViewModelHandler records, and they differ only in
            // qualifier and definition, so each qualifier must stay unique for this type. These
            // five are the only Scope records in the function.
            org.koin.c.b.a_2(
                "LIST_ITEMS_VIEW_MODEL_HANDLER_PROFILE",
                ListItemsViewModelHandler::class,
                kind = org.koin.c.b.b_2.Scope,
                isEager = false,
                allowOverride = false,
                definition = ListItemsViewModelDefinition
            ).let {
                a().add(it)
                // Only the Scope records make this second call, which passes the record and the
                // same string given as its qualifier. Renaming one string without the other puts
                // them out of step.
                org.koin.b.f.a_2.a(it, "LIST_ITEMS_VIEW_MODEL_HANDLER_PROFILE")
            }
        }
        with(module) {
            // This is the feed variant of the handler, with ListItemsFeedDefinition passed as is.
            org.koin.c.b.a_2(
                "LIST_ITEMS_VIEW_MODEL_HANDLER_FEED",
                ListItemsViewModelHandler::class,
                kind = org.koin.c.b.b_2.Scope,
                isEager = false,
                allowOverride = false,
                definition = ListItemsFeedDefinition
            ).let {
                a().add(it)
                // This must repeat the FEED qualifier string exactly.
                org.koin.b.f.a_2.a(it, "LIST_ITEMS_VIEW_MODEL_HANDLER_FEED")
            }
        }
        with(module) {
            // This is the search variant, whose definition is also passed as is rather than built
            // with the module.
            org.koin.c.b.a_2(
                "LIST_ITEMS_VIEW_MODEL_HANDLER_SEARCH",
                ListItemsViewModelHandler::class,
                kind = org.koin.c.b.b_2.Scope,
                isEager = false,
                allowOverride = false,
                definition = ListItemsSearchDefinition
            ).let {
                a().add(it)
                // This must repeat the SEARCH qualifier string exactly.
                org.koin.b.f.a_2.a(it, "LIST_ITEMS_VIEW_MODEL_HANDLER_SEARCH")
            }
        }
        with(module) {
            // This is the tags variant of the same handler type.
            org.koin.c.b.a_2(
                "LIST_ITEMS_VIEW_MODEL_HANDLER_TAGS",
                ListItemsViewModelHandler::class,
                kind = org.koin.c.b.b_2.Scope,
                isEager = false,
                allowOverride = false,
                definition = ListItemsTagsDefinition
            ).let {
                a().add(it)
                // This must repeat the TAGS qualifier string exactly.
                org.koin.b.f.a_2.a(it, "LIST_ITEMS_VIEW_MODEL_HANDLER_TAGS")
            }
        }
        with(module) {
            // This is the details variant and the last of the five Scope records.
            org.koin.c.b.a_2(
                "LIST_ITEMS_VIEW_MODEL_HANDLER_DETAILS",
                ListItemsViewModelHandler::class,
                kind = org.koin.c.b.b_2.Scope,
                isEager = false,
                allowOverride = false,
                definition = ListItemsDetailsDefinition
            ).let {
                a().add(it)
                // This must repeat the DETAILS qualifier string exactly.
                org.koin.b.f.a_2.a(it, "LIST_ITEMS_VIEW_MODEL_HANDLER_DETAILS")
            }
        }

        with(module) {
            // DataStore, and EmptyModel after it, are Single records whose definitions are passed
            // as is, so neither receives the module here.
            org.koin.c.b.a_2(
                "",
                DataStore::class,
                kind = org.koin.c.b.b_2.Single,
                isEager = false,
                allowOverride = false,
                definition = DataStoreDefinition
            ).let {
                a().add(it)
            }
        }

        with(module) {
            org.koin.c.b.a_2(
                "",
                EmptyModel::class,
                kind = org.koin.c.b.b_2.Single,
                isEager = false,
                allowOverride = false,
                definition = EmptyModelDefinition
            ).let {
                a().add(it)
            }
        }


        with(module) {
            // AuthService is Single, and its definition is constructed with the module.
            org.koin.c.b.a_2(
                "",
                AuthService::class,
                kind = org.koin.c.b.b_2.Single,
                isEager = false,
                allowOverride = false,
                definition = AuthServiceDefinition(module)
            ).let {
                a().add(it)
            }
        }

        with(module) {
            // TagsRepository, from the repository package, is a different type from TagRepository
            // and RemoteTagSource, which are registered further down.
            org.koin.c.b.a_2(
                "",
                TagsRepository::class,
                kind = org.koin.c.b.b_2.Single,
                isEager = false,
                allowOverride = false,
                definition = TagsRepositoryDefinition(module)
            ).let {
                a().add(it)
            }
        }

        with(module) {
            // ProfileTagRepository has its own Single record with a definition built from the
            // module.
            org.koin.c.b.a_2(
                "",
                ProfileTagRepository::class,
                kind = org.koin.c.b.b_2.Single,
                isEager = false,
                allowOverride = false,
                definition = ProfileTagRepositoryDefinition(module)
            ).let {
                a().add(it)
            }
        }

        with(module) {
            // InquiriesRepository is registered twice, and the qualifier is the only thing telling
            // the records apart. This INQUIRIES_FEED_KEY record is Single, while the
            // INQUIRIES_PARAMETERIZED_KEY record below is Factory.
            org.koin.c.b.a_2(
                "INQUIRIES_FEED_KEY",
                InquiriesRepository::class,
                kind = org.koin.c.b.b_2.Single,
                isEager = false,
                allowOverride = false,
                definition = InquiriesFeedDefinition(module)
            ).let {
                a().add(it)
            }
        }

        with(module) {
            // This is the Factory counterpart of the previous record. Its definition object is
            // named InquiryCommentsFactory, but it is keyed to InquiriesRepository, not to a
            // comments type.
            org.koin.c.b.a_2(
                "INQUIRIES_PARAMETERIZED_KEY",
                InquiriesRepository::class,
                kind = org.koin.c.b.b_2.Factory,
                isEager = false,
                allowOverride = false,
                definition = InquiryCommentsFactory(module)
            ).let {
                a().add(it)
            }
        }

        with(module) {
            // PublicationsRepository is Single even though its definition object's name ends in
            // Factory. The kind argument, not the name, decides this.
            org.koin.c.b.a_2(
                "",
                PublicationsRepository::class,
                kind = org.koin.c.b.b_2.Single,
                isEager = false,
                allowOverride = false,
                definition = PublicationCommentsFactory(module)
            ).let {
                a().add(it)
            }
        }

        with(module) {
            // GroupsRepository, from the repository package, is a different type from
            // GroupRepository in the source package, which gets two qualified records later.
            org.koin.c.b.a_2(
                "",
                GroupsRepository::class,
                kind = org.koin.c.b.b_2.Single,
                isEager = false,
                allowOverride = false,
                definition = GroupsRepositoryDefinition(module)
            ).let {
                a().add(it)
            }
        }

        with(module) {
            // InquiryFiltersRepository is separate from FiltersRepository in the local package,
            // which is registered further down.
            org.koin.c.b.a_2(
                "",
                InquiryFiltersRepository::class,
                kind = org.koin.c.b.b_2.Single,
                isEager = false,
                allowOverride = false,
                definition = InquiryFiltersDefinition(module)
            ).let {
                a().add(it)
            }
        }

        with(module) {
            // MediaRepository has a Single record built with the module.
            org.koin.c.b.a_2(
                "",
                MediaRepository::class,
                kind = org.koin.c.b.b_2.Single,
                isEager = false,
                allowOverride = false,
                definition = MediaRepositoryDefinition(module)
            ).let {
                a().add(it)
            }
        }

        with(module) {
            // UserRepository2 is registered by its own class, with a definition that mirrors that
            // name.
            org.koin.c.b.a_2(
                "",
                UserRepository2::class,
                kind = org.koin.c.b.b_2.Single,
                isEager = false,
                allowOverride = false,
                definition = UserRepository2Definition(module)
            ).let {
                a().add(it)
            }
        }

        with(module) {
            // REMOTE_QUERIES_DS also tags QueriesDataSource and QueryPageSource below, and the
            // records stay distinct because the types differ. This one pairs QueriesRepository
            // with RemoteDataSourceDefinition, one of three similarly numbered definition names in
            // this function.
            org.koin.c.b.a_2(
                "REMOTE_QUERIES_DS",
                QueriesRepository::class,
                kind = org.koin.c.b.b_2.Single,
                isEager = false,
                allowOverride = false,
                definition = RemoteDataSourceDefinition(module)
            ).let {
                a().add(it)
            }
        }

        with(module) {
            // This second QueriesRepository record uses TYPABLE_QUERIES_DS and is Factory, unlike
            // the Single REMOTE_QUERIES_DS record above it.
            org.koin.c.b.a_2(
                "TYPABLE_QUERIES_DS",
                QueriesRepository::class,
                kind = org.koin.c.b.b_2.Factory,
                isEager = false,
                allowOverride = false,
                definition = TypableQueriesDefinition(module)
            ).let {
                a().add(it)
            }
        }

        with(module) {
            // ApiSource is a Single record, separate from the Factory AppRepository record whose
            // definition is named ApiDefinition.
            org.koin.c.b.a_2(
                "",
                ApiSource::class,
                kind = org.koin.c.b.b_2.Single,
                isEager = false,
                allowOverride = false,
                definition = ApiSourceDefinition(module)
            ).let {
                a().add(it)
            }
        }

        with(module) {
            // LocalStore, from the repository package, is a different type from LocalSource, which
            // is registered near the end.
            org.koin.c.b.a_2(
                "",
                LocalStore::class,
                kind = org.koin.c.b.b_2.Single,
                isEager = false,
                allowOverride = false,
                definition = LocalStoreDefinition(module)
            ).let {
                a().add(it)
            }
        }

        with(module) {
            // NotificationsRepository has a Single record built with the module.
            org.koin.c.b.a_2(
                "",
                NotificationsRepository::class,
                kind = org.koin.c.b.b_2.Single,
                isEager = false,
                allowOverride = false,
                definition = NotificationsRepositoryDefinition(module)
            ).let {
                a().add(it)
            }
        }

        with(module) {
            // AuthDataSource is keyed separately from AuthService above, and each gets its own
            // definition object.
            org.koin.c.b.a_2(
                "",
                AuthDataSource::class,
                kind = org.koin.c.b.b_2.Single,
                isEager = false,
                allowOverride = false,
                definition = AuthDataSourceDefinition(module)
            ).let {
                a().add(it)
            }
        }

        with(module) {
            // INQUIRY_COMMENTS and PUBLICATION_COMMENTS each tag three types in this function:
            // AnswerRepository here, then CommentRepository and CommentSource further down.
            org.koin.c.b.a_2(
                "INQUIRY_COMMENTS",
                AnswerRepository::class,
                kind = org.koin.c.b.b_2.Single,
                isEager = false,
                allowOverride = false,
                definition = InquiryAnswerDefinition(module)
            )
                .let {
                    a().add(it)
                }
        }

        with(module) {
            // This is the publication counterpart of the previous AnswerRepository record, and it
            // has the same kind.
            org.koin.c.b.a_2(
                "PUBLICATION_COMMENTS",
                AnswerRepository::class,
                kind = org.koin.c.b.b_2.Single,
                isEager = false,
                allowOverride = false,
                definition = PublicationAnswerDefinition(module)
            )
                .let {
                    a().add(it)
                }
        }

        with(module) {
            // BoxStore, imported from io.objectbox, is registered as Single with a definition
            // built from the module.
            org.koin.c.b.a_2(
                "",
                BoxStore::class,
                kind = org.koin.c.b.b_2.Single,
                isEager = false,
                allowOverride = false,
                definition = BoxStoreDefinition(module)
            ).let {
                a().add(it)
            }
        }

        with(module) {
            // RemoteDataSource is paired with RemoteDataSourceDefinition2.
            // RemoteDataSourceDefinition serves QueriesRepository above, and
            // RemoteDataSourceDefinition3 serves RemoteSource below.
            org.koin.c.b.a_2(
                "",
                RemoteDataSource::class,
                kind = org.koin.c.b.b_2.Single,
                isEager = false,
                allowOverride = false,
                definition = RemoteDataSourceDefinition2(module)
            ).let {
                a().add(it)
            }
        }

        with(module) {
            // TagRepository is keyed under LOCAL_TAG_DS. The remote tag type, RemoteTagSource,
            // gets its own REMOTE_TAG_DS record later.
            org.koin.c.b.a_2(
                "LOCAL_TAG_DS",
                TagRepository::class,
                kind = org.koin.c.b.b_2.Single,
                isEager = false,
                allowOverride = false,
                definition = ModelMapperDefinition(module)
            ).let {
                a().add(it)
            }
        }

        with(module) {
            // GroupRepository gets two records, LOCAL_GROUPS_DS here and USER_LOCAL_GROUPS_DS
            // next, built from the List and Set variants of the mapper definition.
            org.koin.c.b.a_2(
                "LOCAL_GROUPS_DS",
                GroupRepository::class,
                kind = org.koin.c.b.b_2.Single,
                isEager = false,
                allowOverride = false,
                definition = ModelMapperListDefinition(module)
            ).let {
                a().add(it)
            }
        }

        with(module) {
            // The USER_LOCAL_GROUPS_DS qualifier is all that separates this record from the one
            // above.
            org.koin.c.b.a_2(
                "USER_LOCAL_GROUPS_DS",
                GroupRepository::class,
                kind = org.koin.c.b.b_2.Single,
                isEager = false,
                allowOverride = false,
                definition = ModelMapperSetDefinition(module)
            ).let {
                a().add(it)
            }
        }

        with(module) {
            // CategoryRepository is paired with ModelMapperSingleDefinition, where the word Single
            // is part of a definition name and has nothing to do with the record's kind.
            org.koin.c.b.a_2(
                "",
                CategoryRepository::class,
                kind = org.koin.c.b.b_2.Single,
                isEager = false,
                allowOverride = false,
                definition = ModelMapperSingleDefinition(module)
            ).let {
                a().add(it)
            }
        }

        with(module) {
            // LocationRepository is paired with ModelMapperConfigDefinition.
            org.koin.c.b.a_2(
                "",
                LocationRepository::class,
                kind = org.koin.c.b.b_2.Single,
                isEager = false,
                allowOverride = false,
                definition = ModelMapperConfigDefinition(module)
            ).let {
                a().add(it)
            }
        }

        with(module) {
            // PathSource is Factory, and its definition object is named ContextMapperDefinition.
            org.koin.c.b.a_2(
                "",
                PathSource::class,
                kind = org.koin.c.b.b_2.Factory,
                isEager = false,
                allowOverride = false,
                definition = ContextMapperDefinition(module)
            ).let {
                a().add(it)
            }
        }

        with(module) {
            // ItemMapper is the only Factory record whose definition is passed as is instead of
            // being constructed with the module.
            org.koin.c.b.a_2(
                "",
                ItemMapper::class,
                kind = org.koin.c.b.b_2.Factory,
                isEager = false,
                allowOverride = false,
                definition = DefaultMapperDefinition
            ).let {
                a().add(it)
            }
        }

        with(module) {
            // FiltersRepository, from the local package, is built by FilterPreferencesDefinition
            // with the module.
            org.koin.c.b.a_2(
                "",
                FiltersRepository::class,
                kind = org.koin.c.b.b_2.Single,
                isEager = false,
                allowOverride = false,
                definition = FilterPreferencesDefinition(module)
            ).let {
                a().add(it)
            }
        }

        with(module) {
            // SessionStore is paired with a definition named AppRepositoryDefinition. It is
            // unrelated to the AppRepository record above, which uses ApiDefinition.
            org.koin.c.b.a_2(
                "",
                SessionStore::class,
                kind = org.koin.c.b.b_2.Single,
                isEager = false,
                allowOverride = false,
                definition = AppRepositoryDefinition(module)
            ).let {
                a().add(it)
            }
        }

        with(module) {
            // TokenRepository is a Single record, and its definition object's name does not follow
            // the type's name.
            org.koin.c.b.a_2(
                "",
                TokenRepository::class,
                kind = org.koin.c.b.b_2.Single,
                isEager = false,
                allowOverride = false,
                definition = FirebasePreferencesDefinition(module)
            ).let {
                a().add(it)
            }
        }

        with(module) {
            // QueriesDataSource gets four records: REMOTE_QUERIES_DS here as Single, then TAG,
            // USER and GROUP qualifiers as Factory.
            org.koin.c.b.a_2(
                "REMOTE_QUERIES_DS",
                QueriesDataSource::class,
                kind = org.koin.c.b.b_2.Single,
                isEager = false,
                allowOverride = false,
                definition = RemoteListDefinition(module)
            )
                .let {
                    a().add(it)
                }
        }

        with(module) {
            // TAG_QUERIES_DS is reused below for QueryPageSource, which is a different type and so
            // does not clash.
            org.koin.c.b.a_2(
                "TAG_QUERIES_DS",
                QueriesDataSource::class,
                kind = org.koin.c.b.b_2.Factory,
                isEager = false,
                allowOverride = false,
                definition = RemoteItemByIdDefinition(module)
            )
                .let {
                    a().add(it)
                }
        }

        with(module) {
            // USER_QUERIES_DS likewise tags a QueryPageSource record later, and the definition
            // here is RemoteItemByKeyDefinition.
            org.koin.c.b.a_2(
                "USER_QUERIES_DS",
                QueriesDataSource::class,
                kind = org.koin.c.b.b_2.Factory,
                isEager = false,
                allowOverride = false,
                definition = RemoteItemByKeyDefinition(module)
            )
                .let {
                    a().add(it)
                }
        }

        with(module) {
            // GROUP_QUERIES_DS appears only for QueriesDataSource, while QueryPageSource uses
            // CATEGORY_QUERIES_DS in the matching position.
            org.koin.c.b.a_2(
                "GROUP_QUERIES_DS",
                QueriesDataSource::class,
                kind = org.koin.c.b.b_2.Factory,
                isEager = false,
                allowOverride = false,
                definition = RemoteItemByIndexDefinition(module)
            )
                .let {
                    a().add(it)
                }
        }

        with(module) {
            // CategoryQueries, from the remote package, is a Factory record built by
            // RemoteCountDefinition.
            org.koin.c.b.a_2(
                "",
                CategoryQueries::class,
                kind = org.koin.c.b.b_2.Factory,
                isEager = false,
                allowOverride = false,
                definition = RemoteCountDefinition(module)
            ).let {
                a().add(it)
            }
        }

        with(module) {
            // UserSource is Single and is paired with RemoteContextDefinition.
            org.koin.c.b.a_2(
                "",
                UserSource::class,
                kind = org.koin.c.b.b_2.Single,
                isEager = false,
                allowOverride = false,
                definition = RemoteContextDefinition(module)
            ).let {
                a().add(it)
            }
        }

        with(module) {
            // DefaultRepository's definition, RemoteDefaultDefinition, is passed as is.
            org.koin.c.b.a_2(
                "",
                DefaultRepository::class,
                kind = org.koin.c.b.b_2.Single,
                isEager = false,
                allowOverride = false,
                definition = RemoteDefaultDefinition
            ).let {
                a().add(it)
            }
        }

        with(module) {
            // SearchSource is paired with RemoteMapperDefinition constructed with the module.
            org.koin.c.b.a_2(
                "",
                SearchSource::class,
                kind = org.koin.c.b.b_2.Single,
                isEager = false,
                allowOverride = false,
                definition = RemoteMapperDefinition(module)
            ).let {
                a().add(it)
            }
        }

        with(module) {
            // UserPushesAuthRepository has a Single record built with the module.
            org.koin.c.b.a_2(
                "",
                UserPushesAuthRepository::class,
                kind = org.koin.c.b.b_2.Single,
                isEager = false,
                allowOverride = false,
                definition = UserPushesAuthDefinition(module)
            ).let {
                a().add(it)
            }
        }

        with(module) {
            // Both CommentRepository records pass their definitions as is, unlike the
            // AnswerRepository and CommentSource records under the same two qualifiers, which are
            // built with the module.
            org.koin.c.b.a_2(
                "INQUIRY_COMMENTS",
                CommentRepository::class,
                kind = org.koin.c.b.b_2.Single,
                isEager = false,
                allowOverride = false,
                definition = InquiryCommentsRepositoryDefinition
            )
                .let {
                    a().add(it)
                }
        }
        with(module) {
            // This is the PUBLICATION_COMMENTS counterpart of the CommentRepository record above.
            org.koin.c.b.a_2(
                "PUBLICATION_COMMENTS",
                CommentRepository::class,
                kind = org.koin.c.b.b_2.Single,
                isEager = false,
                allowOverride = false,
                definition = PublicationCommentsRepositoryDefinition
            ).let {
                a().add(it)
            }
        }
        with(module) {
            // CategorySource is distinct from CategoryRepository and CategoryQueries, and each of
            // the three has its own record.
            org.koin.c.b.a_2(
                "",
                CategorySource::class,
                kind = org.koin.c.b.b_2.Single,
                isEager = false,
                allowOverride = false,
                definition = CategorySourceDefinition(module)
            ).let {
                a().add(it)
            }
        }

        with(module) {
            // QueryPageSource mirrors the QueriesDataSource set with four records.
            // REMOTE_QUERIES_DS is Single here, and the USER, CATEGORY and TAG qualifiers below
            // are Factory.
            org.koin.c.b.a_2(
                "REMOTE_QUERIES_DS",
                QueryPageSource::class,
                kind = org.koin.c.b.b_2.Single,
                isEager = false,
                allowOverride = false,
                definition = QueryPageRemoteDefinition(module)
            )
                .let {
                    a().add(it)
                }
        }

        with(module) {
            // This is the USER_QUERIES_DS page source, a Factory built by QueryPageUserDefinition.
            org.koin.c.b.a_2(
                "USER_QUERIES_DS",
                QueryPageSource::class,
                kind = org.koin.c.b.b_2.Factory,
                isEager = false,
                allowOverride = false,
                definition = QueryPageUserDefinition(module)
            )
                .let {
                    a().add(it)
                }
        }

        with(module) {
            // CATEGORY_QUERIES_DS is used only here in this function.
            org.koin.c.b.a_2(
                "CATEGORY_QUERIES_DS",
                QueryPageSource::class,
                kind = org.koin.c.b.b_2.Factory,
                isEager = false,
                allowOverride = false,
                definition = QueryPageCategoryDefinition(module)
            )
                .let {
                    a().add(it)
                }
        }

        with(module) {
            // This is the TAG_QUERIES_DS page source and the last of the four QueryPageSource
            // records.
            org.koin.c.b.a_2(
                "TAG_QUERIES_DS",
                QueryPageSource::class,
                kind = org.koin.c.b.b_2.Factory,
                isEager = false,
                allowOverride = false,
                definition = QueryPageTagDefinition(module)
            )
                .let {
                    a().add(it)
                }
        }

        with(module) {
            // RemoteTagSource is qualified as REMOTE_TAG_DS, the remote side of the LOCAL_TAG_DS
            // TagRepository record.
            org.koin.c.b.a_2(
                "REMOTE_TAG_DS",
                RemoteTagSource::class,
                kind = org.koin.c.b.b_2.Single,
                isEager = false,
                allowOverride = false,
                definition = RemoteTagDefinition(module)
            ).let {
                a().add(it)
            }
        }

        with(module) {
            // RemoteGroupsSource is qualified as REMOTE_GROUPS_DS, a different type from both
            // GroupRepository records.
            org.koin.c.b.a_2(
                "REMOTE_GROUPS_DS",
                RemoteGroupsSource::class,
                kind = org.koin.c.b.b_2.Single,
                isEager = false,
                allowOverride = false,
                definition = RemoteGroupsDefinition(module)
            ).let {
                a().add(it)
            }
        }

        with(module) {
            // FilterSource uses ListItemsFeedDefinitionPlaceholder, which is passed as is and is a
            // different value from ListItemsFeedDefinition used for the feed handler.
            org.koin.c.b.a_2(
                "",
                FilterSource::class,
                kind = org.koin.c.b.b_2.Single,
                isEager = false,
                allowOverride = false,
                definition = ListItemsFeedDefinitionPlaceholder
            ).let {
                a().add(it)
            }
        }

        with(module) {
            // StorageSource's definition is passed as is, like the other bare definition
            // references here.
            org.koin.c.b.a_2(
                "",
                StorageSource::class,
                kind = org.koin.c.b.b_2.Single,
                isEager = false,
                allowOverride = false,
                definition = StorageSourceDefinition
            ).let {
                a().add(it)
            }
        }

        with(module) {
            // ProfileSource has a Single record built with the module.
            org.koin.c.b.a_2(
                "",
                ProfileSource::class,
                kind = org.koin.c.b.b_2.Single,
                isEager = false,
                allowOverride = false,
                definition = ProfileSourceDefinition(module)
            ).let {
                a().add(it)
            }
        }

        with(module) {
            // DATASOURCE_REMOTE tags three types in a row: RemoteSource here, then
            // RemoteUserSource and RemoteCommentSource. The differing types keep these records
            // apart.
            org.koin.c.b.a_2(
                "DATASOURCE_REMOTE",
                RemoteSource::class,
                kind = org.koin.c.b.b_2.Single,
                isEager = false,
                allowOverride = false,
                definition = RemoteDataSourceDefinition3(module)
            )
                .let {
                    a().add(it)
                }
        }

        with(module) {
            // RemoteUserSource is paired with RemoteSourceDefinition, whose name matches the
            // previous record's type rather than this one's.
            org.koin.c.b.a_2(
                "DATASOURCE_REMOTE",
                RemoteUserSource::class,
                kind = org.koin.c.b.b_2.Single,
                isEager = false,
                allowOverride = false,
                definition = RemoteSourceDefinition(module)
            )
                .let {
                    a().add(it)
                }
        }

        with(module) {
            // CommentSource gets an INQUIRY_COMMENTS record and a PUBLICATION_COMMENTS record,
            // both Single and both built with the module.
            org.koin.c.b.a_2(
                "INQUIRY_COMMENTS",
                CommentSource::class,
                kind = org.koin.c.b.b_2.Single,
                isEager = false,
                allowOverride = false,
                definition = InquiryCommentSourceDefinition(module)
            )
                .let {
                    a().add(it)
                }
        }

        with(module) {
            // This is the publication counterpart of the CommentSource record above.
            org.koin.c.b.a_2(
                "PUBLICATION_COMMENTS",
                CommentSource::class,
                kind = org.koin.c.b.b_2.Single,
                isEager = false,
                allowOverride = false,
                definition = PublicationCommentSourceDefinition(module)
            )
                .let {
                    a().add(it)
                }
        }

        with(module) {
            // RemoteCommentSource is the third DATASOURCE_REMOTE record.
            org.koin.c.b.a_2(
                "DATASOURCE_REMOTE",
                RemoteCommentSource::class,
                kind = org.koin.c.b.b_2.Single,
                isEager = false,
                allowOverride = false,
                definition = RemoteCommentSourceDefinition(module)
            )
                .let {
                    a().add(it)
                }
        }

        with(module) {
            // LocalSource, from the source package, is keyed separately from LocalStore in the
            // repository package.
            org.koin.c.b.a_2(
                "",
                LocalSource::class,
                kind = org.koin.c.b.b_2.Single,
                isEager = false,
                allowOverride = false,
                definition = LocalSourceDefinition(module)
            ).let {
                a().add(it)
            }
        }

        with(module) {
            // SyncSource is the last record added and uses the Factory kind with a definition
            // built from the module.
            org.koin.c.b.a_2(
                "",
                SyncSource::class,
                kind = org.koin.c.b.b_2.Factory,
                isEager = false,
                allowOverride = false,
                definition = SyncSourceDefinition(module)
            ).let {
                a().add(it)
            }
        }

    }

}
