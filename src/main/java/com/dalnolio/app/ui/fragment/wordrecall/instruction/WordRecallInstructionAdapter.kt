/*
 * Feeds the instruction ViewPager2 with one page fragment per instruction type, LISTEN then
 * RECALL, while FragmentStateAdapter ties those page fragments to the given fragment's lifecycle.
 */
package com.dalnolio.app.ui.fragment.wordrecall.instruction

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class WordRecallInstructionAdapter(fragment: Fragment) :
    FragmentStateAdapter(fragment) {
    private val instructions =
        listOf(WordRecallInstructionType.LISTEN, WordRecallInstructionType.RECALL)

    override fun getItemCount(): Int = instructions.size

    override fun createFragment(position: Int): WordRecallInstructionPageFragment {
        return WordRecallInstructionPageFragment.newInstance(WordRecallInstructionType.values()[position])
    }
}
