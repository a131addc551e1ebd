package com.syvofen.xkayue.model

/**
 * Asks the article screen to show its share guide.
 */
data class ArticleShareEvent(val type: String)
