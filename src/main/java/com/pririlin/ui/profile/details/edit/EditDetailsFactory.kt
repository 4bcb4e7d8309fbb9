/*
 * Hosts the profile editing screen: it binds the layout to a ProfileEditViewModel shared through
 * Koin and keyed by the user id from the arguments, and shows a two-page ViewPager with custom tab
 * views. The fragment mostly reacts to the view model's LiveData. Edit mode animates the vertical
 * weight of the avatar container. Cell edit mode asks for storage permission and then shows a
 * gallery list, fed by NetworkClient, whose clicks send URLs back to the view model. The success
 * flag shows or hides a progress dialog. One ConstraintSet is reused for every layout change and
 * is cloned from the current layout each time, and the binding can outlive its view.
 */
package com.pririlin.ui.profile.details.edit

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintSet
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import androidx.transition.ChangeBounds
import androidx.lifecycle.Observer
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import androidx.transition.TransitionManager
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.pririlin.R
import com.pririlin.base.BaseFragment
import com.pririlin.imagechooser.NetworkClient
import com.pririlin.binding.ProfileDetailsBinding
import com.pririlin.ui.ProgressDialogFragment
import com.pririlin.ui.list.adapter.ImageChooserAdapter as GalleryAdapter
import com.pririlin.ui.profile.details.BackPressHost
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.disposables.Disposable
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class EditDetailsFactory : BaseFragment() {

    companion object {
        private const val ARGUMENTS_KEY_USER_ID =
            "com.pririlin.ui.profile.details.edit.ProfileEditFragment.ARGUMENTS_KEY_USER_ID"
        private const val PROGRESS_DIALOG_TAG =
            "com.pririlin.ui.profile.details.edit.ProfileEditFragment.PROGRESS_DIALOG_TAG"

        /**
         * Keeps the user id in the arguments so that it survives recreation; onCreate and the view
         * model parameter read it back from there.
         */
        fun newInstance(userId: Long): EditDetailsFactory {
            val fragment = EditDetailsFactory()
            val arguments = Bundle()

            arguments.putLong(ARGUMENTS_KEY_USER_ID, userId)
            fragment.arguments = arguments

            return fragment
        }

    }

    /**
     * Scoped to the activity, so it is shared with other fragments there. If arguments are null,
     * the parameter passed is null.
     */
    private val viewModel by sharedViewModel<ProfileEditViewModel> { parametersOf(arguments?.getLong(ARGUMENTS_KEY_USER_ID)) }

    private val networkClient by viewModel<NetworkClient>()

    /**
     * Not cleared in onDestroyView, so onCreateView can reuse the same view while edit mode is not
     * false.
     */
    private var binding: ProfileDetailsBinding? = null
    private var galleryAdapter: GalleryAdapter? = null

    /**
     * Each user calls clone(layout) first, so constraints from an earlier change are replaced by
     * the layout's current state.
     */
    private val constraintSet = ConstraintSet()
    /**
     * The overlay appears as the expand animation starts, after the 150 ms delay, and the bounds
     * then change over 300 ms.
     */
    private val showTransition = ChangeBounds().apply {
        setDuration(300L)
        setStartDelay(150L)
        addListener(object : TransitionListenerAdapter() {
            override fun onTransitionStart(transition: Transition) {
                binding?.overlapView?.visibility = View.VISIBLE
            }
        })
    }
    /**
     * Here the overlay is hidden only once the collapse has finished, so it covers the layout for
     * the whole animation.
     */
    private val hideTransition = ChangeBounds().apply {
        setDuration(300L)
        setStartDelay(150L)
        addListener(object : TransitionListenerAdapter() {
            override fun onTransitionEnd(transition: Transition) {
                binding?.overlapView?.visibility = View.GONE
            }
        })
    }

    private var userId: Long = 0L
    private var progressDialog: ProgressDialogFragment? = null
    private var disposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Falls back to -1 only when there are no arguments; newInstance always stores a value.
        userId = arguments?.getLong(ARGUMENTS_KEY_USER_ID) ?: -1

        // These observers use the fragment, not its view, as lifecycle owner, so they stay active
        // across view recreation until onDestroy. An action is dropped if no activity is attached.
        viewModel.observeActions(this, Observer { action ->
            action.launch(activity ?: return@Observer)
        })
        viewModel.observeEditMode(this, Observer { setEditMode(it) })
        viewModel.observeCellEditMode(this, Observer { setGalleryPermission(it) })
        viewModel.successLiveData.observe(this, Observer { setProgressVisible(it) })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates again when there is no binding or edit mode is explicitly false. When edit mode
        // is true or not yet set, the old view and its layout state are reused.
        if (binding == null || viewModel.editModeLiveData.value == false) {
            binding = DataBindingUtil.inflate<ProfileDetailsBinding>(
                inflater,
                R.layout.fragment_profile_edit,
                container,
                false
            )?.apply {
                lifecycleOwner = this@EditDetailsFactory
                viewModel = this@EditDetailsFactory.viewModel
            }
            // A new view has an empty galleryList, so the adapter is cleared and setupGallery
            // builds a fresh one.
            galleryAdapter = null
        }

        (activity as? BackPressHost)?.backPressHandler = {
            viewModel.onBackClicked()
        }

        return binding?.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val vpDetails = requireView().findViewById<ViewPager>(R.id.vpDetails)!!
        // Uses childFragmentManager so that both pages are nested in this fragment.
        vpDetails.adapter = EditPagerAdapter(childFragmentManager, userId)

        val tlTabs = requireView().findViewById<TabLayout>(R.id.tlTabs)!!
        tlTabs.setupWithViewPager(vpDetails)

        val ivBackBtn = requireView().findViewById<ImageView>(R.id.ivBackBtn)
        ivBackBtn?.setOnClickListener {
            activity?.onBackPressed()
        }

        // Runs after setupWithViewPager, which creates one tab per adapter page (two here), so the
        // custom views replace the default tab content.
        tlTabs.run {
            (0 until tabCount).forEach { i ->
                getTabAt(i)?.customView = createTab(i)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Ends a pending permission request so that its callback does not touch a destroyed view.
        disposable?.dispose()
    }

    private fun setEditMode(editMode: Boolean) {
        hideKeyboard()

        if (editMode) {
            expandAvatar()
        } else {
            collapseAvatar()
        }
    }

    /**
     * beginDelayedTransition must come before applyTo so that ChangeBounds records the old bounds.
     * Expand sets weight 1 and collapse sets 1.5.
     */
    private fun expandAvatar() {
        binding?.rootLayout?.let { layout ->
            TransitionManager.beginDelayedTransition(layout, showTransition)

            constraintSet.run {
                clone(layout)
                setVerticalWeight(R.id.llContainerEditAvatar, 1f)
                applyTo(layout)
            }
        }
    }

    private fun collapseAvatar() {
        binding?.rootLayout?.let { layout ->
            TransitionManager.beginDelayedTransition(layout, hideTransition)

            constraintSet.run {
                clone(layout)
                setVerticalWeight(R.id.llContainerEditAvatar, 1.5f)
                applyTo(layout)
            }
        }
    }

    private fun setGalleryPermission(editMode: Boolean) {
        if (editMode) {
            openGallery()
        } else {
            resetGalleryState()
        }
    }

    /**
     * filter drops a denied result, so the gallery is set up only when permission is granted.
     * Errors are only printed.
     */
    private fun openGallery() {
        disposable = RxPermissions(requireActivity())
            .request(Manifest.permission.READ_EXTERNAL_STORAGE)
            .filter { it }
            .subscribe({
                setupGallery()
                binding?.apply {
                    tvOpenGallery.isClickable = false
                    viewBottomPadding.visibility = View.GONE
                    tvMakePhoto.visibility = View.GONE
                    constraintSet.run {
                        clone(rootLayout)
                        // Weight 0 is the lowest of the values used here (0, 1, 1.5). No
                        // transition is passed, so the default AutoTransition animates the change.
                        setVerticalWeight(R.id.llContainerEditAvatar, 0f)
                        TransitionManager.beginDelayedTransition(rootLayout)
                        applyTo(rootLayout)
                    }
                }
            }, { it.printStackTrace() })
    }

    /**
     * Reverses openGallery: the open-gallery text is clickable again, the hidden views come back,
     * and the weight returns to 1, the same value used by expandAvatar.
     */
    private fun resetGalleryState() {
        binding?.apply {
            tvOpenGallery.isClickable = true
            viewBottomPadding.visibility = View.VISIBLE
            tvMakePhoto.visibility = View.VISIBLE

            constraintSet.run {
                clone(rootLayout)
                setVerticalWeight(R.id.llContainerEditAvatar, 1f)
                TransitionManager.beginDelayedTransition(rootLayout)
                applyTo(rootLayout)
            }
        }
    }

    private fun setupGallery() {
        // The null check stops a second adapter and a second observer on NetworkClient's list from
        // being added while the same view is in use.
        if (galleryAdapter == null) {
            binding?.apply {
                val photosAdapter = GalleryAdapter(emptyList(), { _, url ->
                    this@EditDetailsFactory.viewModel.requestImageUrl(url)
                })
                galleryAdapter = photosAdapter
                // Observed with viewLifecycleOwner so that updates stop when the view is
                // destroyed, even though the adapter field outlives it.
                networkClient.getImageList().observe(viewLifecycleOwner, Observer {
                    photosAdapter.setUrls(it)
                })
                galleryList.apply {
                    setHasFixedSize(true)
                    adapter = photosAdapter
                }
            }
        }
    }

    private fun createTab(position: Int): View {
        val tabs = requireView().findViewById<TabLayout>(R.id.tlTabs)!!

        // The tab layout is passed as parent only for layout params; attachToRoot is false because
        // TabLayout adds the custom view itself.
        val tabsView = LayoutInflater.from(tabs.context).inflate(
            R.layout.view_profile_edit_tab,
            tabs,
            false
        )

        val icon = tabsView.findViewById<AppCompatImageView>(R.id.ivTabIcon)!!
        val iconResId = tabIcon(position)
        icon.setImageResource(iconResId)

        val textView =
            tabsView.findViewById<AppCompatTextView>(R.id.tvTabTitle)!!
        textView.text = tabTitle(position)

        return tabsView
    }

    /**
     * Positions 0 and 1 match the two pages of EditPagerAdapter; any other position throws.
     */
    private fun tabTitle(position: Int): CharSequence = when (position) {
        0 -> getString(R.string.profile_tab_title_edit_details)
        1 -> getString(R.string.profile_tab_title_edit_social)
        else -> throw IllegalArgumentException("Supported only two fragments, it dries to add ${position + 1}")
    }

    @DrawableRes
    private fun tabIcon(position: Int): Int = when (position) {
        0 -> R.drawable.selector_ic_profile_details_18dp
        1 -> R.drawable.selector_ic_social_18dp
        else -> throw IllegalArgumentException("Supported only two fragments, it dries to add ${position + 1}")
    }

    /**
     * When visible is false, only the dialog held in the field is dismissed.
     */
    private fun setProgressVisible(visible: Boolean) {
        if (!visible) {
            progressDialog?.dismiss()
            return
        }

        // Drops any dialog still registered under the tag before showing the progress dialog.
        (parentFragmentManager.findFragmentByTag(PROGRESS_DIALOG_TAG) as? DialogFragment)?.dismissAllowingStateLoss()

        if (progressDialog == null) {
            // Created once and reused for later shows.
            progressDialog = ProgressDialogFragment.newInstance("")
        }

        // A dialog that is already resumed is not shown again under the same tag.
        progressDialog?.takeIf { !it.isResumed }?.show(parentFragmentManager, PROGRESS_DIALOG_TAG)
    }

}
