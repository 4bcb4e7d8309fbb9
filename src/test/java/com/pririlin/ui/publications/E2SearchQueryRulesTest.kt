/*
 * Unit-checks the two query helpers without Android: SearchQueryFilter passes an empty query or
 * one of at least three characters, and SearchQueryTrimmer strips the surrounding spaces.
 */
package com.pririlin.ui.publications

import com.pririlin.ui.publications.feed.SearchQueryFilter
import com.pririlin.ui.publications.feed.SearchQueryTrimmer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

/** E2: a search query is searched from three characters on; an empty one clears the search. */
class E2SearchQueryRulesTest {

    @Test
    fun queriesOfThreeCharactersOrEmptyPass() {
        assertTrue(SearchQueryFilter.test("cat"))
        assertTrue(SearchQueryFilter.test(""))
        // Spaces do not count toward the three characters: "  ab" has four characters but is
        // refused.
        assertFalse(SearchQueryFilter.test("  ab"))
        // A blank query is not treated as the empty one: three spaces are refused, while ""
        // passes.
        assertFalse(SearchQueryFilter.test("   "))
        assertEquals("cat", SearchQueryTrimmer.apply("  cat "))
    }
}
