/*
 * Asks for one runtime permission at a time and reports the outcome through a callback.
 * onPermissionRequests answers at once if the permission is already held; otherwise it stores the
 * listener and asks the system, and onRequestPermissionsResult later hands the first result to
 * that stored listener.
 */
package com.example.dudao.activity;

import android.content.pm.PackageManager;
import android.support.v4.app.FragmentActivity;

/** The screens' base: asks for a runtime permission and tells the listener the answer. */
public class BaseActivity extends FragmentActivity {
    private static final int PERMISSION_REQUEST = 1;
    private OnBooleanListener permissionListener;

    public void onPermissionRequests(String permission, OnBooleanListener listener) {
        if (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            listener.onClick(true);
        } else {
            // Only one pending listener is kept, so a second request made before the first is
            // answered replaces it.
            permissionListener = listener;
            requestPermissions(new String[]{permission}, PERMISSION_REQUEST);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST && permissionListener != null) {
            // An empty result array counts as refused.
            permissionListener.onClick(grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED);
        }
    }
}
