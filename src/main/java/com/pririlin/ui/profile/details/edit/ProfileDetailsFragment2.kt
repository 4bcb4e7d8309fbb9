/*
 * Shows a user's web links as editable text rows in a RecyclerView, with a length limit chosen by
 * link type. newInstance stores the user id in the arguments, and the shared view model is built
 * from it. Each LiveData emission rebuilds the adapter while a view exists. onViewCreated fills in
 * from the current value when no adapter is attached yet. Every edit goes back through the view
 * model's onChangeWebLink with the link type and new text.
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
import com.pririlin.data.domain.model.WebLink
import com.pririlin.data.domain.model.WebLink.WebLinkType
import com.pririlin.ui.profile.holders.EditableTextHolder
import com.pririlin.ui.profile.details.links.validators.MaxLengthValidator
import com.pririlin.ui.profile.details.links.validators.Validator
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.parameter.parametersOf

class ProfileDetailsFragment2 : BaseFragment() {

    companion object Factory {
        /**
         * The key written here must match the key read in the viewModel delegate below, or the
         * view model gets no user id.
         */
        fun newInstance(userId: Long): Fragment {
            val fragment = ProfileDetailsFragment2()
            val arguments = Bundle().apply {
                putLong("com.pririlin.ui.profile.details.ProfileDetailsFragment.ARGUMENTS_KEY_USER_ID", userId)
            }

            fragment.arguments = arguments
            return fragment
        }
    }

    // Shared with the host activity; the user id comes from the fragment arguments
    private val viewModel: ProfileEditViewModel by sharedViewModel {
        // Without arguments the parameter is null. With arguments but no stored id, Bundle.getLong
        // returns 0.
        parametersOf(
            arguments?.getLong("com.pririlin.ui.profile.details.ProfileDetailsFragment.ARGUMENTS_KEY_USER_ID")
        )
    }

    /**
     * Holds a fixed list, so any new link list means a new adapter rather than an update to this
     * one.
     */
    class WebLinksAdapter(
        private val webLinks: List<WebLink>,
        private val webLinksValidators: Map<WebLinkType, Validator>,
        private val onLinkChanged: (WebLinkType, String) -> Unit
    ) : RecyclerView.Adapter<EditableTextHolder>() {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EditableTextHolder {
            return parent.createWebLinkHolder(viewType)
        }

        override fun onBindViewHolder(holder: EditableTextHolder, position: Int) {
            holder.bindWebLinkHolder(position)
        }

        override fun onViewRecycled(holder: EditableTextHolder) {
            holder.recycleWebLinkHolder()
        }

        override fun getItemCount(): Int {
            return webLinks.size
        }

        /**
         * Every row inflates the same editable-text layout whatever viewType is.
         */
        private fun ViewGroup.createWebLinkHolder(viewType: Int): EditableTextHolder {
            val itemView = LayoutInflater.from(context)
                .inflate(R.layout.item_profile_cell_editable_text, this, false)

            return EditableTextHolder(itemView)
        }

        private fun EditableTextHolder.bindWebLinkHolder(position: Int) {
            val item = webLinks[position]
            // Types missing from the map get a null validator, so those rows have no length rule
            // from here.
            val validator = webLinksValidators[item.type]
            bind(item, validator, onLinkChanged)
        }

        private fun EditableTextHolder.recycleWebLinkHolder() {
            unbind()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Emissions that arrive while no view exists are skipped, which is why onViewCreated
        // checks the current value too.
        viewModel.webLinksLiveData.observe(this, Observer { links ->
            view?.findViewById<RecyclerView>(R.id.rvProfileCells)?.let { recycler ->
                val validators = createWebLinkValidators()
                recycler.adapter = WebLinksAdapter(links, validators, viewModel::onChangeWebLink)
            }
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragmen_profile_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Only attaches an adapter if the observer has not already set one. If the LiveData has no
        // value yet, the later emission supplies it.
        requireView().findViewById<RecyclerView>(R.id.rvProfileCells)?.let { recycler ->
            if (recycler.adapter == null)
                viewModel.webLinksLiveData.value?.let { links ->
                    requireView().findViewById<RecyclerView>(R.id.rvProfileCells)?.let { recycler ->
                        val validators = createWebLinkValidators()
                        recycler.adapter = WebLinksAdapter(links, validators, viewModel::onChangeWebLink)
                    }
                }
        }
    }

    /**
     * Website, Facebook and Instagram allow 400 characters, Telegram and TikTok 50.
     */
    private fun createWebLinkValidators(): Map<WebLinkType, Validator> {
        return mapOf(
            WebLinkType.WEBSITE to MaxLengthValidator(400),
            WebLinkType.FACEBOOK to MaxLengthValidator(400),
            WebLinkType.INSTAGRAM to MaxLengthValidator(400),
            WebLinkType.TELEGRAM to MaxLengthValidator(50),
            WebLinkType.TIKTOK to MaxLengthValidator(50)
        )
    }
}
