/*
 * Drives the app's screens from Robolectric tests the way a user would: it builds the main screen,
 * finds squares and stock slots by resource name, taps them, opens menus and picks dialog items by
 * label. Child screens are built from the very intent the parent started for a result, and finish
 * passes the child's result back. Each step that can post work ends by idling the main looper, and
 * await polls in a loop for results produced in the background.
 */
package com.evtazo.freeshogiboard;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.evtazo.freeshogiboard.activity.ShogiBoardActivity;
import com.evtazo.freeshogiboard.view.CapturedPieceButton;
import com.evtazo.freeshogiboard.view.SquareButton;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.BooleanSupplier;

/**
 * Drives the app's screens as a user would: taps, menu items, dialog items and child screens.
 */
public class Screens {

    public static ShogiBoardActivity start() {
        // setup runs the full create, start and resume sequence, so the board is drawn before the
        // test taps anything.
        return Robolectric.buildActivity(ShogiBoardActivity.class).setup().get();
    }

    public static SquareButton square(Activity activity, int x, int y) {
        // The id is built by concatenation, so square(a, 7, 6) looks up "sq76"; getIdentifier
        // returns 0 for an unknown name, and the lookup then finds no view.
        return activity.findViewById(id(activity, "sq" + x + y));
    }

    public static CapturedPieceButton stock(Activity activity, int side, int slot) {
        return activity.findViewById(id(activity, "cp" + side + slot));
    }

    public static int id(Activity activity, String name) {
        return activity.getResources().getIdentifier(name, "id", activity.getPackageName());
    }

    /** Taps squares given as 77, 76, ... (file then rank). */
    public static void tap(Activity activity, int... squares) {
        for (int sq : squares) {
            // Splits each number by tens: 77 gives file 7, rank 7; 76 gives file 7, rank 6. Only
            // files and ranks 1 to 9 fit this form.
            square(activity, sq / 10, sq % 10).performClick();
        }
    }

    /** Presses the forward button that many times. */
    public static void forward(Activity activity, int times) {
        for (int i = 0; i < times; i++) {
            activity.findViewById(R.id.forwardButton).performClick();
        }
    }

    public static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    public static String title(Activity activity) {
        return String.valueOf(activity.getActionBar().getTitle());
    }

    public static void menu(Activity activity, int itemId) {
        activity.onOptionsItemSelected(new RoboMenuItem(itemId));
    }

    /** Opens the action_menu dialog and follows its items by label, e.g. "棋譜管理", "棋譜を保存". */
    public static void actions(Activity activity, String... labels) {
        menu(activity, R.id.action_menu);
        for (String label : labels) {
            // Each label is looked up in the latest dialog, so every label after the first must be
            // an item of the dialog that the previous choice opened.
            choose(label);
        }
    }

    public static AlertDialog dialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    public static String dialogTitle() {
        return String.valueOf(shadowOf(dialog()).getTitle());
    }

    public static void choose(String label) {
        ShadowAlertDialog dialog = shadowOf(dialog());
        CharSequence[] items = dialog.getItems();
        for (int i = 0; i < items.length; i++) {
            if (items[i].toString().equals(label)) {
                dialog.clickOnItem(i);
                // Runs the work the click posted to the main looper before the test reads the
                // screen.
                idle();
                return;
            }
        }
        fail("no dialog item " + label);
    }

    /** Builds the child screen that the activity started for a result, from that very intent. */
    public static <T extends Activity> T child(Activity activity, Class<T> type) {
        return childController(activity, type).get();
    }

    /** The same, with the controller that can make the screen anew. */
    public static <T extends Activity> ActivityController<T> childController(Activity activity, Class<T> type) {
        // Peeks without consuming, so calling child twice without finish in between returns the
        // same screen; the assertion stops the test if another class was started.
        Intent intent = shadowOf(activity).peekNextStartedActivityForResult().intent;
        assertTrue(intent.getComponent().getClassName(), intent.getComponent().getClassName().equals(type.getName()));
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Hands the finished child's result back to the activity that started it. */
    public static void finish(Activity activity, Activity child) {
        // Consumes the started intent, so the next child call sees a later one; the child must
        // already be finishing.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertTrue(child.isFinishing());
        shadowOf(activity).receiveResult(started.intent, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle();
    }

    public static void clickRow(ListView list, int position) {
        // Makes the list build its rows; the row view is then taken from the adapter and clicked
        // with the position also used as the id.
        shadowOf(list).populateItems();
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets background loaders run until the condition holds, for 20 s at the most. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        // Checks every 20 ms, idling the looper each time so the loader's results reach the
        // screen; fails once 20000 ms have passed.
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(20);
            idle();
        }
    }
}
