/*
 * Plays the Tower of Hanoi model through its tower methods. recieveDiskFrom moves the top disk of
 * the given tower onto the receiver and returns whether the move was allowed. getDisk(0) is the
 * bottom disk, and higher indexes go up the stack. isComplete(n) checks that all n disks have
 * reached the third tower.
 */
package com.dalnolio.patientkit.thirdparty.researchstack.model.towerOfHanoi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TowerOfHanoiGameTest {
    @Test
    public void largerDiskIsRefusedOnASmallerOne() {
        TowerOfHanoiGame game = new TowerOfHanoiGame(3);
        // The first move carries disk 1, the smallest, onto the empty third tower.
        assertTrue(game.getTower3().recieveDiskFrom(game.getTower1()));
        // The next top disk on tower one is disk 2, which may not go onto disk 1, so the move is
        // refused and nothing changes.
        assertFalse(game.getTower3().recieveDiskFrom(game.getTower1()));
        // A tower cannot take a disk from itself.
        assertFalse(game.getTower2().recieveDiskFrom(game.getTower2()));
        // Only the one allowed move took place, so tower one keeps 2 of its 3 disks and tower
        // three holds disk 1.
        assertEquals(2, game.getTower1().getHeight());
        assertEquals(1, game.getTower3().getDisk(0));
    }

    @Test
    public void solvedInSevenMovesForThreeDisks() {
        TowerOfHanoiGame game = new TowerOfHanoiGame(3);
        TowerOfHanoiTower[] towers = {game.getTower1(), game.getTower2(), game.getTower3()};
        // Each pair is {from, to} tower index; seven moves is 2^3 − 1, the fewest that solve three
        // disks.
        int[][] moves = {{0, 2}, {0, 1}, {2, 1}, {0, 2}, {1, 0}, {1, 2}, {0, 2}};
        for (int i = 0; i < moves.length; i++) {
            // Checked before every move, so the game is not complete early or reported solved
            // until the last disk lands.
            assertFalse(game.isComplete(3));
            assertTrue("move " + i, towers[moves[i][1]].recieveDiskFrom(towers[moves[i][0]]));
        }
        assertTrue(game.isComplete(3));
        // The third tower ends with disk 3 at the bottom (index 0) and disk 1 on top (index 2).
        assertEquals(3, game.getTower3().getDisk(0));
        assertEquals(1, game.getTower3().getDisk(2));
    }

    @Test
    public void defaultGameStartsWithFiveDisksOnTheFirstTower() {
        // With no count given, the game starts with five disks on the first tower and the third
        // tower empty.
        TowerOfHanoiGame game = new TowerOfHanoiGame();
        assertEquals(5, game.getTower1().getHeight());
        assertEquals(0, game.getTower3().getHeight());
        assertFalse(game.isComplete(5));
    }
}
