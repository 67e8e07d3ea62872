/*
 * Fits PermissionHelper to a Fragment host: each override forwards to the fragment from getHost(),
 * so permission requests, rationale checks and child fragment lookups all go through that
 * fragment.
 */
package unnamed;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class FragmentPermissionHelper extends PermissionHelper<Fragment> {
    public FragmentPermissionHelper(Fragment fragment) {
        super(fragment);
    }

    @Override
    public Context getContext() {
        // The context is the fragment's activity, which the Fragment API returns as null while the
        // fragment is detached.
        return getHost().getActivity();
    }

    @Override
    public void requestPermissions(int requestCode, String... perms) {
        // Fragment.requestPermissions takes the permissions first and the code second, so the
        // arguments swap here.
        getHost().requestPermissions(perms, requestCode);
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(String perm) {
        return getHost().shouldShowRequestPermissionRationale(perm);
    }

    @Override
    public FragmentManager getChildFragmentManager() {
        return getHost().getChildFragmentManager();
    }
}
