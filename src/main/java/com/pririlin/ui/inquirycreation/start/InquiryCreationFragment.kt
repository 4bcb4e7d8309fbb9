/*
 * Loads the groups once per view through the injected holder and fills a plain text list with
 * their names. A tap turns a row into a Group handed to the activity-scoped creation view model.
 * The subscription lives from view creation to view destruction and is disposed there, so no
 * result reaches a destroyed view.
 */
package com.pririlin.ui.inquirycreation.start

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.pririlin.R
import com.pririlin.data.domain.model.UserGroup
import com.pririlin.subscription.Group
import com.pririlin.ui.inquirycreation.InquiryCreationViewModel
import com.pririlin.ui.inquirycreation.group.InquiryCreationHolder
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

/**
 * First step of inquiry creation: lists the user's groups; a tap picks the group of the inquiry.
 */
class InquiryCreationFragment : Fragment() {

    private val viewModel: InquiryCreationViewModel by sharedViewModel()
    private val holder: InquiryCreationHolder by inject()
    /**
     * Holds the current load so onDestroyView can cancel it; it is replaced each time a new view
     * is created.
     */
    private var disposable: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_inquiry_creation_groups, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Only results are moved to the main thread; where the load itself runs depends on the
        // repository. Errors are just printed, which leaves the list without an adapter.
        disposable = holder.loadGroups()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ groups -> view.findViewById<RecyclerView>(R.id.rvGroupsList)!!.adapter = GroupsAdapter(groups) }, { it.printStackTrace() })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposable?.dispose()
    }

    /**
     * Inner so a tap can reach the fragment's view model. Rows use the platform's one-line layout,
     * whose root is a TextView, which is why the cast in binding holds.
     */
    private inner class GroupsAdapter(private val groups: List<UserGroup>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
            LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)) {}

        override fun getItemCount() = groups.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val group = groups[position]
            (holder.itemView as TextView).text = group.name
            holder.itemView.setOnClickListener {
                // Maps the domain group into the subscription Group model, flagged subscribed. A
                // missing id becomes -1, and a missing name or icon becomes an empty string.
                viewModel.selectGroup(Group(group.id ?: -1L, group.name.orEmpty(), group.iconUrlSvg.orEmpty(), true, group.position, group.usersCount))
            }
        }
    }
}
