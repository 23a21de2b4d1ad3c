/*
 * Names the two instruction pages; each one selects its own image and texts.
 */
package com.dalnolio.app.ui.fragment.wordrecall.instruction

enum class WordRecallInstructionType {
    LISTEN,
    RECALL
}
