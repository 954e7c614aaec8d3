/*
 * Inflates activity_manage_prompter and looks up each of its views by id once, keeping them as
 * final fields for the screen to use. inflate passes no parent and attachToRoot false, so the root
 * gets no layout params from a parent, and the caller places it itself, for example with
 * setContentView(binding.getRoot()).
 */
package com.dream.era.tools.prompter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.dream.era.tools.prompter.R;

/** View binding of layout activity_manage_prompter. */
public final class ActivityManagePrompterBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final View ivBack;
    public final TextView tvTitle;
    public final TextView tvFullSelect;
    public final RecyclerView rvList;
    public final TextView tvDelete;

    private ActivityManagePrompterBinding(LinearLayout rootView) {
        this.rootView = rootView;
        ivBack = rootView.findViewById(R.id.iv_back);
        tvTitle = rootView.findViewById(R.id.tv_title);
        tvFullSelect = rootView.findViewById(R.id.tv_full_select);
        rvList = rootView.findViewById(R.id.rv_list);
        tvDelete = rootView.findViewById(R.id.tv_delete);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivityManagePrompterBinding inflate(LayoutInflater inflater) {
        // The cast assumes the layout's root element is a LinearLayout; any other root type throws
        // ClassCastException here.
        return new ActivityManagePrompterBinding(
                (LinearLayout) inflater.inflate(R.layout.activity_manage_prompter, null, false));
    }
}
