/*
 * Binds the second guide page in the same way as the first. inflate inflates
 * fragment_guide_page_two, the private constructor fetches iv1, tv1 and tv2 once, and getRoot
 * gives back the LinearLayout root.
 */
package com.dream.era.tools.prompter.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.dream.era.tools.prompter.R;

/** View binding of fragment_guide_page_two (written by hand: the build has no binding generator). */
public final class FragmentGuidePageTwoBinding implements ViewBinding {
  private final LinearLayout rootView;
  public final ImageView iv1;
  public final TextView tv1;
  public final TextView tv2;

  private FragmentGuidePageTwoBinding(LinearLayout rootView) {
    this.rootView = rootView;
    iv1 = rootView.findViewById(R.id.iv1);
    tv1 = rootView.findViewById(R.id.tv1);
    tv2 = rootView.findViewById(R.id.tv2);
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentGuidePageTwoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
    // inflate returns the layout's own root only when attachToParent is false or parent is null;
    // otherwise it returns parent, which must then be a LinearLayout.
    return new FragmentGuidePageTwoBinding((LinearLayout) inflater.inflate(R.layout.fragment_guide_page_two, parent, attachToParent));
  }
}
