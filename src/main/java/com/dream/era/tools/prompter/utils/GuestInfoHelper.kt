/*
 * Loads the guest identity from shared preferences once, on first access; reassigning a field
 * changes memory only, not storage.
 */
package com.dream.era.tools.prompter.utils

import com.dream.era.common.SharePrefHelper

object GuestInfoHelper {
    var openId:String? = SharePrefHelper.getInstance().getString("guest_open_id")
    var avatarUrl:String? = SharePrefHelper.getInstance().getString("guest_avatar_url")
    var nickname:String? = SharePrefHelper.getInstance().getString("guest_nickname")
}
