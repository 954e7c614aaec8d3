package com.dream.era.tools.prompter.network.model

import kotlinx.serialization.Serializable

/**
 * 会员信息数据类
 */
@Serializable
data class MemberInfo(
    val beMember: Boolean,
    val surplusDays: Int,
    val lastPayTime: String?,
    val memberTypeName: String?,
    val expirationTime: String?,
    val lastLoginTime: String?
) : java.io.Serializable
