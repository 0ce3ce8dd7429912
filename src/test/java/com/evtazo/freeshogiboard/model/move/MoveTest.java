/*
 * Checks the text forms of Move and its parsing helpers. move builds a move the way the board
 * records one, from two-digit square codes with 0 meaning a drop. describe flattens parsed moves
 * into compact lines for comparison, and both helpers are reused by the record and loader tests.
 */
package com.evtazo.freeshogiboard.model.move;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.evtazo.freeshogiboard.model.piece.Fu;
import com.evtazo.freeshogiboard.model.piece.Gyoku;
import com.evtazo.freeshogiboard.model.piece.Kaku;
import com.evtazo.freeshogiboard.model.piece.Kin;
import com.evtazo.freeshogiboard.model.piece.Piece;
import com.evtazo.freeshogiboard.model.piece.Uma;
import com.evtazo.freeshogiboard.view.CapturedPieceButton;
import com.evtazo.freeshogiboard.view.SquareButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MoveTest {

    /**
     * The tens digit is the file and the units digit the rank, so 76 gives file 7, rank 6.
     */
    private static SquareButton square(int square) {
        SquareButton button = new SquareButton(RuntimeEnvironment.getApplication(), null);
        button.setPosition(square / 10, square % 10);
        return button;
    }

    /** A move as the board records it. */
    static Move move(Piece piece, int from, int to, boolean promote) {
        Move move = new Move();
        // A from of 0 marks a drop, so the origin becomes a captured-piece button rather than a
        // square.
        move.setPreviousSquare(from == 0 ? new CapturedPieceButton(RuntimeEnvironment.getApplication(), null) : square(from));
        move.setCurrentSquare(square(to));
        move.setSide(piece.getSide());
        move.setMovedPiece(piece);
        move.setMovedPieceId(piece.getPieceId());
        move.setDidDrop(from == 0);
        move.setDidPromote(promote);
        return move;
    }

    /** Squares, side, piece id and flags of parsed moves, a line each, e.g. "00-55 05 drop". */
    public static String describe(List<Move> moves) {
        StringBuilder text = new StringBuilder();
        for (Move move : moves) {
            // Side and piece id are printed with no gap between them, so side 1 with id 7 prints
            // as "17". A parsed drop prints its origin as 00.
            text.append(move.getPreviousX()).append(move.getPreviousY()).append('-').append(move.getCurrentX()).append(move.getCurrentY())
                    .append(' ').append(move.getSide()).append(move.getMovedPieceId())
                    .append(move.getDidDrop() ? " drop" : "").append(move.getDidPromote() ? " promote" : "").append('\n');
        }
        return text.toString();
    }

    @Test
    public void textsMarkPromotionNonPromotionAndDrops() {
        // Passing true adds ▲ for side 0 and △ for side 1.
        assertEquals("▲７六歩", move(new Fu(0), 77, 76, false).getMoveText(true));
        assertEquals("３四歩", move(new Fu(1), 33, 34, false).getMoveText(false));
        assertEquals("△３四歩", move(new Fu(1), 33, 34, false).getMoveText(true));
        assertEquals("▲２二角成", move(new Kaku(0), 88, 22, true).getMoveText(true));
        // A bishop that could promote but does not is marked 不成. The cases are entering side 0's
        // zone at ２二, leaving it from １三, and entering side 1's zone at ８八. The move from ２二 to ５五
        // touches neither zone and gets no mark, and neither do the gold or the already promoted
        // horse.
        assertEquals("▲２二角不成", move(new Kaku(0), 88, 22, false).getMoveText(true));
        assertEquals("▲４六角不成", move(new Kaku(0), 13, 46, false).getMoveText(true));
        assertEquals("△８八角不成", move(new Kaku(1), 22, 88, false).getMoveText(true));
        assertEquals("△５五角", move(new Kaku(1), 22, 55, false).getMoveText(true));
        assertEquals("▲５二金", move(new Kin(0), 61, 52, false).getMoveText(true));
        assertEquals("▲２二馬", move(new Uma(0), 33, 22, false).getMoveText(true));
        assertEquals("▲２三歩打", move(new Fu(0), 0, 23, false).getMoveText(true));
        assertEquals("1. ▲７六歩", move(new Fu(0), 77, 76, false).getSimpleMoveTextWithIndex(1));
        assertEquals("(77)", move(new Fu(0), 77, 76, false).getPreviousPosition());
        // A drop has an empty origin text.
        assertEquals("", move(new Fu(0), 0, 76, false).getPreviousPosition());
    }

    @Test
    public void shogiDbTextUsesTheIdWithOForTheKing() {
        // The ShogiDB form names the king 王, while the normal text gives 玉.
        assertEquals("５八王", move(new Gyoku(0), 59, 58, false).getMoveTextForShogiDB(false));
        assertEquals("５八玉", move(new Gyoku(0), 59, 58, false).getMoveText(false));
        assertEquals("２二角成", move(new Kaku(0), 88, 22, true).getMoveTextForShogiDB(false));
        assertEquals("５五角打", move(new Kaku(0), 0, 55, false).getMoveTextForShogiDB(false));

        // A parsed move has no piece, only its id.
        Move parsed = move(new Kaku(0), 88, 22, false);
        parsed.setMovedPiece(null);
        parsed.setMovedPieceId("12");
        // With only id "12" to go on, the name comes from the id, giving 龍.
        assertEquals("２二龍", parsed.getMoveText(false));
    }

    @Test
    public void namesAndNumbersAreRead() {
        Move move = new Move();
        assertEquals(Integer.valueOf(7), move.getXInt("７"));
        assertEquals(Integer.valueOf(7), move.getXInt("7"));
        // File parsing takes full-width or ASCII digits, so the kanji 七 gives 0. Rank parsing
        // takes kanji, and 同 gives 0.
        assertEquals(Integer.valueOf(0), move.getXInt("七"));
        assertEquals(Integer.valueOf(6), move.getYInt("六"));
        assertEquals(Integer.valueOf(0), move.getYInt("同"));
        // Both king names map to id 0, and both dragon spellings map to id 12.
        for (String[] name : new String[][] {{"玉", "0"}, {"王", "0"}, {"成銀", "8"}, {"竜", "12"}, {"龍", "12"}, {"と", "13"}}) {
            move.setMovedPieceName(name[0]);
            assertEquals(name[1], move.getMovedPieceIdByName());
        }
        move.setMovedPieceName("角不");
        // An unknown name gives null.
        assertNull(move.getMovedPieceIdByName());
    }
}
