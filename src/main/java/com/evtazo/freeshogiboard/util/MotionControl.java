package com.evtazo.freeshogiboard.util;

import com.evtazo.freeshogiboard.model.piece.Piece;
import com.evtazo.freeshogiboard.view.SquareButton;

import java.util.Map;

/**
 * Board squares are looked up by x and y concatenated as a string key, such as "35" for x 3, y 5.
 */
public class MotionControl {

    //画面の動きに対しての制御
    public static Boolean isCorrectMotion(Piece movedPiece, SquareButton fromBtnObj, SquareButton toBtnObj) {

        Boolean didMove = false;
        String movedPieceId = movedPiece.getPieceId();
        Integer side = movedPiece.getSide();
        Integer previousX = fromBtnObj.getPosX();
        Integer previousY = fromBtnObj.getPosY();
        Integer currentX = toBtnObj.getPosX();
        Integer currentY = toBtnObj.getPosY();

        if (movedPieceId.equals("7")) {
            if (side == 0) {
                // Integer values are compared with ==, which relies on boxed caching of small
                // values; board coordinates stay within that range.
                if (previousX == currentX && previousY - currentY == 1) {
                    didMove = true;
                }
            } else {
                if (previousX == currentX && currentY - previousY == 1) {
                    didMove = true;
                }
            }
        } else if (movedPieceId.equals("4")) {
            if (side == 0) {
                if (previousX == currentX && previousY - currentY > 0) {
                    didMove = true;
                }
            } else {
                if (previousX == currentX && currentY - previousY > 0) {
                    didMove = true;
                }
            }
        } else if (movedPieceId.equals("3")) {
            if (side == 0) {
                // Exactly two steps forward and one sideways, so id "3" has only two target
                // squares per side.
                if (Math.abs(previousX - currentX) == 1 && previousY - currentY == 2) {
                    didMove = true;
                }
            } else {
                if (Math.abs(previousX - currentX) == 1 && currentY - previousY == 2) {
                    didMove = true;
                }
            }
        } else if (movedPieceId.equals("2")) {
            if (side == 0) {
                // Three forward squares plus the two diagonal squares behind.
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
        } else if (movedPieceId.equals("1") || movedPieceId.equals("13") || movedPieceId.equals("10") || movedPieceId.equals("9") || movedPieceId.equals("8")) {
            // Ids "1", "13", "10", "9" and "8" share one pattern: three forward squares, two
            // sideways and one straight back.
            if (side == 0) {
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
        } else if (movedPieceId.equals("0")) {
            // Id "0" ignores side: every square one step away in any direction.
            if (
                    Math.abs(previousX - currentX) < 2 && Math.abs(previousY - currentY) == 1
                            ||
                            Math.abs(previousX - currentX) == 1 && currentY == previousY
                    ) {
                didMove = true;
            }
        } else if (movedPieceId.equals("6")) {
            // Any distance along a rank or file; a move to the same square also passes.
            if (previousX == currentX || previousY == currentY) {
                didMove = true;
            }
        } else if (movedPieceId.equals("12")) {
            // Like "6" plus the four diagonal neighbours.
            if (
                    previousX == currentX
                            ||
                            previousY == currentY
                            ||
                            Math.abs(previousX - currentX) < 2 && Math.abs(previousY - currentY) == 1
                    ) {
                didMove = true;
            }
        } else if (movedPieceId.equals("5")) {
            // Any distance on a diagonal.
            if (Math.abs(previousX - currentX) == Math.abs(previousY - currentY)) {
                didMove = true;
            }
        } else if (movedPieceId.equals("11")) {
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

        Boolean doesExist = false;
        String movedPieceId = movedPiece.getPieceId();
        Integer previousX = fromBtnObj.getPosX();
        Integer previousY = fromBtnObj.getPosY();
        Integer currentX = toBtnObj.getPosX();
        Integer currentY = toBtnObj.getPosY();

        if (
                movedPieceId.equals("6")
                        ||
                        movedPieceId.equals("12")
                        ||
                        movedPieceId.equals("4")
                ) {
            // Only straight lines are scanned for these ids; a non-straight move leaves doesExist
            // false.
            if (previousX == currentX) {
                if (previousY > currentY) {
                    for (int y = currentY + 1; y <= previousY - 1; y++) {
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
        // Walks the diagonal one square per step in x and y; this assumes the move is truly
        // diagonal, which isCorrectMotion checks for these ids.
        if (movedPieceId.equals("5") || movedPieceId.equals("11")) {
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
     * True when the side already has a piece with id "7" in column dropX, scanning y from 1 to 9.
     */
    public static Boolean isNifu(Integer side, Integer dropX, Map<String, SquareButton> sMap) {

        Boolean result = false;

        for (int y = 1; y <= 9; y++) {

            SquareButton squareBtn = sMap.get(String.valueOf(dropX) + String.valueOf(y));

            if (squareBtn != null && squareBtn.getPiece() != null) {

                Piece p = squareBtn.getPiece();

                if (p.getSide() == side.intValue() && p.getPieceId().equals("7")) {
                    result = true;
                }
            }
        }

        return result;
    }
}
