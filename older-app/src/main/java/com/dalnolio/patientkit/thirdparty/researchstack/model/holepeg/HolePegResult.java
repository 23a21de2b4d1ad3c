/*
 * Records the outcome of one hole-peg test under a Result identifier. It holds a solved flag,
 * false until set, and a list of HolePegMove entries, each a move number and a timestamp.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.model.holepeg;

import com.dalnolio.patientkit.thirdparty.researchstack.result.Result;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Whether the pegs were all placed and the moves made (timestamps in ms from the start).
 */
public class HolePegResult extends Result
{
    private boolean holePegSolved;
    private List<HolePegMove> moves = new ArrayList<>();

    public HolePegResult(String identifier)
    {
        super(identifier);
    }

    public boolean isHolePegSolved()
    {
        return holePegSolved;
    }

    public void setHolePegSolved(boolean holePegSolved)
    {
        this.holePegSolved = holePegSolved;
    }

    /**
     * Returns the held list itself, not a copy, so moves added to it land in the result. setMoves
     * swaps in the caller's list by reference.
     */
    public List<HolePegMove> getMoves()
    {
        return moves;
    }

    public void setMoves(List<HolePegMove> moves)
    {
        this.moves = moves;
    }

    public static class HolePegMove implements Serializable
    {
        private int moveNum;
        private long timestamp;

        public int getMoveNum()
        {
            return moveNum;
        }

        public void setMoveNum(int moveNum)
        {
            this.moveNum = moveNum;
        }

        public long getTimestamp()
        {
            return timestamp;
        }

        public void setTimestamp(long timestamp)
        {
            this.timestamp = timestamp;
        }
    }
}
