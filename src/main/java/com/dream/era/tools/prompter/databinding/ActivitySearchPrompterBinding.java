package com.dream.era.tools.prompter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.dream.era.tools.prompter.R;

/** View binding of layout activity_search_prompter; field names are the ones SearchPrompterActivity uses. */
public final class ActivitySearchPrompterBinding implements ViewBinding {
    private final LinearLayout rootView;
    /** search field */
    public final EditText b;
    /** cancel (back) */
    public final View c;
    /** clear the search text */
    public final View d;
    /** empty view */
    public final View e;
    public final RecyclerView f;
    /** empty-state hint */
    public final TextView g;

    private ActivitySearchPrompterBinding(LinearLayout rootView) {
        this.rootView = rootView;
        b = rootView.findViewById(R.id.et_search);
        c = rootView.findViewById(R.id.tv_cancel);
        d = rootView.findViewById(R.id.iv_clear);
        e = rootView.findViewById(R.id.layout_empty);
        f = rootView.findViewById(R.id.rv_list);
        g = rootView.findViewById(R.id.tv_empty_hint);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivitySearchPrompterBinding inflate(LayoutInflater inflater) {
        return new ActivitySearchPrompterBinding(
                (LinearLayout) inflater.inflate(R.layout.activity_search_prompter, null, false));
    }
}
