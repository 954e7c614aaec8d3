/*
 * Loads recharge records page by page from PaymentRepository and publishes them to the UI through
 * LiveData. refreshList resets the page and the buffer, then loadRechargeRecords launches a
 * coroutine that calls the repository. A successful result goes to handleLoadSuccess, which
 * appends to loadedRecords and emits a copy. A Result failure or a thrown exception goes to
 * handleLoadError.
 */
package com.dream.era.tools.prompter.payment.ui

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dream.era.common.utils.Logger
import com.dream.era.tools.prompter.payment.model.RechargeRecord
import com.dream.era.tools.prompter.payment.repository.PaymentRepository
import kotlinx.coroutines.launch

/**
 * 会员充值记录ViewModel
 */
class MemberRecordViewModel : ViewModel() {
    private val repository = PaymentRepository.getInstance()
    /**
     * The page number is 1-based, and refreshList resets it to 1.
     */
    private var page = 1
    private val loadedRecords = mutableListOf<RechargeRecord>()

    private val _hasMore = MutableLiveData(false)
    val hasMore: LiveData<Boolean> = _hasMore

    private val _error = MutableLiveData<String?>()
    val error: LiveData<String?> = _error

    private val _observableRecords = MutableLiveData<List<RechargeRecord>>()
    val observableRecords: LiveData<List<RechargeRecord>> = _observableRecords

    private val _loading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = _loading


    private fun loadRechargeRecords(isRefresh: Boolean = false) {
        // A load already in flight blocks new ones; viewModelScope starts on the main dispatcher
        // immediately, so the flag is set before launch returns.
        if (_loading.value == true) return

        viewModelScope.launch {
            _loading.value = true
            // Resetting to null means a new request does not repeat the previous error, and the
            // activity ignores null values.
            _error.value = null

            try {
                // A page is always 20 rows, the same number handleLoadSuccess compares against.
                repository.getRechargeList(pageNum = page, pageSize = 20).fold(
                    onSuccess = { records -> handleLoadSuccess(records, isRefresh) },
                    onFailure = { e -> handleLoadError(e) }
                )
            } catch (e: Exception) {
                Logger.error("MemberRecordViewModel", "loadRechargeRecords error: ${e.message}")
                handleLoadError(e)
            } finally {
                // The flag is cleared in finally, so a failure never leaves the guard above
                // blocking later loads.
                _loading.value = false
            }
        }
    }

    private fun handleLoadSuccess(records: List<RechargeRecord>, isRefresh: Boolean) {
        Logger.info("MemberRecordViewModel", "加载充值记录成功，当前页：$page，记录数：${records.size}")
        if (isRefresh) loadedRecords.clear()
        loadedRecords.addAll(records)

        _observableRecords.value = loadedRecords.toList()
        // Exactly 20 rows gives true and 19 gives false, so a last page of exactly 20 reports more
        // data.
        _hasMore.value = records.size >= 20  // 返回满一页时认为还有更多
        // An empty buffer after success is reported through the error channel with a fixed text
        // that the activity filters out of its toasts.
        if (loadedRecords.isEmpty()) {
            _error.value = "暂无充值记录"
        }
    }

    private fun handleLoadError(e: Throwable) {
        Logger.error("MemberRecordViewModel", "加载充值记录失败：${e.message}")
        _error.value = e.message ?: "加载失败，请重试"

        // On failure the page number steps back, but never below 1.
        if (page > 1) page--
    }

    /**
     * 刷新充值记录列表，从第一页重新加载
     */
    fun refreshList() {
        page = 1
        loadedRecords.clear()
        loadRechargeRecords(isRefresh = true)
    }
}
