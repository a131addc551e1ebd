package com.syvofen.xkayue.model

/**
 * Articles read so far (trunNum) out of those a task needs (sucNum).
 */
data class ResultCounts(val sucNum: Int, val trunNum: Int)
