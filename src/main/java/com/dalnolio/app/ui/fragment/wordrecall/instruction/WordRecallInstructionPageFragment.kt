/*
 * Shows one page of the word recall instructions and picks the image, title and body text from the
 * instruction type stored in its arguments. Callers create it through newInstance, which puts the
 * type into a Bundle, and the lazy page property reads it back on first use. After the activity is
 * created, the content is filled in first and then the styler's colors and type styles are
 * applied.
 */
package com.dalnolio.app.ui.fragment.wordrecall.instruction

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.dalnolio.app.R
import com.dalnolio.mp_ui_kit.basiccomponent.textview.setTypeStyle
import com.dalnolio.mp_ui_utils.base.BaseFragment
import kotlinx.android.synthetic.main.wr_item_instruction.*

class WordRecallInstructionPageFragment : BaseFragment() {

    /**
     * Read from the arguments, which the system keeps when it recreates the page.
     */
    val page: WordRecallInstructionType by lazy {
        // A missing argument or a null value falls back to LISTEN, so a fragment made without
        // newInstance shows the listen page.
        arguments?.getSerializable(PAGE_KEY) as WordRecallInstructionType? ?: WordRecallInstructionType.LISTEN
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.wr_item_instruction, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        setupView()
        updateStyle()
    }

    private fun setupView() {
        when (page) {
            WordRecallInstructionType.LISTEN -> {
                image.setImageResource(R.drawable.ic_ear)
                textTitle.text = getString(R.string.word_recall_instruction_listen_title)
                textInstructions.text = getString(R.string.word_recall_instruction_listen_text)
            }
            WordRecallInstructionType.RECALL -> {
                image.setImageResource(R.drawable.ic_recite)
                textTitle.text = getString(R.string.word_recall_instruction_recall_title)
                textInstructions.text = getString(R.string.word_recall_instruction_recall_text)
            }
        }
    }

    private fun updateStyle() {
        textTitle.setTextColor(styler.colorStyler.darkTextColor)
        textTitle.setTypeStyle(styler.typeStyler.largeTitle)
        textInstructions.setTextColor(styler.colorStyler.darkTextColor)
        textInstructions.setTypeStyle(styler.typeStyler.body)
    }

    companion object {
        private const val PAGE_KEY = "page_key"

        /**
         * The enum is stored as a Serializable, which works because Kotlin enums are serializable;
         * the key is private, so this factory is the only way to set it.
         */
        fun newInstance(page: WordRecallInstructionType) = WordRecallInstructionPageFragment().apply {
            arguments = Bundle().apply {
                putSerializable(PAGE_KEY, page)
            }
        }
    }
}
