/*
 * A zero-argument function object; every invoke throws NullPointerException.
 */
package com.dream.era.tools.prompter.ui.dialog

import kotlin.jvm.internal.Lambda

internal class PrompterBorderLlContainerLambda : Lambda<Any>(0), () -> Any {
    override fun invoke(): Any {
        throw NullPointerException()
    }
}
