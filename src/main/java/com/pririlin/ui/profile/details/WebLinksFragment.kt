/*
 * Lists a profile's web links in a RecyclerView, fed by the ProfileViewModel owned by the parent
 * fragment. Updates are observed from onCreate, but they only reach the list while a view exists.
 * onViewCreated therefore binds whatever links the model already holds. WebLinksAdapter renders
 * each link with a single row type.
 */
package com.pririlin.ui.profile.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.parameter.parametersOf
import com.pririlin.R
import com.pririlin.base.BaseFragment
import com.pririlin.data.domain.model.WebLink
import com.pririlin.ui.list.CellSpacingDecoration
import com.pririlin.ui.profile.ProfileViewModel
import com.pririlin.ui.profile.holders.WebLinkViewHolder

class WebLinksFragment : BaseFragment() {

	companion object {
		fun newInstance(userId: Long): Fragment {
			return WebLinksFragment().apply {
				arguments = Bundle().apply {
					putLong(
							KEY_USER_ID,
							userId
					)
				}
			}
		}

		/**
		 * The same key string ProfileCellsFragment uses, so both fragments read the id the same
		 * way.
		 */
		private const val KEY_USER_ID =
				"com.pririlin.ui.profile.details.ProfileDetailsFragment.ARGUMENTS_KEY_USER_ID"
	}

	private val userId
		get() = arguments?.getLong(KEY_USER_ID)

	/**
	 * Shared with sibling fragments through the parent, so links loaded for one are visible here.
	 */
	private val viewModel: ProfileViewModel by sharedViewModel(from = { requireParentFragment() }) {
		parametersOf(userId)
	}

	/**
	 * Uses one view type, so each holder is always a WebLinkViewHolder.
	 */
	class WebLinksAdapter(private val links: List<WebLink>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

		override fun getItemCount() = links.size

		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
			return WebLinkViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_profile_cell_web_link, parent, false))
		}

		override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
			(holder as WebLinkViewHolder).bind(links[position])
		}
	}

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)

		// Tied to the fragment's lifecycle, not the view's, so an emission while the view is
		// absent finds view null and is dropped.
		viewModel.webLinks.observe(this, Observer { links ->
			view?.findViewById<RecyclerView>(R.id.rvProfileCells)?.adapter =
					WebLinksAdapter(links)
		})
	}

	override fun onCreateView(
			inflater: LayoutInflater,
			container: ViewGroup?,
			savedInstanceState: Bundle?
	): View? = inflater.inflate(R.layout.fragmen_profile_details, container, false)

	override fun onViewCreated(
			view: View,
			savedInstanceState: Bundle?
	) {
		super.onViewCreated(view, savedInstanceState)
		val decoration = CellSpacingDecoration(
				view.context,
				insetStart = resources.getDimensionPixelSize(R.dimen.space_default),
				insetEnd = resources.getDimensionPixelSize(R.dimen.space_default)
		)
		// Each new view gets its own decoration, holding default spacing at both ends.
		requireView().findViewById<RecyclerView>(R.id.rvProfileCells)!!.addItemDecoration(decoration)

		// Covers links that arrived before the view existed, because the onCreate observer could
		// not bind them then.
		if (requireView().findViewById<RecyclerView>(R.id.rvProfileCells)?.adapter == null) {
			// Not yet bound => Are there any cached links?
			viewModel.webLinks.value?.let { list ->
				requireView().findViewById<RecyclerView>(R.id.rvProfileCells)?.adapter =
						WebLinksAdapter(list)
			}
		}
	}
}
