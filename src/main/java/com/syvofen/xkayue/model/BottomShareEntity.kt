/*
 * Serializable share item holding a tag, an integer image resource and bottom text.
 */
package com.syvofen.xkayue.model

import java.io.Serializable

data class BottomShareEntity(
    val tag: String,
    val topImageRes: Int,
    val bottomText: String
) : Serializable
