/*
 * Runs PuzzleSolver on three boards written as nine digits with 0 as the blank, and replays
 * Game.history from its last entry to its first, since the first move is stored last. Each entry
 * is the cell that slides into the blank.
 */
package unnamed;

import com.allevia.mindtest.Game;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PuzzleSolverTest {

    @Test
    public void leavesALegalShortestPathWithTheFirstMoveLast() {
        String[] boards = {"123456780", "123456708", "867254301"};
        int[] distances = {0, 1, 31};
        for (int i = 0; i < boards.length; i++) {
            Game.history.clear();
            Game.isDestroyed = false;
            PuzzleSolver.solve(boards[i]);
            assertTrue(Game.isDestroyed);
            assertEquals(distances[i], Game.history.size());
            char[] board = boards[i].toCharArray();
            for (int step = Game.history.size() - 1; step >= 0; step--) {
                int cell = Game.history.get(step);
                int blank = new String(board).indexOf('0');
                // Row is index / 3 and column is index % 3: for 123456708 the blank is at 7 and
                // cell 8 is one column away, giving 1.
                assertEquals(1, Math.abs(cell / 3 - blank / 3) + Math.abs(cell % 3 - blank % 3));
                board[blank] = board[cell];
                board[cell] = '0';
            }
            assertTrue(new PuzzleBoard(new String(board)).isSolved());
        }
    }
}
