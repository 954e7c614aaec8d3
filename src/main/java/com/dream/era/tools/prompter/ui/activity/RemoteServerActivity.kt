/*
 * Shows this device's local IP so a client can connect to it, and shows the remote-control switch
 * in the state stored in PrompterHelper.useControl. All four clicks are handed to
 * RemoteServerClickListener with indices 0 to 3. The IP and switch state are read once in onCreate
 * and are not refreshed while the screen is open.
 */
package com.dream.era.tools.prompter.ui.activity

import android.os.Bundle
import android.view.LayoutInflater
import androidx.core.content.ContextCompat
import com.dream.era.tools.prompter.BaseActivity
import com.dream.era.tools.prompter.R
import com.dream.era.tools.prompter.databinding.ActivityRemoteServerBinding
import com.dream.era.tools.prompter.remote.SocketUtils
import com.dream.era.tools.prompter.ui.manager.PrompterHelper

class RemoteServerActivity : BaseActivity() {
    lateinit var binding: ActivityRemoteServerBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityRemoteServerBinding.inflate(LayoutInflater.from(this))
        setContentView(binding.root)

        binding.ivBack.setOnClickListener(
            RemoteServerClickListener(this, 0)
        )

        binding.tvAction.setOnClickListener(
            RemoteServerClickListener(this, 1)
        )


        val ip = SocketUtils.getLocalIpAddress()
        // A blank address, for example when no network is up, shows the fallback string instead of
        // an empty label.
        if (ip.isNotBlank()) {
            binding.tvIp.text = ip
        } else {
            binding.tvIp.text =
                ContextCompat.getString(this, R.string.social_contact_none)
        }

        val useControl = PrompterHelper.useControl
        // The switch only mirrors the stored value here; any change on click is left to the
        // listener below.
        binding.swControl.setSwSelect(useControl)
        binding.swControl.setOnClickListener(
            RemoteServerClickListener(this, 2)
        )

        binding.ivAction.setOnClickListener(
            RemoteServerClickListener(this, 3)
        )
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
