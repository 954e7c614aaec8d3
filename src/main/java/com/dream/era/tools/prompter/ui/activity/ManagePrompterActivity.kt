/*
 * Loads every prompt into the items list, lets the adapter report the tick count through
 * onSelectedCountChanged, and deletes the ticked prompts after a confirm dialog. After a delete it
 * posts UpdateDataEvent(DELETE), resets the select-all label and reloads the whole list from
 * XBDataManager. The items list is changed only on the main thread, after the IO read finishes.
 */
package com.dream.era.tools.prompter.ui.activity

import android.os.Bundle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.dream.era.common.listener.ICallback
import com.dream.era.tools.prompter.BaseActivity
import com.dream.era.tools.prompter.R
import com.dream.era.tools.prompter.databinding.ActivityManagePrompterBinding
import com.dream.era.tools.prompter.event.DataType
import com.dream.era.tools.prompter.event.UpdateDataEvent
import com.dream.era.tools.prompter.ui.adapter.ManagePrompterAdapter
import com.dream.era.tools.prompter.ui.dialog.ConfirmNewDialog
import com.dream.era.tools.xbdata.XBDataManager
import com.dream.era.tools.xbdata.database.PrompterInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

/**
 * Batch manage: tick prompts (or all / none) and delete the ticked ones after a confirm.
 */
class ManagePrompterActivity : BaseActivity(), ManagePrompterAdapter.OnSelectionChangeListener {

    lateinit var binding: ActivityManagePrompterBinding
    /**
     * Nullable because it is created in onCreate, so the confirm callback and loadData reach it
     * through safe calls.
     */
    var adapter: ManagePrompterAdapter? = null
    /**
     * loadData refills this same list in place rather than replacing it, so the adapter keeps the
     * object it was given.
     */
    private val items = ArrayList<PrompterInfo>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityManagePrompterBinding.inflate(layoutInflater)
        setContentView(binding.root)
        adapter = ManagePrompterAdapter(this, items, this)
        binding.rvList.adapter = adapter
        binding.rvList.layoutManager = LinearLayoutManager(this)
        // The back and select-all buttons share ManagePrompterClickListener and are told apart by
        // 0 and 1.
        binding.ivBack.setOnClickListener(ManagePrompterClickListener(this, 0))
        binding.tvFullSelect.setOnClickListener(ManagePrompterClickListener(this, 1))
        binding.tvDelete.setOnClickListener {
            ConfirmNewDialog(
                this, getString(R.string.delete), getString(R.string.confirm_delete_prompter), null, null,
                object : ICallback {
                    override fun onConfirm() {
                        // The UI work in the completion is wrapped in runOnUiThread, so it still
                        // works if the adapter calls back from a worker thread.
                        adapter?.deleteSelectedItems {
                            EventBus.getDefault().post(UpdateDataEvent(DataType.DELETE))
                            runOnUiThread {
                                // Resets the select-all label, since nothing is ticked after the
                                // reload.
                                binding.tvFullSelect.text = getString(R.string.manage_prompter_tv_fullselect)
                                // Reloading from the store, rather than removing rows locally,
                                // keeps the list matched to what was actually deleted.
                                loadData()
                            }
                        }
                    }

                    // Cancel does nothing, so the ticks stay as they were.
                    override fun onCancel() {}
                }).show()
        }
        loadData()
    }

    private fun loadData() {
        // The read runs on IO and the list is swapped on Main, so the adapter never sees items
        // change off the UI thread.
        lifecycleScope.launch(Dispatchers.IO) {
            val list = XBDataManager.getAllPrompters()
            withContext(Dispatchers.Main) {
                items.clear()
                items.addAll(list)
                adapter?.notifyDataSetChanged()
                // A fresh list starts with nothing ticked, so the title, the delete label and the
                // button are reset for a count of 0.
                onSelectedCountChanged(0)
            }
        }
    }

    override fun onSelectedCountChanged(count: Int) {
        binding.tvTitle.text = getString(R.string.manage_prompter_selected, count)
        binding.tvDelete.text = getString(R.string.manage_prompter_delete_count, count)
        // With a count of 0 the delete button is disabled, so the confirm dialog cannot be opened
        // from it.
        binding.tvDelete.isEnabled = count > 0
    }
}
