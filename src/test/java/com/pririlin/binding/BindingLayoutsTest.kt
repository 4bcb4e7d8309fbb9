/*
 * Inflates every layout the generated data-binding mapper knows and checks that each gets a
 * binding whose view and nested-binding fields are all set, then sets one counter layout's
 * variables and reads its text views. The layout ids are read by reflection from the mapper's
 * private static layoutIds SparseIntArray, whose keys are layout resource ids. All inflation goes
 * through one themed inflater, so attributes the layouts take from AppTheme resolve.
 */
package com.pririlin.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ContextThemeWrapper
import android.util.SparseIntArray
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.pririlin.DataBinderMapperImpl
import com.pririlin.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.lang.reflect.Modifier

@RunWith(RobolectricTestRunner::class)
class BindingLayoutsTest {
    private val inflater = LayoutInflater.from(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))

    /** Every layout the app's mapper (DataBinderMapperImpl) maps. */
    private val layouts: List<Int> = (DataBinderMapperImpl::class.java.getDeclaredField("layoutIds")
        .apply { isAccessible = true }.get(null) as SparseIntArray).let { ids -> (0 until ids.size()).map { ids.keyAt(it) } }

    /**
     * Inflates with no parent and without attaching, so the binding's root is the layout's own top
     * view; the !! fails the test for a layout that yields no binding.
     */
    private fun inflate(layout: Int): ViewDataBinding = DataBindingUtil.inflate(inflater, layout, null, false)!!

    @Test
    fun everyMappedLayoutGetsItsBindingWithItsViewsBound() {
        // Pins the mapper at 48 layouts, so adding or removing a binding layout makes this fail
        // until the number is changed.
        assertEquals(48, layouts.size)
        for (layout in layouts) {
            val binding = inflate(layout)
            val type = binding.javaClass
            // The root must be tagged with this very binding, or getBinding would return another
            // instance or null.
            assertSame(binding, DataBindingUtil.getBinding<ViewDataBinding>(binding.root))
            var c: Class<*> = type
            // Walks from the generated class up to, but not including, ViewDataBinding, so fields
            // declared on an abstract binding parent are checked too.
            while (c != ViewDataBinding::class.java) {
                for (f in c.declaredFields) {
                    if (Modifier.isFinal(f.modifiers) && !Modifier.isStatic(f.modifiers) &&
                        (View::class.java.isAssignableFrom(f.type) || ViewDataBinding::class.java.isAssignableFrom(f.type))) {
                        f.isAccessible = true
                        // The message carries class and field name, so a failure names the view
                        // that was left null.
                        assertNotNull("${type.simpleName}.${f.name}", f.get(binding))
                    }
                }
                c = c.superclass
            }
        }
    }

    @Test
    fun countSetOnTheCounterShowsInItsFormattedTitle() {
        val binding = inflate(R.layout.layout_coin_descr) as AbstractCounterBinding
        binding.setFormat(binding.root.resources.getString(R.string.create_chat_cost_text))
        binding.setLabel("Coins")
        // The raw 5 goes in as a variable id; setVariable reports an unknown id by returning
        // false, not by throwing, so only the title assertion below shows that the count was
        // bound.
        binding.setVariable(5, 10)
        // Applies the pending values now rather than on the next frame, so the text views can be
        // read straight away.
        binding.executePendingBindings()
        assertEquals("Creating a chat costs 10 coins", binding.titleView.text.toString())
        assertEquals("Coins", binding.valueView.text.toString())
    }
}
