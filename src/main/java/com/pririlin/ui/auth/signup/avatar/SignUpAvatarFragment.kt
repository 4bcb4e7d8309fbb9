/*
 * Drives the sign-up avatar screen: it shows the current avatar, opens an editor panel for camera
 * or gallery, and writes the final choice into the shared SignUpViewModel form data. The panel is
 * resized by setting the vertical weight of llContainerEditAvatar through one reused
 * ConstraintSet: 1 when expanded, 1.5 when collapsed, 0 with the gallery open. Two flags, expanded
 * and galleryVisible, track that state. The back interceptor and the close icon read them to hide
 * the gallery first and collapse second. A URL posted by AvatarViewModel collapses the editor and
 * redraws the avatar.
 */
package com.pririlin.ui.auth.signup.avatar

import android.Manifest
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.constraintlayout.widget.Group
import androidx.transition.ChangeBounds
import androidx.transition.Transition
import androidx.transition.TransitionListenerAdapter
import androidx.transition.TransitionManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.pririlin.R
import com.pririlin.base.BaseFragment
import com.pririlin.imagechooser.NetworkClient
import com.pririlin.ui.auth.signup.SignUpActivity
import com.pririlin.ui.auth.viewmodel.SignUpViewModel
import com.pririlin.ui.list.adapter.ImageChooserAdapter
import com.pririlin.utils.SingleEventLiveData
import com.pririlin.utils.withArguments
import io.reactivex.disposables.Disposable
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class SignUpAvatarFragment : BaseFragment() {

    companion object {

        private const val ARGS_AVATAR_URL = "SingUpAvatarFragment.ARGS_AVATAR_URL"

        /**
         * The argument URL is optional and is only drawn. It is kept apart from avatarUrl, the
         * value that Next saves.
         */
        fun newInstance(avatarUrl: String?) = SignUpAvatarFragment().withArguments(
            ARGS_AVATAR_URL to avatarUrl
        )

    }

    private val appViewModel by viewModel<NetworkClient>()
    private val authViewModel by sharedViewModel<SignUpViewModel>()

    /**
     * Activity-scoped, so other fragments of the same activity that resolve it get this instance.
     * The activity is passed to its Koin definition as a parameter.
     */
    private val avatarViewModel by sharedViewModel<AvatarViewModel> { parametersOf(requireActivity()) }

    /**
     * Back presses are turned into this event, so handleBack runs from the observer registered in
     * onCreate rather than inside the interceptor.
     */
    private val backPressEvent = SingleEventLiveData<Unit>()

    private var permissionDisposable: Disposable? = null

    /**
     * Each use clones the current root before changing it, so no layout state carries over between
     * calls.
     */
    private val constraintSet = ConstraintSet()
    /**
     * The overlay appears when expanding starts and disappears only after collapsing ends, so it
     * covers the layout through both animations. Tapping it collapses the editor.
     */
    private val expandTransition = ChangeBounds().apply {
        duration = 300L
        startDelay = 150L

        addListener(object : TransitionListenerAdapter() {
            override fun onTransitionStart(transition: Transition) {
                view?.findViewById<View>(R.id.viewOverlapping)?.visibility = View.VISIBLE
            }
        })
    }

    private val collapseTransition = ChangeBounds().apply {
        duration = 300L
        startDelay = 150L

        addListener(object : TransitionListenerAdapter() {
            override fun onTransitionEnd(transition: Transition) {
                view?.findViewById<View>(R.id.viewOverlapping)?.visibility = View.GONE
            }
        })
    }

    /**
     * The value Next saves. It is seeded from form data in onCreate and replaced by each URL
     * posted by the view model.
     */
    private var avatarUrl: String = ""
    private var expanded = false
    private var galleryVisible = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A new URL first collapses an open editor, then becomes the value Next will save.
        avatarViewModel.avatarUrlLiveData.observe(this) {
            if (expanded) {
                collapseAvatarEditor()
            }

            avatarUrl = it
            showAvatar(avatarUrl)
        }

        backPressEvent.observe(this) {
            handleBack()
        }

        // A missing avatar becomes blank, which onViewCreated treats as nothing to show.
        avatarUrl = authViewModel.formData.avatar ?: ""
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.fragment_sign_up_avatar, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Skip stores an empty avatar in the form before leaving.
        requireView().findViewById<TextView>(R.id.tvSkip)!!.setOnClickListener {
            authViewModel.formData.avatarLiveData.value = ""
            avatarViewModel.goBack()
        }

        requireView().findViewById<AppCompatTextView>(R.id.tvMakePhoto)!!.setOnClickListener {
            avatarViewModel.takePhoto()
        }

        requireView().findViewById<View>(R.id.viewOverlapping)!!.setOnClickListener { collapseAvatarEditor() }

        requireView().findViewById<TextView>(R.id.tvChange)!!.setOnClickListener { expandAvatarEditor() }

        // Until an avatar is shown, Next only opens the editor. showAvatar replaces this listener
        // with one that saves and leaves.
        requireView().findViewById<AppCompatButton>(R.id.btnNext)!!.setOnClickListener { expandAvatarEditor() }

        requireView().findViewById<AppCompatTextView>(R.id.tvOpenGallery)!!.setOnClickListener { requestGalleryPermission() }

        // With the gallery open, the first tap only hides it, and a second tap collapses the
        // panel.
        requireView().findViewById<AppCompatImageView>(R.id.ivCloseEditAvatar)!!.setOnClickListener {
            if (galleryVisible) {
                hideGallery()
            } else if (expanded) {
                collapseAvatarEditor()
            }
        }

        // Back press is consumed while the editor or the gallery is open
        (activity as? SignUpActivity)?.setBackPressInterceptor {
            if (galleryVisible || expanded) {
                backPressEvent.setValue(Unit)
                return@setBackPressInterceptor true
            }

            return@setBackPressInterceptor false
        }

        // Both loads target ivAvatar, so a non-blank form-data avatar drawn second replaces the
        // argument image.
        arguments?.getString(ARGS_AVATAR_URL)?.let(::showAvatar)
        if (avatarUrl.isNotBlank()) {
            showAvatar(avatarUrl)
        }
    }

    /**
     * Same order as the close icon: the gallery closes before the panel collapses. Each back press
     * undoes one level.
     */
    private fun handleBack() {
        if (galleryVisible) {
            hideGallery()
            return
        }

        if (expanded) {
            collapseAvatarEditor()
        }
    }

    /**
     * Switches the screen to its has-avatar state. Next then saves the avatarUrl field as it is at
     * click time, not the url parameter.
     */
    private fun showAvatar(url: String) {
        requireView().findViewById<ImageView>(R.id.ivPlaceholder)!!.visibility = View.GONE
        requireView().findViewById<Group>(R.id.grAvatar)!!.visibility = View.VISIBLE

        requireView().findViewById<TextView>(R.id.tvChange)!!.visibility = View.VISIBLE
        requireView().findViewById<AppCompatButton>(R.id.btnNext)!!.setOnClickListener {
            authViewModel.formData.avatarLiveData.value = avatarUrl
            avatarViewModel.goBack()
        }

        requireView().findViewById<AppCompatButton>(R.id.btnNext)!!.setText(R.string.choose_groups_btn_continue)

        (activity?.let(Glide::with) ?: Glide.with(this))
            .load(url)
            .placeholder(R.drawable.avatar_placeholder)
            .error(R.drawable.avatar_placeholder)
            .transform(CircleCrop())
            .into(requireView().findViewById<ImageView>(R.id.ivAvatar)!!)
    }

    private fun expandAvatarEditor() {
        // Without a view this returns silently and leaves the expanded flag unchanged.
        val root = view?.findViewById<ConstraintLayout>(R.id.clRoot) ?: return

        // Must come before applyTo so that ChangeBounds records the old bounds and animates to the
        // new constraints.
        TransitionManager.beginDelayedTransition(root, expandTransition)

        constraintSet.clone(root)
        constraintSet.setVerticalWeight(R.id.llContainerEditAvatar, 1f)
        constraintSet.applyTo(root)

        expanded = true
    }

    private fun collapseAvatarEditor() {
        val root = view?.findViewById<ConstraintLayout>(R.id.clRoot) ?: return

        // The same transition-then-apply order as expanding, with weight 1.5.
        TransitionManager.beginDelayedTransition(root, collapseTransition)

        constraintSet.clone(root)
        constraintSet.setVerticalWeight(R.id.llContainerEditAvatar, 1.5f)
        constraintSet.applyTo(root)

        // Collapsing also restores the gallery views and drops the gallery flag.
        if (galleryVisible) {
            root.findViewById<AppCompatTextView>(R.id.tvOpenGallery)?.setClickable(true)
            root.findViewById<View>(R.id.viewBottomPadding)?.visibility = View.VISIBLE
            root.findViewById<AppCompatTextView>(R.id.tvMakePhoto)?.visibility = View.VISIBLE
        }
        // Cleared whether or not the gallery was shown, so after collapsing both flags are false.
        galleryVisible = false
        expanded = false
    }

    private fun requestGalleryPermission() {
        // filter drops a denial, so a refused permission leaves the screen unchanged. The
        // subscription is kept in permissionDisposable.
        permissionDisposable = com.tbruyelle.rxpermissions2.RxPermissions(requireActivity())
            .request(Manifest.permission.READ_EXTERNAL_STORAGE)
            .filter { it }
            .subscribe({
                // A granted permission builds the gallery list, hides the camera option and
                // shrinks the panel weight to 0.
                setupGalleryAdapter()
                requireView().findViewById<AppCompatTextView>(R.id.tvOpenGallery)!!.setClickable(false)
                requireView().findViewById<View>(R.id.viewBottomPadding)!!.visibility = View.GONE
                requireView().findViewById<AppCompatTextView>(R.id.tvMakePhoto)!!.visibility = View.GONE

                constraintSet.clone(requireView().findViewById<ConstraintLayout>(R.id.clRoot)!!)
                constraintSet.setVerticalWeight(R.id.llContainerEditAvatar, 0f)
                // Without a transition argument, TransitionManager uses its default transition
                // here, not the timed ChangeBounds ones.
                TransitionManager.beginDelayedTransition(requireView().findViewById<ConstraintLayout>(R.id.clRoot)!!)
                constraintSet.applyTo(requireView().findViewById<ConstraintLayout>(R.id.clRoot)!!)

                galleryVisible = true
            }, { it.printStackTrace() })
    }

    /**
     * Restores the views the gallery hid and sets the weight back to 1. expanded is left as it
     * was, so the panel returns to its expanded layout.
     */
    private fun hideGallery() {
        requireView().findViewById<AppCompatTextView>(R.id.tvOpenGallery)!!.setClickable(true)
        requireView().findViewById<View>(R.id.viewBottomPadding)!!.visibility = View.VISIBLE
        requireView().findViewById<AppCompatTextView>(R.id.tvMakePhoto)!!.visibility = View.VISIBLE

        constraintSet.clone(requireView().findViewById<ConstraintLayout>(R.id.clRoot)!!)
        constraintSet.setVerticalWeight(R.id.llContainerEditAvatar, 1f)
        TransitionManager.beginDelayedTransition(requireView().findViewById<ConstraintLayout>(R.id.clRoot)!!)
        constraintSet.applyTo(requireView().findViewById<ConstraintLayout>(R.id.clRoot)!!)

        galleryVisible = false
    }

    private fun setupGalleryAdapter() {
        // Does nothing if rvGallery is absent or already has an adapter. Reopening the gallery
        // therefore keeps one adapter and one image-list observer.
        if (view?.findViewById<RecyclerView>(R.id.rvGallery) == null) {
            return
        }

        if ((view?.findViewById<RecyclerView>(R.id.rvGallery)?.adapter) != null) {
            return
        }

        // Tapping an image sends its URL to the view model to open a preview.
        val adapter = ImageChooserAdapter(emptyList()) { _, url ->
            avatarViewModel.openPreview(url)
        }

        // Tied to the view lifecycle, and each emitted list replaces the adapter's URLs.
        appViewModel.getImageList().observe(viewLifecycleOwner) { adapter.setUrls(it) }

        requireView().findViewById<RecyclerView>(R.id.rvGallery)!!.apply {
            setHasFixedSize(true)
            this.adapter = adapter
        }
    }

}
