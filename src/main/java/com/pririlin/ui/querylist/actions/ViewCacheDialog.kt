/*
 * Dialog fragment that keeps a lazily created id-to-view map and empties it, without discarding
 * it, whenever its view is destroyed.
 */
package com.pririlin.ui.querylist.actions

import android.view.View
import androidx.appcompat.app.AppCompatDialogFragment

class ViewCacheDialog : AppCompatDialogFragment() {

	private var viewCache: HashMap<Int, View?>? = null

	fun clearFindViewByIdCache() {
		viewCache?.clear()
	}

	override fun onDestroyView() {
		super.onDestroyView()
		clearFindViewByIdCache()
	}

}
