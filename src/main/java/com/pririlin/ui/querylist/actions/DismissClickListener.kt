/*
 * Stateless button listener that dismisses the dialog it is attached to.
 */
package com.pririlin.ui.querylist.actions

import android.content.DialogInterface

internal object DismissClickListener : DialogInterface.OnClickListener {
	override fun onClick(di: DialogInterface, i: Int) = di.dismiss()
}
