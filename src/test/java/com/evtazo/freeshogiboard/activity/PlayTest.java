/*
 * Tests the main board screen as the app starts it, working only through taps on squares and stock
 * slots, menu items and dialog choices from the shared screen helpers. Each move is checked by the
 * action bar title, which numbers the moves and names the side, the square and the piece, and by
 * the pieces read back from squares and stock slots. Two helpers count pieces on all 81 squares
 * and check that no stock slot of either side holds a piece. One test writes a setting before the
 * screen starts so that the move rules are enforced; the others run with the default, where moves
 * are not checked.
 */
package com.evtazo.freeshogiboard.activity;

import static com.evtazo.freeshogiboard.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.SoundPool;
import android.view.View;

import com.evtazo.freeshogiboard.R;
import com.evtazo.freeshogiboard.model.piece.Fu;
import com.evtazo.freeshogiboard.model.piece.Kaku;
import com.evtazo.freeshogiboard.model.piece.Uma;
import com.evtazo.freeshogiboard.view.SquareButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * The main screen as the app starts it: the starting position, moves, captures, drops,
 * promotion, the move rules, undo, rotation and reset.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayTest {

    private static int pieces(ShogiBoardActivity activity) {
        int count = 0;
        for (int x = 1; x <= 9; x++) {
            for (int y = 1; y <= 9; y++) {
                // Counts one for each square holding a piece, for a total from 0 to 81; the
                // starting position gives 40.
                count += square(activity, x, y).getPiece() == null ? 0 : 1;
            }
        }
        return count;
    }

    private static boolean stocksEmpty(ShogiBoardActivity activity) {
        for (int slot = 1; slot <= 8; slot++) {
            // Checks slots 1 to 8 of both side 0 and side 1.
            if (stock(activity, 0, slot).getPiece() != null || stock(activity, 1, slot).getPiece() != null) {
                return false;
            }
        }
        return true;
    }

    @Test
    public void startsInTheStartingPosition() {
        ShogiBoardActivity activity = start();

        assertEquals("対局開始", title(activity));
        assertEquals(40, pieces(activity));
        assertTrue(stocksEmpty(activity));
        // Side 0 starts with its bishop on 88 and side 1 with its bishop on 22.
        assertEquals("Kaku", square(activity, 8, 8).getPiece().getPieceName());
        assertEquals(0, square(activity, 8, 8).getPiece().getSide());
        assertEquals("Kaku", square(activity, 2, 2).getPiece().getPieceName());
        assertEquals(1, square(activity, 2, 2).getPiece().getSide());
    }

    @Test
    public void playsCapturesAndDrops() {
        ShogiBoardActivity activity = start();
        // Reads the private sound pool by reflection so the test can check that the move played a
        // sound.
        SoundPool sounds = ReflectionHelpers.getField(activity, "mSoundPool");

        tap(activity, 77, 76);
        assertEquals("1. ▲７六歩", title(activity));
        assertNull(square(activity, 7, 7).getPiece());
        assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.komaoto1));
        tap(activity, 33, 34);
        assertEquals("2. △３四歩", title(activity));

        // ▲２二角成 is asked for; いいえ keeps the bishop and takes the opponent's bishop.
        tap(activity, 88, 22);
        choose("いいえ");
        assertEquals("3. ▲２二角不成", title(activity));
        // The captured bishop goes to slot 1 of the capturer's stock and turns into a side 0
        // piece; a count of one shows no number.
        assertEquals(new Kaku(0).getPieceId(), stock(activity, 0, 1).getPiece().getPieceId());
        assertEquals(0, stock(activity, 0, 1).getPiece().getSide());
        assertEquals("", stock(activity, 0, 1).getNumText().getText().toString());

        tap(activity, 31, 22);
        assertEquals("4. △２二銀", title(activity));
        // Side 1 recaptures, so its own slot 1 now holds the bishop.
        assertEquals(1, stock(activity, 1, 1).getPiece().getSide());

        // The dropped bishop leaves the stock empty.
        stock(activity, 0, 1).performClick();
        tap(activity, 55);
        assertEquals("5. ▲５五角打", title(activity));
        assertEquals("Kaku", square(activity, 5, 5).getPiece().getPieceName());
        assertNull(stock(activity, 0, 1).getPiece());
        assertEquals(0, stock(activity, 0, 1).getPieceCount());
    }

    @Test
    public void capturesOfOneKindStack() {
        ShogiBoardActivity activity = start();
        // Side 0's pawn walks up the seventh file and finally takes the pawn on 73, where
        // promotion is asked.
        tap(activity, 77, 76, 33, 34, 76, 75, 34, 35, 75, 74, 35, 36, 74, 73);
        choose("いいえ");
        // Slot 1 holds the first piece captured, here a pawn.
        assertEquals(1, stock(activity, 0, 1).getPieceCount());
        assertEquals("", stock(activity, 0, 1).getNumText().getText().toString());
        // Side 1's pawn walks down the third file and takes a side 0 pawn, so side 1 gets a pawn
        // too.
        tap(activity, 36, 37);
        choose("いいえ");
        tap(activity, 73, 63);
        choose("いいえ");
        // A second pawn of the same kind joins slot 1 and raises its count to 2, shown as "2",
        // while slot 2 stays empty.
        assertEquals("2", stock(activity, 0, 1).getNumText().getText().toString());
        assertEquals("Fu", stock(activity, 1, 1).getPiece().getPieceName());
        assertNull(stock(activity, 0, 2).getPiece());

        stock(activity, 0, 1).performClick();
        tap(activity, 55);
        // Dropping one pawn leaves a count of 1, whose number text is empty again.
        assertEquals(1, stock(activity, 0, 1).getPieceCount());
        assertEquals("", stock(activity, 0, 1).getNumText().getText().toString());
    }

    @Test
    public void promotionIsAsked() {
        ShogiBoardActivity activity = start();
        tap(activity, 77, 76, 33, 34, 88, 22);
        assertEquals("成りますか？", dialogTitle());
        // キャンセル drops the move, so the title still shows move 2 and both bishops are where they
        // were.
        choose("キャンセル");
        assertEquals("2. △３四歩", title(activity));
        assertEquals("Kaku", square(activity, 8, 8).getPiece().getPieceName());
        assertEquals(1, square(activity, 2, 2).getPiece().getSide());

        // The selection stays: tapping the target again asks again, and はい promotes.
        tap(activity, 22);
        choose("はい");
        assertTrue(square(activity, 2, 2).getPiece() instanceof Uma);
        assertEquals("3. ▲２二角成", title(activity));
        assertNull(square(activity, 8, 8).getPiece());
    }

    @Test
    public void rulesRefuseWrongMovesWhenMotionIsNotFree() {
        // Written before start so the screen reads "0" as it is created; written after, it would
        // have no effect on this screen.
        RuntimeEnvironment.getApplication().getSharedPreferences("settings", Context.MODE_PRIVATE)
                .edit().putString("isMotionFree", "0").commit();
        ShogiBoardActivity activity = start();

        tap(activity, 77, 75);                 // a pawn moves one square
        tap(activity, 77);                     // cancels the selection
        tap(activity, 33, 34);                 // side 1 can't move first
        tap(activity, 88, 44);                 // the bishop is blocked by 77
        tap(activity, 88);
        tap(activity, 79, 88, 79);             // own piece
        assertEquals("対局開始", title(activity));
        assertTrue(square(activity, 7, 7).getPiece() instanceof Fu);
        assertEquals(1, square(activity, 3, 3).getPiece().getSide());
        assertEquals("Kaku", square(activity, 8, 8).getPiece().getPieceName());

        // The side 1 pawn on 23 takes side 0's pawn on 24 and the rook takes it back, so each side
        // holds one pawn.
        tap(activity, 27, 26, 83, 84, 26, 25, 84, 85, 25, 24, 23, 24, 28, 24);
        assertEquals("7. ▲２四飛", title(activity));
        // 二歩: side 1's captured pawn can't go to file 5, which holds its pawn on 53.
        stock(activity, 1, 1).performClick();
        tap(activity, 55);
        assertEquals("7. ▲２四飛", title(activity));
        // File 2 no longer holds a side 1 pawn, so the drop on 23 is allowed.
        tap(activity, 23);
        assertEquals("8. △２三歩打", title(activity));
    }

    @Test
    public void motionIsFreeByDefault() {
        ShogiBoardActivity activity = start();
        // With no setting written, side 1 may move first and a pawn may move two squares.
        tap(activity, 33, 35);
        assertEquals("1. △３五歩", title(activity));
        tap(activity, 88, 44);
        assertEquals("2. ▲４四角", title(activity));
    }

    @Test
    public void undoRotateAndReset() {
        ShogiBoardActivity activity = start();
        tap(activity, 77, 76, 33, 34, 88, 22);
        choose("はい");
        SquareButton horse = square(activity, 2, 2);
        assertTrue(horse.getPiece() instanceof Uma);

        // action_restore takes back the last move: the bishop goes back to 88, side 1's bishop
        // returns to 22, and the stock empties.
        menu(activity, R.id.action_restore);
        assertEquals("2. △３四歩", title(activity));
        assertTrue(square(activity, 8, 8).getPiece() instanceof Kaku);
        assertEquals(1, square(activity, 2, 2).getPiece().getSide());
        assertNull(stock(activity, 0, 1).getPiece());

        View board = activity.findViewById(R.id.boardLayout);
        // Each rotate turns the board 180 degrees, and the second one brings it back to 0.
        menu(activity, R.id.action_rotate);
        assertEquals(180f, board.getRotation(), 0f);
        menu(activity, R.id.action_rotate);
        assertEquals(0f, board.getRotation(), 0f);

        // Resetting restores the title 対局開始 and all 40 starting pieces.
        actions(activity, "盤面を初期化");
        assertEquals("対局開始", title(activity));
        assertEquals(40, pieces(activity));
        assertTrue(square(activity, 7, 7).getPiece() instanceof Fu);
    }
}
