/*
 * Checks the permissions and answers at once, with no prompt, when all are already granted or one
 * has a rationale due. Otherwise it adds a headless RequestFragment that carries the Callbacks.
 * That fragment raises the system prompt, calls exactly one callback on the result and then
 * removes itself. A callback left unset makes its outcome silent.
 */
package unnamed

import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * Asks for runtime permissions and reports the outcome to one of four callbacks: granted, denied,
 * a rationale is due (asked before, refused), or denied for good.
 */
object PermissionsRequest {

    class Callbacks {
        internal var granted: (() -> Unit)? = null
        internal var denied: (() -> Unit)? = null
        internal var showRationale: (() -> Unit)? = null
        internal var neverAskAgain: (() -> Unit)? = null

        fun onGranted(block: () -> Unit) { granted = block }
        fun onDenied(block: () -> Unit) { denied = block }
        fun onShowRationale(block: () -> Unit) { showRationale = block }
        fun onNeverAskAgain(block: () -> Unit) { neverAskAgain = block }
    }

    fun request(activity: FragmentActivity, permissions: Array<String>, build: Callbacks.() -> Unit) {
        val callbacks = Callbacks().apply(build)
        // An empty array passes all {}, so requesting no permissions reports granted.
        if (permissions.all { ContextCompat.checkSelfPermission(activity, it) == PackageManager.PERMISSION_GRANTED }) {
            callbacks.granted?.invoke()
            return
        }
        if (permissions.any { activity.shouldShowRequestPermissionRationale(it) }) {
            callbacks.showRationale?.invoke()
            return
        }
        val fragment = RequestFragment()
        fragment.callbacks = callbacks
        fragment.permissions = permissions
        // commitNow runs the add before returning, so the fragment's onCreate issues the prompt;
        // the state-loss variant allows this after the activity saved its state.
        activity.supportFragmentManager.beginTransaction().add(fragment, "permissions_request").commitNowAllowingStateLoss()
    }

    /** A headless fragment that receives the permission result. */
    class RequestFragment : Fragment() {
        internal var callbacks: Callbacks? = null
        internal var permissions: Array<String> = emptyArray()

        override fun onCreate(savedInstanceState: android.os.Bundle?) {
            super.onCreate(savedInstanceState)
            requestPermissions(permissions, 1)
        }

        override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
            val callbacks = callbacks ?: return
            when {
                grantResults.isNotEmpty() && grantResults.all { it == PackageManager.PERMISSION_GRANTED } -> callbacks.granted?.invoke()
                // A permission that was refused, or is missing from grantResults, and whose
                // rationale is not due after the prompt counts as denied for good. One such
                // permission outweighs plain denials.
                permissions.indices.any { grantResults.getOrNull(it) != PackageManager.PERMISSION_GRANTED && !shouldShowRequestPermissionRationale(permissions[it]) } -> callbacks.neverAskAgain?.invoke()
                else -> callbacks.denied?.invoke()
            }
            // The fragment leaves once it has answered; commitAllowingStateLoss lets this happen
            // after the host saved its state.
            parentFragmentManager.beginTransaction().remove(this).commitAllowingStateLoss()
        }
    }
}
