/*
 * Dialog button listener that only closes its dialog; a single stateless instance is shared.
 */
package com.pririlin.ui.inquiriesfeed

import android.content.DialogInterface

internal object DismissClickListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
