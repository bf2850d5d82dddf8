/*
 * Holds a name, defaulting to empty, and a mutable list of strings.
 */
package com.cydevio.chatgpt.model

import java.util.ArrayList

data class PromptModel(
    val name : String = "",
    val array : ArrayList<String>
)
