/*
 * Builds a throwaway ObjectBox store in a temporary directory from the model ObjectBoxModels
 * provides and runs TagLocalRepository over its TagOB box. Two saves come first, then a read by
 * ids and membership checks. The assertions show that the second save replaces the first set: tag
 * 1 is gone, while tags 3 and 4 come back with their names and group ids.
 */
package com.pririlin.local

import com.pririlin.data.domain.model.Tag
import com.pririlin.local.gsonmodels.enummap.TagLocalRepository
import com.pririlin.local.gsonmodels.models.ObjectBoxModels
import com.pririlin.local.gsonmodels.models.TagOB
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.nio.file.Files

/**
 * The subscribed-tag cache survives a store round trip through the app's own ObjectBox model. Runs in the
 * Robolectric sandbox like the app's other ObjectBox users: the native library loads into one class loader.
 */
@RunWith(RobolectricTestRunner::class)
class TagCacheRoundTripTest {

    @Test
    fun savedTagsReadBackSubscribedAndReplaceTheOldSet() {
        val dir = Files.createTempDirectory("boxes").toFile()
        val store = ObjectBoxModels.createObjectBoxModel().directory(dir).build()
        // The finally block closes the store before deleting its files, so the directory is
        // cleared even when an assertion fails.
        try {
            val cache = TagLocalRepository(store.boxFor(TagOB::class.java))
            cache.addWishlistItems(listOf(Tag(id = 1, groupId = 2, name = "guitar"))).blockingAwait()
            cache.addWishlistItems(listOf(Tag(id = 3, groupId = 2, name = "piano"), Tag(id = 4, groupId = 5, name = "chess"))).blockingAwait()

            // Asks for ids 1, 3 and 4 but gets two tags back, because tag 1 was replaced; sorting
            // by id fixes the order for the list comparisons.
            val read = cache.fetchWishlistItems(1, 3, 4).blockingFirst().sortedBy { it.id }
            assertEquals(listOf("piano", "chess"), read.map { it.name })
            assertEquals(listOf(2L, 5L), read.map { it.groupId })
            assertTrue(cache.isWishlisted(3))
            assertFalse(cache.isWishlisted(1))
        } finally {
            store.close()
            store.deleteAllFiles()
        }
    }
}
