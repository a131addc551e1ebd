/*
 * Serializable event with a type and a message defaulting to a reading-reward congratulation.
 */
package com.syvofen.xkayue.model

import java.io.Serializable

data class EventShowRewardDialog(
    val type: String
    , val  showMsg:String = "恭喜，已获得阅读收益"
) : Serializable
