/*
 * Sets up three towers: the first holds the disks (five by default) and the other two start empty.
 * The game has no move method of its own; it only exposes the towers and checks completion.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.model.towerOfHanoi;

/**
 * The puzzle: all disks start on the first tower and must be moved to the third.
 */
public class TowerOfHanoiGame
{
    private static final int DEFAULT_NUMBER_OF_DISKS = 5;

    private final TowerOfHanoiTower tower1;
    private final TowerOfHanoiTower tower2;
    private final TowerOfHanoiTower tower3;

    public TowerOfHanoiGame()
    {
        this(DEFAULT_NUMBER_OF_DISKS);
    }

    public TowerOfHanoiGame(int numberOfDisks)
    {
        tower1 = new TowerOfHanoiTower(numberOfDisks);
        tower2 = new TowerOfHanoiTower(0);
        tower3 = new TowerOfHanoiTower(0);
    }

    public TowerOfHanoiTower getTower1()
    {
        return tower1;
    }

    public TowerOfHanoiTower getTower2()
    {
        return tower2;
    }

    public TowerOfHanoiTower getTower3()
    {
        return tower3;
    }

    /**
     * Solved when all the given number of disks stand on the third tower.
     */
    public boolean isComplete(int numberOfDisks)
    {
        // Compares with the count passed in, not the one used at construction. A five-disk game
        // therefore reports complete for 3 once tower 3 holds three disks.
        return tower3.getHeight() == numberOfDisks;
    }
}
