/*
 * Shared constants: a log tag, the two side values that Move stores and branches on, endpoints of
 * two remote record databases, ids for the kinds of match list, and string ids for each piece
 * type.
 */
package com.evtazo.freeshogiboard.model.constant;

public class Constant {
    public static final String LOG_TAG = "freeShogiBoardLogTag";

    /**
     * Stored in Move.side; getOrderMark and getPromotionText choose the mark and the promotion
     * zone by comparing against these two values.
     */
    public static final int THIS_SIDE = 0;
    public static final int COUNTER_SIDE = 1;

    //DB names
    public static final String KIFU_DB_LATEST_RECORDS_URL = "http://kifdatabase.no-ip.org/shogi/index.php?lan=jp&page=registerdfile";
    public static final String KIFU_DB_RECORD_DOMAIN = "http://kifdatabase.no-ip.org/shogi/";

    //db2 constants
    public static final String KIFU_DB2_LATEST_RECORDS_URL = "https://api.shogidb2.com/latest?";
    /**
     * The search and latest endpoints end in '?' so query parameters can be appended straight
     * after them.
     */
    public static final String KIFU_DB2_SEARCH_URL = "https://api.shogidb2.com/search?";
    public static final String KIFU_DB2_RECORD_URL = "https://api.shogidb2.com/game/";

    //Match history search
    public static final Integer MATCH_KIND_ID_LATEST = 0;
    /**
     * Match kind ids run 0 to 2 and, unlike the side values, are Integer objects.
     */
    public static final Integer MATCH_KIND_ID_SEARCH= 1;
    public static final Integer MATCH_KIND_ID_POSITION_SEARCH = 2;

    //Piece IDs
    public static final String PIECE_ID_GYOKU = "0";
    /**
     * Piece ids run from "0" for the king to "13" for the promoted pawn as decimal strings; Move
     * parses them with Integer.valueOf and maps each value back to a name in its switch
     * statements, so the ids and those switches must change together.
     */
    public static final String PIECE_ID_KIN = "1";
    public static final String PIECE_ID_GIN = "2";
    public static final String PIECE_ID_KEI = "3";
    public static final String PIECE_ID_KYO = "4";
    public static final String PIECE_ID_KAKU = "5";
    public static final String PIECE_ID_HISHA = "6";
    public static final String PIECE_ID_FU = "7";
    public static final String PIECE_ID_NARIGIN = "8";
    public static final String PIECE_ID_NARIKEI = "9";
    public static final String PIECE_ID_NARIKYO = "10";
    public static final String PIECE_ID_UMA = "11";
    public static final String PIECE_ID_RYU = "12";
    public static final String PIECE_ID_TO = "13";

}
