package com.dalnolio.mp_ui_component.customview.sections.base

/**
 * A section view that has a title and a type.
 */
interface SectionView {
    /**
     * Both properties are nullable, so an implementer may leave either unset.
     */
    var title:String?
    var type:String?

}
