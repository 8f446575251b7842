/*
 * Checks the home screen's title and toolbar, and that the home and level buttons start the right
 * activities with the right extras. tap, also used by GamesTest, finds a view by its text, clicks
 * it and returns the intent the click started, so a test can build the next screen from it.
 */
package com.evlelor.endlessmath;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class HomeAndLevelsTest {

    /** Clicks the view of the activity that shows this text and answers the activity it started. */
    static Intent tap(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<>();
        // findViewsWithText matches the text as a case-insensitive substring, so requiring exactly
        // one match stops a label from also hitting another view.
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        assertEquals(text, 1, found.size());
        // performClick answers true only when a click listener ran.
        assertTrue(found.get(0).performClick());
        // Takes the intent off the shadow's queue, so each later tap on the same activity returns
        // its own intent.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void appStartsOnHomeWithItsToolbar() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        assertEquals("Dodging Numbers", home.getTitle().toString());
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        assertEquals("Dodging Numbers", toolbar.getTitle().toString());
    }

    @Test
    public void eachHomeButtonOpensTheLevelScreenWithItsOperation() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        // The extras spell the operations as the screens do, including substraction.
        String[][] buttons = {{"Addition", "addition"}, {"Subtraction", "substraction"}, {"Table", "table"}};
        for (String[] button : buttons) {
            Intent levels = tap(home, button[0]);
            assertEquals(DodgingLevels.class.getName(), levels.getComponent().getClassName());
            assertEquals(button[1], levels.getStringExtra("activity"));
        }
    }

    @Test
    public void eachLevelButtonOpensTheGameOfItsOperationAtThatLevel() {
        HomeActivity home = Robolectric.setupActivity(HomeActivity.class);
        Object[][] games = {{"Addition", DodgingAddition.class}, {"Subtraction", DodgingSubstraction.class},
                {"Table", DodgingTable.class}};
        for (Object[] game : games) {
            // The level screen is built from the intent the home tap produced, so it sees the
            // operation extra.
            DodgingLevels levels = Robolectric.buildActivity(DodgingLevels.class, tap(home, (String) game[0])).setup().get();
            for (String level : new String[] {"Easy", "Medium", "Hard"}) {
                Intent round = tap(levels, level);
                assertEquals(((Class<?>) game[1]).getName(), round.getComponent().getClassName());
                // The level extra is the button label in lower case.
                assertEquals(level.toLowerCase(), round.getStringExtra("level"));
            }
        }
    }

    @Test
    public void upAndBackCloseTheLevelScreen() {
        Intent intent = tap(Robolectric.setupActivity(HomeActivity.class), "Addition");
        DodgingLevels up = Robolectric.buildActivity(DodgingLevels.class, intent).setup().get();
        // Both the toolbar's Up item and Back must finish the level screen; the same intent builds
        // a second instance for Back.
        shadowOf(up).clickMenuItem(android.R.id.home);
        assertTrue(up.isFinishing());
        DodgingLevels back = Robolectric.buildActivity(DodgingLevels.class, intent).setup().get();
        back.onBackPressed();
        assertTrue(back.isFinishing());
    }
}
