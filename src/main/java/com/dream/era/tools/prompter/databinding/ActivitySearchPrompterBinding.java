/*
 * Inflates activity_search_prompter and looks up once by id the search field, cancel and clear
 * views, the empty view with its hint text, and the result list. Several of these are typed as
 * plain View, so callers can use only View methods on them without a cast. inflate attaches the
 * root to no parent, and the caller puts it in a window.
 */
package com.dream.era.tools.prompter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.dream.era.tools.prompter.R;

/** View binding of layout activity_search_prompter; field names are its ids in camel case, as the generator gives them. */
public final class ActivitySearchPrompterBinding implements ViewBinding {
    private final LinearLayout rootView;
    /** search field */
    public final EditText etSearch;
    /** cancel (back) */
    public final View tvCancel;
    /** clear the search text */
    public final View ivClear;
    /** empty view */
    public final View layoutEmpty;
    public final RecyclerView rvList;
    /** empty-state hint */
    public final TextView tvEmptyHint;

    /**
     * findViewById returns null for an id this layout lacks, so that field stays null and only
     * fails when it is first used.
     */
    private ActivitySearchPrompterBinding(LinearLayout rootView) {
        this.rootView = rootView;
        etSearch = rootView.findViewById(R.id.et_search);
        tvCancel = rootView.findViewById(R.id.tv_cancel);
        ivClear = rootView.findViewById(R.id.iv_clear);
        layoutEmpty = rootView.findViewById(R.id.layout_empty);
        rvList = rootView.findViewById(R.id.rv_list);
        tvEmptyHint = rootView.findViewById(R.id.tv_empty_hint);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivitySearchPrompterBinding inflate(LayoutInflater inflater) {
        // The layout's root element must be a LinearLayout; any other root type throws
        // ClassCastException in this cast.
        return new ActivitySearchPrompterBinding(
                (LinearLayout) inflater.inflate(R.layout.activity_search_prompter, null, false));
    }
}
