package com.dream.era.tools.prompter.permission

interface IPermissionListener {
	/**
	 * The callback is nullable; the snackbar factory passes itself here.
	 */
	fun onPermissionRequest(onRequestPermissionsCallback: PermissionManager.OnRequestPermissionsCallback?)
}
