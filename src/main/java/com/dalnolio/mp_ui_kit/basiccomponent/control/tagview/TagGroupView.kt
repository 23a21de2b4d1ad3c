/*
 * A row of selectable tags: each TagView is added into a ChipGroup inflated from the layout, and
 * the checked state is read back from each tag's inner chip. Callers add tags with addTag, then
 * ask getIsSelected whether any chip is checked or getSelectedSymptomsName for the checked chips'
 * texts. Both queries walk the ChipGroup's children in the order they were added.
 */
package com.dalnolio.mp_ui_kit.basiccomponent.control.tagview

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.children
import com.google.android.material.chip.Chip
import com.google.android.material.chip.ChipGroup
import com.dalnolio.mp_ui_kit.R

class TagGroupView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0
) : ConstraintLayout(context, attrs, defStyle) {

    init {
        // Passing this as root attaches the layout's views directly to this view, so the chipGroup
        // lookups below need this to have run.
        inflate(context, R.layout.view_tag_group, this);
    }

    /**
     *  Adds a tag element to the collection
     */
    fun addTag(tagView: TagView) {
        val chipGroup = findViewById<ChipGroup>(R.id.chipGroup)
        chipGroup.addView(tagView)
    }

    /**
     *  Returns true if any tag in the collection is checked
     */
    fun getIsSelected(): Boolean {

        val chipGroup = findViewById<ChipGroup>(R.id.chipGroup)
        for (tagView in chipGroup.children) {
            // Assumes every ChipGroup child is a TagView that contains a chip, which holds as long
            // as children are added only through addTag.
            val chip = (tagView as TagView).findViewById<Chip>(R.id.chip)!!
            if (chip.isChecked) {
                return true
            }
        }

        // An empty group, or one with nothing checked, gives false.
        return false;
    }

    /**
     *  Returns the texts of all checked tags in the collection
     */
    fun getSelectedSymptomsName(): ArrayList<String> {

        var list = ArrayList<String>()
        val chipGroup = findViewById<ChipGroup>(R.id.chipGroup)

        for (tagView in chipGroup.children) {
            val chip = (tagView as TagView).findViewById<Chip>(R.id.chip)!!
            if (chip.isChecked) {
                // For three tags with the first and third checked, the list holds those two texts
                // in that order.
                list.add(chip.text.toString())
            }
        }

        return list;
    }


}
