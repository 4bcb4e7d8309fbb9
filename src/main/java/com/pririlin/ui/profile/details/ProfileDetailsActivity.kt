/*
 * Hosts one profile-details screen, chosen by a string type in the launching Intent, together with
 * user id and editable flags. The matching fragment is added to the container only on first
 * creation, because later the fragment manager restores it. An activity-scoped
 * ProfileEditViewModel drives navigation actions, error messages and, for another user's photos,
 * the toolbar title. Back and Up presses go first to a handler a child fragment may install.
 */
package com.pririlin.ui.profile.details

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import com.pririlin.R
import com.pririlin.base.BaseActivity
import com.pririlin.ui.profile.details.edit.EditDetailsFactory
import com.pririlin.ui.profile.details.edit.ProfileEditViewModel
import com.pririlin.ui.profile.details.gallery.GalleryFragment
import com.pririlin.ui.profile.details.inquiries.InquiriesFragment
import com.pririlin.ui.profile.details.tags.ProfileDetailsTagsFragment
import com.pririlin.ui.publications.feed.PublicationsFeedFragment
import com.pririlin.ui.profile.details.groups.ProfileDetailsGroupsFragment
import com.pririlin.utils.FragmentUtils

class ProfileDetailsActivity : BaseActivity(), BackPressHost {

	companion object {
		private const val EXTRA_KEY_USER_ID =
				"com.pririlin.ui.profile.details.ProfileDetailsActivity.EXTRA_KEY_USER_ID"
		private const val EXTRA_KEY_PROFILE_DETAILS_TYPE =
				"com.pririlin.ui.profile.details.ProfileDetailsActivity.EXTRA_KEY_PROFILE_DETAILS_TYPE"
		private const val EXTRA_KEY_EDITABLE =
				"com.pririlin.ui.profile.details.ProfileDetailsActivity.EXTRA_KEY_EDITABLE"

		private const val FRAGMENT_TAG_DETAILS =
				"DETAILS_FRAGMENT"
	}

	/**
	 * Falls back to -1 when the Intent has no id.
	 */
	private val userId by lazy {
		intent.getLongExtra(EXTRA_KEY_USER_ID, -1)
	}

	private val editable by lazy {
		intent?.getBooleanExtra(EXTRA_KEY_EDITABLE, false) ?: false
	}

	// Handler to be invoked from child fragment to handle back press,
	// callback returns "false" when not handled in this fragment and needs to be handled
	// by the activity
	override var backPressHandler: (() -> Boolean)? = null

	/**
	 * Koin builds it with the user id, and it lives as long as the activity.
	 */
	private val viewModel: ProfileEditViewModel by viewModel { parametersOf(userId) }

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_profile_details)
		setSupportActionBar(findViewById(R.id.toolbar))

		val profileDetailsType = intent.getStringExtra(EXTRA_KEY_PROFILE_DETAILS_TYPE)
		// The raw type string becomes the title, for example "tags", unless it is replaced later.
		title = profileDetailsType
		// A null type adds no fragment. After a restore the fragment manager already holds the
		// fragment, so adding it again would duplicate it.
		if (profileDetailsType != null && savedInstanceState == null) {
			supportFragmentManager.beginTransaction()
					.add(R.id.flFragmentContainer, createDetailsFragment(profileDetailsType), FRAGMENT_TAG_DETAILS)
					.commit()
		}

		viewModel.observeActions(this, Observer { it.launch(this) })
		viewModel.observeErrors(this, Observer { FragmentUtils.showMessage(this, it) })

		// Only "photos" for a non-editable profile sets a title from the user, which is formatted
		// with the user's title.
		if (profileDetailsType == "photos" && !editable) {
			viewModel.userLiveData.observe(this, Observer {
				supportActionBar?.title = getString(R.string.other_user_photos_screen_title, it.title)
			})
		}
	}

	override fun onSupportNavigateUp(): Boolean {
		// Up is routed through back handling so a child's backPressHandler can intercept it as
		// well.
		onBackPressed()
		return true
	}

	override fun onBackPressed() {
		// A true result means the child consumed the press, and false or no handler falls through
		// to the default.
		if (backPressHandler?.invoke() == true) {
			return
		}
		super.onBackPressed()
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)

		// Only request code 1 with RESULT_OK makes the model reload the current image.
		if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
			viewModel.requestCurrentImage()
		}
	}

	/**
	 * Called from onCreate, so an unknown type throws IllegalArgumentException during activity
	 * creation. For example, "edit" also hides the action bar as a side effect.
	 */
	private fun createDetailsFragment(profileDetailsType: String): Fragment {
		return when (profileDetailsType) {
			"photos" -> GalleryFragment.newInstance(userId, editable)
			"edit" -> {
				supportActionBar?.hide()
				EditDetailsFactory.newInstance(userId)
			}
			"groups" -> ProfileDetailsGroupsFragment.newInstance(userId, editable)
			"inquiries" -> InquiriesFragment.newInstance(userId)
			"tags" -> ProfileDetailsTagsFragment.newInstance(userId, editable)
			"publications" -> PublicationsFeedFragment.newInstance(userId, editable)
			else -> throw IllegalArgumentException("Unsupported profile details type ==> $profileDetailsType")
		}
	}


}
