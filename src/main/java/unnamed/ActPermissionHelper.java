/*
 * Adapts permission checks, permission requests and rationale display to an Activity host. Checks
 * and requests go to PermissionCompat with the host Activity, and the rationale is shown as a
 * dialog fragment through the Activity's fragment manager.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.util.Log;

public class ActPermissionHelper extends BasePermissionHelper<Activity> {
	public ActPermissionHelper(Activity host) {
		super(host);
	}

	@Override
	public Context getContext() {
		return getHost();
	}

	@Override
	public boolean hasPermission(String perm) {
		return PermissionCompat.hasPermission(getHost(), perm);
	}

	@Override
	public void requestPermissions(int requestCode, String... perms) {
		PermissionCompat.requestPermissions(getHost(), perms, requestCode);
	}

	@Override
	public void showRationale(String rationale, String positiveButtonText, String negativeButtonText,
			int theme, int requestCode, String... perms) {
		FragmentManager fm = getHost().getFragmentManager();
		// The lookup uses the same tag that show() uses below, so a second request made while a
		// rationale dialog is already attached returns early instead of stacking another dialog.
		Fragment fragment = fm.findFragmentByTag("RationaleDialogFragment");
		if (fragment instanceof RationaleDialogFragment) {
			Log.d("ActPermissionHelper", "Found existing fragment, not showing rationale.");
			return;
		}
		RationaleDialogFragment.newInstance(positiveButtonText, negativeButtonText, rationale, theme,
				requestCode, perms).show(fm, "RationaleDialogFragment");
	}
}
