package com.dream.era.tools.prompter

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper
import java.io.File
import java.io.FileOutputStream

/** Starts the app as Android does: the launcher intent opens SplashActivity, which hands on. */
object AppLauncher {

    fun launcherIntent(): Intent =
        Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
            .setClassName("com.dream.era.tools.prompter", SplashActivity::class.java.name)

    /** Follows each activity the current one starts, until one stays; returns that one. */
    fun launch(intent: Intent = launcherIntent()): ActivityController<out Activity> {
        var controller: ActivityController<out Activity> = start(intent)
        while (true) {
            ShadowLooper.idleMainLooper()
            val next = shadowOf(controller.get()).nextStartedActivity ?: return controller
            if (!controller.get().isFinishing) return controller.also { pending = next }
            controller = start(next)
        }
    }

    /** The intent the last launch left started but not yet opened, if any. */
    var pending: Intent? = null

    /** Opens the activity the intent names; starting one the manifest lacks then throws, as on a phone. */
    @Suppress("UNCHECKED_CAST")
    fun start(intent: Intent): ActivityController<out Activity> {
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true)
        val type = Class.forName(intent.component!!.className) as Class<Activity>
        return Robolectric.buildActivity(type, intent).setup()
    }

    /** Runs the main looper 100 ms at a time until condition() holds; fails after ten seconds. */
    fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            org.junit.Assert.assertTrue("timed out", System.currentTimeMillis() < end)
            ShadowLooper.idleMainLooper(100, java.util.concurrent.TimeUnit.MILLISECONDS)
            Thread.sleep(20)
        }
    }

    /** Runs the main looper until done() holds, for about two seconds at most. */
    fun settle(done: () -> Boolean) {
        for (i in 0 until 100) {
            ShadowLooper.idleMainLooper()
            if (done()) return
            Thread.sleep(20)
        }
    }

    fun screenshot(activity: Activity, file: File) {
        val view = activity.window.decorView
        val bitmap = Bitmap.createBitmap(maxOf(view.width, 1), maxOf(view.height, 1), Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
