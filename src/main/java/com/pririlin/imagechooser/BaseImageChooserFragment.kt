/*
 * Shows a list of gallery image URLs and lets the user pick among them. The Koin-provided
 * NetworkClient supplies the URLs, the subclass's ImagePickerContract holds the selection, and
 * ImageChooserAdapter renders both and sends each tap back to select. Both streams are observed
 * with the view lifecycle, so updates stop once the view is destroyed. The screen also sets the
 * action bar title and replaces the options menu.
 */
package com.pririlin.imagechooser

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.pririlin.R
import com.pririlin.ResourceIds
import com.pririlin.binding.ImagesBaseBinding
import com.pririlin.ui.list.adapter.ImageChooserAdapter
import org.koin.androidx.viewmodel.ext.android.viewModel

abstract class BaseImageChooserFragment : com.pririlin.base.BaseFragment() {

    /** Inner viewModel */
    private val viewModel by viewModel<NetworkClient>()
    private var binding: ImagesBaseBinding? = null

    /**
     * Called for the binding, the selection observer and every tap; if it returned different
     * objects, those would not share one selection.
     */
    protected abstract fun getSelection() : ImagePickerContract

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu is not called for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflated once per view. onDestroyView drops the binding, so each new view gets its own
        // binding and the lifecycleOwner of that view.
        if (binding == null) {
            binding = DataBindingUtil.inflate<ImagesBaseBinding>(inflater, R.layout.fragment_choose_images, container, false)
            binding?.lifecycleOwner = viewLifecycleOwner
            binding?.viewModel = getSelection()
        }
        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Starts empty; the two observers below fill in URLs and selection as their LiveData emit.
        val adapter = ImageChooserAdapter(emptyList()) { _, url ->
            getSelection().select(url)
        }
        viewModel.getImageList().observe(viewLifecycleOwner, adapter::setUrls)
        getSelection().getSelectedImages().observe(viewLifecycleOwner, adapter::setSelection)
        // The !! throws at once if the inflated layout has no view with this id.
        view.findViewById<RecyclerView>(ResourceIds.Id.rvImagesList)!!.apply {
            setHasFixedSize(true)
            this.adapter = adapter
        }
        (activity as? AppCompatActivity)?.apply {
            supportActionBar?.setTitle(R.string.query_creation_title_images)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        // Clearing first removes items added by the activity or other fragments, so only this menu
        // shows.
        menu.clear()
        inflater.inflate(R.menu.menu_choose_image, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
