/*
 * Dialog on BottomDialogBase that supplies the common option layout. Its constructor passes null
 * to the base, and CommonData is empty.
 */
package com.dream.era.tools.prompter.ui.dialog;

import com.dream.era.common.base.BottomDialogBase;
import com.dream.era.tools.prompter.R;

public class CommonOptionDialog<T> extends BottomDialogBase {
    @Override
    public final int getLayoutId() {
        return R.layout.common_option_dialog;
    }

    protected CommonOptionDialog() {
        super(null);
    }

    public static class CommonData<T> {

    }
}
