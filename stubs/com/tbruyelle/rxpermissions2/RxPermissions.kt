// Stand-in for RxPermissions (com.tbruyelle.rxpermissions2 0.10): request(perms) emits true when
// every permission is granted. Permissions already held answer at once; the others are asked for
// through a headless fragment, which emits when the system answers.
package com.tbruyelle.rxpermissions2

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Offers only request; the real RxPermissions also has requestEach, ensure, isGranted and
 * isRevoked.
 */
class RxPermissions(private val activity: FragmentActivity) {

    fun request(vararg permissions: String): Observable<Boolean> = Observable.defer {
        val missing = permissions.filter {
            ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED
        }
        if (missing.isEmpty()) Observable.just(true) else requestFragment().ask(missing.toTypedArray())
    }

    private fun requestFragment(): PermissionsFragment {
        val manager = activity.supportFragmentManager
        (manager.findFragmentByTag(TAG) as? PermissionsFragment)?.let { return it }
        return PermissionsFragment().also { manager.beginTransaction().add(it, TAG).commitNow() }
    }

    class PermissionsFragment : Fragment() {
        private val answers = PublishSubject.create<Boolean>()

        internal fun ask(permissions: Array<String>): Observable<Boolean> {
            @Suppress("DEPRECATION")
            requestPermissions(permissions, REQUEST_CODE)
            return answers.take(1)
        }

        @Suppress("DEPRECATION", "OVERRIDE_DEPRECATION")
        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            if (requestCode == REQUEST_CODE) {
                answers.onNext(grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED })
            }
        }
    }

    private companion object {
        const val TAG = "RxPermissions"
        const val REQUEST_CODE = 42
    }
}
