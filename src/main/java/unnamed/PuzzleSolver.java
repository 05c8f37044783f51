/*
 * Explores boards level by level from the start, recording each board's parent in previous. It
 * then follows parents back from the first solved board to fill Game.history. Boards are
 * nine-digit strings with 0 as the blank.
 */
package unnamed;

import com.allevia.mindtest.Game;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

/**
 * The solver the solve tasks wait for. A breadth-first search over PuzzleBoard's moves finds a
 * shortest path to 123456780.
 */
public class PuzzleSolver {

    /**
     * Leaves the path in Game.history, first move last: each entry is the cell whose tile moves
     * into the blank. Then sets Game.isDestroyed, which ends the tasks' wait.
     */
    public static void solve(String board) {
        Map<String, String> previous = new HashMap<>();
        ArrayDeque<String> queue = new ArrayDeque<>();
        // The start board's null parent ends the walk back, so the start itself adds no entry.
        previous.put(board, null);
        queue.add(board);
        while (!queue.isEmpty()) {
            PuzzleBoard puzzle = new PuzzleBoard(queue.poll());
            if (puzzle.isSolved()) {
                // The blank of each board on the path is the cell whose tile moved to reach it.
                for (String state = puzzle.board; previous.get(state) != null; state = previous.get(state)) {
                    Game.history.add(state.indexOf('0'));
                }
                break;
            }
            puzzle.findBlank();
            int blank = puzzle.blankIndex;
            // Cells run 0 to 8 row by row: blank > 2 means below the top row, and blank % 3 > 0
            // means right of the left column; for example, blank 4 allows all four moves, while
            // blank 0 allows only down and right.
            String[] next = {
                    blank > 2 ? puzzle.moveUp() : null,
                    blank < 6 ? puzzle.moveDown() : null,
                    blank % 3 > 0 ? puzzle.moveLeft() : null,
                    blank % 3 < 2 ? puzzle.moveRight() : null};
            for (String state : next) {
                if (state != null && !previous.containsKey(state)) {
                    previous.put(state, puzzle.board);
                    queue.add(state);
                }
            }
        }
        Game.isDestroyed = true;
    }
}
