package com.dream.era.tools.prompter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.dream.era.tools.prompter.R;
import com.dream.era.tools.prompter.ui.view.AudioWaveView;

/** View binding of activity_master_server (written by hand; field names as RemoteMasterActivity uses them). */
public final class ActivityMasterServerBinding implements ViewBinding {
  private final FrameLayout rootView;
  /** Primary and secondary (dark-mode) waves. */
  public final AudioWaveView b, c;
  /** Exit and guide buttons. */
  public final ImageView d, e;
  /** Dark overlay. */
  public final View f;
  /** g copy, h dark mode, i progress, j server address, k refresh, l tip, m next line, n toggle AI,
   *  o previous script, p next script, q previous line. */
  public final TextView g, h, i, j, k, l, m, n, o, p, q;

  private ActivityMasterServerBinding(FrameLayout rootView) {
    this.rootView = rootView;
    b = rootView.findViewById(R.id.wave_master_primary);
    c = rootView.findViewById(R.id.wave_master_secondary);
    d = rootView.findViewById(R.id.iv_master_exit);
    e = rootView.findViewById(R.id.iv_master_guide);
    f = rootView.findViewById(R.id.fl_master_dark);
    g = rootView.findViewById(R.id.tv_master_copy);
    h = rootView.findViewById(R.id.tv_master_dark);
    i = rootView.findViewById(R.id.tv_master_progress);
    j = rootView.findViewById(R.id.tv_server_address);
    k = rootView.findViewById(R.id.tv_master_refresh);
    l = rootView.findViewById(R.id.tv_master_tip);
    m = rootView.findViewById(R.id.tv_master_next_line);
    n = rootView.findViewById(R.id.tv_master_toggle_ai);
    o = rootView.findViewById(R.id.tv_master_prev_script);
    p = rootView.findViewById(R.id.tv_master_next_script);
    q = rootView.findViewById(R.id.tv_master_prev_line);
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ActivityMasterServerBinding inflate(LayoutInflater inflater) {
    return new ActivityMasterServerBinding((FrameLayout) inflater.inflate(R.layout.activity_master_server, null, false));
  }
}
