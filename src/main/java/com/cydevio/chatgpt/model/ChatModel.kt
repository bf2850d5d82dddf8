/*
 * Pairs two read-only strings, send and receive, with value equality.
 */
package com.cydevio.chatgpt.model

data class ChatModel(
    val send: String,
    val receive: String
)
