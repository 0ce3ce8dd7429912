/*
 * Static checks on a proposed move between two SquareButton squares. isCorrectMotion tests only
 * the shape of the move for the piece id and side. doesPieceExists tests whether a sliding piece's
 * path, excluding both end squares, holds any piece. isNifu tests whether a side already has an
 * unpromoted fu in a column. The methods do not call one another, and neither move check inspects
 * the target square itself. Squares are found in sMap by the key x followed by y as decimal text,
 * such as "57".
 */
package com.evtazo.freeshogiboard.util;

import com.evtazo.freeshogiboard.model.piece.Piece;
import com.evtazo.freeshogiboard.view.SquareButton;

import java.util.Map;

import static com.evtazo.freeshogiboard.model.constant.Constant.*;

public class MotionControl {

    //画面の動きに対しての制御
    public static Boolean isCorrectMotion(Piece movedPiece, SquareButton fromBtnObj, SquareButton toBtnObj) {

        // Starts false, so an unknown piece id, or a shape not listed for the piece, yields false.
        Boolean didMove = false;
        String movedPieceId = movedPiece.getPieceId();
        Integer side = movedPiece.getSide();
        Integer previousX = fromBtnObj.getPosX();
        Integer previousY = fromBtnObj.getPosY();
        Integer currentX = toBtnObj.getPosX();
        Integer currentY = toBtnObj.getPosY();

        if (movedPieceId.equals(PIECE_ID_FU)) {
            // For THIS_SIDE forward means y decreasing, for the other side y increasing. For
            // example, a THIS_SIDE fu from (7,7) to (7,6) gives previousY - currentY = 1 and
            // passes.
            if (side == THIS_SIDE) {
                if (previousX == currentX && previousY - currentY == 1) {
                    didMove = true;
                }
            } else {
                if (previousX == currentX && currentY - previousY == 1) {
                    didMove = true;
                }
            }
        } else if (movedPieceId.equals(PIECE_ID_KYO)) {
            if (side == THIS_SIDE) {
                // Any distance straight ahead; blocking pieces are left to doesPieceExists.
                if (previousX == currentX && previousY - currentY > 0) {
                    didMove = true;
                }
            } else {
                if (previousX == currentX && currentY - previousY > 0) {
                    didMove = true;
                }
            }
        } else if (movedPieceId.equals(PIECE_ID_KEI)) {
            if (side == THIS_SIDE) {
                // Exactly two steps forward and one sideways, so a keima has only two target
                // squares per side.
                if (Math.abs(previousX - currentX) == 1 && previousY - currentY == 2) {
                    didMove = true;
                }
            } else {
                if (Math.abs(previousX - currentX) == 1 && currentY - previousY == 2) {
                    didMove = true;
                }
            }
        } else if (movedPieceId.equals(PIECE_ID_GIN)) {
            if (side == THIS_SIDE) {
                // The first clause covers the three forward squares (dx at most 1), the second the
                // two diagonal back squares. For example, from (5,5) on THIS_SIDE, (4,6) passes
                // with dx 1 and one step back, while (5,6) fails both clauses.
                if (Math.abs(previousX - currentX) < 2 && previousY - currentY == 1
                        || Math.abs(previousX - currentX) == 1 && currentY - previousY == 1) {
                    didMove = true;
                }
            } else {
                if (Math.abs(previousX - currentX) < 2 && currentY - previousY == 1
                        || Math.abs(previousX - currentX) == 1 && previousY - currentY == 1) {
                    didMove = true;
                }

            }
        } else if (movedPieceId.equals(PIECE_ID_KIN) || movedPieceId.equals(PIECE_ID_TO) || movedPieceId.equals(PIECE_ID_NARIKYO) || movedPieceId.equals(PIECE_ID_NARIKEI) || movedPieceId.equals(PIECE_ID_NARIGIN)) {
            // Kin, tokin, narikyo, narikei and narigin share one pattern: three forward squares,
            // two sideways and one straight back.
            if (side == THIS_SIDE) {
                // For example, from (5,5) on THIS_SIDE, (5,6) passes by the third clause, while
                // (4,6) fails all three, unlike the gin.
                if (
                        Math.abs(previousX - currentX) < 2 && previousY - currentY == 1
                                ||
                                Math.abs(previousX - currentX) == 1 && currentY == previousY
                                ||
                                currentX == previousX && currentY - previousY == 1
                        ) {
                    didMove = true;
                }
            } else {
                // Mirror of the clauses above, with forward and back swapped for the other side.
                if (
                        Math.abs(previousX - currentX) < 2 && currentY - previousY == 1
                                ||
                                Math.abs(previousX - currentX) == 1 && currentY == previousY
                                ||
                                currentX == previousX && previousY - currentY == 1
                        ) {
                    didMove = true;
                }
            }
        } else if (movedPieceId.equals(PIECE_ID_GYOKU)) {
            // The king ignores side: every square one step away in any direction.
            if (
                    Math.abs(previousX - currentX) < 2 && Math.abs(previousY - currentY) == 1
                            ||
                            Math.abs(previousX - currentX) == 1 && currentY == previousY
                    ) {
                didMove = true;
            }
        } else if (movedPieceId.equals(PIECE_ID_HISHA)) {
            // Any square on the same row or column, at any distance.
            if (previousX == currentX || previousY == currentY) {
                didMove = true;
            }
        } else if (movedPieceId.equals(PIECE_ID_RYU)) {
            // Like the hisha plus the four diagonal neighbours.
            if (
                    previousX == currentX
                            ||
                            previousY == currentY
                            ||
                            Math.abs(previousX - currentX) < 2 && Math.abs(previousY - currentY) == 1
                    ) {
                didMove = true;
            }
        } else if (movedPieceId.equals(PIECE_ID_KAKU)) {
            // Equal absolute differences put the target on a diagonal; for example, (2,8) to (7,3)
            // gives 5 and 5.
            if (Math.abs(previousX - currentX) == Math.abs(previousY - currentY)) {
                didMove = true;
            }
        } else if (movedPieceId.equals(PIECE_ID_UMA)) {
            // Diagonals at any distance plus the four orthogonal neighbours.
            if (
                    Math.abs(previousX - currentX) == Math.abs(previousY - currentY)
                            ||
                            Math.abs(previousX - currentX) == 1 && previousY == currentY
                            ||
                            Math.abs(previousY - currentY) == 1 && previousX == currentX) {
                didMove = true;
            }
        }

        return didMove;
    }


    //コマの移動先に当たり判定を加える
    public static Boolean doesPieceExists(SquareButton fromBtnObj, SquareButton toBtnObj, Map<String, SquareButton> sMap, Piece movedPiece) {

        // Set once any square strictly between origin and target holds a piece; for pieces not
        // handled below it stays false.
        Boolean doesExist = false;
        String movedPieceId = movedPiece.getPieceId();
        Integer previousX = fromBtnObj.getPosX();
        Integer previousY = fromBtnObj.getPosY();
        Integer currentX = toBtnObj.getPosX();
        Integer currentY = toBtnObj.getPosY();

        // The straight-line scan applies to hisha, ryu and kyo. A ryu's diagonal single step
        // matches neither branch, so nothing is scanned.
        if (
                movedPieceId.equals(PIECE_ID_HISHA)
                        ||
                        movedPieceId.equals(PIECE_ID_RYU)
                        ||
                        movedPieceId.equals(PIECE_ID_KYO)
                ) {
            if (previousX == currentX) {
                if (previousY > currentY) {
                    // For example, (2,8) to (2,3) checks y from 4 to 7, keys "24" to "27"; the
                    // bounds leave out both end squares.
                    for (int y = currentY + 1; y <= previousY - 1; y++) {
                        // Integer plus String concatenates, so this builds the same key form as
                        // String.valueOf(x) + y below.
                        SquareButton sb = sMap.get(previousX + String.valueOf(y));
                        if (sb != null && sb.getPiece() != null) {
                            doesExist = true;
                        }
                    }
                } else if (previousY < currentY) {
                    for (int y = previousY + 1; y <= currentY - 1; y++) {
                        SquareButton sb = sMap.get(previousX + String.valueOf(y));
                        if (sb != null && sb.getPiece() != null) {
                            doesExist = true;
                        }
                    }
                }
            } else if (previousY == currentY) {
                if (previousX > currentX) {
                    for (int x = currentX + 1; x <= previousX - 1; x++) {
                        // Row scans build the key with the varying x first and the fixed y second.
                        SquareButton sb = sMap.get(String.valueOf(x) + previousY);
                        if (sb != null && sb.getPiece() != null) {
                            doesExist = true;
                        }
                    }
                } else if (previousX < currentX) {
                    for (int x = previousX + 1; x <= currentX - 1; x++) {
                        SquareButton sb = sMap.get(String.valueOf(x) + previousY);
                        if (sb != null && sb.getPiece() != null) {
                            doesExist = true;
                        }
                    }
                }
            }

        }
        // This is a separate check rather than an else, but the two sets of ids do not overlap, so
        // at most one scan runs.
        if (movedPieceId.equals(PIECE_ID_KAKU) || movedPieceId.equals(PIECE_ID_UMA)) {
            // The signs of dx and dy pick the direction, and the loop stops on x alone, relying on
            // |dx| equal to |dy| as isCorrectMotion requires for a diagonal. For example, (2,2) to
            // (5,5) checks "33" and "44"; an uma's orthogonal step has a zero dy and matches no
            // branch.
            if (currentX - previousX > 0 && currentY - previousY > 0) {
                for (int x = previousX + 1, y = previousY + 1; x <= currentX - 1; x++, y++) {
                    SquareButton sb = sMap.get(String.valueOf(x) + String.valueOf(y));
                    if (sb != null && sb.getPiece() != null) {
                        doesExist = true;
                    }
                }
            } else if (currentX - previousX > 0 && currentY - previousY < 0) {
                for (int x = previousX + 1, y = previousY - 1; x <= currentX - 1; x++, y--) {
                    SquareButton sb = sMap.get(String.valueOf(x) + String.valueOf(y));
                    if (sb != null && sb.getPiece() != null) {
                        doesExist = true;
                    }
                }
            } else if (currentX - previousX < 0 && currentY - previousY > 0) {
                // Here x falls while y rises, so x is compared against currentX + 1 on the way
                // down.
                for (int x = previousX - 1, y = previousY + 1; x >= currentX + 1; x--, y++) {
                    SquareButton sb = sMap.get(String.valueOf(x) + String.valueOf(y));
                    if (sb != null && sb.getPiece() != null) {
                        doesExist = true;
                    }
                }
            } else if (currentX - previousX < 0 && currentY - previousY < 0) {
                for (int x = previousX - 1, y = previousY - 1; x >= currentX + 1; x--, y--) {
                    SquareButton sb = sMap.get(String.valueOf(x) + String.valueOf(y));
                    if (sb != null && sb.getPiece() != null) {
                        doesExist = true;
                    }
                }
            }
        }
        return doesExist;
    }


    /**
     * True when the side already has a fu in column dropX, scanning y from 1 to 9.
     */
    public static Boolean isNifu(Integer side, Integer dropX, Map<String, SquareButton> sMap) {

        // Stays false when the column has no such fu; a square missing from sMap counts as empty.
        Boolean result = false;

        // Rows 1 to 9 cover the whole column. A tokin has its own id, so only an unpromoted fu
        // counts.
        for (int y = 1; y <= 9; y++) {

            SquareButton squareBtn = sMap.get(String.valueOf(dropX) + String.valueOf(y));

            if (squareBtn != null && squareBtn.getPiece() != null) {

                Piece p = squareBtn.getPiece();

                // Compares the piece's side with the unboxed side value.
                if (p.getSide() == side.intValue() && p.getPieceId().equals(PIECE_ID_FU)) {
                    result = true;
                }
            }
        }

        return result;
    }
}
