/*
 * Shows three gender images as one sign-up step. Tapping one marks it selected, writes the
 * matching label into the activity-scoped SignUpViewModel form and opens SignUpAgeFragment. While
 * a view exists the choice is held as a View in selectedView, and across view destruction as its
 * id in selectedViewId. This is how the same option is re-marked when the user comes back to this
 * step.
 */
package com.pririlin.ui.auth.signup.gender

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStoreOwner
import com.pririlin.R
import com.pririlin.ResourceIds.Id
import com.pririlin.base.BaseFragment
import com.pririlin.ui.auth.signup.age.SignUpAgeFragment
import com.pririlin.ui.auth.viewmodel.SignUpViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class GenderFragment : BaseFragment() {

    /**
     * ActivityOwner scopes this to the host activity, so this step and GroupsFragment, which uses
     * the same owner, get one shared SignUpViewModel instance.
     */
    private val viewModel: SignUpViewModel by sharedViewModel(from = ActivityOwner(this))

    private var selectedViewId: Int? = null
    private var selectedView: View? = null

    private val clickListener = View.OnClickListener {
        // Clearing the previous option first keeps at most one image selected.
        selectedView?.isSelected = false

        it.isSelected = true
        selectedView = it

        // The male and female ids map to their own labels; any other id, in practice
        // ivGenderUnknown, gets the fallback label.
        viewModel.formData.genderLiveData.value = when (it.id) {
            R.id.ivGenderMale -> "Мужской"
            R.id.ivGenderFemale -> "Женский"
            else -> "Не указан"
        }
        navigateNext()

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_sign_up_gender, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A saved id means the view was recreated, for example after Back from the age step, so
        // that option is re-marked; the !! throws if the id is absent from the layout.
        selectedViewId?.also {
            view.findViewById<View>(it)!!.apply {
                isSelected = true
                selectedView = this
            }
        } ?: run {
            val female = requireView().findViewById<ImageView>(Id.ivGenderFemale)!!
            val male = requireView().findViewById<ImageView>(Id.ivGenderMale)!!
            val unknown = requireView().findViewById<ImageView>(Id.ivGenderUnknown)!!

            // The first selected option wins; otherwise the current selection is kept
            selectedView = when {
                female.isSelected -> female
                male.isSelected -> male
                unknown.isSelected -> unknown
                else -> selectedView
            }
        }


        requireView().findViewById<ImageView>(Id.ivGenderFemale)!!.setOnClickListener(clickListener)
        requireView().findViewById<ImageView>(Id.ivGenderMale)!!.setOnClickListener(clickListener)
        requireView().findViewById<ImageView>(Id.ivGenderUnknown)!!.setOnClickListener(clickListener)
    }

    override fun onDestroyView() {
        super.onDestroyView()

        // Only the id is kept, so no destroyed View stays referenced, and onViewCreated turns it
        // back into a view.
        selectedViewId = selectedView?.id
        selectedView = null
    }

    private fun navigateNext() {
        // isAdded skips navigation once the fragment is detached, and addToBackStack lets Back
        // return here.
        if (isAdded) parentFragmentManager.beginTransaction()
                .replace(R.id.fragmentContainer, SignUpAgeFragment())
                .addToBackStack(null)
                .commit()
    }

    // Supplies the host activity as the view model store owner
    private class ActivityOwner(private val fragment: Fragment) : () -> ViewModelStoreOwner {
        override fun invoke(): ViewModelStoreOwner {
            // Throws when the fragment has no activity or the activity is not a
            // ViewModelStoreOwner.
            return fragment.activity as? ViewModelStoreOwner?: throw IllegalStateException("Parent activity should not be null")
        }
    }
}
