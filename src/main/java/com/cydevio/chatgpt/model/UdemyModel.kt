/*
 * Groups a name (default empty), a Float rating, and link and drawable strings.
 */
package com.cydevio.chatgpt.model

data class UdemyModel(
    val name : String = "",
    val rating : Float,
    val link : String,
    val drawable : String
)
