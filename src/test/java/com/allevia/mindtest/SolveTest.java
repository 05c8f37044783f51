/*
 * Robolectric tests of Game's paid solving buttons: a hint takes 5 credits for one move,
 * auto-solving takes 100 for the whole path, and too few credits leave the board and the balance
 * alone. Game.history is read as the moves still left on the solver's path.
 */
package com.allevia.mindtest;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SolveTest {
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    /** Idles the main looper while background tasks and timers work, up to 15 s. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // Checks before each pause; after 300 rounds of 50 ms it gives up silently and the next
        // assertion fails. Idling runs work posted back to the main thread.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void hintPlaysTheNextMoveOfAShortestSolutionForFivePoints() throws Exception {
        // commit writes at once, so Game sees the balance when it opens.
        prefs.edit().putInt("Credits", 10).commit();
        Game game = GameTest.open(5);
        List<Integer> board = Game.getCurrentState(game);
        int distance = GameTest.solution(board).size();

        game.findViewById(R.id.solve_step).performClick();
        idleUntil(() -> Game.getMoveCount(game) == 1);
        assertEquals(1, Game.getMoveCount(game));
        assertEquals(5, prefs.getInt("Credits", 0));
        assertEquals(distance - 1, Game.history.size());

        game.findViewById(R.id.solve_step).performClick();
        // There is no idling here, so the second hint must be played within the click.
        assertEquals(2, Game.getMoveCount(game));
        assertEquals(0, prefs.getInt("Credits", -1));
        // board was read before both moves, so this holds only if that list follows the board as
        // it changes.
        assertEquals(distance - 2, GameTest.solution(board).size());
    }

    @Test
    public void autoSolveTakesAHundredPointsAndPlaysTheWholeSolution() throws Exception {
        prefs.edit().putInt("Credits", 100).commit();
        Game game = GameTest.open(1);
        game.findViewById(R.id.solve_all).performClick();
        assertEquals(0, prefs.getInt("Credits", -1));
        List<Integer> solved = Arrays.asList(1, 2, 3, 4, 5, 6, 7, 8, 9);
        idleUntil(() -> Game.getCurrentState(game).equals(solved));
        assertEquals(solved, Game.getCurrentState(game));
        // The balance was 0 just after the click, so these 3 credits come with the finished board.
        assertEquals(3, prefs.getInt("Credits", 0));
    }

    @Test
    public void tooFewPointsShowTheToastAndTakeNothing() {
        prefs.edit().putInt("Credits", 4).commit();
        Game game = GameTest.open(2);
        for (int button : new int[]{R.id.solve_step, R.id.solve_all}) {
            // Reset so the latest toast is this click's; 4 credits is below both prices.
            ShadowToast.reset();
            game.findViewById(button).performClick();
            assertEquals(game.getString(R.string.no_enough_points), ShadowToast.getTextOfLatestToast());
            assertEquals(0, Game.getMoveCount(game));
            assertEquals(4, prefs.getInt("Credits", 0));
        }
    }
}
