/*
 * Shows an untitled tutorial dialog whose close button dismisses it.
 */
package com.pririlin.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialogFragment
import com.pririlin.R

class TutorialDialogFragment : AppCompatDialogFragment() {

    /**
     * Dispatches on view id so other views could share this listener; clicks from ids other than
     * btnClose are ignored.
     */
    private val clickListener = View.OnClickListener {
        when (it.id) {
            R.id.btnClose -> dismiss()
        }
    }

    /**
     * The style is set at construction, so it is already in place before onCreate builds the
     * dialog.
     */
    init {
        setStyle(STYLE_NO_TITLE, R.style.Queries_Dialog)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? =
        inflater.inflate(R.layout.fragment_tutorial_dialog, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<View>(R.id.btnClose).setOnClickListener(clickListener)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
