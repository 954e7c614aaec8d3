/*
 * Reacts to CameraX recording events for one of two video screens, chosen by an integer code, by
 * casting the held BaseFragment to that screen's type. Only Start and Finalize events are handled,
 * so any other event type is ignored. For the second screen, Start switches the UI into recording
 * mode, starts a one-second duration timer and notifies XBCameraStateManager's listeners. Finalize
 * reverses the UI and stops the timer, then deletes, saves or reports the recording depending on
 * the fragment's pendingStart flag and the event's error.
 */
package com.dream.era.tools.xbcamera.fragments

import android.util.Log
import android.view.View
import android.widget.Toast
import androidx.camera.video.VideoRecordEvent
import androidx.core.util.Consumer
import com.dream.era.common.utils.Logger
import com.dream.era.common.utils.TimerTaskUtil
import com.dream.era.tools.xbcamera.XBCameraManager
import com.dream.era.tools.xbcamera.XBCameraStateManager

/**
 * Handles recording events for [VideoFragment] ([action] 0) or [VideoFragmentV2] (any other [action]).
 */
class RecordingEventConsumer(val fragment: BaseFragment, val action: Int) : Consumer<VideoRecordEvent> {
    override fun accept(event: VideoRecordEvent?) {
        when (action) {
            0 -> {
                // The cast throws ClassCastException if the fragment is not a VideoFragment, so
                // code 0 must be paired only with that type. The same applies to code 171 and
                // VideoFragmentV2.
                val videoFragment = fragment as VideoFragment
                // The event parameter is nullable, and a null event fails both is checks, so it is
                // ignored.
                if (event is VideoRecordEvent.Start) {
                    videoFragment.recordAnimator.start()
                } else if (event is VideoRecordEvent.Finalize) {
                    if (!event.hasError()) {
                        val msg = "Video capture succeeded: ${event.outputResults.outputUri}"
                        Toast.makeText(videoFragment.requireContext(), msg, Toast.LENGTH_SHORT).show()
                        Log.d("CameraXDemo", msg)
                    } else {
                        // Clearing the reference after an error means VideoActionListener's record
                        // code finds no recording to cancel or close next time.
                        videoFragment.recording?.close()
                        videoFragment.recording = null
                        Log.e("CameraXDemo", "Video capture ends with error: ${event.error}")
                    }
                }
            }
            else -> {
                val videoFragment = fragment as VideoFragmentV2
                if (event is VideoRecordEvent.Start) {
                    videoFragment.recordingActive = true
                    videoFragment.binding.btnRecord.isSelected = true
                    videoFragment.binding.btnSwitchCamera.visibility = View.GONE
                    videoFragment.binding.btnCancel.visibility = View.VISIBLE
                    videoFragment.binding.tvDuration.visibility = View.VISIBLE
                    videoFragment.binding.tvDuration.text = "00:00"
                    // The timer util is created on the first Start and reused while the field is
                    // non-null. Finalize nulls it, so the next Start builds a new one. Every 1000
                    // ms the util calls the fragment's onTimerTick.
                    if (videoFragment.timerTaskUtil == null) {
                        val util = TimerTaskUtil()
                        util.intervalMillis = 1000L
                        Logger.d("TimerTaskManager", "init() on call; intervalSec = 1000")
                        util.callback = { videoFragment.onTimerTick() }
                        util.intervalMillis = 1000L
                        videoFragment.timerTaskUtil = util
                    }
                    videoFragment.timerTaskUtil?.startTimerTask()
                    // Every registered state listener is told that recording has begun.
                    for (listener in XBCameraStateManager.listeners) {
                        listener.onStartCamera()
                    }
                } else if (event is VideoRecordEvent.Finalize) {
                    videoFragment.recordingActive = false
                    videoFragment.binding.btnRecord.isSelected = false
                    videoFragment.binding.btnCancel.visibility = View.GONE
                    videoFragment.binding.btnSwitchCamera.visibility = View.VISIBLE
                    videoFragment.binding.tvDuration.visibility = View.GONE
                    // Copying the field into a local keeps the null check and the synchronized
                    // block on the same instance. The block cancels and clears both the timer and
                    // the timer task, then marks the util as not running.
                    val timerTaskUtil = videoFragment.timerTaskUtil
                    if (timerTaskUtil != null) {
                        // Stops the duration timer
                        synchronized(timerTaskUtil) {
                            Logger.d("TimerTaskManager", "stopTimerTask() called")
                            val timer = timerTaskUtil.timer
                            if (timer != null) {
                                timer.cancel()
                                timerTaskUtil.timer = null
                            }
                            val timerTask = timerTaskUtil.timerTask
                            if (timerTask != null) {
                                timerTask.cancel()
                                timerTaskUtil.timerTask = null
                            }
                            timerTaskUtil.isRunning = false
                        }
                    }
                    // The field is cleared so the next Start creates a fresh util.
                    videoFragment.timerTaskUtil = null
                    if (!event.hasError()) {
                        Logger.d("VideoFragmentV2", "Video capture succeeded: ${event.outputResults.outputUri}")
                        // VideoV2ActionListener sets pendingStart just before it closes an active
                        // recording. A successful Finalize with the flag set therefore comes from
                        // a cancel.
                        if (videoFragment.pendingStart) {
                            // Recording was cancelled: drop the saved file
                            videoFragment.pendingStart = false
                            // The MediaStore entry is deleted through its content URI. If the
                            // fragment is detached and context is null, the file is kept.
                            videoFragment.context?.contentResolver?.delete(event.outputResults.outputUri, null, null)
                            for (listener in XBCameraStateManager.listeners) {
                                listener.onResetCamera()
                            }
                        } else {
                            // Without a context, the save callback, the onStopCamera notifications
                            // and finishing the activity are all skipped.
                            val context = videoFragment.context
                            if (context != null) {
                                val uri = event.outputResults.outputUri
                                // When config or appConfig is null, no save callback runs, but the
                                // listeners are still told the URI.
                                XBCameraManager.config?.appConfig?.onVideoSaved(context, uri)
                                val savedUri = event.outputResults.outputUri
                                for (listener in XBCameraStateManager.listeners) {
                                    listener.onStopCamera(savedUri)
                                }
                                videoFragment.activity?.finish()
                            }
                        }
                    } else {
                        // On error, the recording is released and its reference dropped before the
                        // listeners are told the cause.
                        videoFragment.recording?.close()
                        videoFragment.recording = null
                        Log.e("VideoFragmentV2", "Video capture ends with error: ${event.error}")
                        // The cause may be null, and it is passed to the listeners unchanged.
                        val cause = event.cause
                        for (listener in XBCameraStateManager.listeners) {
                            listener.onCameraError(cause)
                        }
                        // Resetting pendingStart here keeps a later successful recording from
                        // being treated as cancelled and deleted.
                        if (videoFragment.pendingStart) {
                            videoFragment.pendingStart = false
                        }
                    }
                }
            }
        }
    }
}
