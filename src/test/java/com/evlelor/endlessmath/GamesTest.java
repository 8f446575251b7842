/*
 * Drives the three arithmetic games through Robolectric the way a player would: start walks from
 * home through levels to the game using the intent each tap produces, and wait advances the paused
 * main looper so the games' countdowns and timers fire. The answer helpers tap the button that
 * shows the right or the wrong value, and round results are read from the latest dialog, the score
 * card. Best scores carry over between rounds within one test, so restart and reopening check them
 * per operation and level. Other tests check that ended, left or recreated rounds stop their
 * timers and release their sounds.
 */
package com.evlelor.endlessmath;

import static com.evlelor.endlessmath.HomeAndLevelsTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GamesTest {

    @Before
    public void knowTheSounds() {
        // Gives every data source an empty MediaInfo, so the shadow MediaPlayer accepts the games'
        // sounds instead of rejecting them as unknown.
        ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo());
    }

    /** Opens the game from the home screen through the level screen, as a player does. */
    static <T extends Activity> ActivityController<T> start(String operation, String level, Class<T> game) {
        // Each tap returns the intent the clicked screen started, and setup() runs create, start
        // and resume, so the game gets exactly the extras the real home and level screens put in.
        DodgingLevels levels = Robolectric.buildActivity(DodgingLevels.class,
                tap(Robolectric.setupActivity(HomeActivity.class), operation)).setup().get();
        return Robolectric.buildActivity(game, tap(levels, level)).setup();
    }

    static <T extends Activity> T open(String operation, String level, Class<T> game) {
        return start(operation, level, game).get();
    }

    static void wait(int millis) {
        // The paused main looper runs nothing by itself; idleFor advances its clock and runs every
        // message and timer tick due in that span, so game seconds pass without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    static String text(Activity game, int id) {
        return ((TextView) game.findViewById(id)).getText().toString();
    }

    static int number(Activity game, int id) {
        return Integer.parseInt(text(game, id));
    }

    /** Taps the answer button that shows the right value, or the other one. */
    static void answer(Activity game, int right, boolean correctly) {
        // Relies on exactly one button showing the right value; with right 7, button 3 showing 7
        // and correctly false, third == correctly is false and button 4 is tapped.
        boolean third = text(game, R.id.ansBtn3).equals(String.valueOf(right));
        game.findViewById(third == correctly ? R.id.ansBtn3 : R.id.ansBtn4).performClick();
    }

    static String card(int id) {
        // Reads from the most recently shown dialog, which after a round ends is the score card.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }

    @Test
    public void additionRoundCountsDownThenScoresTheSumUntilAWrongTap() {
        DodgingAddition game = open("Addition", "Easy", DodgingAddition.class);
        Dialog countdown = ShadowDialog.getLatestDialog();
        TextView seconds = countdown.findViewById(R.id.preTxtCounter);
        // The pre-round countdown dialog is open right after setup; one simulated second later its
        // number must drop by one, and after four seconds in all it must be closed.
        int shown = Integer.parseInt(seconds.getText().toString());
        wait(1000);
        assertEquals(shown - 1, Integer.parseInt(seconds.getText().toString()));
        wait(3000);
        assertFalse(countdown.isShowing());

        int sum = number(game, R.id.first) + number(game, R.id.second);
        // != between the two booleans acts as an exclusive or: exactly one answer button may show
        // the sum.
        assertTrue(text(game, R.id.ansBtn3).equals("" + sum) != text(game, R.id.ansBtn4).equals("" + sum));
        answer(game, sum, true);
        // The score starts at zero and grows by the sum itself, so after one right tap it equals
        // that sum.
        assertEquals(sum, number(game, R.id.btnScore));
        int next = number(game, R.id.first) + number(game, R.id.second);
        assertTrue(text(game, R.id.ansBtn3).equals("" + next) || text(game, R.id.ansBtn4).equals("" + next));

        // A wrong tap ends the round: the card's current score keeps the earlier sum and one
        // question counts as answered.
        answer(game, next, false);
        assertEquals(View.VISIBLE, game.findViewById(R.id.imgwrong).getVisibility());
        assertEquals("" + sum, card(R.id.txtCurrentScore));
        assertEquals("1", card(R.id.txtAnswered));
    }

    @Test
    public void subtractionShowsTheLargerNumberFirstAndScoresTheDifference() {
        DodgingSubstraction game = open("Subtraction", "Hard", DodgingSubstraction.class);
        // Skips the four-second pre-round countdown before reading the question.
        wait(4000);
        int first = number(game, R.id.first), second = number(game, R.id.second);
        // The larger operand comes first, so the expected difference is never negative.
        assertTrue(first >= second);
        answer(game, first - second, true);
        assertEquals(first - second, number(game, R.id.btnScore));
    }

    @Test
    public void tableScoresTheProduct() {
        DodgingTable game = open("Table", "Medium", DodgingTable.class);
        wait(4000);
        int product = number(game, R.id.first) * number(game, R.id.second);
        answer(game, product, true);
        assertEquals(product, number(game, R.id.btnScore));
    }

    @Test
    public void timeOutDisablesTheAnswersAndOpensTheScoreCard() {
        DodgingAddition game = open("Addition", "Easy", DodgingAddition.class);
        // Four seconds of countdown, then eight with no tap, which the Easy round must not
        // outlast.
        wait(4000 + 8000);
        assertEquals(View.VISIBLE, game.findViewById(R.id.txtTimesUp).getVisibility());
        assertFalse(game.findViewById(R.id.ansBtn3).isEnabled());
        assertFalse(game.findViewById(R.id.ansBtn4).isEnabled());
        // No best has been stored earlier in this test, so the card shows 0.
        assertEquals("0", card(R.id.txtBestScore));
    }

    /** Ends the round with a wrong tap after the given number of right ones. */
    static void play(Activity game, int right) {
        wait(4000);
        // Taps right + 1 times and only the last is wrong, because i < right fails just when i ==
        // right; with right 1, i 0 is correct and i 1 ends the round.
        for (int i = 0; i <= right; i++) {
            int first = number(game, R.id.first), second = number(game, R.id.second);
            // The expected value follows the game's class: product, difference, or sum.
            answer(game, game instanceof DodgingTable ? first * second
                    : game instanceof DodgingSubstraction ? first - second : first + second, i < right);
        }
    }

    /** Clicks Restart on the score card and opens the round it starts. */
    static DodgingAddition restart(DodgingAddition game) {
        // Restart must finish this game and start a fresh one at the easy level it came from;
        // building that intent gives the next round.
        ShadowDialog.getLatestDialog().findViewById(R.id.txtRestart).performClick();
        assertTrue(game.isFinishing());
        Intent again = shadowOf(game).getNextStartedActivity();
        assertEquals("easy", again.getStringExtra("level"));
        return Robolectric.buildActivity(DodgingAddition.class, again).setup().get();
    }

    @Test
    public void scoreCardKeepsTheBestPerOperationAndLevel() {
        // The three rounds share one test's preferences: 0 sets the best, one right tap raises it
        // and starts scoreBreak, and a later 0 leaves it as it was.
        DodgingAddition first = open("Addition", "Easy", DodgingAddition.class);
        play(first, 0);
        assertEquals("0", card(R.id.txtBestScore));

        DodgingAddition beaten = restart(first);
        play(beaten, 1);
        String best = text(beaten, R.id.btnScore);
        assertEquals(best, card(R.id.txtBestScore));
        assertEquals(best, card(R.id.txtCurrentScore));
        assertEquals(ShadowMediaPlayer.State.STARTED, shadowOf(beaten.scoreBreak).getState());

        DodgingAddition kept = restart(beaten);
        play(kept, 0);
        assertEquals(best, card(R.id.txtBestScore));
        assertEquals("0", card(R.id.txtCurrentScore));
        // Change level leaves this game for the home screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.txtChangeLevel).performClick();
        assertTrue(kept.isFinishing());
        assertEquals(HomeActivity.class.getName(), shadowOf(kept).getNextStartedActivity().getComponent().getClassName());

        // Other operations and levels still show 0 after the Addition Easy best rose, so bests are
        // kept apart per operation and level.
        play(open("Table", "Easy", DodgingTable.class), 0);
        assertEquals("0", card(R.id.txtBestScore));
        play(open("Addition", "Medium", DodgingAddition.class), 0);
        assertEquals("0", card(R.id.txtBestScore));
    }

    @Test
    public void upAndBackDuringARoundStopItsTimer() {
        // Leaving by the Up item or by Back must cancel the round's timer: ten simulated seconds
        // later the latest dialog still has no best-score view, so no score card opened.
        DodgingAddition up = open("Addition", "Easy", DodgingAddition.class);
        wait(4000);
        shadowOf(up).clickMenuItem(android.R.id.home);
        DodgingAddition back = open("Addition", "Easy", DodgingAddition.class);
        wait(4000);
        back.onBackPressed();
        wait(10000);
        assertTrue(up.isFinishing() && back.isFinishing());
        assertNull(ShadowDialog.getLatestDialog().findViewById(R.id.txtBestScore));
    }

    @Test
    public void aWrongTapOrATimeOutShowsTheScoreCardWithoutHoldingTheScreen() {
        String[] operations = {"Addition", "Subtraction", "Table"};
        Class<?>[] games = {DodgingAddition.class, DodgingSubstraction.class, DodgingTable.class};
        for (int i = 0; i < games.length; i++) {
            Activity tapped = open(operations[i], "Hard", games[i].asSubclass(Activity.class));
            // Playing and waiting advance simulated time only, so the two-second wall-clock bound
            // fails if a game blocks the main thread while ending a round.
            long begun = System.nanoTime();
            play(tapped, 0);
            assertTrue(operations[i], System.nanoTime() - begun < 2_000_000_000L);
            assertEquals("0", card(R.id.txtCurrentScore));

            Activity timedOut = open(operations[i], "Hard", games[i].asSubclass(Activity.class));
            begun = System.nanoTime();
            // A Hard round must time out within four seconds after the countdown.
            wait(4000 + 4000);
            assertTrue(operations[i], System.nanoTime() - begun < 2_000_000_000L);
            assertEquals(View.VISIBLE, timedOut.findViewById(R.id.txtTimesUp).getVisibility());
        }
    }

    @Test
    public void aRotatedGameStopsItsOldCountdownsAndReleasesItsSounds() {
        // Recreating builds a new activity, yet the old instances are checked: addition recreated
        // mid-countdown, table one second into its question, and neither may later time out.
        ActivityController<DodgingAddition> duringStart = start("Addition", "Easy", DodgingAddition.class);
        DodgingAddition addition = duringStart.get();
        wait(2000);
        duringStart.recreate();
        ActivityController<DodgingTable> duringQuestion = start("Table", "Easy", DodgingTable.class);
        DodgingTable table = duringQuestion.get();
        wait(4000 + 1000);
        duringQuestion.recreate();
        wait(4000 + 10000);
        assertEquals(View.INVISIBLE, addition.findViewById(R.id.txtTimesUp).getVisibility());
        assertEquals(View.INVISIBLE, table.findViewById(R.id.txtTimesUp).getVisibility());
        // END is the state a released player reaches, so all four of the old table's sounds must
        // have been released.
        for (MediaPlayer sound : new MediaPlayer[] {table.mpSuccess, table.countdown, table.mpFail, table.scoreBreak})
            assertEquals(ShadowMediaPlayer.State.END, shadowOf(sound).getState());
    }
}
