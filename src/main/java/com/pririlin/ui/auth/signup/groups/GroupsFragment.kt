/*
 * Final sign-up step: it loads groups from GroupListViewModel into a RecyclerView, lets the user
 * toggle them, and submits the shared SignUpViewModel form. The fragment owns the mutable
 * selectedGroupIds set, and GroupsAdapter reads the same set at bind time. A tap edits the set,
 * then asks the adapter to rebind only that row. The confirm button stores the set in the form and
 * calls submit. Its result opens MainActivity on success or shows an error message.
 */
package com.pririlin.ui.auth.signup.groups

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.RecyclerView
import com.pririlin.R
import com.pririlin.ResourceIds.Id
import com.pririlin.base.BaseFragment
import com.pririlin.data.model.Resource
import com.pririlin.subscription.Group
import com.pririlin.ui.MainActivity
import com.pririlin.ui.auth.viewmodel.SignUpViewModel
import com.pririlin.ui.list.adapter.SelectableAdapter
import com.pririlin.ui.list.holder.GroupViewHolder
import com.pririlin.ui.querycreation.ClickHandler
import com.pririlin.ui.querycreation.b.GroupListViewModel
import com.pririlin.utils.FragmentUtils
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel

class GroupsFragment : BaseFragment() {

    private val groupsViewModel: GroupListViewModel by viewModel()
    private val authViewModel: SignUpViewModel by sharedViewModel(from = ActivityOwner(this))

    private var groups: List<Group> = emptyList()
    private val selectedGroupIds = hashSetOf<Long>()

    /**
     * It is lazy so that one adapter, holding the fragment's set, is kept across view recreation.
     * The handler toggles the tapped group's id in or out of the set.
     */
    private val adapter: GroupsAdapter by lazy { GroupsAdapter(selectedGroupIds, object : ClickHandler<Group> {
        override fun onResult(item: Group) {
            val groupId = item.id
            if (selectedGroupIds.contains(groupId)) {
                selectedGroupIds.remove(groupId)
            } else {
                selectedGroupIds.add(groupId)
            }

            val button = requireView().findViewById<AppCompatButton>(Id.btnAuthConfirm)!!
            button.isEnabled = selectedGroupIds.isNotEmpty()

            // Rebinds only the tapped row so its activated state matches the set. The row index is
            // found by id in the last list received from the observer.
            adapter.notifyItemChanged(groups.indexOfFirst {
                it.id == groupId
            })
        }
    }) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // These observers use the fragment, not its view, as lifecycle owner, so they are
        // registered once per fragment instance in onCreate.
        groupsViewModel.observeGroups(this, Observer {
                    groups = it
                    adapter.setGroups(it)
                })

        authViewModel.getFormValidity()
                .observe(this, Observer {
                    val button = requireView().findViewById<AppCompatButton>(Id.btnAuthConfirm)!!
                    // The button is enabled only when the form is valid and at least one group is
                    // selected.
                    button.isEnabled = it && selectedGroupIds.isNotEmpty()
                })

        authViewModel.observeSignUp()
            .observe(this, Observer {
                activity?.apply {
                    if (it is Resource.Success) {
                        val i = Intent(this, MainActivity::class.java)
                        // NEW_TASK with CLEAR_TASK clears the current task, so Back from
                        // MainActivity does not lead back into sign-up.
                        i.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                        startActivity(i)
                    } else {
                        it.error?.let { error ->
                            error.printStackTrace()
                            // Uses the default string when the error carries no message.
                            val message = error.message ?: getString(R.string.default_error_message)
                            FragmentUtils.showMessage(this, message)
                        }
                    }
                    // Runs after every result, success or failure, as long as the fragment still
                    // has an activity.
                    authViewModel.clearSubmittingFlag()
                }
            })


    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_auth_groups_selection, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(view.findViewById<RecyclerView>(Id.rvGroupsList)!!) {
            adapter = this@GroupsFragment.adapter
            setHasFixedSize(true)
        }

        view.findViewById<AppCompatButton>(Id.btnAuthConfirm)!!.setOnClickListener {
                // Passes the fragment's own selection set to the form just before submitting.
                authViewModel.formData.selectedIds.value = selectedGroupIds
                authViewModel.submit()
        }

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    // Supplies the host activity as the view model store owner
    private class ActivityOwner(private val fragment: Fragment) : () -> ViewModelStoreOwner {
        override fun invoke(): ViewModelStoreOwner {
            return fragment.activity as? ViewModelStoreOwner?: throw IllegalStateException("Parent activity should not be null")
        }
    }

    /**
     * It receives the selection as a read-only Set view of the fragment's HashSet and only reads
     * it.
     */
    class GroupsAdapter(
        private val selectedGroups: Set<Long>,
        clickHandler: ClickHandler<Group>
    ) : SelectableAdapter(clickHandler = clickHandler, selectionMode = true) {

        override fun onBindViewHolder(holder: GroupViewHolder, position: Int) {
            val item = groupsList[position]
            holder.bind(selectionMode, item, clickHandler)
            // The activated state comes from set membership at bind time, so it changes only when
            // the row is rebound.
            holder.itemView.isActivated = selectedGroups.contains(item.id)
        }
    }


}
