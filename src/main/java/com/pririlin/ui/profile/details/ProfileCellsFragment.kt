/*
 * Shows a profile's groups and cells in two RecyclerViews, reading both from a ProfileViewModel
 * that belongs to the parent fragment, so sibling fragments see the same data. When the view is
 * created, any values the model already holds are bound at once, and the LiveData observers then
 * replace the adapters on each update. A loading flag from the same model shows or hides a
 * progress dialog in the parent's fragment manager. CellsAdapter turns each ProfileCell into
 * either a chips row or a description row.
 */
package com.pririlin.ui.profile.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.parameter.parametersOf
import com.pririlin.R
import com.pririlin.base.BaseFragment
import com.pririlin.data.domain.model.Group2
import com.pririlin.data.domain.model.ProfileCell
import com.pririlin.ui.common.interests.GroupsAdapter
import com.pririlin.ui.list.CellSpacingDecoration
import com.pririlin.ui.profile.ProfileViewModel
import com.pririlin.ui.profile.holders.ChipsViewHolder
import com.pririlin.ui.profile.holders.DescriptionViewHolder
import com.pririlin.ui.ProgressDialogFragment

/*
 * This is a fragment for GROUPS + CELLS of a profile
 */
class ProfileCellsFragment : BaseFragment() {

	companion object {
		/**
		 * The id travels in the arguments Bundle so it is still there when the system recreates
		 * the fragment.
		 */
		fun newInstance(userId: Long): Fragment {
			return ProfileCellsFragment().apply {
				arguments = Bundle().apply {
					putLong(
							KEY_USER_ID,
							userId
					)
				}
			}
		}

		private const val PROGRESS_DIALOG_TAG =
				"com.pririlin.ui.profile.details.ProfileDetailsFragment.PROGRESS_DIALOG_TAG"

		private const val KEY_USER_ID =
				"com.pririlin.ui.profile.details.ProfileDetailsFragment.ARGUMENTS_KEY_USER_ID"
	}

	/**
	 * Null when the fragment has no arguments, and 0 when the Bundle lacks the key.
	 */
	private val userId
		get() = arguments?.getLong(KEY_USER_ID)

	/**
	 * Scoped to the parent fragment, so every child that asks for it gets one instance, and userId
	 * is only passed as a Koin parameter.
	 */
	private val viewModel: ProfileViewModel by sharedViewModel(from = { requireParentFragment() }) {
		parametersOf(userId)
	}

	/**
	 * Kept so the same dialog instance can be shown again or dismissed across loading changes.
	 */
	private var progressDialog: ProgressDialogFragment? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// Observed with the fragment as owner rather than the view, so loading changes still drive
		// the dialog when no view exists.
		viewModel.isLoading.observe(this, Observer { isLoading -> setProgressDialog(isLoading) })
	}

	override fun onCreateView(
			inflater: LayoutInflater,
			container: ViewGroup?,
			savedInstanceState: Bundle?
	): View? = inflater.inflate(R.layout.fragmen_profile_details_with_groups, container, false)

	override fun onViewCreated(
			view: View,
			savedInstanceState: Bundle?
	) {
		super.onViewCreated(view, savedInstanceState)
		// The decoration is added to the cells list only, once per created view, so the insets do
		// not stack.
		val decoration = CellSpacingDecoration(
				view.context,
				insetStart = resources.getDimensionPixelSize(R.dimen.space_default),
				insetEnd = resources.getDimensionPixelSize(R.dimen.space_default)
		)

		/*
		 * Add the spacing to the cells only
		 */
		requireView().findViewById<RecyclerView>(R.id.rvProfileCells)!!.addItemDecoration(decoration)

		// A freshly created view has no adapter, so a value the shared model already holds is
		// shown at once instead of leaving an empty list.
		if (requireView().findViewById<RecyclerView>(R.id.rvProfileCells)?.adapter == null) {
			// Not yet bound => Are there any cached cells?
			viewModel.cells.value?.let {
				requireView().findViewById<RecyclerView>(R.id.rvProfileCells)?.adapter =
						CellsAdapter(it)
			}
		}
		// Each emission builds a new CellsAdapter rather than updating the old one.
		viewModel.cells.observe(viewLifecycleOwner, Observer {
			requireView().findViewById<RecyclerView>(R.id.rvProfileCells)?.adapter =
					CellsAdapter(it)
		})

		// The first bind reads groups, but later updates come from updatedGroups, a separate
		// LiveData.
		if (requireView().findViewById<RecyclerView>(R.id.rvGroups)?.adapter == null) {
			// Not yet bound => Are there any cached groups?
			viewModel.groups.value?.let { showGroups(it) }
		}
		viewModel.updatedGroups.observe(viewLifecycleOwner, Observer {
			showGroups(it)
		})
	}

	/**
	 * Any dialog already under the tag in the parent manager is dismissed before showing, so two
	 * never stack. An example is one restored after recreation that this field does not reference.
	 */
	private fun setProgressDialog(isLoading: Boolean) {
		if (isLoading) {
			parentFragmentManager.findFragmentByTag(PROGRESS_DIALOG_TAG)
					?.let { (it as? DialogFragment)?.dismissAllowingStateLoss() }

			if (progressDialog == null) {
				progressDialog = ProgressDialogFragment.newInstance("")
			}

			// A dialog that is already resumed is on screen, so showing it again is skipped.
			if (progressDialog?.isResumed == false) {
				progressDialog?.show(parentFragmentManager, PROGRESS_DIALOG_TAG)
			}
		} else {
			progressDialog?.dismiss()
		}
	}

	/**
	 * An empty list hides the header and divider but still installs an empty adapter.
	 */
	private fun showGroups(groupList: List<Group2>) {
		val groupsPresent = groupList?.isNotEmpty() ?: false
		// Show the groups header and divider only when there are groups
		requireView().findViewById<TextView>(R.id.tvGroupsTitle)!!.visibility =
				if (groupsPresent) View.VISIBLE else View.GONE
		requireView().findViewById<View>(R.id.viewGroupBottomDivider)!!.visibility =
				if (groupsPresent) View.VISIBLE else View.GONE

		requireView().findViewById<RecyclerView>(R.id.rvGroups)?.adapter = GroupsAdapter(groupList)
		// Suppressing layout stops further layout passes and scrolling in the groups list.
		requireView().findViewById<RecyclerView>(R.id.rvGroups)!!.suppressLayout(true)
	}

	/**
	 * Each element picks its own row layout, and the view type decides which holder class is
	 * created and cast in onBindViewHolder.
	 */
	class CellsAdapter(private val cells: List<ProfileCell<*>>) :
			RecyclerView.Adapter<RecyclerView.ViewHolder>() {

		companion object {
			private const val TYPE_CELL_CHIPS = 1
			private const val TYPE_CELL_DATA = 2
		}

		override fun getItemViewType(position: Int): Int {
			// Used as an expression with no else branch, this when must cover every ProfileCell
			// subtype, so a new subtype stops compilation here.
			return when (cells[position]) {
				is ProfileCell.CellGroup -> TYPE_CELL_CHIPS
				is ProfileCell.DescriptionCell -> TYPE_CELL_DATA
			}
		}

		override fun getItemCount() = cells.size

		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
			val layoutInflater = LayoutInflater.from(parent.context)
			return when (viewType) {
				// Any type other than TYPE_CELL_CHIPS gets a description row.
				TYPE_CELL_CHIPS ->
					ChipsViewHolder(layoutInflater.inflate(R.layout.item_profile_cell_with_chips, parent, false))
				else ->
					DescriptionViewHolder(layoutInflater.inflate(R.layout.item_profile_cell_with_description, parent, false))
			}
		}

		override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
			val cell = cells[position]
			// The casts hold because getItemViewType and onCreateViewHolder map the same subclass
			// to the matching holder.
			when (cell) {
				is ProfileCell.CellGroup -> (holder as ChipsViewHolder).bind(cell)
				is ProfileCell.DescriptionCell -> (holder as DescriptionViewHolder).bind(cell)
			}
		}
	}
}
