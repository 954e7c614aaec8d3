/*
 * Runs one of four actions on b, chosen by a; any value above 2 treats b as a FullyDrawnReporter.
 */
package androidx.activity

/** Runs one of several small tasks on [b]; [a] selects which. */
public class d(@JvmField public val b: Any, @JvmField public val a: Int) : Runnable {
    override fun run() {
        when (this.a) {
            0 -> {
                val reportExecutor: ComponentActivity.ReportFullyDrawnExecutorApi16Impl =
                    b as ComponentActivity.ReportFullyDrawnExecutorApi16Impl

                // run() returns Unit, which is non-null, so whenever b is set its task runs once
                // and b is then cleared.
                reportExecutor.b?.run()?.also {
                    reportExecutor.b = null
                }
            }

            1 -> (b as ComponentActivity).invalidateOptionsMenu()

            2 -> ComponentDialog.a(b as ComponentDialog)

            else -> {
                val reporter: FullyDrawnReporter = this@d.b as FullyDrawnReporter
                // Under lock c, e is always cleared; b and a() run only when d is 0 and f is
                // false.
                synchronized(reporter.c) {
                    reporter.e = false
                    if (reporter.d == 0 && !reporter.f) {
                        reporter.b.invoke()
                        reporter.a()
                    }
                }
            }
        }
    }
}
