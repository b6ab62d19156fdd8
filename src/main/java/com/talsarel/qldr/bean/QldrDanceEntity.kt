/*
 * One dance item with a picture resource, a page url and optional title and message.
 */
package com.talsarel.qldr.bean

import androidx.annotation.DrawableRes

data class QldrDanceEntity(
    @DrawableRes val pic: Int,
    val url: String,
    val title: String = "",
    val msg: String? = null
)
