/*
 * Searches stored PrompterInfo entries as the user types and shows the matches in a RecyclerView,
 * or an empty-state layout when nothing matches. Every text change calls loadData, which cancels
 * the previous query, runs the DAO query on the IO dispatcher, then refills the shared items list
 * and updates the views on Main. Tapping a result opens EditTextActivity through editLauncher,
 * whose result goes to LoginResultCallback.
 */
package com.dream.era.tools.prompter.ui.activity

import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.dream.era.common.utils.UIUtils
import com.dream.era.tools.prompter.BaseActivity
import com.dream.era.tools.prompter.R
import com.dream.era.tools.prompter.databinding.ActivitySearchPrompterBinding
import com.dream.era.tools.prompter.ui.adapter.PrompterAdapter
import com.dream.era.tools.xbdata.XBDataManager
import com.dream.era.tools.xbdata.database.PrompterInfo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SearchPrompterActivity : BaseActivity(), PrompterAdapter.OnItemClickListener {

    lateinit var binding: ActivitySearchPrompterBinding
    private var adapter: PrompterAdapter? = null
    /**
     * PrompterAdapter is given this same list instance, so loadData clears and refills it instead
     * of replacing it; otherwise the adapter would keep showing the old list.
     */
    private val items = ArrayList<PrompterInfo>()
    var initialLoad = true
    /**
     * Holds the latest query so that a new keystroke can cancel a stale one; otherwise a slow
     * earlier query could finish last and overwrite newer results.
     */
    private var loadJob: Job? = null

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySearchPrompterBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // tvCancel and ivClear share SearchPrompterClickListener and are told apart by codes 0 and
        // 1.
        binding.tvCancel.setOnClickListener(SearchPrompterClickListener(this, 0))

        adapter = PrompterAdapter(this, items, editLauncher, this)
        binding.rvList.setAdapter(adapter)
        binding.rvList.setLayoutManager(LinearLayoutManager(this))

        binding.ivClear.setOnClickListener(SearchPrompterClickListener(this, 1))
        // Starts hidden because the field starts empty; afterTextChanged shows it once there is
        // text.
        binding.ivClear.setVisibility(View.GONE)

        binding.etSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {}

            override fun afterTextChanged(editable: Editable?) {
                // Null or empty text hides binding.ivClear and loads the unfiltered list, the same as
                // the first load.
                binding.ivClear.setVisibility(if (editable != null && editable.length != 0) View.VISIBLE else View.GONE)
                loadData(editable?.toString() ?: "")
            }
        })

        binding.etSearch.setOnEditorActionListener(SearchEditorActionListener(this))

        loadData("")
        binding.etSearch.requestFocus()
        // Posting with a 200 ms delay makes the runnable run after onCreate has returned, not
        // during it.
        binding.etSearch.postDelayed(ActivityActionRunnable(this, 3), 200)
    }

    fun loadData(keyword: String) {
        loadJob?.cancel()
        loadJob = lifecycleScope.launch(Dispatchers.IO) {
            // Surrounding spaces are dropped, so "  abc " queries "abc" and whitespace alone
            // queries "".
            val query = keyword.trim()
            val infos: List<PrompterInfo> = XBDataManager.getPrompterDao().queryAll(query)
            // items and the views are touched only on the main thread, after the IO query has
            // finished.
            withContext(Dispatchers.Main) {
                items.clear()
                items.addAll(infos)
                adapter?.notifyDataSetChanged()
                if (items.isEmpty()) {
                    binding.layoutEmpty.setVisibility(View.VISIBLE)
                    binding.rvList.setVisibility(View.GONE)
                    // The hint reads the field's current text rather than keyword; a field holding
                    // " foo " yields "foo", formatted into page_search_empty_hint.
                    val hint = binding.etSearch.text.toString().trim()
                    if (hint.isNotEmpty()) {
                        binding.tvEmptyHint.text = String.format(UIUtils.getString(R.string.page_search_empty_hint), hint)
                    } else {
                        binding.tvEmptyHint.text = UIUtils.getString(R.string.page_search_empty_hint_default)
                    }
                } else {
                    binding.layoutEmpty.setVisibility(View.GONE)
                    binding.rvList.setVisibility(View.VISIBLE)
                }
            }
        }
    }

    /**
     * Opens the tapped entry in EditTextActivity with both flags false, so any result comes back
     * through editLauncher.
     */
    override fun onItemClick(info: PrompterInfo, position: Int) {
        editLauncher.launch(
            EditTextActivity.createIntentWithDefaults(this, info, false, false)
        )
    }

    /**
     * Because this is a property initializer, it registers while the activity is being
     * constructed, as registerForActivityResult requires, and it already exists when onCreate
     * passes it to PrompterAdapter.
     */
    val editLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult(),
        LoginResultCallback(this, 1)
    )

}
