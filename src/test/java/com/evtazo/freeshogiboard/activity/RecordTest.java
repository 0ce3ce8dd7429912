/*
 * Drives the main board screen through its menus and child screens to check settings, saving
 * records, reading them back, replay controls, sharing, clipboard loading and editing a replayed
 * position. The helpers build on each other. play makes a fixed five-move game, playAndSave saves
 * that game under a title through the save screen, and read opens a fresh board and picks a saved
 * row from the record list. Each child screen is fetched with child and closed with finish before
 * the board is checked again. A record saved by one helper is seen by the next board started in
 * the same test.
 */
package com.evtazo.freeshogiboard.activity;

import static com.evtazo.freeshogiboard.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Switch;

import com.evtazo.freeshogiboard.R;
import com.evtazo.freeshogiboard.activity.move.MoveListActivity;
import com.evtazo.freeshogiboard.activity.record.RecordListActivity;
import com.evtazo.freeshogiboard.activity.record.SaveRecordActivity;
import com.evtazo.freeshogiboard.model.piece.Fu;
import com.evtazo.freeshogiboard.model.piece.Kaku;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/**
 * Settings, saving and reading records, replay, share, the clipboard and editing, each from the
 * main screen through the app's own child screens.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordTest {

    /**
     * Saved records land in this store. Each key is a four-digit sequence number, a hyphen and the
     * title, as the assertions show with "0001-first" and "0002-second".
     */
    private static SharedPreferences records() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("records", Context.MODE_PRIVATE);
    }

    /** Plays ７六歩 ３四歩 ２二角成 同銀 ５五角打. */
    private static ShogiBoardActivity play() {
        ShogiBoardActivity activity = start();
        // Squares are written as file then rank, so 77, 76 moves the pawn to ７六. The pair 88, 22
        // is the bishop capture on ２二, which raises the promotion question.
        tap(activity, 77, 76, 33, 34, 88, 22);
        // Answering yes (はい) to the promotion question makes the third move ２二角成.
        choose("はい");
        // The silver on ３一 retakes on ２二, so side 1 now holds a bishop too.
        tap(activity, 31, 22);
        // The first argument is the side, as the replay test shows. Slot 1 of side 0's stock holds
        // the captured bishop, and selecting it lets the next tap drop it.
        stock(activity, 0, 1).performClick();
        tap(activity, 55);
        return activity;
    }

    /** Plays and saves the game under the title. */
    private static ShogiBoardActivity playAndSave(String title) {
        ShogiBoardActivity activity = play();
        // actions walks the menu path: record management, then save.
        actions(activity, "棋譜管理", "棋譜を保存");
        SaveRecordActivity save = child(activity, SaveRecordActivity.class);
        EditText titleText = save.findViewById(R.id.titleText);
        titleText.setText(title);
        save.findViewById(R.id.submitButton).performClick();
        // The save screen must be finished here, so the next helper or assertion sees the board
        // again.
        finish(activity, save);
        return activity;
    }

    /** Reads the saved record at that row of the record list. */
    private static ShogiBoardActivity read(int row) {
        ShogiBoardActivity activity = start();
        actions(activity, "棋譜管理", "棋譜を読込");
        RecordListActivity list = child(activity, RecordListActivity.class);
        // Rows follow save order, so row 0 is the first record still stored.
        clickRow(list.findViewById(R.id.recordList), row);
        finish(activity, list);
        return activity;
    }

    @Test
    public void settingsRuleTheNextMove() {
        ShogiBoardActivity activity = start();
        // The board's private sound pool is read so that Robolectric can report whether the piece
        // sound was played.
        SoundPool sounds = ReflectionHelpers.getField(activity, "mSoundPool");
        // On a fresh board, the home button opens the settings screen.
        menu(activity, android.R.id.home);
        SettingActivity settings = child(activity, SettingActivity.class);
        Switch motion = settings.findViewById(R.id.motionSwitch);
        CheckBox sound = settings.findViewById(R.id.soundCheck);
        // Both settings start switched on.
        assertTrue(motion.isChecked());
        assertTrue(sound.isChecked());
        motion.performClick();
        sound.performClick();
        settings.findViewById(R.id.saveButton).performClick();
        finish(activity, settings);

        SharedPreferences saved = activity.getSharedPreferences("settings", Context.MODE_PRIVATE);
        // Switched off, both settings are stored as the string "0" under isMotionFree and
        // soundFlag.
        assertEquals("0", saved.getString("isMotionFree", null));
        assertEquals("0", saved.getString("soundFlag", null));
        // With isMotionFree at "0", the move rules apply. The pawn may not step two squares to ７五,
        // so no move is recorded and the title stays at the start.
        tap(activity, 77, 75, 77);
        assertEquals("対局開始", title(activity));
        tap(activity, 77, 76);
        assertEquals("1. ▲７六歩", title(activity));
        // With sound off, the legal move plays no piece sound.
        assertFalse(shadowOf(sounds).wasResourcePlayed(R.raw.komaoto1));

        // Opened again from the menu, the screen shows what was saved.
        actions(activity, "設定");
        settings = child(activity, SettingActivity.class);
        assertFalse(((Switch) settings.findViewById(R.id.motionSwitch)).isChecked());
        assertFalse(((CheckBox) settings.findViewById(R.id.soundCheck)).isChecked());
    }

    @Test
    public void savesTheMovesUpToTheOneShown() {
        ShogiBoardActivity activity = start();
        actions(activity, "棋譜管理", "棋譜を保存");
        // Saving at the initial position is refused with a dialog, and no save screen opens.
        assertEquals("初期配置では保存できません", dialogTitle());

        tap(activity, 77, 76);
        actions(activity, "棋譜管理", "棋譜を保存");
        SaveRecordActivity save = child(activity, SaveRecordActivity.class);
        EditText titleText = save.findViewById(R.id.titleText);
        // The title field comes prefilled with a date and time in the form yyyy/MM/dd HH:mm.
        assertTrue(titleText.getText().toString().matches("\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d"));
        save.findViewById(R.id.deleteButton).performClick();
        assertEquals("", titleText.getText().toString());
        save.findViewById(R.id.submitButton).performClick();
        // An empty title brings a dialog, and the save screen stays open.
        assertEquals("タイトルを入力してください", dialogTitle());
        assertFalse(save.isFinishing());
        titleText.setText("first");
        save.findViewById(R.id.submitButton).performClick();
        finish(activity, save);

        // The second record holds the full five-move game.
        playAndSave("second");
        Map<String, ?> saved = records().getAll();
        assertEquals(2, saved.size());
        // Each CSV row holds, in order: from file, from rank, to file, to rank, side, piece id,
        // piece name, drop flag and promote flag.
        assertEquals("7,7,7,6,0,7,歩,0,0\n", saved.get("0001-first"));
        // Five moves give five lines.
        assertEquals(5, ((String) saved.get("0002-second")).split("\n").length);
    }

    @Test
    public void readsAndDeletesSavedRecords() {
        playAndSave("first");
        playAndSave("second");

        ShogiBoardActivity activity = start();
        actions(activity, "棋譜管理", "棋譜を読込");
        RecordListActivity list = child(activity, RecordListActivity.class);
        ListView rows = list.findViewById(R.id.recordList);
        // The list shows titles without the numeric key prefix, in save order.
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("first", rows.getAdapter().getItem(0));
        assertEquals("second", rows.getAdapter().getItem(1));

        // Rows are laid out under Robolectric before the long click is delivered straight to the
        // listener for row 0.
        shadowOf(rows).populateItems();
        rows.getOnItemLongClickListener().onItemLongClick(rows, null, 0, 0);
        // Confirming the deletion removes the row from the list and the key from the store.
        choose("削除する");
        assertEquals(1, rows.getAdapter().getCount());
        assertEquals("[0002-second]", records().getAll().keySet().toString());

        // After the deletion, the remaining record sits at row 0.
        clickRow(rows, 0);
        finish(activity, list);
        // A loaded record opens in replay with the match name set to its title.
        assertEquals("棋譜再生画面", title(activity));
        assertEquals("second", text(activity, R.id.matchNameText));
        forward(activity, 1);
        assertEquals("1. ▲７六歩", title(activity));
        assertTrue(square(activity, 7, 6).getPiece() instanceof Fu);

        // Saved again, the record keeps its title.
        actions(activity, "棋譜管理", "棋譜を保存");
        SaveRecordActivity save = child(activity, SaveRecordActivity.class);
        assertEquals("second", ((EditText) save.findViewById(R.id.titleText)).getText().toString());
    }

    @Test
    public void replaysForwardBackwardByMoveListAndSwipe() {
        playAndSave("game");
        ShogiBoardActivity activity = read(0);
        // In replay, tapping a pawn does not move it.
        tap(activity, 97, 96);
        assertTrue(square(activity, 9, 7).getPiece() instanceof Fu);

        forward(activity, 5);
        assertEquals("5. ▲５五角打", title(activity));
        assertTrue(square(activity, 5, 5).getPiece() instanceof Kaku);
        // After the drop, side 0's slot is empty. Side 1 still holds the bishop its silver took
        // back.
        assertNull(stock(activity, 0, 1).getPiece());
        assertEquals("Kaku", stock(activity, 1, 1).getPiece().getPieceName());

        // Rewinding the drop and the capture puts the pieces back.
        activity.findViewById(R.id.rewindButton).performClick();
        activity.findViewById(R.id.rewindButton).performClick();
        assertEquals("3. ▲２二角成", title(activity));
        assertNull(square(activity, 5, 5).getPiece());
        assertEquals("Uma", square(activity, 2, 2).getPiece().getPieceName());
        assertNull(stock(activity, 1, 1).getPiece());
        assertEquals("Kaku", stock(activity, 0, 1).getPiece().getPieceName());

        // Rotated, the two buttons swap meaning.
        menu(activity, R.id.action_rotate);
        // With the board rotated, the rewind button steps forward, from move 3 to move 4.
        activity.findViewById(R.id.rewindButton).performClick();
        assertEquals("4. △２二銀", title(activity));
        // Rotating again restores the normal button meaning for the steps below.
        menu(activity, R.id.action_rotate);

        // In replay, the home button opens the move list instead of settings.
        menu(activity, android.R.id.home);
        MoveListActivity moves = child(activity, MoveListActivity.class);
        ListView rows = moves.findViewById(R.id.moveList);
        // Rows read as the move number, a space and the move.
        assertEquals("1 ▲７六歩", rows.getAdapter().getItem(0));
        assertEquals("5 ▲５五角打", rows.getAdapter().getItem(4));
        // Clicking row index 1 jumps to move 2, before the bishop leaves ８八.
        clickRow(rows, 1);
        finish(activity, moves);
        assertEquals("2. △３四歩", title(activity));
        assertTrue(square(activity, 8, 8).getPiece() instanceof Kaku);

        // A swipe with x rising jumps to the last move, and the reverse swipe returns to the start
        // position.
        swipe(activity, 20, 300);
        assertEquals("5. ▲５五角打", title(activity));
        swipe(activity, 300, 20);
        assertEquals("棋譜再生画面", title(activity));
        assertTrue(square(activity, 7, 7).getPiece() instanceof Fu);
        assertTrue(square(activity, 2, 2).getPiece() instanceof Kaku);
    }

    /**
     * Sends a down, a midpoint move and an up, 20 ms apart at y 200, all sharing one down time so
     * they form one gesture.
     */
    private static void swipe(ShogiBoardActivity activity, float fromX, float toX) {
        long time = SystemClock.uptimeMillis();
        activity.onTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, 200, 0));
        activity.onTouchEvent(MotionEvent.obtain(time, time + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 200, 0));
        activity.onTouchEvent(MotionEvent.obtain(time, time + 40, MotionEvent.ACTION_UP, toX, 200, 0));
    }

    @Test
    public void sharesTheRecordAsText() {
        ShogiBoardActivity activity = play();
        actions(activity, "棋譜管理", "棋譜を共有");

        // Robolectric records the share intent instead of launching it.
        Intent shared = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        assertEquals("text/plain", shared.getType());
        // In the share text, moves carry no side mark, board moves end with their origin in
        // parentheses, drops have no origin, and 投了 is numbered one past the last move.
        assertEquals("手数----指手----\n1 ７六歩(77)\n2 ３四歩(33)\n3 ２二角成(88)\n4 ２二銀(31)\n5 ５五角打\n6 投了\n",
                shared.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void loadsARecordFromTheClipboard() {
        ShogiBoardActivity activity = start();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The text carries a KIF header with event and players, a time column on the first move,
        // and a 同 move, all of which the reader must handle.
        clipboard.setPrimaryClip(ClipData.newPlainText("kif", "棋戦：練習対局\n先手：甲\n後手：乙\n"
                + "手数----指手---------消費時間--\n"
                + "   1 ７六歩(77)   ( 0:00/00:00:00)\n   2 ３四歩(33)\n   3 ２二角成(88)\n   4 同銀(31)\n   5 ５五角打\n"));
        actions(activity, "棋譜管理", "棋譜を取得", "クリップボードから棋譜を取得");

        // The header fields fill the match name and the player names, each prefixed with the side
        // mark.
        assertEquals("初期画面", title(activity));
        assertEquals("練習対局", text(activity, R.id.matchNameText));
        assertEquals("▲甲", text(activity, R.id.firstPlayerText));
        assertEquals("△乙", text(activity, R.id.secondPlayerText));
        forward(activity, 5);
        assertEquals("5. ▲５五角打", title(activity));
        // The piece on ２二 after the fifth move is side 1's silver from the 同 move.
        assertEquals(1, square(activity, 2, 2).getPiece().getSide());
        forward(activity, 1);
        // One step past the last move shows the result line, a win for the first player.
        assertEquals("まで先手の勝ち", title(activity));

        // Text with no readable moves gives an error dialog and leaves the loaded game and players
        // unchanged.
        clipboard.setPrimaryClip(ClipData.newPlainText("kif", "no moves here"));
        actions(activity, "棋譜管理", "棋譜を取得", "クリップボードから棋譜を取得");
        assertEquals("棋譜を読み込めませんでした", dialogTitle());
        assertEquals("まで先手の勝ち", title(activity));
        assertEquals("▲甲", text(activity, R.id.firstPlayerText));
        assertEquals("△乙", text(activity, R.id.secondPlayerText));
    }

    @Test
    public void editResumesPlayFromTheMoveShown() {
        // The rules are switched on before the board starts, through the same key the settings
        // screen writes.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE)
                .edit().putString("isMotionFree", "0").commit();
        playAndSave("game");
        ShogiBoardActivity activity = read(0);
        forward(activity, 5);
        // This rewind returns to move 4, undoing the bishop drop.
        activity.findViewById(R.id.rewindButton).performClick();
        // Editing turns the replay into play from the position shown.
        actions(activity, "棋譜管理", "局面を編集");

        // With the rules on, side 0 is to move after the rewound drop.
        tap(activity, 97, 96);
        // The new move replaces the rewound drop as move 5.
        assertEquals("5. ▲９六歩", title(activity));
        // Two restores undo the new move and then move 4, leaving the game at move 3.
        menu(activity, R.id.action_restore);
        menu(activity, R.id.action_restore);
        assertEquals("3. ▲２二角成", title(activity));
        assertEquals("Uma", square(activity, 2, 2).getPiece().getPieceName());
    }
}
