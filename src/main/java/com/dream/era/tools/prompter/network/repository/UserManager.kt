/*
 * Keeps the signed-in user in memory and mirrors it as JSON in shared preferences under one key.
 * The object's initializer restores the user from that JSON on first access. saveUserInfo and
 * logout change memory and storage together, and logout also notifies listeners through a state
 * flag and an EventBus post. Being logged in means only that a user object is held. getMemberLabel
 * builds a display label from that user's membership data.
 */
package com.dream.era.tools.prompter.network.repository

import com.dream.era.common.SharePrefHelper
import com.dream.era.tools.prompter.event.LoginOutEvent
import com.dream.era.tools.prompter.network.model.UserData
import com.dream.era.tools.prompter.remote.GlobalEventBus
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.serialization.json.Json
import org.greenrobot.eventbus.EventBus

/**
 * 用户管理类：
 * 管理用户登录状态、会员信息及 Token
 */
object UserManager {
    private const val KEY_USER_INFO = "xb_user_info"
    
    // 内存中的用户数据
    var currentUser: UserData? = null
        /**
         * Only the initializer, saveUserInfo and logout change the user, so storage and memory
         * stay in step.
         */
        private set

    init {
        // 初始化时尝试从本地读取
        val sharePrefHelper = SharePrefHelper.getInstance()
        val jsonStr = sharePrefHelper.getString(KEY_USER_INFO)
        try {
            // A blank stored value means no user, which is also what logout writes.
            if (jsonStr.isNotBlank()) {
                currentUser = Json.decodeFromString(UserData.serializer(), jsonStr)
            }
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    fun saveUserInfo(userInfo: UserData) {
        currentUser = userInfo
        SharePrefHelper.getInstance().putString(KEY_USER_INFO, Json.encodeToString(UserData.serializer(), userInfo))
    }

    fun logout() {
        currentUser = null
        SharePrefHelper.getInstance().putString(KEY_USER_INFO, "")
        // The flag is reset before the event is posted, so event handlers see the logged-out
        // state.
        GlobalEventBus.textState.value = false
        EventBus.getDefault().post(LoginOutEvent(false))
    }

    fun isLoggedIn(): Boolean {
        // The token and membership are not checked here.
        return currentUser != null
    }

    fun getMemberLabel(): String {
        // A missing user, missing membership info or beMember not true all give the non-member
        // label.
        if (currentUser?.memberInfo?.beMember != true) {
            return "非会员"
        }
        val type = currentUser?.memberInfo?.memberTypeName ?: "会员"
        // Maps the type name by its suffix: a name ending in 月 becomes the monthly label, 年 the
        // yearly one and 永久 the permanent one. Any other name is shown unchanged.
        val typeDisplay = when {
            type.endsWith("月") -> "月度会员"
            type.endsWith("年") -> "年度会员"
            type.endsWith("永久") -> "永久会员"
            else -> type
        }
        val isPermanent = type.endsWith("永久")
        var expirationTimeStr: String? = null
        if (!isPermanent) {
            val expTimeStr = currentUser?.memberInfo?.expirationTime
            if (!expTimeStr.isNullOrEmpty() && currentUser?.memberInfo?.memberTypeName?.endsWith("永久") != true) {
                try {
                    // 解析可能的多种格式：时间戳(Long) 或 格式化字符串
                    val timestamp = expTimeStr.toLongOrNull()
                    if (timestamp != null) {
                        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                        expirationTimeStr = sdf.format(Date(timestamp))
                    } else {
                        // 如果是字符串，尝试截取 yyyy-MM-dd
                        expirationTimeStr = expTimeStr.split(" ").firstOrNull() ?: expTimeStr
                    }
                } catch (e: Exception) {
                }
            }
        }

        // This gives "typeDisplay · date 到期" when a date was found, otherwise just the type;
        // permanent members never show a date.
        return if (!expirationTimeStr.isNullOrEmpty()) {
            "$typeDisplay · $expirationTimeStr 到期"
        } else {
            typeDisplay
        }
    }

}
