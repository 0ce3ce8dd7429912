/*
 * Builds a full 9×9 board of squares keyed by two-digit code and checks MotionControl on three
 * points: the movement geometry of each piece, slides blocked by pieces on the path, and nifu.
 * targets lists the squares that isCorrectMotion accepts from the centre, scanning rank 1 to 9
 * and, within each rank, file 9 down to 1. As the pawn cases show, side 0 moves toward lower
 * ranks.
 */
package com.evtazo.freeshogiboard.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.evtazo.freeshogiboard.model.piece.Fu;
import com.evtazo.freeshogiboard.model.piece.Gin;
import com.evtazo.freeshogiboard.model.piece.Gyoku;
import com.evtazo.freeshogiboard.model.piece.Hisha;
import com.evtazo.freeshogiboard.model.piece.Kaku;
import com.evtazo.freeshogiboard.model.piece.Keima;
import com.evtazo.freeshogiboard.model.piece.Kin;
import com.evtazo.freeshogiboard.model.piece.Kyo;
import com.evtazo.freeshogiboard.model.piece.Narigin;
import com.evtazo.freeshogiboard.model.piece.Narikei;
import com.evtazo.freeshogiboard.model.piece.Narikyo;
import com.evtazo.freeshogiboard.model.piece.Piece;
import com.evtazo.freeshogiboard.model.piece.Ryu;
import com.evtazo.freeshogiboard.model.piece.Tokin;
import com.evtazo.freeshogiboard.model.piece.Uma;
import com.evtazo.freeshogiboard.view.SquareButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class MotionControlTest {
    /**
     * The key is the file digit followed by the rank digit as a string, so "55" is the centre.
     * JUnit builds a new instance for each test, so each test starts from an empty board.
     */
    private final Map<String, SquareButton> board = new HashMap<>();

    public MotionControlTest() {
        for (int x = 1; x <= 9; x++) {
            for (int y = 1; y <= 9; y++) {
                SquareButton square = new SquareButton(RuntimeEnvironment.getApplication(), null);
                square.setPosition(x, y);
                board.put("" + x + y, square);
            }
        }
    }

    private SquareButton sq(int square) {
        return board.get(String.valueOf(square));
    }

    /** The squares that the piece may reach from 55 on an empty board, rank by rank, file 9 first. */
    private String targets(Piece piece) {
        StringBuilder found = new StringBuilder();
        for (int y = 1; y <= 9; y++) {
            for (int x = 9; x >= 1; x--) {
                // The centre itself is left out. isCorrectMotion receives no board here, so only
                // the piece's geometry is tested.
                if (x * 10 + y != 55 && MotionControl.isCorrectMotion(piece, sq(55), sq(x * 10 + y))) {
                    found.append(x).append(y).append(' ');
                }
            }
        }
        return found.toString().trim();
    }

    @Test
    public void eachKindMovesItsOwnWayForBothSides() {
        // Side 0's pawn goes to ５四, a lower rank, and side 1's pawn to ５六.
        assertEquals("54", targets(new Fu(0)));
        assertEquals("56", targets(new Fu(1)));
        assertEquals("51 52 53 54", targets(new Kyo(0)));
        assertEquals("56 57 58 59", targets(new Kyo(1)));
        // A knight jumps two ranks forward and one file to either side.
        assertEquals("63 43", targets(new Keima(0)));
        assertEquals("67 47", targets(new Keima(1)));
        // A silver has three forward steps and two diagonal steps back.
        assertEquals("64 54 44 66 46", targets(new Gin(0)));
        assertEquals("64 44 66 56 46", targets(new Gin(1)));
        // Every gold-moving piece shares the gold's six steps, and the failure message names the
        // piece that broke.
        for (Piece gold : new Piece[] {new Kin(0), new Tokin(0), new Narikyo(0), new Narikei(0), new Narigin(0)}) {
            assertEquals(gold.getPieceName(), "64 54 44 65 45 56", targets(gold));
        }
        for (Piece gold : new Piece[] {new Kin(1), new Tokin(1), new Narikyo(1), new Narikei(1), new Narigin(1)}) {
            assertEquals(gold.getPieceName(), "54 65 45 66 56 46", targets(gold));
        }
        assertEquals("64 54 44 65 45 66 56 46", targets(new Gyoku(0)));
        assertEquals("51 52 53 54 95 85 75 65 45 35 25 15 56 57 58 59", targets(new Hisha(1)));
        // The dragon reaches the rook's lines plus the four diagonal neighbours.
        assertEquals("51 52 53 64 54 44 95 85 75 65 45 35 25 15 66 56 46 57 58 59", targets(new Ryu(0)));
        assertEquals("91 11 82 22 73 33 64 44 66 46 77 37 88 28 99 19", targets(new Kaku(0)));
        // The horse reaches the bishop's lines plus the four orthogonal neighbours.
        assertEquals("91 11 82 22 73 33 64 54 44 65 45 66 56 46 77 37 88 28 99 19", targets(new Uma(1)));
    }

    @Test
    public void slidesStopAtAPieceOnTheWay() {
        sq(53).setPiece(new Fu(1));
        sq(33).setPiece(new Fu(1));
        sq(77).setPiece(new Fu(0));
        sq(75).setPiece(new Fu(0));
        // doesPieceExists is true when a piece stands strictly between origin and target. Here the
        // pawn on ５三 blocks the way to ５一, but the pawn on the target itself does not count, as
        // the next check shows.
        assertTrue(MotionControl.doesPieceExists(sq(55), sq(51), board, new Hisha(0)));
        assertFalse(MotionControl.doesPieceExists(sq(55), sq(53), board, new Hisha(0)));
        assertFalse(MotionControl.doesPieceExists(sq(55), sq(59), board, new Ryu(0)));
        assertTrue(MotionControl.doesPieceExists(sq(55), sq(95), board, new Ryu(0)));
        // The pawn on ３三 is off the rank 5 line, so the slide to １五 is clear.
        assertFalse(MotionControl.doesPieceExists(sq(55), sq(15), board, new Hisha(0)));
        assertTrue(MotionControl.doesPieceExists(sq(59), sq(52), board, new Kyo(0)));
        assertTrue(MotionControl.doesPieceExists(sq(55), sq(22), board, new Kaku(0)));
        assertTrue(MotionControl.doesPieceExists(sq(55), sq(88), board, new Uma(0)));
        assertFalse(MotionControl.doesPieceExists(sq(55), sq(91), board, new Kaku(0)));
        assertFalse(MotionControl.doesPieceExists(sq(55), sq(19), board, new Kaku(0)));
        // Sliding from １一 to ５五 passes ３三, so it counts as blocked whichever side moves.
        assertTrue(MotionControl.doesPieceExists(sq(11), sq(55), board, new Kaku(1)));
        // A one-step move has nothing between its squares.
        assertFalse(MotionControl.doesPieceExists(sq(55), sq(54), board, new Gyoku(0)));
    }

    @Test
    public void nifuIsAnotherPawnOfTheSideOnTheFile() {
        sq(53).setPiece(new Fu(1));
        sq(73).setPiece(new Tokin(0));
        sq(39).setPiece(new Fu(0));
        // isNifu takes side, file and board. Side 1's pawn on ５三 makes file 5 nifu for side 1
        // only.
        assertTrue(MotionControl.isNifu(1, 5, board));
        assertFalse(MotionControl.isNifu(0, 5, board));
        // A tokin on file 7 does not count as a pawn.
        assertFalse(MotionControl.isNifu(0, 7, board));
        assertTrue(MotionControl.isNifu(0, 3, board));
    }
}
