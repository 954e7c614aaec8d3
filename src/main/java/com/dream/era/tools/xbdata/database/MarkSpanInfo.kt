package com.dream.era.tools.xbdata.database

import android.graphics.Color
import android.graphics.Typeface

/**
 * 标注信息
 */
data class MarkSpanInfo(
    var start:Int = 0,
    var end:Int = 0,
    var typeface: Int = Typeface.BOLD,
    var textColor:Int = Color.argb(255, 255, 139, 62),
    var extendObj:String? = null//扩展Object序列化对象
)
