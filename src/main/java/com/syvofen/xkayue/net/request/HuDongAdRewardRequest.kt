/*
 * Serializable request of openid, hpid, a URL list and a seqno defaulting to empty.
 */
package com.syvofen.xkayue.net.request

import java.io.Serializable

data class HuDongAdRewardRequest(val openid: String, val hpid: String,val url: List<String>
     , val seqno: String = "") :
    Serializable
