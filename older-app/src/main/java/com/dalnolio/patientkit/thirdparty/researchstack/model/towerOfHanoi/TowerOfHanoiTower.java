/*
 * Keeps one peg's disks as a list of sizes with the largest at index 0, so the last element is the
 * top disk. The list is private, and recieveDiskFrom is the only code that changes it after
 * construction. That method checks both pegs before it changes either one.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.model.towerOfHanoi;

import java.util.ArrayList;
import java.util.List;

/**
 * One peg of the puzzle: its disks by size, bottom (index 0) to top.
 */
public class TowerOfHanoiTower
{
    private final List<Integer> disks = new ArrayList<>();

    public TowerOfHanoiTower(int numberOfDisks)
    {
        // For 3 disks the list becomes [3, 2, 1], so disk 1 is on top; a count of 0 or less leaves
        // the peg empty.
        for (int size = numberOfDisks; size > 0; size--)
        {
            disks.add(size);
        }
    }

    public int getHeight()
    {
        return disks.size();
    }

    public int getDisk(int index)
    {
        return disks.get(index);
    }

    /**
     * Moves the top disk of the donor here, unless the donor is empty or its disk is larger than
     * this tower's top disk. Returns whether the disk moved.
     */
    public boolean recieveDiskFrom(TowerOfHanoiTower donor)
    {
        // A move from a peg onto itself is refused, so the remove-then-add below never runs on a
        // single list.
        if (donor == this || donor.disks.isEmpty())
        {
            return false;
        }
        int disk = donor.disks.get(donor.disks.size() - 1);
        if (!disks.isEmpty() && disks.get(disks.size() - 1) < disk)
        {
            return false;
        }
        // The donor loses its disk only after both checks have passed, so a refused move leaves
        // both pegs as they were.
        donor.disks.remove(donor.disks.size() - 1);
        disks.add(disk);
        return true;
    }
}
