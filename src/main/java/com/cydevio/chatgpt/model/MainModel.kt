/*
 * Pairs two read-only strings, date and count; count is kept as text.
 */
package com.cydevio.chatgpt.model

data class MainModel(
    val date : String,
    val count : String
)
