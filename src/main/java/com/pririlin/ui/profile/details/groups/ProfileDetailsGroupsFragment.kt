/*
 * Shows groups in a list, either one user's groups read-only or all groups with subscription
 * toggles, depending on the arguments set by newInstance. The lazy properties read those arguments
 * and pick the view model's user ID. The adapter gets every list the view model publishes. When
 * editable, a tap is passed to the view model, which toggles the subscription in the repository
 * and then publishes the flipped list back to the adapter.
 */
package com.pririlin.ui.profile.details.groups

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Observer
import com.pririlin.R
import com.pririlin.base.BaseFragment
import com.pririlin.subscription.Group
import com.pririlin.ui.list.adapter.SelectableAdapter
import com.pririlin.ui.querycreation.ClickHandler
import kotlinx.android.synthetic.main.fragment_profile_details_groups.*
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class ProfileDetailsGroupsFragment : BaseFragment() {

    private val isEditable by lazy { arguments?.getBoolean(ARGUMENTS_KEY_EDITABLE) ?: false }
    /**
     * If there are no arguments, this becomes UNKNOWN_USER_ID, so the view model loads all groups
     * even in read-only mode.
     */
    private val userId by lazy { arguments?.getLong(ARGUMENTS_KEY_USER_ID) ?: UNKNOWN_USER_ID }

    private val viewModel: ProfileDetailsViewModel by viewModel {
        parametersOf(
                // the editable screen lists all groups, so no user ID is passed
                if (isEditable) UNKNOWN_USER_ID else userId
        )
    }

    private val clickListener by lazy {
        object : ClickHandler<Group> {
            override fun onResult(item: Group) {
                // In read-only mode, taps are ignored.
                if (isEditable) {
                    viewModel.updateGroup(item)
                }
            }
        }
    }
    private val adapter by lazy {
        SelectableAdapter(clickHandler = clickListener, selectionMode = isEditable)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The observer is tied to the fragment rather than its view. The lazy adapter belongs to
        // the fragment, so it keeps its data when the view is recreated.
        viewModel.observeGroups(this, Observer { adapter.setGroups(it) })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_profile_details_groups, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        rvGroupsList.apply {
            adapter = this@ProfileDetailsGroupsFragment.adapter
            setHasFixedSize(true)
        }

    }

    companion object {

        private const val ARGUMENTS_KEY_EDITABLE =
                "com.pririlin.ui.profile.details.groups.ProfileDetailsGroupsFragment.ARGUMENTS_KEY_EDITABLE"
        private const val ARGUMENTS_KEY_USER_ID =
                "com.pririlin.ui.profile.details.groups.ProfileDetailsGroupsFragment.ARGUMENTS_KEY_USER_ID"

        /**
         * When the view model gets this ID, it loads all groups with their subscribed flags
         * instead of one user's groups.
         */
        const val UNKNOWN_USER_ID = -1L

        /**
         * Both values are stored in the arguments Bundle, which Android restores when the fragment
         * is recreated.
         */
        fun newInstance(userId: Long, editable: Boolean) = ProfileDetailsGroupsFragment().apply {
            arguments = Bundle().apply {
                putLong(ARGUMENTS_KEY_USER_ID, userId)
                putBoolean(ARGUMENTS_KEY_EDITABLE, editable)
            }
        }
    }

}
