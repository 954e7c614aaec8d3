package com.dream.era.tools.prompter.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import com.dream.era.tools.prompter.R;

/** View binding of layout fragment_list; field names are the ones ListFragment uses. */
public final class FragmentListBinding implements ViewBinding {
    private final LinearLayout rootView;
    /** search field (tap opens search) */
    public final TextView b;
    /** add button */
    public final View c;
    /** AI-float entry, hidden by the list */
    public final View d;
    /** add button of the empty view */
    public final View e;
    /** help link */
    public final View f;
    /** empty view */
    public final View g;
    /** search button */
    public final View h;
    public final RecyclerView i;
    public final SwipeRefreshLayout j;
    /** cloud pull */
    public final View k;
    /** cloud push */
    public final View l;
    /** batch manage */
    public final View m;

    private FragmentListBinding(LinearLayout rootView) {
        this.rootView = rootView;
        b = rootView.findViewById(R.id.et_search);
        c = rootView.findViewById(R.id.btn_add);
        d = rootView.findViewById(R.id.start_guide_layout);
        e = rootView.findViewById(R.id.layout_add);
        f = rootView.findViewById(R.id.tv_help);
        g = rootView.findViewById(R.id.layout_empty);
        h = rootView.findViewById(R.id.tv_search);
        i = rootView.findViewById(R.id.rv_list);
        j = rootView.findViewById(R.id.layout_refresh);
        k = rootView.findViewById(R.id.iv_cloud_pull);
        l = rootView.findViewById(R.id.iv_cloud_push);
        m = rootView.findViewById(R.id.tv_manage);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentListBinding bind(View rootView) {
        return new FragmentListBinding((LinearLayout) rootView);
    }
}
