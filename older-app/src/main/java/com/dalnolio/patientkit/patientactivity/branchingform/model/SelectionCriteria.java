/*
 * Maps a page item's selectionCriteria JSON string onto SINGLE or MULTIPLE.
 */
package com.dalnolio.patientkit.patientactivity.branchingform.model;

import com.google.gson.annotations.SerializedName;

public enum SelectionCriteria {
    @SerializedName("SINGLE")
    SINGLE,

    @SerializedName("MULTIPLE")
    MULTIPLE;
}
