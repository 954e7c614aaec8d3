/*
 * Gates camera start on runtime permissions. onViewCreated calls onPermissionGranted at once when
 * every entry of permissions is held. Otherwise it requests them and calls it only if the user
 * grants all. A partial or full denial leaves the camera unstarted, with no further call.
 */
package com.dream.era.tools.xbcamera.fragments

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment

/** Camera screen: asks for [permissions] when its view is made and starts the camera once all are granted. */
abstract class BaseFragment : Fragment() {
    open val permissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)

    /**
     * Registered as a field initializer because registration must happen before the fragment is
     * created.
     */
    private val permissionRequest = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
        if (result.values.all { it }) onPermissionGranted()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (permissions.all { ContextCompat.checkSelfPermission(requireContext(), it) == PackageManager.PERMISSION_GRANTED }) {
            onPermissionGranted()
        } else {
            permissionRequest.launch(permissions)
        }
    }

    /** Starts the camera. */
    abstract fun onPermissionGranted()
}
