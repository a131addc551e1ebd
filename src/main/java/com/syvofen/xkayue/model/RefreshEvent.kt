package com.syvofen.xkayue.model

/**
 * Posted when the bottom tab already shown is tapped again: "article", "video" or "article_ad".
 */
data class RefreshEvent(val tag: String)
