/*
 * Request pairing an openid with a share target string. It is not Serializable, unlike the other
 * classes here.
 */
package com.syvofen.xkayue.net.request

data class MineSTRequest(
    val openid: String,
    val shareTarget: String
)
