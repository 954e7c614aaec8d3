package com.dream.era.tools.prompter.databinding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import com.dream.era.tools.prompter.R;

/** View binding of layout fragment_list; field names are its ids in camel case, as the generator gives them. */
public final class FragmentListBinding implements ViewBinding {
    private final LinearLayout rootView;
    /** search field (tap opens search) */
    public final TextView etSearch;
    /** add button */
    public final View btnAdd;
    /** AI-float entry, hidden by the list */
    public final View startGuideLayout;
    /** add button of the empty view */
    public final View layoutAdd;
    /** help link */
    public final View tvHelp;
    /** empty view */
    public final View layoutEmpty;
    /** search button */
    public final View tvSearch;
    public final RecyclerView rvList;
    public final SwipeRefreshLayout layoutRefresh;
    /** cloud pull */
    public final View ivCloudPull;
    /** cloud push */
    public final View ivCloudPush;
    /** batch manage */
    public final View tvManage;

    private FragmentListBinding(LinearLayout rootView) {
        this.rootView = rootView;
        etSearch = rootView.findViewById(R.id.et_search);
        btnAdd = rootView.findViewById(R.id.btn_add);
        startGuideLayout = rootView.findViewById(R.id.start_guide_layout);
        layoutAdd = rootView.findViewById(R.id.layout_add);
        tvHelp = rootView.findViewById(R.id.tv_help);
        layoutEmpty = rootView.findViewById(R.id.layout_empty);
        tvSearch = rootView.findViewById(R.id.tv_search);
        rvList = rootView.findViewById(R.id.rv_list);
        layoutRefresh = rootView.findViewById(R.id.layout_refresh);
        ivCloudPull = rootView.findViewById(R.id.iv_cloud_pull);
        ivCloudPush = rootView.findViewById(R.id.iv_cloud_push);
        tvManage = rootView.findViewById(R.id.tv_manage);
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentListBinding bind(View rootView) {
        return new FragmentListBinding((LinearLayout) rootView);
    }
}
