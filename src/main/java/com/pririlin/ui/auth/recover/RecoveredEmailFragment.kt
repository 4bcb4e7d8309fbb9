/*
 * Confirmation screen shown after a recovery succeeds, filling a description template with the
 * shared email and turning on the host's back button and header when the host is a SignUpView.
 * Pressing back pops every back-stack entry down to and including the one named EmailPassFragment,
 * rather than going back only one step.
 */
package com.pririlin.ui.auth.recover

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.appcompat.widget.AppCompatTextView
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import com.pririlin.R
import com.pririlin.base.BaseFragment
import com.pririlin.ui.auth.signup.SignUpView
import com.pririlin.ui.auth.viewmodel.SignUpViewModel
import org.koin.androidx.viewmodel.ext.android.sharedViewModel

class RecoveredEmailFragment : BaseFragment() {

    private val authViewModel by sharedViewModel<SignUpViewModel>()

    private var signUpListener: SignUpView? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // as? gives null when the host activity is not a SignUpView, and the ?. calls in
        // onViewCreated then do nothing.
        signUpListener = context as? SignUpView
        // With this fragment as lifecycle owner, the callback is active only while the fragment is
        // at least started.
        requireActivity().onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                fragmentManager?.popBackStack("EmailPassFragment", FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }
        })

        authViewModel.formData.email.observe(this, Observer<String> { email ->
            requireView().findViewById<AppCompatTextView>(R.id.tvRecoveredEmailDescription)!!.text =
                    getString(R.string.password_restored_description_template, email ?: "")
        })
    }

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_sign_info, group, false)
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        signUpListener?.setBackButtonVisible(true)
        signUpListener?.setHeaderVisible(true)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
