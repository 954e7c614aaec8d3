/*
 * Sets the layout and adds a RemoteFragment into its container; the fragment holds all the
 * screen's behaviour.
 */
package com.dream.era.tools.prompter.ui.activity

import android.os.Bundle
import androidx.fragment.app.commit
import com.dream.era.tools.prompter.R
import com.dream.era.tools.prompter.ui.fragment.RemoteFragment

class RemoteActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_remote)

        // allowStateLoss lets the commit run even after state is saved, at the risk of the add
        // being lost on restore.
        supportFragmentManager.commit(allowStateLoss = true) {
            add(R.id.fregment_container_view, RemoteFragment())
        }
    }
}
