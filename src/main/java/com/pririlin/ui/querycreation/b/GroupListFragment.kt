/*
 * Builds the choose-group screen. GroupListViewModel, scoped to this fragment, supplies the
 * groups, and the observer registered in onCreate hands each list to a SelectableAdapter. A tapped
 * group goes to the QueryCreationViewModel shared with the activity. onViewCreated attaches the
 * adapter to the list and sets the action bar title.
 */
package com.pririlin.ui.querycreation.b

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.pririlin.R
import com.pririlin.ResourceIds
import com.pririlin.base.BaseFragment
import com.pririlin.subscription.Group as GroupItem
import com.pririlin.ui.list.adapter.SelectableAdapter
import com.pririlin.ui.querycreation.ClickHandler
import com.pririlin.ui.querycreation.QueryCreationViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class GroupListFragment : BaseFragment() {

    /**
     * Scoped to the activity, so the chosen group stays visible to the other screens that use it.
     */
    private val queryCreationViewModel: QueryCreationViewModel by sharedViewModel()
    private val groupViewModel: GroupListViewModel by viewModel()

    /**
     * The adapter is created with the fragment, so it survives view recreation.
     */
    private val adapter = SelectableAdapter(clickHandler = object : ClickHandler<GroupItem> {
        override fun onResult(item: GroupItem) {
            queryCreationViewModel.onGroupSelected(item)
        }
    })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With the fragment as owner, the observer is active from onStart to onStop, and that span
        // decides when the group stream is subscribed.
        groupViewModel.observeGroups(this, Observer { groups -> adapter.setGroups(groups) })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_choose_group, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val rvCategories = requireView().findViewById<RecyclerView>(ResourceIds.Id.rvGroupsList)
        rvCategories.adapter = adapter
        // This is valid because the list's own size does not depend on its content.
        rvCategories.setHasFixedSize(true)
        (activity as? AppCompatActivity)?.supportActionBar?.setTitle(R.string.query_creation_title_main)
    }
}
