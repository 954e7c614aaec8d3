/*
 * Callback whose grant handler does nothing and whose denial handler calls tryShowPermissionDialog
 * with a null activity and null permissions.
 */
package com.dream.era.tools.prompter.permission;

class PermissionHelperDeniedDialogCallback implements PermissionManager.OnRequestPermissionsCallback {
    @Override
    public final void onGranted(int requestCode) {

    }

    @Override
    public final void onDenied(String permissionDenied) {
        PermissionManager.tryShowPermissionDialog(null, null);
    }
}
