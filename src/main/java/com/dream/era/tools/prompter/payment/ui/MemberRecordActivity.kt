/*
 * Shows the signed-in user's profile and membership state above a list of recharge records.
 * onCreate binds the views, wires the RecyclerView adapter and click handlers, then observes the
 * records, loading, error and hasMore LiveData of MemberRecordViewModel before asking it to
 * refreshList. The header is filled from UserManager.currentUser, both in onCreate and again in
 * every onResume. The list area and the empty-state layout share one slot: setEmptyState shows one
 * of them and hides the other, driven by the records and error observers.
 */
package com.dream.era.tools.prompter.payment.ui

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.dream.era.common.utils.Logger
import com.dream.era.common.utils.XBToast
import com.dream.era.tools.prompter.R
import com.dream.era.tools.prompter.network.repository.UserManager
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 会员信息页面
 */
class MemberRecordActivity : AppCompatActivity() {

    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    // UI组件
    private lateinit var toolbar: Toolbar
    private lateinit var avatarImage: ImageView
    private lateinit var vipBadge: ImageView
    private lateinit var usernameText: TextView
    private lateinit var vipStatusText: TextView
    private lateinit var expireDateText: TextView
    private lateinit var buyMemberButton: Button
    private lateinit var rechargeList: RecyclerView
    private lateinit var emptyStateLayout: LinearLayout
    private lateinit var progressBar: ProgressBar

    private lateinit var viewModel: MemberRecordViewModel
    private lateinit var adapter: RechargeRecordAdapter

    /**
     * The two views are always set to opposite visibilities, so exactly one of the list or the
     * empty hint occupies the area.
     */
    private fun setEmptyState(isEmpty: Boolean) {
        if (isEmpty) {
            emptyStateLayout.visibility = View.VISIBLE
            rechargeList.visibility = View.GONE
        } else {
            emptyStateLayout.visibility = View.GONE
            rechargeList.visibility = View.VISIBLE
        }
    }

    /**
     * Reads UserManager.currentUser on each call rather than caching it, so repeated calls pick up
     * any change to the user or membership.
     */
    private fun refreshUserInfo() {
        val user = UserManager.currentUser
        if (user != null) {
            // A missing nickname falls back to the id, e.g. a null nickName with id 42 displays
            // "用户42".
            usernameText.text = user.nickName ?: "用户${user.id}"
            // When the URL is null or empty no load is started, so the ImageView keeps whatever
            // image it already had.
            if (!user.headImgUrl.isNullOrEmpty()) {
                Glide.with(this)
                    .load(user.headImgUrl)
                    .transform(CircleCrop())
                    .placeholder(R.drawable.default_avatar)
                    .into(avatarImage)
            }
            val memberInfo = user.memberInfo
            // Member styling needs both a non-null memberInfo and beMember true; a null memberInfo
            // is treated the same as a non-member.
            if (memberInfo != null && memberInfo.beMember) {
                vipBadge.visibility = View.VISIBLE
                vipStatusText.text = "VIP会员"
                vipStatusText.setBackgroundResource(R.drawable.bg_vip_badge)
                expireDateText.text = UserManager.getMemberLabel()
                buyMemberButton.text = "续费会员"
            } else {
                vipBadge.visibility = View.GONE
                vipStatusText.text = "普通用户"
                vipStatusText.setBackgroundResource(R.drawable.bg_non_vip_badge)
                expireDateText.visibility = View.GONE
                buyMemberButton.text = "购买会员"
            }
        } else {
            // No user at all gets the same non-member styling plus a not-logged-in name; the
            // avatar is left untouched.
            usernameText.text = "未登录"
            vipStatusText.text = "普通用户"
            vipStatusText.setBackgroundResource(R.drawable.bg_non_vip_badge)
            expireDateText.visibility = View.GONE
            buyMemberButton.text = "购买会员"
            vipBadge.visibility = View.GONE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_member_record)

        // 初始化Toolbar
        toolbar = findViewById(R.id.toolbar)
        // The toolbar acts as the action bar, and tapping its up arrow simply finishes this
        // activity.
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        toolbar.setNavigationOnClickListener { finish() }

        // 初始化UI组件
        avatarImage = findViewById(R.id.avatarImage)
        vipBadge = findViewById(R.id.vipBadge)
        usernameText = findViewById(R.id.usernameText)
        vipStatusText = findViewById(R.id.vipStatusText)
        expireDateText = findViewById(R.id.expireDateText)
        buyMemberButton = findViewById(R.id.buyMemberButton)
        rechargeList = findViewById(R.id.rechargeList)
        emptyStateLayout = findViewById(R.id.emptyStateLayout)
        progressBar = findViewById(R.id.progressBar)

        // 设置RecyclerView
        rechargeList.layoutManager = LinearLayoutManager(this)
        // The adapter's records list is mutated in place by the records observer below, so the
        // adapter never owns a separate copy handed in at construction.
        adapter = RechargeRecordAdapter(this)
        rechargeList.adapter = adapter

        // Tapping a row shows that record's recharge code in a short toast; the position argument
        // is ignored.
        adapter.onItemClick = { record, _ ->
            XBToast.makeToast(this,Toast.LENGTH_SHORT,"订单号：${record.rechargeCode}").show()
        }

        buyMemberButton.setOnClickListener {
            XBToast.makeToast(this@MemberRecordActivity,Toast.LENGTH_SHORT,"跳转到开通会员页面")
        }

        // 初始化ViewModel
        viewModel = ViewModelProvider(this)[MemberRecordViewModel::class.java]

        // 观察数据变化
        viewModel.observableRecords.observe(this) { records ->
            Logger.info("MemberRecordActivity", "收到充值记录更新，数量：${records.size}")
            // An empty list only switches to the empty hint and does not clear adapter.records, so
            // rows from an earlier emission remain in the adapter.
            if (records.isEmpty()) {
                setEmptyState(true)
            } else {
                setEmptyState(false)
                // The ViewModel emits its whole accumulated list each time, so the adapter
                // contents are replaced rather than appended.
                adapter.records.clear()
                adapter.records.addAll(records)
                adapter.notifyDataSetChanged()
            }
        }

        // 观察加载状态
        viewModel.loading.observe(this) { isLoading ->
            progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
        }

        // 观察错误信息
        viewModel.error.observe(this) { errorMessage ->
            errorMessage?.let {
                // The empty hint is forced only when nothing is displayed, so a failed reload
                // after a successful one keeps the old rows visible.
                if (adapter.records.isEmpty()) {
                    setEmptyState(true)
                }
                // 无记录提示不弹Toast
                if (it != "暂无充值记录") {
                    XBToast.makeToast(this@MemberRecordActivity,Toast.LENGTH_SHORT,it).show()
                }
            }
        }

        // 观察是否有更多数据
        viewModel.hasMore.observe(this) { hasMore ->
            Logger.info("MemberRecordActivity", "是否有更多数据：$hasMore")
        }

        // The header is filled before the first load is started, so it does not wait on the
        // network request.
        refreshUserInfo()

        // 启动加载
        viewModel.refreshList()
    }

    /**
     * onResume also runs right after onCreate, so on first launch refreshUserInfo executes twice.
     */
    override fun onResume() {
        super.onResume()
        // 页面可见时刷新用户信息，确保会员状态最新
        refreshUserInfo()
    }

    companion object
}
