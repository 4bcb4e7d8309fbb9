/*
 * Lets the user edit the tags of one profile cell, chosen by the cell type passed in the
 * arguments. The activity-scoped ProfileEditViewModel supplies the cells. Its first emission seeds
 * a local tags list, fills the header and the removable-tag RecyclerView, and only then starts
 * rendering ProfileTagsViewModel search results as chips. Typing runs a search, and tapping a chip
 * or Add appends to tags up to five entries. Removing a row shows its chip again. Done sends tags
 * to ProfileTagsViewModel, and when filteredTags emits, the result is written back to the shared
 * view model and the screen closes.
 */
package com.pririlin.ui.profile.details.edit

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.pririlin.R
import com.pririlin.base.BaseFragment
import com.pririlin.data.domain.model.ProfileCell
import com.pririlin.data.domain.model.ProfileTag
import com.pririlin.ui.ProgressDialogFragment
import com.pririlin.utils.FragmentUtils.showToast
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class ProfileEditTagsFragment : BaseFragment() {

    companion object {

        private const val PROGRESS_DIALOG_TAG =
            "com.pririlin.ui.profile.details.edit.ProfileEditTagsFragment.PROGRESS_DIALOG_TAG"

        private const val ARGS_KEY_PROFILECELL_TYPE =
            "com.pririlin.ui.profile.details.edit.ProfileEditTagsFragment.ARGS_KEY_PROFILECELL_TYPE"

        /**
         * The cell type is stored as its ordinal and readCellType maps it back through
         * CellType.values(), so both sides depend on the same enum order.
         */
        fun newInstance(cellType: ProfileCell.CellType): Fragment {
            val fragment = ProfileEditTagsFragment()
            val args = Bundle()
            args.putInt(ARGS_KEY_PROFILECELL_TYPE, cellType.ordinal)
            fragment.arguments = args
            return fragment
        }
    }

    /**
     * Resolved from the activity's ViewModelStore, so this instance is shared with other fragments
     * of the same activity and outlives this fragment.
     */
    private val profileViewModel by sharedViewModel<ProfileEditViewModel>(
        from = ActivityLookup(this),
        parameters = DefaultParamsProvider
    )
    /**
     * Scoped to this fragment and created with the cell type from the arguments, so the arguments
     * must be set through newInstance before first access.
     */
    private val tagsViewModel by viewModel<ProfileTagsViewModel> { parametersOf(readCellType()) }

    private var progressDialog: ProgressDialogFragment? = null
    /**
     * Working copy of the cell's tags; bindCells replaces it and hands the same instance to
     * TagAdapter, so chip additions here and row removals in the adapter change one list.
     */
    private var tags: MutableList<ProfileTag> = mutableListOf()

    /**
     * One-shot observer: on the first cells emission it unregisters itself, binds the cells and
     * starts observing search results, so the search observer is registered only once.
     */
    private val tagsObserver = object : Observer<List<ProfileCell<*>>> {
        override fun onChanged(tmpTags: List<ProfileCell<*>>) {
            profileViewModel.cellsLiveData.removeObserver(this)
            bindCells(tmpTags)
            tagsViewModel.searchResults.observe(this@ProfileEditTagsFragment, Observer { profileTags ->
                val chipGroup = view?.findViewById<ChipGroup>(R.id.cgProfileTagChips)
                if (chipGroup != null) {
                    // Chips are rebuilt in search-result order, so child index N of the group
                    // matches searchResults[N]; restoreChip and addTagFromInput rely on that
                    // match.
                    chipGroup.removeAllViews()
                    profileTags.forEach { el ->
                        chipGroup.addView(buildChip(el, chipGroup))
                    }
                }
            })
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // LiveData delivers only once the fragment is started, which is after onViewCreated, so
        // bindCells can find the views.
        profileViewModel.cellsLiveData.observe(this, tagsObserver)
        // filteredTags answers the updateTags call made from Done: the result is stored in the
        // shared view model for this cell type, then the screen closes.
        tagsViewModel.filteredTags.observe(this, Observer {
            profileViewModel.updateCellValues(readCellType(), it)
            activity?.onBackPressed()
        })
        tagsViewModel.errorMessage.observe(this, Observer { message ->
            showToast(this, message)
        })
        // A null value counts as false, here and in the two observers below.
        tagsViewModel.removeProgress.observe(this, Observer { visible ->
            toggleProgressDialog(visible == true)
        })
        tagsViewModel.searchLoading.observe(this, Observer {
            setChipsLoaderVisible(it == true)
        })
        tagsViewModel.searchHintVisible.observe(this, Observer {
            setAddControlsVisible(it == true)
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.fragment_profile_edit_tags, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Binds cells that are already loaded; on a recreated view tagsObserver has already
        // removed itself, so this is what refills the views.
        profileViewModel.cellsLiveData.value?.also { bindCells(it) }
        // Sends the current working list, including removals made through the adapter.
        requireView().findViewById<ImageView>(R.id.ivDone).setOnClickListener { tagsViewModel.updateTags(tags) }
        requireView().findViewById<ImageView>(R.id.ivBackBtn).setOnClickListener { activity?.onBackPressed() }
        requireView().findViewById<EditText>(R.id.etValue).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                // A null Editable becomes an empty query, so clearing the field also triggers a
                // search.
                val query = s?.toString().orEmpty()
                tagsViewModel.search(query)
            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            }
        })
        // Setting the text to null fires afterTextChanged, which searches with an empty query.
        requireView().findViewById<ImageView>(R.id.ivClearValue).setOnClickListener { requireView().findViewById<EditText>(R.id.etValue).text = null  }
        requireView().findViewById<AppCompatButton>(R.id.btnAdd).setOnClickListener {
            val adapter = requireView().findViewById<RecyclerView>(R.id.rvUserProfileTags)?.adapter
            // Adding works only while the list holds fewer than five tags; with five rows the tap
            // does nothing.
            if(adapter != null && adapter.itemCount < 5) {
                val query = requireView().findViewById<EditText>(R.id.etValue).text?.toString()
                // Input needs at least three characters and must not be all whitespace; "ab" is
                // ignored, while "abc" is added and the field is cleared.
                if(!query.isNullOrBlank() && query.length >= 3) {
                    addTagFromInput(query)
                    requireView().findViewById<EditText>(R.id.etValue).text = null
                }
            }

        }
    }

    private fun setAddControlsVisible(visible: Boolean){
        if(visible){
            this@ProfileEditTagsFragment.run {
                // Add stays hidden for OCCUPATIONS, so for that cell type tags are picked from
                // chips.
                if (readCellType() != ProfileCell.CellType.OCCUPATIONS) {
                    requireView().findViewById<AppCompatButton>(R.id.btnAdd).visibility =
                        View.VISIBLE
                }
            }
            requireView().findViewById<ImageView>(R.id.ivClearValue).visibility = View.VISIBLE
        } else {
            requireView().findViewById<AppCompatButton>(R.id.btnAdd).visibility = View.GONE
            requireView().findViewById<ImageView>(R.id.ivClearValue).visibility = View.INVISIBLE
        }
    }

    private fun readCellType(): ProfileCell.CellType {
        // Reads back the ordinal stored by newInstance and indexes CellType.values() with it.
        return ProfileCell.CellType.values()[arguments?.getInt(ARGS_KEY_PROFILECELL_TYPE) ?: -1]
    }

    private fun buildChip(
        it: ProfileTag,
        chipGroup : ViewGroup
    ): View {
        val chipView = layoutInflater.inflate(R.layout.item_profile_chip_add, chipGroup, false) as Chip
        // The tag id becomes the chip's view id; !! throws NullPointerException when a search
        // result has no id.
        chipView.id = it.id!!.toInt()
        chipView.text = it.name
        val elIndex = tags.indexOfFirst { tag -> tag.id == it.id }
        // Tags already in the working list are matched by id and their chips are hidden, so a tag
        // cannot be picked twice from the chips.
        chipView.visibility = if(elIndex != -1) View.GONE else View.VISIBLE
        chipView.setOnClickListener { chipView -> addTag(chipView, it) }
        return chipView
    }

    /**
     * Runs after a row is removed: it finds the first search result with that name and shows the
     * chip at the same index in the group.
     */
    private fun restoreChip(tag: String){
        val list = tagsViewModel.searchResults.value
        if(list != null) {
            val elIndex = list.indexOfFirst { it.name == tag }
            if (elIndex != -1) {
                val view = requireView().findViewById<ChipGroup>(R.id.cgProfileTagChips)
                val chip = view.getChildAt(elIndex)
                chip.visibility = View.VISIBLE
            }
        }
    }

    /**
     * Uses the first CellGroup whose type matches this fragment's cell type; if cells is null or
     * nothing matches, nothing is bound.
     */
    private fun bindCells(cells: List<ProfileCell<*>>?) {
        cells?.filterIsInstance<ProfileCell.CellGroup>()?.find { it.type == readCellType() }?.let { group ->
            tags = group.value.toMutableList()
            requireView().findViewById<ImageView>(R.id.ivCellIcon)
                .setImageResource(group.iconId)
            requireView().findViewById<TextView>(R.id.tvCellTitle).text = getString(group.stringId)
            requireView().findViewById<RecyclerView>(R.id.rvUserProfileTags)?.also{ recyclerView ->
                recyclerView.adapter = TagAdapter(tags) { restoreChip(it) }
            }

        }
    }

    /**
     * Hides the tapped chip and appends its tag, applying the same five-tag cap as the Add button.
     */
    private fun addTag(view: View, tag: ProfileTag) {
        val adapter = requireView().findViewById<RecyclerView>(R.id.rvUserProfileTags)?.adapter
        if(adapter != null && adapter.itemCount < 5) {
            view.visibility = View.GONE
            tags.add(tag)
            adapter.notifyDataSetChanged()
        }
    }

    private fun addTagFromInput(tag: String) {
        val adapter = requireView().findViewById<RecyclerView>(R.id.rvUserProfileTags)?.adapter
        if(adapter != null && adapter.itemCount < 5) {
            val searchResults = tagsViewModel.searchResults.value
            // Nothing is added until search results exist, even text that matches no result.
            if(searchResults != null) {
                // The match ignores case: "kotlin" reuses a result named "Kotlin" and hides its
                // chip, while unmatched text becomes a new ProfileTag built from the text.
                val elementIndex = searchResults.indexOfFirst { it.name.equals(tag, true) }
                val tagToAdd = if (elementIndex != -1) {
                    val view = requireView().findViewById<ChipGroup>(R.id.cgProfileTagChips)
                    val chip = view.getChildAt(elementIndex)
                    chip.visibility = View.GONE
                    searchResults[elementIndex]
                } else {
                    ProfileTag(null, tag)
                }
                tags.add(tagToAdd)
                adapter.notifyDataSetChanged()
            }
        }
    }

    private fun toggleProgressDialog(visible: Boolean) {
        if (visible) {
            // A dialog still registered under this tag, such as one restored after recreation, is
            // dismissed so it is not left beside the cached one.
            val existingDialog = (childFragmentManager.findFragmentByTag(PROGRESS_DIALOG_TAG) as? DialogFragment)
            existingDialog?.dismissAllowingStateLoss()
            // The instance is created once and reused for later shows.
            if (progressDialog == null) {
                progressDialog = ProgressDialogFragment.newInstance("")
            }
            val dialog = progressDialog
            // Skips show while the dialog is already resumed, so repeated true values do not show
            // it twice.
            if (dialog != null && !dialog.isResumed) {
                progressDialog?.show(childFragmentManager, PROGRESS_DIALOG_TAG)
            }
        } else {
            // Does nothing if the dialog was never created.
            progressDialog?.dismiss()
        }
    }

    /**
     * @param visible : Boolean
     *
     * Func sets visibility of chip group loader view
     */
    private fun setChipsLoaderVisible(visible: Boolean) {
        val loader = requireView().findViewById<FrameLayout>(R.id.pbChipsLoaderContainer)
        // INVISIBLE keeps the loader's space in the layout while hidden.
        loader.visibility = if (visible) View.VISIBLE else View.INVISIBLE
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * One removable tag row; the remove click reports the tag name and the row's current adapter
     * position.
     */
    class TagViewHolder(rootView: View,
        private val onRemoveListener: (String, Int) -> Unit) : RecyclerView.ViewHolder(rootView) {

        fun bindName(name: String) {
            itemView.findViewById<TextView>(R.id.tvValue).text = name
            itemView.findViewById<ImageView>(R.id.ivRemove).setOnClickListener {
                // Ignores clicks while the row has no valid position, such as during a pending
                // layout change.
                if (adapterPosition == RecyclerView.NO_POSITION) return@setOnClickListener
                onRemoveListener(
                    name,
                    adapterPosition
                )
            }
        }

    }

    /**
     * Displays the list and removes items from it in place; the list is the fragment's tags
     * instance, not a copy.
     */
    class TagAdapter(
        private val profileTagNames: MutableList<ProfileTag>,
        private val onRemoveListener: (String) -> Unit
    ) : RecyclerView.Adapter<TagViewHolder>() {


        override fun onBindViewHolder(holder: TagViewHolder, position: Int) = bindTag(holder, position)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TagViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(
                R.layout.item_profile_tag_remove,
                parent,
                false
            )
            // Removes the item from the shared list, animates the removal, then passes the name
            // back so the fragment can show its chip again.
            return TagViewHolder(view) { name, position ->
                profileTagNames.removeAt(position)
                notifyItemRemoved(position)
                onRemoveListener(name)
            }
        }

        fun bindTag(holder: TagViewHolder, position: Int) {
            val tag = profileTagNames[position]
            // A null name is shown as an empty string.
            holder.bindName(tag.name ?: "")
        }

        override fun getItemCount()= profileTagNames.size
    }
}
