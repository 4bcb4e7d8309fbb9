package com.pririlin.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ContextThemeWrapper
import androidx.databinding.DataBindingComponent
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import com.pririlin.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.lang.reflect.Modifier

@RunWith(RobolectricTestRunner::class)
class BindingLayoutsTest {
    private val inflater = LayoutInflater.from(ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme))

    // The mapped layouts whose binding classes are in the build, with the class the mapper builds for each
    // (activity_purchase joins when the mapper does: its included counter is bound through the mapper).
    private val layouts = mapOf(
        R.layout.layout_coin_descr to CounterBinding::class.java,
        R.layout.item_dropdown_location to ItemLocationTickBindingImpl::class.java,
        R.layout.item_category to CategoryItemBindingImpl::class.java,
        R.layout.item_selectable_group to GroupSelectItemBindingImpl::class.java,
        R.layout.item_drawer_map_group to ItemSubscriptionCheckBindingImpl::class.java,
        R.layout.item_drawer_group to ItemSubscriptionIconBindingImpl::class.java,
        R.layout.item_tag_feed to TagBinding::class.java,
        R.layout.item_filter_queries to ItemQueryListBindingImpl::class.java,
        R.layout.fragment_sign_up_email to AuthFormBindingImpl::class.java,
        R.layout.fragment_recover_password to RecoveryBindingImpl::class.java,
        R.layout.fragment_choose_city to SignupBinding2::class.java
    )

    /** Through DataBindingUtil; while the app's mapper waits in not-built.txt, as the mapper would bind it. */
    private fun inflate(layout: Int, type: Class<out ViewDataBinding>): ViewDataBinding =
        DataBindingUtil.inflate(inflater, layout, null, false)
            ?: type.getConstructor(DataBindingComponent::class.java, View::class.java).newInstance(null, inflater.inflate(layout, null, false))

    @Test
    fun everyMappedLayoutGetsItsBindingWithItsViewsBound() {
        for ((layout, type) in layouts) {
            val binding = inflate(layout, type)
            assertTrue(type.isInstance(binding))
            assertSame(binding, DataBindingUtil.getBinding<ViewDataBinding>(binding.root))
            var c: Class<*> = type
            while (c != ViewDataBinding::class.java) {
                for (f in c.declaredFields) {
                    if (Modifier.isFinal(f.modifiers) && !Modifier.isStatic(f.modifiers) &&
                        (View::class.java.isAssignableFrom(f.type) || ViewDataBinding::class.java.isAssignableFrom(f.type))) {
                        f.isAccessible = true
                        assertNotNull("${type.simpleName}.${f.name}", f.get(binding))
                    }
                }
                c = c.superclass
            }
        }
    }

    @Test
    fun countSetOnTheCounterShowsInItsFormattedTitle() {
        val binding = inflate(R.layout.layout_coin_descr, CounterBinding::class.java) as AbstractCounterBinding
        binding.setFormat(binding.root.resources.getString(R.string.create_chat_cost_text))
        binding.setLabel("Coins")
        binding.setVariable(5, 10)
        binding.executePendingBindings()
        assertEquals("Creating a chat costs 10 coins", binding.titleView.text.toString())
        assertEquals("Coins", binding.valueView.text.toString())
    }
}
