/*
 * Carries one user's account fields, encodable with both kotlinx.serialization and Java object
 * serialization.
 */
package com.dream.era.tools.prompter.network.model

import kotlinx.serialization.Serializable

/**
 * Decoding fills an absent id, phone or active with its default; every other field must be
 * present.
 */
@Serializable
data class UserData(
    var id: String = "",
    var phone: String = "",
    var active: Boolean = false,
    val token: String,
    val nickName: String,
    val userInfo: String,
    val memberInfo: MemberInfo?,
    val headImgUrl: String?,
) : java.io.Serializable
