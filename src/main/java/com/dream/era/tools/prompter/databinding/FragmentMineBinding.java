/*
 * Binds the profile screen, whose root is a ScrollView. inflate builds it, and the private
 * constructor resolves the user card, the name and member texts, the action rows and the version
 * text by id once. A fragment then wires them through the public fields and returns getRoot as its
 * view.
 */
package com.dream.era.tools.prompter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.dream.era.tools.prompter.R;

/** View binding of layout fragment_mine; field names are the ones MineFragment uses. */
public final class FragmentMineBinding implements ViewBinding {
    private final ScrollView rootView;
    public final RelativeLayout rlUserCard;
    public final ImageView ivUserCard;
    public final TextView tvUserName;
    public final TextView tvMemberState;
    public final LinearLayout llMember;
    public final LinearLayout llLogout;
    public final LinearLayout llBatteryMode;
    public final LinearLayout llAddWidget;
    public final LinearLayout llClipboard;
    public final TextView tvVersion;

    /**
     * Each lookup searches the whole tree. An id absent from the layout leaves its field null, and
     * a view of another class throws ClassCastException here.
     */
    private FragmentMineBinding(ScrollView rootView) {
        this.rootView = rootView;
        rlUserCard = rootView.findViewById(R.id.rlUserCard);
        ivUserCard = rootView.findViewById(R.id.ivUserCard);
        tvUserName = rootView.findViewById(R.id.tvUserName);
        tvMemberState = rootView.findViewById(R.id.tvMemberState);
        llMember = rootView.findViewById(R.id.llMember);
        llLogout = rootView.findViewById(R.id.llLogout);
        llBatteryMode = rootView.findViewById(R.id.llBatteryMode);
        llAddWidget = rootView.findViewById(R.id.llAddWidget);
        llClipboard = rootView.findViewById(R.id.llClipboard);
        tvVersion = rootView.findViewById(R.id.tvVersion);
    }

    @Override
    public ScrollView getRoot() {
        return rootView;
    }

    public static FragmentMineBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false always returns the layout root, so the ScrollView
        // cast holds for any parent. The later manual add needs parent to be non-null whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_mine, parent, false);
        if (attachToParent) parent.addView(root);
        return new FragmentMineBinding((ScrollView) root);
    }
}
