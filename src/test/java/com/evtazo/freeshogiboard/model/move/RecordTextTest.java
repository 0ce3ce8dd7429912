/*
 * Builds a four-move Record with MoveTest.move and checks its share text and its CSV string. It
 * then feeds saved CSV and KIF-like text to the board's readers and checks the resulting positions
 * and parsed moves.
 */
package com.evtazo.freeshogiboard.model.move;

import static com.evtazo.freeshogiboard.Screens.forward;
import static com.evtazo.freeshogiboard.Screens.square;
import static com.evtazo.freeshogiboard.Screens.start;
import static com.evtazo.freeshogiboard.Screens.stock;
import static com.evtazo.freeshogiboard.Screens.title;
import static com.evtazo.freeshogiboard.model.move.MoveTest.describe;
import static com.evtazo.freeshogiboard.model.move.MoveTest.move;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evtazo.freeshogiboard.activity.ShogiBoardActivity;
import com.evtazo.freeshogiboard.model.piece.Fu;
import com.evtazo.freeshogiboard.model.piece.Gin;
import com.evtazo.freeshogiboard.model.piece.Kaku;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/**
 * The record's CSV and KIF-like text, and the main screen reading both back.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordTextTest {

    private static Record record() {
        Record record = new Record();
        record.setMoveList(Arrays.asList(move(new Fu(0), 77, 76, false), move(new Kaku(1), 22, 88, true),
                move(new Gin(0), 79, 88, false), move(new Kaku(1), 0, 55, false)));
        return record;
    }

    @Test
    public void textListsPlayersMovesAndTheEnd() {
        Record record = record();
        // Without player names, the text starts at the column line and ends with 投了 numbered after
        // the fourth move.
        assertEquals("手数----指手----\n1 ７六歩(77)\n2 ８八角成(22)\n3 ８八銀(79)\n4 ５五角打\n5 投了\n", record.getRecordText());
        record.setFirstPlayer("甲");
        // An empty second player adds no 後手 line, so only the 先手 line precedes the column line.
        record.setSecondPlayer("");
        assertTrue(record.getRecordText().startsWith("先手：甲\n手数----指手----\n1 ７六歩(77)\n"));
    }

    @Test
    public void csvHoldsSquaresSidePieceAndFlags() {
        Record record = record();
        // createRecord must run before getRecordString can return the CSV.
        record.createRecord();
        // The drop's missing origin prints as "null" in both coordinates.
        assertEquals("7,7,7,6,0,7,歩,0,0\n2,2,8,8,1,5,角,0,1\n7,9,8,8,0,2,銀,0,0\nnull,null,5,5,1,5,角,1,0\n", record.getRecordString());
    }

    @Test
    public void savedCsvIsReadBackUntilAShortLine() {
        ShogiBoardActivity activity = start();
        // The fourth line "9,9" is short, so reading stops there and the lance move after it is
        // never played.
        activity.readRecord("t", "7,7,7,6,0,7,歩,0,0\n2,2,8,8,1,5,角,0,1\nnull,null,5,5,1,5,角,1,0\n9,9\n1,9,1,8,0,4,香,0,0\n");
        forward(activity, 4);
        // Four forward steps stay on the third and last move read.
        assertEquals("3. △５五角打", title(activity));
        assertEquals("Uma", square(activity, 8, 8).getPiece().getPieceName());
        assertEquals("Kaku", square(activity, 5, 5).getPiece().getPieceName());
        assertEquals(1, square(activity, 5, 5).getPiece().getSide());
        assertNull(stock(activity, 1, 1).getPiece());
        // The lance on １九 is still on its starting square, which shows that the line after the
        // short one was skipped.
        assertEquals("Kyo", square(activity, 1, 9).getPiece().getPieceName());
    }

    @Test
    public void kifTextIsParsed() {
        ShogiBoardActivity activity = start();
        List<Move> moves = activity.getMoveListFromRecord("開始日時：2015/10/11\n手数----指手----\n"
                + "   1 ７六歩(77)\n   2 ３四歩(33)\n   3 ２二角不成(88)\n   4 同銀(31)\n   5 ５五角打\n   6 ８八角成(22)\n"
                + "   7 ５九象(59)\n   8 ２八飛(28)\n");
        // Header lines before the column line are ignored, 同 is resolved to ２二, and 不成 sets no
        // promote flag. Parsing stops at the unreadable ５九象, so the move after it is dropped too.
        assertEquals("77-76 07\n33-34 17\n88-22 05\n31-22 12\n00-55 05 drop\n22-88 15 promote\n", describe(moves));
    }
}
