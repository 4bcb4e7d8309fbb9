/*
 * Shows a user's profile as an editable RecyclerView list. A ProfileEditViewModel shared with the
 * host activity and keyed by the user id supplies the list of cells. Each new cell list from the
 * view model replaces the adapter with a fresh CellsAdapter. That adapter carries fixed drop-down
 * choices, per-type validators and callbacks that send edits and taps back to the view model.
 * Single-cell updates only redraw one row of the current adapter. The adapter picks a holder kind
 * from each cell's class and type, and binding casts the cell to match.
 */
package com.pririlin.ui.profile.details.edit

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.pririlin.R
import com.pririlin.base.BaseFragment
import com.pririlin.data.domain.model.ProfileCell
import com.pririlin.ui.profile.holders.ProfileActionHolder
import com.pririlin.ui.profile.holders.ProfileChipsHolder
import com.pririlin.ui.profile.holders.ProfileDropDownHolder
import com.pririlin.ui.profile.holders.ProfileTextHolder
import com.pririlin.ui.profile.details.links.validators.MaxLengthValidator
import com.pririlin.ui.profile.details.links.validators.PhoneValidator
import com.pririlin.ui.profile.details.links.validators.Validator
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.parameter.parametersOf

class ProfileDetailsFragment : BaseFragment() {

	/**
	 * The instance is scoped to the activity, so other fragments there share it. The user id comes
	 * from the Bundle set in newInstance, and null is passed only when the fragment has no
	 * arguments at all.
	 */
	private val viewModel: ProfileEditViewModel by sharedViewModel(parameters = {
		parametersOf(
			arguments?.getLong(
				ARGUMENTS_KEY_USER_ID
			)
		)
	})

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// The observer is tied to the fragment rather than its view. While no view exists, view is
		// null and the list is dropped. onViewCreated covers that case by reading
		// cellsLiveData.value. Every emission builds a whole new adapter instead of diffing the
		// old one.
		viewModel.cellsLiveData.observe(this, Observer { cells ->
			view?.findViewById<RecyclerView>(R.id.rvProfileCells)?.adapter =
					ProfileDetailsFragment.CellsAdapter(cells = cells,
					                                    constValues = buildConstValues(),
					                                    validators = buildValidators(),
					                                    onFieldValueChanged = { type, value ->
						                                    viewModel.updateCell(
							                                    type,
							                                    value
						                                    )
					                                    },
					                                    onProfileTagsClicked = { type ->
						                                    viewModel.onProfileTagsClicked(
							                                    type
						                                    )
					                                    },
					                                    onMainActionClicked = { viewModel.onMainActionClicked(it) },
					                                    onSecondaryActionClicked = { viewModel.onSecondaryActionClicked(it) }
					                                   )
		})

		// This patches a single row in the current adapter. If there is no view, or the adapter is
		// not a CellsAdapter, the cast yields null and nothing happens.
		viewModel.cellTypeLiveData.observe(this, Observer {
			(view?.findViewById<RecyclerView>(R.id.rvProfileCells)?.adapter as? ProfileDetailsFragment.CellsAdapter)?.notifyCellChanged(
				it
			)
		})
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
	                          savedInstanceState: Bundle?): View? {
		return inflater.inflate(R.layout.fragmen_profile_details, container, false)
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)

		// a recycler view without an adapter gets one built from the current cells
		val adapter = view.findViewById<RecyclerView>(R.id.rvProfileCells)?.adapter
		if (adapter == null) {
			// A rebuilt view starts with no adapter, and an observer that already saw the latest
			// value is not called again, so the current value is applied here. While the view
			// model has posted nothing, value is null and the list stays empty until the observer
			// in onCreate fires.
			viewModel.cellsLiveData.value?.let { cells ->
				view.findViewById<RecyclerView>(R.id.rvProfileCells)?.adapter =
						CellsAdapter(cells = cells,
						             constValues = buildConstValues(),
						             validators = buildValidators(),
						             onFieldValueChanged = { type, value ->
							             viewModel.updateCell(
								             type,
								             value
							             )
						             },
						             onProfileTagsClicked = { type ->
							             viewModel.onProfileTagsClicked(
								             type
							             )
						             },
						             onMainActionClicked = { viewModel.onMainActionClicked(it) },
						             onSecondaryActionClicked = { viewModel.onSecondaryActionClicked(it) }
						            )
			}
		}
	}

	/**
	 * The list order is the order of choices the drop-down holder gets. GENDER uses inline labels,
	 * while MARITAL_STATUS is read from a string array, which needs the fragment attached so
	 * resources resolves.
	 */
	private fun buildConstValues(): Map<ProfileCell.CellType, List<String>> {
		return mapOf(
			ProfileCell.CellType.GENDER to listOf("Не указан", "Мужской", "Женский"),
			ProfileCell.CellType.MARITAL_STATUS to
					resources.getStringArray(R.array.marital_status).toList()
		)
	}

	/**
	 * Limits are per cell type; for example USERNAME allows 30 characters and ABOUT_ME 150.
	 * PHONE_NUMBER wraps a 14-character limit inside PhoneValidator. Types missing from this map
	 * are bound with a null validator.
	 */
	private fun buildValidators(): Map<ProfileCell.CellType, Validator> {
		return mapOf(
			ProfileCell.CellType.USERNAME to MaxLengthValidator(30),
			ProfileCell.CellType.ABOUT_ME to MaxLengthValidator(150),
			ProfileCell.CellType.PLACE_OF_WORK to MaxLengthValidator(30),
			ProfileCell.CellType.FUTURE_PLANS to MaxLengthValidator(150),
			ProfileCell.CellType.PHONE_NUMBER to PhoneValidator(MaxLengthValidator(14))
		)
	}

	override fun onDestroyView() {
		super.onDestroyView()
	}

	companion object {
		/**
		 * The id is stored under ARGUMENTS_KEY_USER_ID, the same key the viewModel parameters read
		 * back.
		 */
		fun newInstance(userId: Long): Fragment {
			return ProfileDetailsFragment().apply {
				arguments =
						Bundle().apply { putLong(ARGUMENTS_KEY_USER_ID, userId) }
			}
		}

		private const val ARGUMENTS_KEY_USER_ID =
			"com.pririlin.ui.profile.details.ProfileDetailsFragment.ARGUMENTS_KEY_USER_ID"
	}

	/**
	 * The cell list is fixed for this adapter's lifetime. New data arrives as a new adapter, and
	 * notifyCellChanged only redraws rows that already exist.
	 */
	class CellsAdapter(private val cells: List<ProfileCell<*>>,

	                   // список доступных значений для полей, где есть выбор из списка (пол, семейное положение)
	                   private val constValues: Map<ProfileCell.CellType, List<String>>,
	                   private val validators: Map<ProfileCell.CellType, Validator>,
	                   private val onFieldValueChanged: (ProfileCell.CellType, String) -> Unit,
	                   private val onProfileTagsClicked: (ProfileCell.CellType) -> Unit,
	                   private val onMainActionClicked: (ProfileCell.CellType) -> Unit,
	                   private val onSecondaryActionClicked: (ProfileCell.CellType) -> Unit) :
			RecyclerView.Adapter<RecyclerView.ViewHolder>() {

		/**
		 * viewType comes from getItemViewType. Any value other than chips, action or text,
		 * including VIEW_TYPE_DROP_DOWN, falls to the drop-down holder.
		 */
		override fun onCreateViewHolder(parent: ViewGroup,
		                                viewType: Int): RecyclerView.ViewHolder {
			val inflater = LayoutInflater.from(parent.context)
			return when (viewType) {
				VIEW_TYPE_CHIPS -> ProfileChipsHolder(
					inflater.inflate(R.layout.item_profile_cell_editable_chips,
					                 parent,
					                 false
					                )
				                                     )
				VIEW_TYPE_ACTION -> ProfileActionHolder(
					inflater.inflate(R.layout.item_profile_cell_editable_action,
					                 parent,
					                 false
					                )
				                                       )
				VIEW_TYPE_TEXT -> ProfileTextHolder(
					inflater.inflate(R.layout.item_profile_cell_editable_text,
					                 parent,
					                 false
					                )
				                                   )
				else -> ProfileDropDownHolder(
					inflater.inflate(R.layout.item_profile_cell_editable_drop_down,
					                 parent,
					                 false
					                )
				                             )
			}
		}

		override fun getItemCount() = cells.size

		/**
		 * The casts depend on getItemViewType. Chips holders are only created for CellGroup cells,
		 * and every other holder only for DescriptionCell cells, so the two methods must change
		 * together.
		 */
		override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
			val cell = cells[position]
			when (holder) {
				is ProfileChipsHolder -> holder.bind(
					cell as ProfileCell.CellGroup,
					onProfileTagsClicked
				                                    )

				is ProfileTextHolder -> holder.bind(
					cell as ProfileCell.DescriptionCell,
					validators[cell.type],
					onFieldValueChanged
				                                   )

				is ProfileActionHolder -> holder.bind(
					cell as ProfileCell.DescriptionCell,
					onMainActionClicked,
					cell.type == ProfileCell.CellType.AGE,
					onSecondaryActionClicked
				                                     )

				is ProfileDropDownHolder -> {
					cell as ProfileCell.DescriptionCell
					// A drop-down type with no entry in constValues gets an empty choice list
					// instead of failing.
					val values = constValues[cell.type] ?: emptyList()
					holder.bind(cell, values, onFieldValueChanged)
				}

				else -> throw RuntimeException("Unsupported view holder type ==>> ${holder.itemViewType}")
			}
		}

		/**
		 * Only text holders are released here; holders of the other kinds need no cleanup.
		 */
		override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
			if (holder is ProfileTextHolder) {
				holder.recycle()
			}
		}

		/**
		 * The outer when has no else branch, so CellGroup and DescriptionCell must cover every
		 * ProfileCell subtype. For example, AGE maps to 4 (action), GENDER to 3 (drop-down) and
		 * USERNAME to 2 (text).
		 */
		override fun getItemViewType(position: Int): Int {
			return when (val cell = cells[position]) {
				is ProfileCell.CellGroup -> VIEW_TYPE_CHIPS
				is ProfileCell.DescriptionCell -> {
					when (cell.type) {
						ProfileCell.CellType.AGE, ProfileCell.CellType.LOCATION -> VIEW_TYPE_ACTION
						ProfileCell.CellType.GENDER, ProfileCell.CellType.MARITAL_STATUS -> VIEW_TYPE_DROP_DOWN
						else -> VIEW_TYPE_TEXT
					}
				}
			}
		}

		/**
		 * Finds the first cell with the given type. If several cells share a type, only the first
		 * row is redrawn.
		 */
		fun notifyCellChanged(type: ProfileCell.CellType) {
			val index = cells.indexOfFirst { it.type == type }
			notifyItemChanged(index)
		}

		/**
		 * These are distinct ints that only pair getItemViewType with onCreateViewHolder.
		 */
		companion object {
			const val VIEW_TYPE_CHIPS = 1
			const val VIEW_TYPE_TEXT = 2
			const val VIEW_TYPE_DROP_DOWN = 3
			const val VIEW_TYPE_ACTION = 4
		}
	}
}
