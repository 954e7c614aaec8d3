/*
 * Shows the remote-control page and routes taps on its three connection entries, the PC, device
 * and glass rows, to one RemoteFragmentClickListener each. The listeners are told apart by the
 * indices 0, 1 and 2. The binding is set in onCreateView and must exist before onViewCreated
 * dereferences it.
 */
package com.dream.era.tools.prompter.ui.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dream.era.tools.prompter.databinding.FragmentRemoteBinding

class RemoteFragment : Base2Fragment<FragmentRemoteBinding>() {

    companion object {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val inflate = FragmentRemoteBinding.inflate(inflater, container, false)
        binding = inflate
        return inflate.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding!!.ivPcConnect.setOnClickListener(
            RemoteFragmentClickListener(this, 0)
        )
        binding!!.llDeviceConnect.setOnClickListener(
            RemoteFragmentClickListener(this, 1)
        )
        binding!!.llGlassConnect.setOnClickListener(
            RemoteFragmentClickListener(this, 2)
        )
    }
}
