/*
 * Mutable learn page of sections; the no-argument constructor yields an empty id and an empty
 * section list.
 */
package com.dalnolio.mp_model.learn

data class Learn(
    var id: String? = null,
    var sections: List<SectionItem>? = null
) {
    constructor() : this(id = "", sections = listOf())
}
