/*
 * Registers Koin factories that build a billing-backed AccountApi and a ProductRepository exposed
 * as ChatApi, creating a new instance on each lookup.
 */
package com.pririlin.purchase

import android.app.Activity
import com.pririlin.data.ProductRepository
import com.pririlin.data.api.remote.AccountApi
import com.pririlin.data.api.remote.SessionApi
import com.pririlin.data.repository.ChatApi
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module

// Both definitions expect the current Activity as their first definition parameter.
val purchaseModule = module {
    factory<AccountApi> { (activity: Activity) ->
        val session: SessionApi = get()
        GooglePayBilling(activity, session)
    }
    factory<ChatApi> { (activity: Activity) ->
        val account: AccountApi = get { parametersOf(activity) }
        val session: SessionApi = get()
        ProductRepository(account, session)
    }
}
