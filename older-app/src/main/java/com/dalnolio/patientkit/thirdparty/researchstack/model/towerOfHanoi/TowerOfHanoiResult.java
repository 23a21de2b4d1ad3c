/*
 * Records the outcome of one Tower of Hanoi test under a Result identifier. It holds a solved
 * flag, false until set, and a list of moves. Each TowerOfHanoiMove holds a timestamp and the
 * donor and recipient tower indices, all 0 until set.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.model.towerOfHanoi;

import com.dalnolio.patientkit.thirdparty.researchstack.result.Result;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Whether the puzzle was solved and the moves made (timestamps in ms from the start).
 */
public class TowerOfHanoiResult extends Result
{
    private boolean puzzleSolved;
    private List<TowerOfHanoiMove> moves = new ArrayList<>();

    public TowerOfHanoiResult(String identifier)
    {
        super(identifier);
    }

    public boolean isPuzzleSolved()
    {
        return puzzleSolved;
    }

    public void setPuzzleSolved(boolean puzzleSolved)
    {
        this.puzzleSolved = puzzleSolved;
    }

    /**
     * Returns the held list itself, so adding to it changes this result. setMoves swaps in the
     * caller's list by reference, replacing the initial empty one.
     */
    public List<TowerOfHanoiMove> getMoves()
    {
        return moves;
    }

    public void setMoves(List<TowerOfHanoiMove> moves)
    {
        this.moves = moves;
    }

    public static class TowerOfHanoiMove implements Serializable
    {
        private long timestamp;
        private int donorTowerIndex;
        private int recipientTowerIndex;

        public long getTimestamp()
        {
            return timestamp;
        }

        public void setTimestamp(long timestamp)
        {
            this.timestamp = timestamp;
        }

        public int getDonorTowerIndex()
        {
            return donorTowerIndex;
        }

        public void setDonorTowerIndex(int donorTowerIndex)
        {
            this.donorTowerIndex = donorTowerIndex;
        }

        public int getRecipientTowerIndex()
        {
            return recipientTowerIndex;
        }

        public void setRecipientTowerIndex(int recipientTowerIndex)
        {
            this.recipientTowerIndex = recipientTowerIndex;
        }
    }
}
