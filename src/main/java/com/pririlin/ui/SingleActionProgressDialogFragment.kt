/*
 * Shows a non-cancelable dialog with a message, an action button and a progress bar that swap
 * places while loading. Its host, the activity or else the parent fragment, must implement
 * Listener: clicks go to onActionClicked, and the LiveData from getLoadingState decides whether
 * the button or the progress bar is visible. Message and button text arrive as arguments set by
 * newInstance.
 */
package com.pririlin.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialogFragment
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import com.pririlin.R
import com.pririlin.utils.withArguments

/**
 * Progress dialog with a single action button.
 */
class SingleActionProgressDialogFragment : AppCompatDialogFragment() {

    companion object {
        private const val ARGS_MESSAGE =
            "com.pririlin.ui.SingleActionProgressDialogFragment.ARGS_MESSAGE"
        private const val ARGS_ACTION_TEXT =
            "com.pririlin.ui.SingleActionProgressDialogFragment.ARGS_ACTION_TEXT"

        /**
         * The style is set on the new instance before it is shown, giving an untitled dialog with
         * the actions theme.
         */
        fun newInstance(message: String, actionText: String) = SingleActionProgressDialogFragment().withArguments(
            ARGS_MESSAGE to message,
            ARGS_ACTION_TEXT to actionText
        ).apply { setStyle(DialogFragment.STYLE_NO_TITLE, R.style.Queries_Dialog_Actions) }
    }

    interface Listener {
        fun onActionClicked()
        fun getLoadingState(): LiveData<Boolean>
    }

    /**
     * Null when neither host implements Listener; then clicks do nothing and the loading state is
     * never observed.
     */
    private var listener: Listener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The activity is checked first, so a parent fragment is used only when the activity does
        // not implement Listener.
        listener = activity as? Listener ?: parentFragment as? Listener
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = inflater.inflate(R.layout.dialog_single_action_progress, container, false)

    override fun onViewCreated(view: View, bundle: Bundle?) {
        super.onViewCreated(view, bundle)
        isCancelable = false
        val message = arguments?.getString(ARGS_MESSAGE)
        view.findViewById<TextView>(R.id.tvMessage).apply {
            text = message
            isVisible = !message.isNullOrBlank()
        }
        val actionText = arguments?.getString(ARGS_ACTION_TEXT)
        view.findViewById<TextView>(R.id.tvAction).apply {
            text = actionText
            setOnClickListener {
                listener?.onActionClicked()
            }
        }
        dialog?.requestWindowFeature(Window.FEATURE_NO_TITLE)

        // Tied to the view lifecycle, so updates stop when the view is destroyed; for example,
        // true shows the progress bar and hides the action button.
        listener?.getLoadingState()?.observe(
            viewLifecycleOwner,
            object : Observer<Boolean> {
                override fun onChanged(isLoading: Boolean) {
                    view.findViewById<ProgressBar>(R.id.progressBar).isVisible = isLoading
                    view.findViewById<TextView>(R.id.tvAction).isVisible = !isLoading
                }
            }
        )
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
