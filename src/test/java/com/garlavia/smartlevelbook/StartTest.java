/*
 * Smoke tests that every screen starts. The first test follows each home-screen button, in layout
 * order, to the screen it starts, builds that screen with the started intent and checks that it
 * reaches RESUMED. The second test builds each listed screen with no intent extras and checks that
 * it resumes and contains a view from its own layout.
 */
package com.garlavia.smartlevelbook;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void homeButtonsOpenTheirScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        List<Button> buttons = new ArrayList<>();
        // android.R.id.content holds only the activity's own layout, so views outside it are not
        // collected.
        collectButtons(main.findViewById(android.R.id.content), buttons);
        Class<?>[] expected = {LevelMainActivity.class, CoordManuActivity.class, CalMainActivity.class, MemoMainActivity.class};
        // Exactly four buttons are expected, and the i-th button in depth-first layout order must
        // open expected[i].
        assertEquals(expected.length, buttons.size());
        for (int i = 0; i < expected.length; i++) {
            buttons.get(i).performClick();
            // Taking each click's intent off the queue makes the next click's intent the one
            // checked.
            Intent next = shadowOf(main).getNextStartedActivity();
            assertEquals(expected[i].getName(), next.getComponent().getClassName());
            // Building with the started intent gives the screen the same extras a real start
            // would.
            Activity opened = Robolectric.buildActivity(expected[i].asSubclass(Activity.class), next).setup().get();
            assertEquals(Lifecycle.State.RESUMED, ((AppCompatActivity) opened).getLifecycle().getCurrentState());
        }
    }

    @Test
    public void screensWithoutExtrasResumeWithTheirLayout() {
        // A LinkedHashMap keeps the screens in the order listed, so they are built in that order.
        Map<Class<? extends Activity>, Integer> screens = new LinkedHashMap<>();
        screens.put(MainActivity.class, R.id.adView);
        screens.put(LevelMainActivity.class, R.id.newJobBtn);
        screens.put(LevelAddActivity.class, R.id.editTextBs);
        screens.put(CoordManuActivity.class, R.id.adView);
        screens.put(CoodMainActivity.class, R.id.newCoordBtn);
        screens.put(CoordPtActivity.class, R.id.coordPtView);
        screens.put(CoordPt2Activity.class, R.id.coordPt2View);
        screens.put(FindPtActivity.class, R.id.findPtView);
        screens.put(FindPt2Activity.class, R.id.findPt2View);
        screens.put(LineoffsetActivity.class, R.id.lineoffView);
        screens.put(Lineoffset2Activity.class, R.id.lineoff2View);
        screens.put(CalMainActivity.class, R.id.adViewCalmain);
        screens.put(DistPtActivity.class, R.id.resultDist);
        screens.put(AreaActivity.class, R.id.areaView);
        screens.put(SlopeActivity.class, R.id.slopeDrawView);
        screens.put(VolumeActivity.class, R.id.volListView);
        screens.put(FileExplorerActivity.class, R.id.filelist);
        screens.put(MemoMainActivity.class, R.id.memolistview);
        screens.put(MemoAddActivity.class, R.id.addMemo);
        for (Map.Entry<Class<? extends Activity>, Integer> screen : screens.entrySet()) {
            AppCompatActivity activity = (AppCompatActivity) Robolectric.buildActivity(screen.getKey()).setup().get();
            // The simple class name is the assertion message, naming the screen that failed.
            assertEquals(screen.getKey().getSimpleName(), Lifecycle.State.RESUMED, activity.getLifecycle().getCurrentState());
            // The id is a view from the screen's own layout, so a missing view means its layout
            // was not set.
            assertNotNull(screen.getKey().getSimpleName(), activity.findViewById(screen.getValue()));
        }
    }

    /**
     * Walks the tree depth-first, adding buttons in child order; the children of a Button are not
     * searched.
     */
    private static void collectButtons(View view, List<Button> buttons) {
        if (view instanceof Button) {
            buttons.add((Button) view);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectButtons(((ViewGroup) view).getChildAt(i), buttons);
            }
        }
    }
}
