/*
 * Hosts the recovery form, whose view model receives the email LiveData owned by the
 * activity-shared SignUpViewModel, so both read the same value. Each successful result replaces
 * the container with RecoveredEmailFragment, which slides in from the end and is placed on the
 * back stack. After every result, success or failure, block is called on the view model 700 ms
 * later, while getRecoverResult calls unblock as each event arrives.
 */
package com.pririlin.ui.auth.recover

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.transition.Slide
import com.pririlin.R
import com.pririlin.binding.AuthFormBinding
import com.pririlin.data.model.Resource
import com.pririlin.ui.auth.viewmodel.SignUpViewModel
import com.pririlin.utils.AppUtils
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class RecoverPasswordFragment : Fragment() {

    val authViewModel by sharedViewModel<SignUpViewModel>()
    /**
     * Resolving this lazily first resolves authViewModel, whose email LiveData is passed as the
     * constructor parameter.
     */
    val recoverViewModel by viewModel<AuthTokenStore> { parametersOf(authViewModel.formData.email) }

    companion object {
        fun create(): RecoverPasswordFragment {
            return RecoverPasswordFragment()
        }
    }

    lateinit var binding: AuthFormBinding

    override fun onCreateView(inflater: LayoutInflater, group: ViewGroup?, bundle: Bundle?): View {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_recover_password, group, false)
        binding.viewModel = recoverViewModel
        binding.setLifecycleOwner(this)
        return binding.root
    }

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        // Observed with viewLifecycleOwner, so this subscription ends when the view is destroyed
        // rather than when the fragment is.
        recoverViewModel.getRecoverResult().observe(viewLifecycleOwner, Observer { resource ->
            if (resource is Resource.Success) {
                fragmentManager?.beginTransaction()?.apply {
                    replace(R.id.fragmentContainer, RecoveredEmailFragment().apply { this.enterTransition = Slide(Gravity.END) })
                    addToBackStack("RecoverPasswordFragment")
                    commit()
                }
            }
            AppUtils.runDelayed(700L) {
                recoverViewModel.block()
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
