package com.dream.era.tools.prompter

import example.prompter.BackendServer
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The app's start command (README): the backend stand-in on loopback, then the launcher intent
 * under Robolectric; the screen it reaches is left in target/start-screen.png. Its name keeps it
 * out of the test run; `-Dtest=LaunchApp` runs it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class LaunchApp {
    @Test
    fun start() {
        System.setProperty("prompter.baseUrl", BackendServer.start(0).baseUrl())
        val activity = AppLauncher.launch().get()
        val png = File("target/start-screen.png")
        AppLauncher.screenshot(activity, png)
        println("Started ${activity.javaClass.simpleName}; its screen is in ${png.absolutePath}")
    }
}
