package com.dalnolio.mp_ui_component.customview.sections.base

/**
 * A section view that has a title and a type.
 */
interface SectionView {
    /**
     * Both are set by the screen that shows the section before the section loads its data.
     */
    var title:String
    var type:String

}
