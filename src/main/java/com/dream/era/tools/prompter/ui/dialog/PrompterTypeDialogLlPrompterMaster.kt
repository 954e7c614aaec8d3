/*
 * A zero-argument function that finds the ll_prompter_master LinearLayout in the given
 * PrompterTypeDialog; because of !!, a missing view throws NullPointerException.
 */
package com.dream.era.tools.prompter.ui.dialog

import android.widget.LinearLayout
import com.dream.era.tools.prompter.R
import kotlin.jvm.internal.Lambda

internal class PrompterTypeDialogLlPrompterMaster(private val dialog: PrompterTypeDialog) : Lambda<LinearLayout>(0), () -> LinearLayout {
    override fun invoke(): LinearLayout {
        return dialog.findViewById<LinearLayout>(R.id.ll_prompter_master)!!
    }
}
