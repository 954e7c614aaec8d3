package com.dream.era.tools.prompter.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.dream.era.tools.prompter.R;
import com.dream.era.tools.prompter.ui.view.AudioWaveView;

/** View binding of activity_master_server (written by hand; field names are its ids in camel case, as the generator gives them). */
public final class ActivityMasterServerBinding implements ViewBinding {
  private final FrameLayout rootView;
  /** Primary and secondary (dark-mode) waves. */
  public final AudioWaveView waveMasterPrimary, waveMasterSecondary;
  /** Exit and guide buttons. */
  public final ImageView ivMasterExit, ivMasterGuide;
  /** Dark overlay. */
  public final View flMasterDark;
  /** g copy, h dark mode, i progress, j server address, k refresh, l tip, m next line, n toggle AI,
   *  o previous script, p next script, q previous line. */
  public final TextView tvMasterCopy, tvMasterDark, tvMasterProgress, tvServerAddress, tvMasterRefresh, tvMasterTip, tvMasterNextLine, tvMasterToggleAi, tvMasterPrevScript, tvMasterNextScript, tvMasterPrevLine;

  private ActivityMasterServerBinding(FrameLayout rootView) {
    this.rootView = rootView;
    waveMasterPrimary = rootView.findViewById(R.id.wave_master_primary);
    waveMasterSecondary = rootView.findViewById(R.id.wave_master_secondary);
    ivMasterExit = rootView.findViewById(R.id.iv_master_exit);
    ivMasterGuide = rootView.findViewById(R.id.iv_master_guide);
    flMasterDark = rootView.findViewById(R.id.fl_master_dark);
    tvMasterCopy = rootView.findViewById(R.id.tv_master_copy);
    tvMasterDark = rootView.findViewById(R.id.tv_master_dark);
    tvMasterProgress = rootView.findViewById(R.id.tv_master_progress);
    tvServerAddress = rootView.findViewById(R.id.tv_server_address);
    tvMasterRefresh = rootView.findViewById(R.id.tv_master_refresh);
    tvMasterTip = rootView.findViewById(R.id.tv_master_tip);
    tvMasterNextLine = rootView.findViewById(R.id.tv_master_next_line);
    tvMasterToggleAi = rootView.findViewById(R.id.tv_master_toggle_ai);
    tvMasterPrevScript = rootView.findViewById(R.id.tv_master_prev_script);
    tvMasterNextScript = rootView.findViewById(R.id.tv_master_next_script);
    tvMasterPrevLine = rootView.findViewById(R.id.tv_master_prev_line);
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static ActivityMasterServerBinding inflate(LayoutInflater inflater) {
    return new ActivityMasterServerBinding((FrameLayout) inflater.inflate(R.layout.activity_master_server, null, false));
  }
}
