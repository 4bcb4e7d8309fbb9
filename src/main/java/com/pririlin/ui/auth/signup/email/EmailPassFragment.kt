/*
 * Hosts the email and password form. The sign-in flag given to newInstance configures the injected
 * view model, and the layout binds both that view model and the activity-shared SignUpViewModel.
 * Each result from the observed stream either copies the password into the shared view model and
 * proceeds, or shows an error. In both cases the view model's state is reset shortly after.
 */
package com.pririlin.ui.auth.signup.email

import android.content.Context
import android.os.Bundle
import android.text.method.PasswordTransformationMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.widget.AppCompatImageButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelStoreOwner
import com.google.android.material.textfield.TextInputEditText
import com.pririlin.R
import com.pririlin.ResourceIds
import com.pririlin.base.BaseFragment
import com.pririlin.binding.SignupBinding
import com.pririlin.data.model.Resource
import com.pririlin.ui.auth.signup.SignUpView
import com.pririlin.ui.auth.viewmodel.SignUpViewModel
import com.pririlin.utils.AppUtils
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf

class EmailPassFragment : BaseFragment() {
    /**
     * Set in onAttach only when the host implements SignUpView; otherwise the access in
     * onViewCreated throws because the property is still uninitialized.
     */
    lateinit var headerController: SignUpView
    lateinit var binding: SignupBinding
    // Shared with the parent activity so the password entered here reaches the auth flow
    private val authViewModel by sharedViewModel<SignUpViewModel>(from = { activity?.let { it as ViewModelStoreOwner } ?: throw IllegalStateException("Parent activity should not be null") })
    /**
     * Koin builds the concrete view model from the activity and the sign-in flag, which falls back
     * to false without arguments.
     */
    private val emailPassViewModel by viewModel<EmailPassViewModel>(parameters = {
        parametersOf(requireActivity(), arguments?.getBoolean("EmailPassFragment.IS_SIGN_IN") ?: false)
    })

    companion object {
        // This key must match the reads at the viewModel parameters and in onViewCreated.
        fun newInstance(isSignIn: Boolean): EmailPassFragment {
            val bundle = Bundle()
            bundle.putBoolean("EmailPassFragment.IS_SIGN_IN", isSignIn)

            return EmailPassFragment().apply { arguments = bundle }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is SignUpView) {
            headerController = context
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = DataBindingUtil.inflate(inflater, R.layout.fragment_sign_up_email, container, false)
        binding.signupViewModel = emailPassViewModel
        binding.authViewModel = authViewModel
        binding.lifecycleOwner = this
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val isSignIn = arguments?.getBoolean("EmailPassFragment.IS_SIGN_IN")
        headerController.setBackButtonVisible(true)
        headerController.setHeaderVisible(true)
        // Posts null when there are no arguments; SignInViewModel's check treats null like false.
        emailPassViewModel.isSignIn.value = isSignIn

        view.findViewById<AppCompatImageButton>(ResourceIds.Id.ibPasswordVisibility)!!.setOnClickListener {
            // A masked field loses its transformation and shows the eye icon; an unmasked one is
            // masked again with the closed-eye icon.
            if (view.findViewById<TextInputEditText>(ResourceIds.Id.etUserPassword)!!.transformationMethod is PasswordTransformationMethod) {
                view.findViewById<TextInputEditText>(ResourceIds.Id.etUserPassword)!!.transformationMethod = null
                view.findViewById<AppCompatImageButton>(ResourceIds.Id.ibPasswordVisibility)!!.setImageResource(R.drawable.eye)
            } else {
                view.findViewById<TextInputEditText>(ResourceIds.Id.etUserPassword)!!.transformationMethod = PasswordTransformationMethod()
                view.findViewById<AppCompatImageButton>(ResourceIds.Id.ibPasswordVisibility)!!.setImageResource(R.drawable.eye_closed)
            }

            // Puts the cursor at the end after the swap, e.g. 8 characters gives setSelection(8),
            // and null text gives 0.
            view.findViewById<TextInputEditText>(ResourceIds.Id.etUserPassword)!!.setSelection(view.findViewById<TextInputEditText>(ResourceIds.Id.etUserPassword)!!.text?.length ?: 0)
        }

        view.findViewById<TextInputEditText>(ResourceIds.Id.etUserPassword)!!.transformationMethod = PasswordTransformationMethod()

        // Subscribed once here and tied to the view lifecycle.
        emailPassViewModel.getResult()
            .observe(viewLifecycleOwner, Observer { result ->
                view.findViewById<AppCompatTextView>(ResourceIds.Id.tvErrorText)!!.visibility = View.GONE

                // Clears any earlier inline error before handling this result.
                when (result) {
                    is Resource.Success -> {
                        // The password is read from the field at result time and must reach the
                        // shared view model before proceed() navigates.
                        authViewModel.passwordLiveData.value = view.findViewById<TextInputEditText>(ResourceIds.Id.etUserPassword)!!.text.toString()
                        emailPassViewModel.proceed()
                    }
                    is Resource.Failure -> {
                        // IllegalArgumentException messages go to the inline label; any other
                        // failure becomes a short toast.
                        if (result.throwable is IllegalArgumentException) {
                            view.findViewById<AppCompatTextView>(ResourceIds.Id.tvErrorText)!!.text = result.throwable.message
                            view.findViewById<AppCompatTextView>(ResourceIds.Id.tvErrorText)!!.visibility = View.VISIBLE
                        } else {
                            Toast.makeText(context, result.throwable.message, Toast.LENGTH_SHORT).show()
                        }
                    }
                }

                // Runs after success and failure alike.
                AppUtils.runDelayed(700) {
                    emailPassViewModel.resetState()
                }
            })
    }
}
