/*
 * Lists the seven days Sunday first, so Sunday has ordinal 0.
 */
package com.dalnolio.mp_model

enum class Day {
    Sunday,
    Monday,
    Tuesday,
    Wednesday,
    Thursday,
    Friday,
    Saturday,
}
