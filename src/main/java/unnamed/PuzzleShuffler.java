package unnamed;

import com.allevia.mindtest.Game;

import java.util.Random;

/**
 * Scrambles the board by applying Game.stepLimit random blank moves to Game.initialState. A move
 * that would leave the grid is skipped, not retried, so fewer moves may apply. Every applied move
 * is a legal slide, so the result stays reachable from the start.
 */
public class PuzzleShuffler {

    public static String shuffle() {
        PuzzleBoard puzzle = new PuzzleBoard(Game.initialState);

        Random rand = new Random();
        int nextMove = 0;
        int steps = Game.stepLimit;

        for (int i = 0; i < steps; i++) {
            nextMove = rand.nextInt(4);
            // blankIndex must be refreshed each pass, because the previous move changed the
            // string.
            puzzle.findBlank();

            // The top row (0, 1, 2) cannot move up and the right column (2, 5, 8) cannot move
            // right. Likewise the bottom row (6, 7, 8) cannot move down and the left column (0, 3,
            // 6) cannot move left.
            if (nextMove == 0 && (puzzle.blankIndex != 0 && puzzle.blankIndex != 1 && puzzle.blankIndex != 2))
                puzzle.board = puzzle.moveUp();
            else if (nextMove == 1 && (puzzle.blankIndex != 2 && puzzle.blankIndex != 5 && puzzle.blankIndex != 8))
                puzzle.board = puzzle.moveRight();
            else if (nextMove == 2 && (puzzle.blankIndex != 6 && puzzle.blankIndex != 7 && puzzle.blankIndex != 8))
                puzzle.board = puzzle.moveDown();
            else if (nextMove == 3 && (puzzle.blankIndex != 0 && puzzle.blankIndex != 3 && puzzle.blankIndex != 6))
                puzzle.board = puzzle.moveLeft();
        }

        return puzzle.board;
    }
}
