/*
 * Robolectric tests of the puzzle screen, driven through Game's static accessors: opening every
 * level, tapping tiles, solving with PuzzleSolver's path, resetting, and leaving with back. Boards
 * are lists of cell values 1 to 9 with 9 as the blank. solution converts a board to the solver's
 * string form and returns the path in play order, and parity checks that a dealt board can reach
 * the solved one.
 */
package com.allevia.mindtest;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToneGenerator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unnamed.PuzzleSolver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
    private static final List<Integer> SOLVED = Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9);
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    static Game open(int level) {
        return Robolectric.buildActivity(Game.class,
                new Intent(RuntimeEnvironment.getApplication(), Game.class).putExtra("level", level)).setup().get();
    }

    /** The cells of the shortest solution, first move first, as the solver finds them. */
    static List<Integer> solution(List<Integer> board) {
        Game.history.clear();
        // toString gives "[1, 2, ...]"; removing non-digits and writing the blank 9 as 0 yields
        // the solver's nine-character form.
        PuzzleSolver.solve(board.toString().replaceAll("\\D", "").replace('9', '0'));
        List<Integer> cells = new ArrayList<>(Game.history);
        // The solver stores the first move last, so reversing gives the order in which to tap.
        java.util.Collections.reverse(cells);
        return cells;
    }

    private static int parity(String board) {
        int inversions = 0;
        // The blank is dropped in both notations, so only the eight tiles count. On a 3 by 3 board
        // a slide keeps inversion parity, so equal parity with Game.initialState serves as the
        // reachability check.
        String tiles = board.replace("0", "").replace("9", "");
        for (int i = 0; i < tiles.length(); i++)
            for (int j = i + 1; j < tiles.length(); j++)
                if (tiles.charAt(i) > tiles.charAt(j)) inversions++;
        return inversions % 2;
    }

    @Test
    public void everyLevelOpensWithNineTilesReachableFromItsStartBoards() {
        for (int level = 1; level <= 7; level++) {
            Game game = open(level);
            List<Integer> board = Game.getCurrentState(game);
            assertEquals(SOLVED, sorted(board));
            assertNotEquals(SOLVED, board);
            assertEquals(parity(Game.initialState), parity(board.toString().replaceAll("\\D", "")));
            // The img_solve_steps text is expected to equal the level number.
            assertEquals(String.valueOf(level), ((TextView) game.findViewById(R.id.img_solve_steps)).getText().toString());
            // Tile 9 is the blank and stays hidden until the puzzle is solved.
            assertEquals(View.GONE, Game.getTiles(game)[8].getVisibility());
        }
    }

    private static List<Integer> sorted(List<Integer> board) {
        List<Integer> copy = new ArrayList<>(board);
        java.util.Collections.sort(copy);
        return copy;
    }

    @Test
    public void tapsMoveNeighboursOfTheBlankAndSolvingUnlocksTheNextLevel() {
        prefs.edit().putInt("passed_level", 3).putInt("Credits", 0).commit();
        Game game = open(3);
        Button[] tiles = Game.getTiles(game);
        TextView counter = Game.getMoveCounter(game);
        List<Integer> board = Game.getCurrentState(game);
        int blank = board.indexOf(9);
        int far = 0;
        while (Math.abs(far / 3 - blank / 3) + Math.abs(far % 3 - blank % 3) < 2) far++;
        // board holds tile numbers, so tiles[value - 1] is the button in that cell.
        tiles[board.get(far) - 1].performClick();
        // A tap far from the blank must not count, must mark the counter with wrong_move, and must
        // play exactly one tone.
        assertEquals(0, Game.getMoveCount(game));
        assertEquals(R.drawable.wrong_move, shadowOf(counter.getBackground()).getCreatedFromResId());
        assertEquals(1, ShadowToneGenerator.getPlayedTones().size());

        for (int cell : solution(board)) {
            tiles[board.get(cell) - 1].performClick();
        }
        // board is Game's live list, so it reflects every move played.
        assertEquals(SOLVED, board);
        assertEquals(R.drawable.solve, shadowOf(counter.getBackground()).getCreatedFromResId());
        assertEquals(String.valueOf(Game.getMoveCount(game)), counter.getText().toString());
        // Solving the level equal to passed_level raises passed_level by one and awards 10
        // credits, starting from 0.
        assertEquals(4, prefs.getInt("passed_level", 0));
        assertEquals(10, prefs.getInt("Credits", 0));
        assertEquals("10", ((TextView) game.findViewById(R.id.coin_text)).getText().toString());
        assertTrue(Game.getSolvedTimeText(game).getText().toString().matches("\\d\\d:\\d\\d"));
        assertEquals(View.VISIBLE, tiles[8].getVisibility());
    }

    @Test
    public void onlyATileBesideTheBlankMovesAndOnlyOneToeightInOrderSolves() {
        Game game = open(2);
        List<Integer> board = Game.getCurrentState(game);
        for (int blank = 0; blank < 9; blank++) {
            for (int cell = 0; cell < 9; cell++) {
                if (cell == blank) continue;
                board.clear();
                for (int value = 1; value < 9; value++) board.add(value);
                // Inserting 9 at blank shifts later values right; for example, blank 7 gives 1..7,
                // 9, 8.
                board.add(blank, 9);
                // The solved flag and the time text are reset on each round, so one solve does not
                // leak into the next pair.
                Game.setSolved(game, false);
                Game.getSolvedTimeText(game).setVisibility(View.INVISIBLE);
                int moves = Game.getMoveCount(game);
                Game.moveTile(game, Game.getTiles(game)[board.get(cell) - 1]);
                boolean beside = Math.abs(cell / 3 - blank / 3) + Math.abs(cell % 3 - blank % 3) == 1;
                assertEquals(beside ? moves + 1 : moves, Game.getMoveCount(game));
                // Only blank 7 with cell 8 ends solved, since that move turns 1..7, 9, 8 into
                // 1..9.
                assertEquals(beside && board.equals(SOLVED) ? View.VISIBLE : View.INVISIBLE,
                        Game.getSolvedTimeText(game).getVisibility());
            }
        }
    }

    @Test
    public void resetDealsANewBoardWithEachTileInTheCellCurrentStateSays() {
        Game game = open(4);
        Button[] tiles = Game.getTiles(game);
        List<Integer> board = Game.getCurrentState(game);
        // One move is played first so that reset has something to undo.
        tiles[board.get(solution(board).get(0)) - 1].performClick();
        Object[] cellParams = new Object[9];
        for (int cell = 0; cell < 9; cell++) cellParams[cell] = tiles[board.get(cell) - 1].getLayoutParams();

        game.findViewById(R.id.game_reset).performClick();
        assertEquals(0, Game.getMoveCount(game));
        assertEquals(View.GONE, tiles[8].getVisibility());
        assertEquals(View.VISIBLE, Game.getSolveStepButton(game).getVisibility());
        // After reset, the tile now in each cell carries that cell's layout params object, so the
        // params belong to cells, not tiles.
        for (int cell = 0; cell < 9; cell++) assertSame(cellParams[cell], tiles[board.get(cell) - 1].getLayoutParams());
    }

    @Test
    public void oneBackPressReturnsToTheLevelScreenOnce() {
        Game game = open(1);
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        game.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertTrue(game.isFinishing());
        assertEquals(Game_Level.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
        // A second read returns null, which shows there was a single start.
        assertNull(shadowOf(game).getNextStartedActivity());
    }
}
