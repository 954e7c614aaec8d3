/*
 * Dispatches a Runnable to one of many unrelated actions, picked by the integer a, with b and c
 * cast to the types that action expects. Most actions call a single method on another object in
 * place. Selector 16 reads a file, then posts a new a_2 with selector 17 so the text reaches the
 * activity through its main handler. A selector paired with arguments of the wrong types fails
 * only at run time with a ClassCastException. The secondary constructor builds selector 22 from a
 * future and a camera fragment.
 */
package androidx.camera.camera2.internal.compat.workaround

import android.content.Context
import android.graphics.Typeface
import android.util.Log
import android.view.View
import androidx.camera.extensions.ExtensionsManager
import androidx.camera.video.internal.BufferProvider
import androidx.camera.video.internal.audio.AudioSource
import androidx.camera.video.internal.encoder.InputBuffer
import androidx.camera.view.PreviewView
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.strictmode.FragmentStrictMode
import androidx.fragment.app.strictmode.Violation
import androidx.lifecycle.DispatchQueue
import androidx.profileinstaller.ProfileInstallerInitializer
import androidx.room.InvalidationTracker
import androidx.room.MultiInstanceInvalidationClient
import androidx.room.`MultiInstanceInvalidationClient$1`
import androidx.room.TransactionExecutor
import androidx.window.layout.SidecarWindowBackend
import androidx.window.layout.WindowLayoutInfo
import com.dream.era.common.utils.IOUtils
import com.dream.era.common.utils.XBToast
import com.dream.era.tools.prompter.ASRTestActivity
import com.dream.era.tools.prompter.HomeActivity
import com.dream.era.tools.prompter.extract.WordReader
import com.dream.era.tools.prompter.payment.ui.MembershipActivity
import com.dream.era.tools.prompter.ui.activity.RemoteMasterActivity
import com.dream.era.tools.prompter.ui.view.XBPrompterLayout
import com.dream.era.tools.xbcamera.fragments.CameraFragment
import com.dream.era.tools.xbcamera.fragments.VideoFragment
import com.dream.era.tools.xbcamera.fragments.VideoFragmentV2
import com.google.common.util.concurrent.ListenableFuture
import java.io.BufferedReader
import java.io.File
import java.util.Arrays
import kotlin.jvm.internal.Ref
import org.apache.commons.io.input.ReadAheadInputStream
import org.apache.xmlbeans.impl.tool.CodeGenUtil

/** Runs one of several posted tasks; [a] selects which, [b] and [c] are its arguments. */
public class a_2(@JvmField public val b: Any, @JvmField public val c: Any, @JvmField public val a: Int) : Runnable {

    /**
     * Builds selector 22; the future goes to c and the fragment to b, the reverse of the parameter
     * order.
     */
    public constructor(c: ListenableFuture<*>, b: CameraFragment) : this(b, c, 22)

    override fun run() {
        when (a) {
            0 -> {
                val requestMonitor: RequestMonitor = b as RequestMonitor
                val argument: ListenableFuture<*> = c as ListenableFuture<*>

                // Removes the future from the monitor's set b; a future that is not in the set
                // leaves it unchanged.
                val set = requestMonitor.b
                set.remove(argument)
            }

            1 -> {
                val audioSource: AudioSource = b as AudioSource
                val argument: BufferProvider<InputBuffer> =
                    c as BufferProvider<InputBuffer>

                // Ordinal 0 or 1 calls d(argument) unless l is already that same instance
                // (identity check), ordinal 2 throws, and any higher ordinal does nothing. For
                // example, ordinal 1 with a different provider calls d(argument).
                val ordinal: Int = audioSource.g.ordinal

                if (ordinal != 0 && ordinal != 1) {
                    if (ordinal == 2) {
                        throw AssertionError("AudioSource is released")
                    }
                } else if (audioSource.l !== argument) {
                    audioSource.d(argument)
                }
            }

            2 -> {
                val audioSource: AudioSource = b as AudioSource
                val callbackWrapper: AudioSource.AudioSourceCallback =
                    c as AudioSource.AudioSourceCallback

                callbackWrapper.b(audioSource.t)
            }

            3 -> (b as AudioSource.AudioSourceCallback).onError(this.c as Throwable?)

            4 -> AudioSource.b(
                b as AudioSource, c as CallbackToFutureAdapter.Completer<Any>,
            )

            6 -> (b as ResourcesCompat.FontCallback).d(c as Typeface?)

            7 -> {
                val policy: FragmentStrictMode.Policy = this.b as FragmentStrictMode.Policy
                val argument: Violation? = this.c as Violation
                policy.b.a()
            }

            8 -> {
                val target: String? = this.b as String?
                val violation: Violation = c as Violation
                // The violation is logged and then thrown, so this task always ends with that
                // exception.
                Log.e("FragmentStrictMode", "Policy violation with PENALTY_DEATH in $target", violation)
                throw violation
            }

            9 -> {
                val queue: DispatchQueue = b as DispatchQueue
                val runnable: Runnable? = c as Runnable?
                check(queue.d.offer(runnable)) {
                    "cannot enqueue any more runnables"
                }
                // Reached only after the runnable was accepted; a full queue makes check throw
                // IllegalStateException with that message first, so a() is skipped.
                queue.a()
            }

            10 -> ProfileInstallerInitializer.c(
                     b as ProfileInstallerInitializer, c as Context?,
                 )

            11 -> {
                val client: MultiInstanceInvalidationClient = b as MultiInstanceInvalidationClient
                val tables: Array<String> = c as Array<String>

                val tracker: InvalidationTracker = client.b
                // The names are copied once and that one copy goes to every notified wrapper, so
                // later changes to the caller's array do not reach them.
                val tablesCopy: Array<String> = Arrays.copyOf(tables, tables.size)
                // Holding the lock on map k keeps other code that locks k from changing it during
                // the loop.
                synchronized(tracker.k) {
                    for ((observer, wrapper) in tracker.k) {
                        // The client's own observer is skipped.
                        if (observer !is `MultiInstanceInvalidationClient$1`) {
                            wrapper.b(tablesCopy)
                        }
                    }
                }
            }

            12 -> {
                val runnable: Runnable = b as Runnable
                val executor: TransactionExecutor = c as TransactionExecutor
                try {
                    runnable.run()

                } finally {
                    // In finally, so executor.a() runs even when the task throws; the exception
                    // still propagates afterwards.
                    executor.a()
                }
            }

            14 -> {
                // Forwards the layout info, possibly null, to the wrapper's consumer c.
                val wrapper: SidecarWindowBackend.WindowLayoutChangeCallbackWrapper = b as SidecarWindowBackend.WindowLayoutChangeCallbackWrapper
                val windowLayoutInfo: WindowLayoutInfo? = c as WindowLayoutInfo?
                wrapper.c.accept(windowLayoutInfo)
            }

            15 -> {
                b as ASRTestActivity
                val text: Ref.ObjectRef<String?> = c as Ref.ObjectRef<String?>
                b.textView.setText(text.element)
            }

            16 -> {
                val file: File = b as File
                val activity: HomeActivity = c as HomeActivity
                val objectRef = Ref.ObjectRef<String>()
                objectRef.element = ""
                val extension: String? = IOUtils.getFileExtension(file.absolutePath)
                // The match is exact and case-sensitive: "docx" or "doc" uses WordReader, while
                // anything else, including "DOCX" or a null extension, is read as plain text.
                objectRef.element = if (extension == "docx" || extension == "doc") {WordReader.readWordFile(file.absolutePath)
                } else {IOUtils.readTxtFile(file.absolutePath)}

                // Posts selector 17 to the activity's handler, so onResult runs on that handler's
                // thread with the loaded text rather than on the thread that read the file.
                activity.mainHandler.post(a_2(activity, objectRef, 17))
            }

            17 -> {
                b as HomeActivity
                val text: Ref.ObjectRef<String> = c as Ref.ObjectRef<String>
                b.onResult(0L, text.element)
            }

            18 -> {
                b as MembershipActivity
                val argument: String = c as String
                // Shows the message as a toast, then re-enables the pay button and hides the
                // progress bar.
                XBToast.makeToast(b, 0, argument).show()
                b.btnPay.isEnabled = true
                b.progressBar.visibility = View.GONE
            }

            19 -> {
                b as RemoteMasterActivity
                val shorts: ShortArray = c as ShortArray
                // Both wave views get the same array; either one is skipped when it is null.
                b.waveViewPrimary?.updateAmplitude(shorts)
                b.waveViewSecondary?.updateAmplitude(shorts)
            }

            20 -> {
                b as XBPrompterLayout
                val argument: XBPrompterLayout.PrompterPrams = c as XBPrompterLayout.PrompterPrams
                b.parseMarkSpans(argument.markSpanListStr)
            }

            21 -> CameraFragment.o(b as CameraFragment, c as PreviewView?)

            22 -> {
                val future: ListenableFuture<out ExtensionsManager?> = this.c as ListenableFuture<out ExtensionsManager?>
                val manager: CameraFragment = b as CameraFragment
                // get() blocks the running thread until the future completes and rethrows any
                // failure wrapped in ExecutionException.
                val extensionsManager: ExtensionsManager? = future.get()
                // Nothing happens unless both the manager and the fragment's h are non-null.
                if (extensionsManager != null && manager.h != null) {
                    // Only mode 2 decides the branch below; the prints just log the availability
                    // of six modes to standard output.
                    val hdrAvailable: Boolean = extensionsManager.d(manager.m, 2)
                    System.out.println("AUTO ${extensionsManager.d(manager.m, 5)}")
                    System.out.println("HDR ${extensionsManager.d(manager.m, 2)}")
                    System.out.println("FACE RETOUCH ${extensionsManager.d(manager.m, 4)}")
                    System.out.println("BOKEH ${extensionsManager.d(manager.m, 1)}")
                    System.out.println("NIGHT ${extensionsManager.d(manager.m, 3)}")
                    System.out.println("NONE ${extensionsManager.d(manager.m, 0)}")
                    // Without mode 2, view i is hidden; with it, the view is shown and n is set
                    // only when q is true, and otherwise nothing changes.
                    if (!hdrAvailable) {
                        manager.j().i.visibility = View.GONE
                    } else {
                        if (manager.q) {
                            manager.j().i.visibility = View.VISIBLE
                            manager.n = extensionsManager.a(manager.m)
                        }
                    }
                }
            }

            23 -> VideoFragment.o(b as VideoFragment, c as PreviewView?)

            24 -> VideoFragmentV2.onPermissionGranted(
                     b as VideoFragmentV2, c as PreviewView?,
                 )

            // Any selector not listed here, such as 5 or 13, falls to the final branch and is cast
            // to BufferedReader and StringBuilder.
            25 -> ReadAheadInputStream.b(
                     b as ReadAheadInputStream, c as ByteArray?,
                  )

            else -> CodeGenUtil.c(
                 b as BufferedReader, c as StringBuilder?,
              )
        }
    }
}
