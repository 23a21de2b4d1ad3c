/*
 * Holds one Gson-parsed page of a branching form: its pageNo, its items in order, and an optional
 * branching rule naming a destination page.
 */
package com.dalnolio.patientkit.patientactivity.branchingform.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BranchablePage implements Branchable {

    /**
     * This is read from the JSON key pageNo and stays 0 when the key is absent.
     */
    @SerializedName("pageNo")
    private int pageNumber;

    @SerializedName("items")
    private List<PageItem> items;

    @SerializedName("branchingConfiguration")
    private BranchingConfiguration branchingConfiguration;


    //Empty Constructor for gson parsing
    public BranchablePage() {
    }


    public int getPageNumber() {
        return pageNumber;
    }

    public List<PageItem> getItems() {
        return items;
    }

    public BranchingConfiguration getBranchingConfiguration() {
        return branchingConfiguration;
    }


}
