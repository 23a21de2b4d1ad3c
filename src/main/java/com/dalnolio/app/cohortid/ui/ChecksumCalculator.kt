/*
 * Derives a check letter from a cohort number by weighting each digit by its position, e.g. 123
 * gives 1+4+9=14, letter Q.
 */
package com.dalnolio.app.cohortid.ui

class ChecksumCalculator() {

    fun calculate(cohortId: Int): Char? {
        var checksumVal = 0
        for ((i, c) in cohortId.toString().withIndex()) {
            checksumVal += Character.getNumericValue(c) * (i + 1)
        }
        return checksumChars.getOrNull(checksumVal % 23)
    }

    companion object {
        private val checksumChars = "ABCDEFGHJKLMNPQRSTVWXYZ"
    }
}
