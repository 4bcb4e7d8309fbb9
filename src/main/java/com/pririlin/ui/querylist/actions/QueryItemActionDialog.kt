/*
 * Shows a popup of actions for one query item. onCreate resolves a ListItemsViewModelHandler from
 * Koin, using the qualifier name passed in the arguments, and takes that item's view model by id.
 * onCreate also subscribes to the view model's completion and refresh streams, onCreateView
 * inflates the data-bound layout, and onViewCreated wires the click handlers. Destructive choices
 * open a second AlertDialog for confirmation, and this dialog is dismissed as soon as that one
 * appears. Child views are found through a per-instance cache that is emptied when the view is
 * destroyed.
 */
package com.pririlin.ui.querylist.actions

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LiveDataReactiveStreams
import androidx.lifecycle.Observer
import com.pririlin.R
import com.pririlin.ResourceIds
import com.pririlin.binding.QueryActionsBaseBinding
import com.pririlin.di.ListItemsViewModelHandler
import com.pririlin.shareLink
import com.pririlin.ui.querylist.adapter.QueryDetailViewModel
import com.pririlin.utils.withArguments
import io.reactivex.BackpressureStrategy
import io.reactivex.disposables.CompositeDisposable
import org.koin.android.ext.android.get
import org.koin.core.qualifier.named

class QueryItemActionDialog : AppCompatDialogFragment() {

	companion object Factory {

		/**
		 * Query id and qualifier name are stored under the keys that onCreate reads back. The name
		 * must match a Koin qualifier bound to a ListItemsViewModelHandler, and the style drops
		 * the title bar.
		 */
		fun newInstance(queryId: Long, dependencyName: String): QueryItemActionDialog {
			val dialog = QueryItemActionDialog().withArguments(
				QUERY_ID.to(queryId),
				LIST_ITEMS_VIEW_MODEL_HANDLER_NAME.to(dependencyName))
			dialog.setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Queries_Dialog_Actions)
			return dialog
		}

		private const val QUERY_ID = "QueryItemActionDialog.QUERY_ID"
		private const val LIST_ITEMS_VIEW_MODEL_HANDLER_NAME = "QueryItemActionDialog.LIST_ITEMS_VIEW_MODEL_HANDLER_NAME"

	}

	lateinit var vmsHandler: ListItemsViewModelHandler
	lateinit var vm: QueryDetailViewModel
	/**
	 * Read from the arguments once, on first access.
	 */
	private val handlerName: String by lazy { arguments?.getString(LIST_ITEMS_VIEW_MODEL_HANDLER_NAME, "") ?: "" }
	lateinit var binding: QueryActionsBaseBinding
	private val disposables: CompositeDisposable = CompositeDisposable()
	// Child views already looked up, kept until the view is destroyed.
	private var viewCache: HashMap<Int, View?>? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		val handlerName = handlerName
		vmsHandler = get(named(handlerName))
		// Throws if the handler holds no view model under this id, and onViewCreated repeats the
		// same lookup.
		val vm = vmsHandler.getItems()[requireArguments().getLong(QUERY_ID)]!!
		this.vm = vm
		// Any emission of actionCompleted closes the dialog. With LATEST backpressure only the
		// newest pending event is kept.
		disposables.add(vm.actionCompleted.toFlowable(BackpressureStrategy.LATEST)
			.subscribe { dismiss() })
		// Bridged to LiveData observed with this fragment as lifecycle owner, so updateMenuItems
		// runs only while the fragment is at least started. The observation ends on destroy
		// without a disposable.
		LiveDataReactiveStreams.fromPublisher(vm.refreshRequests.toFlowable(BackpressureStrategy.LATEST))
			.observe(this, Observer { updateMenuItems() })
	}

	/**
	 * Hides the subscribe, share, message, report and block entries and divider3, and shows the
	 * three hint texts. The casts are non-null, so this throws if the view does not exist yet or
	 * the layout lacks one of these ids.
	 */
	private fun updateMenuItems() {
		(findCachedViewById(ResourceIds.Id.tvSubscribeTag) as AppCompatTextView).visibility = View.GONE
		(findCachedViewById(ResourceIds.Id.tvShareLink) as AppCompatTextView).visibility = View.GONE
		(findCachedViewById(ResourceIds.Id.tvSendPrivateMsg) as AppCompatTextView).visibility = View.GONE
		(findCachedViewById(ResourceIds.Id.tvReportQuery) as AppCompatTextView).visibility = View.GONE
		(findCachedViewById(ResourceIds.Id.tvBlockUsers) as AppCompatTextView).visibility = View.GONE
		findCachedViewById(ResourceIds.Id.divider3)!!.visibility = View.GONE
		(findCachedViewById(ResourceIds.Id.tvSpamHint) as AppCompatTextView).visibility = View.VISIBLE
		(findCachedViewById(ResourceIds.Id.tvScamHint) as AppCompatTextView).visibility = View.VISIBLE
		(findCachedViewById(ResourceIds.Id.tvFoulLanguageHint) as AppCompatTextView).visibility = View.VISIBLE
	}

	/**
	 * Binds the view model that onCreate looked up into the inflated layout.
	 */
	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
		dialog?.setTitle(R.string.actions)
		if (arguments?.getLong(QUERY_ID) == null) dismiss()
		binding = DataBindingUtil.inflate(inflater, R.layout.fragment_query_action_dialog, container, false)
		binding.viewModel = vm
		return binding.root
	}

	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		if (arguments?.getLong(QUERY_ID) == null) dismiss()
		// Looks the view model up again so the handlers below use the handler's current entry for
		// this id.
		vm = vmsHandler.getItems()[requireArguments().getLong(QUERY_ID)]!!

		(findCachedViewById(ResourceIds.Id.flRoot) as FrameLayout?)?.run {
			// flRoot and btnClose use nullable casts, so either may be absent from the layout, and
			// tapping either only closes the dialog.
			setOnClickListener { dismiss() }
		}

		(findCachedViewById(ResourceIds.Id.btnClose) as AppCompatImageButton?)?.run {
			setOnClickListener { dismiss() }
		}

		(findCachedViewById(ResourceIds.Id.tvSendPrivateMsg) as AppCompatTextView).setOnClickListener {
			vm.openConversation()
			dismiss()
		}

		(findCachedViewById(ResourceIds.Id.tvShareLink) as AppCompatTextView).setOnClickListener {
			// Does nothing when the query is not loaded or has no share link. Unlike the other
			// entries, this one leaves the dialog open.
			vm.query.value?.shareLink?.let { link -> activity?.shareLink(link) }
		}

		(findCachedViewById(ResourceIds.Id.tvDisableQuery) as AppCompatTextView?)?.setOnClickListener {
			// Disable, enable and delete are optional entries that each ask for confirmation
			// first. The lambda runs later from the AlertDialog, after this dialog has already
			// been dismissed.
			showConfirmDialog(getString(R.string.dialog_confirm_disabling_query_message), getString(R.string.disable)) {
				vm.hideSheet()
			}
		}

		(findCachedViewById(ResourceIds.Id.tvEnableQuery) as AppCompatTextView?)?.setOnClickListener {
			showConfirmDialog(getString(R.string.dialog_confirm_enabling_query_message), getString(R.string.enable)) {
				vm.showSheet()
			}
		}

		(findCachedViewById(ResourceIds.Id.tvDeleteQuery) as AppCompatTextView?)?.setOnClickListener {
			showConfirmDialog(getString(R.string.dialog_confirm_removing_query_message), getString(R.string.delete)) {
				vm.requestScrollToTop()
			}
		}
	}

	override fun onDestroy() {
		// Disposes the actionCompleted subscription so it cannot call dismiss on a destroyed
		// fragment. The container stays usable afterwards.
		disposables.clear()
		super.onDestroy()
	}

	/**
	 * With no context nothing is shown and this dialog stays open. Otherwise this dialog is
	 * dismissed right after the confirmation is shown, so confirmAction runs from a dialog that
	 * outlives this one, and cancel only closes the confirmation.
	 */
	private fun showConfirmDialog(message: String, confirmButtonText: String, confirmAction: (() -> Unit)) {
		context?.let {
			AlertDialog.Builder(it).setMessage(message)
				.setPositiveButton(confirmButtonText) { _, _ -> confirmAction() }
				.setNegativeButton(it.getString(R.string.cancel), DismissClickListener)
				.show()
			dismiss()
		}
	}

	/**
	 * Returns the cached view or searches the fragment's root view and stores the result. A stored
	 * null counts as not cached and is looked up again on the next call. Before the view exists it
	 * returns null without caching.
	 */
	fun findCachedViewById(id: Int): View? {
		if (viewCache == null) {
			viewCache = HashMap()
		}
		var cached = viewCache!![id]
		if (cached == null) {
			val root = view ?: return null
			cached = root.findViewById(id)
			viewCache!![id] = cached
		}
		return cached
	}

	fun clearFindViewByIdCache() {
		viewCache?.clear()
	}

	/**
	 * Emptying the cache here stops it from returning views of the destroyed hierarchy once a new
	 * view is created.
	 */
	override fun onDestroyView() {
		super.onDestroyView()
		clearFindViewByIdCache()
	}
}
