/*
 * Shows the account page: the user card, the member entry, the settings rows and the app version,
 * and keeps the card in step with login and payment changes. onCreateView inflates the binding.
 * onViewCreated then gives each row a MineFragmentClickListener with its own index and draws the
 * card once through refreshUserState. The card is redrawn on every resume and on each value
 * emitted by GlobalEventBus.textState or paymentState while the view is at least STARTED.
 * refreshUserState dereferences binding with !!, so it needs onCreateView to have run first.
 */
package com.dream.era.tools.prompter.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.dream.era.common.utils.AppUtils
import com.dream.era.tools.prompter.R
import com.dream.era.tools.prompter.databinding.FragmentMineBinding
import com.dream.era.tools.prompter.network.repository.UserManager
import com.dream.era.tools.prompter.remote.GlobalEventBus
import com.dream.era.tools.prompter.ui.activity.ActionClickListener
import kotlinx.coroutines.launch

class MineFragment : Base2Fragment<FragmentMineBinding>() {

    companion object {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val inflate = FragmentMineBinding.inflate(inflater, container, false)
        binding = inflate
        return inflate.root
    }

    override fun onResume() {
        super.onResume()
        refreshUserState()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.rlUserCard.setOnClickListener(ActionClickListener(3))
        binding!!.llMember.setOnClickListener(MineFragmentClickListener(this, 0))
        binding!!.llLogout.setOnClickListener(MineFragmentClickListener(this, 1))
        binding!!.llBatteryMode.setOnClickListener(MineFragmentClickListener(this, 2))
        binding!!.llAddWidget.setOnClickListener(MineFragmentClickListener(this, 3))
        binding!!.llClipboard.setOnClickListener(MineFragmentClickListener(this, 4))
        // Prefixes the version name with V, so 1.2.0 shows as V1.2.0.
        binding!!.tvVersion.text = "V" + AppUtils.getVersionName()
        binding!!.rlUserCard.setOnClickListener(MineFragmentClickListener(this, 5))
        refreshUserState()
        // repeatOnLifecycle cancels both collectors when the lifecycle drops below STARTED and
        // starts them again when it returns.
        lifecycleScope.launch {
            repeatOnLifecycle(Lifecycle.State.STARTED) {
                // Each collect suspends for as long as its flow runs, so the two flows get
                // separate child coroutines and are collected side by side.
                launch {
                    // The emitted value is ignored, and any emission triggers a full redraw from
                    // UserManager.
                    GlobalEventBus.textState.collect { _ ->
                        refreshUserState()
                    }
                }
                launch {
                    GlobalEventBus.paymentState.collect { _ ->
                        refreshUserState()
                    }
                }
            }
        }
    }

    fun refreshUserState() {
        val currentUser = UserManager.currentUser
        if (currentUser != null) {
            binding!!.ivUserCard.setImageResource(R.mipmap.bg_setting_login_card)
            // Mask the middle digits of the phone number
            val phoneDisplay = if (currentUser.phone.length >= 11)
                currentUser.phone.substring(0, 3) + "****" + currentUser.phone.substring(7, 11)
            else
                currentUser.phone
            binding!!.tvUserName.text = phoneDisplay
            val memberLabel = UserManager.getMemberLabel()
            binding!!.tvMemberState.text = memberLabel
            // The member row is hidden only when beMember is exactly true. A null memberInfo or
            // false keeps it visible.
            if (UserManager.currentUser?.memberInfo?.beMember == true) {
                binding!!.llMember.visibility = View.GONE
            } else {
                binding!!.llMember.visibility = View.VISIBLE
            }
        } else {
            // When logged out, fixed literal labels replace the phone and member text, and the
            // member row is always shown.
            binding!!.ivUserCard.setImageResource(R.mipmap.bg_setting_not_login_card)
            binding!!.tvUserName.text = "登录/注册"
            binding!!.tvMemberState.text = "非会员"
            binding!!.llMember.visibility = View.VISIBLE
        }
    }

}
