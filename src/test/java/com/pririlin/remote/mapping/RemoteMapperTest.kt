package com.pririlin.remote.mapping

import com.google.gson.Gson
import com.pririlin.remote.model.CreateUserResult
import org.junit.Assert.assertEquals
import org.junit.Test

class RemoteMapperTest {

    @Test
    fun sessionJsonBecomesUserWithGroupsAndTags() {
        val json = """{"user":{"id":7,"name":"Ann","email":"a@b.c","location":{"id":3,"city":"Kazan"},
            "avatar":{"id":1,"url":"http://x/raw.png","image_cdn_url":"http://x/cdn.png"},
            "groups":[{"id":2,"name":"Music","svg_icon":"http://x/m.svg","position":4,"users_count":9}],
            "tags":[{"id":5,"group_id":2,"is_confirmed":true,"name":"jazz"}]}}"""
        val result = RemoteMapper.toDomain(Gson().fromJson(json, CreateUserResult::class.java).user!!)

        assertEquals(7L, result.user.id)
        assertEquals("Ann", result.user.name)
        assertEquals("Kazan", result.user.location?.name)
        // The avatar JSON has two URLs, and the domain avatar must be the image_cdn_url one, not
        // the raw url.
        assertEquals("http://x/cdn.png", result.user.avatar)
        assertEquals(listOf(2L to "http://x/m.svg"), result.groups.map { it.id to it.iconUrlSvg })
        assertEquals(9, result.groups[0].usersCount)
        assertEquals("jazz", result.tags[0].name)
        // The JSON's is_confirmed flag is what ends up as isFeatured.
        assertEquals(true, result.tags[0].isFeatured)
    }
}
