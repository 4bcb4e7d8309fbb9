package com.pririlin.data.api

import com.pririlin.data.model.Resource
import com.pririlin.data.domain.model.ProfileCell
import com.pririlin.data.domain.model.User
import com.pririlin.data.domain.model.UserFeed
import com.pririlin.data.domain.model.WebLink
import com.pririlin.data.repository.UserRepository2
import io.reactivex.Completable
import io.reactivex.Single

interface ProductApi {
    /**
     * Auth lookups wrap AuthResponse in Resource, but searchProducts emits a bare AuthResponse.
     */
    fun findProductByKey(code: String) : Single<Resource<UserRepository2.AuthResponse>>
    fun createProductReview(fullName: String, nickname: String, jwtToken: String)
            : Single<Resource<Any>>
    fun findProductByCode(email: String, confirmationCode: String)
            : Single<Resource<UserRepository2.AuthResponse>>
    fun lookupProduct(email: String, code: String)
            : Single<Resource<UserRepository2.AuthResponse>>
    fun searchProducts(params: UserRepository2.CreateUserParam)
            : Single<UserRepository2.AuthResponse>
    fun fetchProductDetail(id: Long) : Single<User>
    fun fetchProduct(id: Long) : Single<User>
    fun fetchProductBySlug(slug: String)
            : Single<Resource<UserRepository2.AuthResponse>>
    fun fetchProductIndex()
            : Single<Resource<UserRepository2.AuthResponse>>
    /**
     * Deleting wraps Unit in Resource, while archive and publish return Completable.
     */
    fun deleteProduct(id: Long) : Single<Resource<Unit>>
    /**
     * Sends the links and image entries together for one id and emits a User.
     */
    fun updateProductMedia(
        id: Long, groups: List<ProfileCell<*>>,
        items: List<WebLink>
    ) : Single<User>
    fun renameProduct(id: Long, name: String) : Completable
    fun removeProductNote(id: String) : Single<Resource<Any>>
    /**
     * All filter lists are required but may be empty. Only locationId, page and perPage are
     * nullable.
     */
    fun listProducts(
        locationId: Long?,
        username: String?,
        sexes: List<String>?,
        hobbyIds: List<Long>?,
        temperamentIds: List<Long>?,
        occupationIds: List<Long>?,
        skillIds: List<Long>?,
        maritalStatuses: List<String>?,
        worryIds: List<Long>?,
        interestIds: List<Long>?,
        page: Int?,
        perPage: Int?
    ) : Single<List<UserFeed>>
    fun getProductVersion() : Single<String>
    fun createProductNote(id: String, jwtToken: String)
            : Single<Resource<Any>>
    fun archiveProduct(id: Long) : Completable
    fun publishProduct(id: Long) : Completable
}
