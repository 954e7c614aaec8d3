package com.dream.era.tools.prompter.permission

fun interface IPermissionListener {
	/**
	 * The snackbar factory passes itself here as the callback.
	 */
	fun onOk(callback: PermissionManager.OnRequestPermissionsCallback)
}
