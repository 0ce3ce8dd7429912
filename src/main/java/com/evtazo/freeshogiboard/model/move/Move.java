/*
 * Represents one shogi move and renders it as kifu notation. The squares, the moved or captured
 * piece, the side, and the drop and promotion flags are filled in through setters. getMoveText and
 * its variants then join an order mark, a full-width file digit, a kanji rank, a piece name and a
 * drop or promotion suffix. The piece name comes from the Piece object when one is set and
 * otherwise from the string piece id, which follows the Constant piece ids. Helpers also turn
 * notation characters back into numbers and piece names into ids.
 */
package com.evtazo.freeshogiboard.model.move;

import com.evtazo.freeshogiboard.model.constant.Constant;
import com.evtazo.freeshogiboard.model.piece.Piece;
import com.evtazo.freeshogiboard.view.CapturedPieceButton;
import com.evtazo.freeshogiboard.view.SquareButton;

import static com.evtazo.freeshogiboard.model.constant.Constant.*;

public class Move {
    /**
     * Text output reads coordinates from these squares through getPosX and getPosY, not from the
     * string coordinate fields below.
     */
    private SquareButton previousSquare;
    private SquareButton currentSquare;
    private CapturedPieceButton capturedPieceButton;
    /**
     * Piece id as a decimal string; it supplies the name whenever movedPiece is null.
     */
    private String movedPieceId;
    private String movedPieceName;
    private Piece movedPiece;
    private Piece capturedPiece;
    private Integer side;           //0またはTHIS_SIDE: 下の先手側自分サイド, 1またはCOUNTER SIDE: 上の後手側相手サイド
    private Boolean didDrop;     //打った時はtrue
    private Boolean didPromote;   //成った時はtrue
    /**
     * String coordinates kept apart from the squares; no method here reads them except their own
     * getters.
     */
    private String currentX;
    private String currentY;
    private String previousX;
    private String previousY;

    /**
     * Example: side THIS_SIDE, current square (7,6), no Piece object, id "7", neither drop nor
     * promotion gives "▲" + "７" + "六" + "歩" = "▲７六歩"; with isFirst false the mark is left out.
     * With movedPiece null the promotion suffix can only be 成, because 不成 needs the Piece object.
     */
    public String getMoveText(Boolean isFirst) {
        String text = "";
        if (isFirst){
            text = getOrderMark();
        }

        text += getXStr(currentSquare.getPosX());
        text += getYStr(currentSquare.getPosY());
        if (movedPiece != null){
            text += movedPiece.getPieceNameJp();
        }
        else{
            text += getMovedPieceNameFromId();
        }

        text += getDropText();

        // A drop never takes a promotion suffix, so drops skip it.
        if (!didDrop){
            text += getPromotionText();
        }

        return text;
    }

    /**
     * Same layout as getMoveText, but the name always comes from movedPieceId, so the king is
     * written 王 rather than 玉, and the name part is empty when there is no id.
     */
    public String getMoveTextForShogiDB(Boolean isFirst) {
        String text = "";
        if (isFirst){
            text = getOrderMark();
        }

        text += getXStr(currentSquare.getPosX());
        text += getYStr(currentSquare.getPosY());
        text += getMovedPieceNameFromIdForShogiDB();
        text += getDropText();

        if (!didDrop){
            text += getPromotionText();
        }

        return text;
    }

    /**
     * Prefixes the move number; index 12 gives "12手目 ▲７六歩".
     */
    public String getMoveTextWithIndex(Integer index){
        String text = index + "手目 ";
        return text + getMoveText(true);
    }

    /**
     * Index 12 gives "12. ▲７六歩".
     */
    public String getSimpleMoveTextWithIndex(Integer index){
        String text = index + ". ";
        return text + getMoveText(true);
    }

    /**
     * Returns the origin square as ASCII digits in parentheses, such as "(77)", or an empty string
     * for a drop, which has no origin square on the board.
     */
    public String getPreviousPosition(){
        String text = "";
        if (didDrop){
            return text;
        }
        text = "(" + String.valueOf(previousSquare.getPosX()) + String.valueOf(previousSquare.getPosY()) + ")";
        return text;
    }

    //Getters
    public SquareButton getPreviousSquare(){
        return previousSquare;
    }
    public SquareButton getCurrentSquare(){
        return currentSquare;
    }
    public CapturedPieceButton getCapturedPieceButton(){
        return capturedPieceButton;
    }
    public String getMovedPieceId(){
        return movedPieceId;
    }
    public String getMovedPieceName(){
        return movedPieceName;
    }
    public Piece getMovedPiece(){
        return movedPiece;
    }
    public Piece getCapturedPiece(){
        return capturedPiece;
    }
    public Integer getSide(){
        return side;
    }
    public Boolean getDidDrop(){
        return didDrop;
    }
    public Boolean getDidPromote(){
        return didPromote;
    }


    //Setters
    public void setPreviousSquare(SquareButton previousSquare) {
        this.previousSquare = previousSquare;
    }

    public void setCurrentSquare(SquareButton currentSquare) {
        this.currentSquare = currentSquare;
    }

    public void setCapturedPieceButton(CapturedPieceButton capturedPieceButton) {
        this.capturedPieceButton = capturedPieceButton;
    }

    public void setMovedPieceId(String movedPieceId) {
        this.movedPieceId = movedPieceId;
    }

    public void setMovedPieceName(String movedPieceName) {
        this.movedPieceName = movedPieceName;
    }

    public void setMovedPiece(Piece movedPiece) {
        this.movedPiece = movedPiece;
    }

    public void setCapturedPiece(Piece capturedPiece) {
        this.capturedPiece = capturedPiece;
    }

    public void setSide(Integer side) {
        this.side = side;
    }

    public void setDidDrop(Boolean didDrop) {
        this.didDrop = didDrop;
    }

    public void setDidPromote(Boolean didPromote) {
        this.didPromote = didPromote;
    }

    public String getCurrentY() {
        return currentY;
    }

    public void setCurrentY(String currentY) {
        this.currentY = currentY;
    }

    public String getPreviousX() {
        return previousX;
    }

    public void setPreviousX(String previousX) {
        this.previousX = previousX;
    }

    public String getPreviousY() {
        return previousY;
    }

    public void setPreviousY(String previousY) {
        this.previousY = previousY;
    }

    public String getCurrentX() {
        return currentX;
    }

    public void setCurrentX(String currentX) {
        this.currentX = currentX;
    }

    /**
     * THIS_SIDE gives ▲ and any other side value gives △.
     */
    private String getOrderMark(){
        if (side == THIS_SIDE){
            return "▲";
        }
        else{
            return "△";
        }
    }
    /**
     * Accepts an ASCII or full-width digit 1 to 9 and returns its value; anything else, including
     * a kanji numeral, returns 0.
     */
    public Integer getXInt(String x){
        Integer num = 0;
        if (x.equals("1") || x.equals("１")){
            num = 1;
        }
        else if (x.equals("2") || x.equals("２")){
            num = 2;
        }
        else if (x.equals("3") || x.equals("３")){
            num = 3;
        }
        else if (x.equals("4") || x.equals("４")){
            num = 4;
        }
        else if (x.equals("5") || x.equals("５")){
            num = 5;
        }
        else if (x.equals("6") || x.equals("６")){
            num = 6;
        }
        else if (x.equals("7") || x.equals("７")){
            num = 7;
        }
        else if (x.equals("8") || x.equals("８")){
            num = 8;
        }
        else if (x.equals("9") || x.equals("９")){
            num = 9;
        }
        return num;

    }

    /**
     * Like getXInt but also accepts kanji numerals, the form ranks take in this notation; "六"
     * gives 6 and unknown text gives 0.
     */
    public Integer getYInt(String y){
        Integer num = 0;
        if (y.equals("1") || y.equals("１") || y.equals("一")){
            num = 1;
        }
        else if (y.equals("2") || y.equals("２") || y.equals("二")){
            num = 2;
        }
        else if (y.equals("3") || y.equals("３") || y.equals("三")){
            num = 3;
        }
        else if (y.equals("4") || y.equals("４") || y.equals("四")){
            num = 4;
        }
        else if (y.equals("5") || y.equals("５") || y.equals("五")){
            num = 5;
        }
        else if (y.equals("6") || y.equals("６") || y.equals("六")){
            num = 6;
        }
        else if (y.equals("7") || y.equals("７") || y.equals("七")){
            num = 7;
        }
        else if (y.equals("8") || y.equals("８") || y.equals("八")){
            num = 8;
        }
        else if (y.equals("9") || y.equals("９") || y.equals("九")){
            num = 9;
        }
        return num;

    }

    /**
     * Maps movedPieceName to its Constant piece id, taking both 玉 and 王 for the king and both 龍
     * and 竜 for the dragon; any other name returns null. movedPieceName must be set first.
     */
    public String getMovedPieceIdByName(){
        if(movedPieceName.equals("玉") || movedPieceName.equals("王")){
            return PIECE_ID_GYOKU;
        }
        else if(movedPieceName.equals("金")){
            return PIECE_ID_KIN;
        }
        else if(movedPieceName.equals("銀")){
            return PIECE_ID_GIN;
        }
        else if(movedPieceName.equals("桂")){
            return PIECE_ID_KEI;
        }
        else if(movedPieceName.equals("香")){
            return PIECE_ID_KYO;
        }
        else if(movedPieceName.equals("角")){
            return PIECE_ID_KAKU;
        }
        else if(movedPieceName.equals("飛")){
            return PIECE_ID_HISHA;
        }
        else if(movedPieceName.equals("歩")){
            return PIECE_ID_FU;
        }
        else if(movedPieceName.equals("成銀")){
            return PIECE_ID_NARIGIN;
        }
        else if(movedPieceName.equals("成桂")){
            return PIECE_ID_NARIKEI;
        }
        else if(movedPieceName.equals("成香")){
            return PIECE_ID_NARIKYO;
        }
        else if(movedPieceName.equals("馬")){
            return PIECE_ID_UMA;
        }
        else if(movedPieceName.equals("龍") || movedPieceName.equals("竜")){
            return PIECE_ID_RYU;
        }
        else if(movedPieceName.equals("と")){
            return PIECE_ID_TO;
        }
        else{
            return null;
        }
    }

    /**
     * Returns 成 for a promotion. Otherwise 不成 is written only when an unpromoted movedPiece that
     * canPromote starts or ends in the far three ranks: y below 4 for THIS_SIDE, y above 6 for
     * COUNTER_SIDE. A THIS_SIDE silver going from y 4 to y 3 without promoting gets 不成; one going
     * from y 5 to y 4 gets nothing.
     */
    private String getPromotionText(){
        if (didPromote){
            return "成";
        }
        else if (movedPiece != null && !movedPiece.isPromoted()) {
            if (side == THIS_SIDE){
                // Both squares are read here, so a non-drop move with a Piece object needs its
                // previous square set.
                if (currentSquare.getPosY() < 4 || previousSquare.getPosY() < 4){
                    if (movedPiece.canPromote() && !didPromote){
                        return "不成";
                    }
                }
            }
            else if(side == Constant.COUNTER_SIDE){
                if (currentSquare.getPosY() > 6 || previousSquare.getPosY() > 6){
                    if (movedPiece.canPromote() && !didPromote){
                        return "不成";
                    }
                }
            }
        }
        return "";
    }

    private String getDropText(){
        if (didDrop){
            return "打";
        }
        return "";
    }

    /**
     * Turns the numeric id back into its kifu name. A null id gives "", an id outside 0 to 13 also
     * gives "", and a non-numeric id makes Integer.valueOf throw NumberFormatException.
     */
    public String getMovedPieceNameFromId(){
        if (movedPieceId == null){
            return "";
        }
        String text = "";
        switch(Integer.valueOf(movedPieceId)){
            case 0:
                text = "玉";
                break;
            case 1:
                text = "金";
                break;
            case 2:
                text = "銀";
                break;
            case 3:
                text = "桂";
                break;
            case 4:
                text = "香";
                break;
            case 5:
                text = "角";
                break;
            case 6:
                text = "飛";
                break;
            case 7:
                text = "歩";
                break;
            case 8:
                text = "成銀";
                break;
            case 9:
                text = "成桂";
                break;
            case 10:
                text = "成香";
                break;
            case 11:
                text = "馬";
                break;
            case 12:
                text = "龍";
                break;
            case 13:
                text = "と";
                break;
        }
        return text;
    }

    /**
     * Same table as getMovedPieceNameFromId, except that id 0 is written 王.
     */
    public String getMovedPieceNameFromIdForShogiDB(){
        if (movedPieceId == null){
            return "";
        }
        String text = "";
        switch(Integer.valueOf(movedPieceId)){
            case 0:
                text = "王";
                break;
            case 1:
                text = "金";
                break;
            case 2:
                text = "銀";
                break;
            case 3:
                text = "桂";
                break;
            case 4:
                text = "香";
                break;
            case 5:
                text = "角";
                break;
            case 6:
                text = "飛";
                break;
            case 7:
                text = "歩";
                break;
            case 8:
                text = "成銀";
                break;
            case 9:
                text = "成桂";
                break;
            case 10:
                text = "成香";
                break;
            case 11:
                text = "馬";
                break;
            case 12:
                text = "龍";
                break;
            case 13:
                text = "と";
                break;
        }
        return text;
    }

    /**
     * Maps file 1 to 9 to a full-width digit; any other value returns null.
     */
    private String getXStr(int x){
        String str = null;
        switch(x){
            case 1:
                str = "１";
                break;
            case 2:
                str = "２";
                break;
            case 3:
                str = "３";
                break;
            case 4:
                str = "４";
                break;
            case 5:
                str = "５";
                break;
            case 6:
                str = "６";
                break;
            case 7:
                str = "７";
                break;
            case 8:
                str = "８";
                break;
            case 9:
                str = "９";
                break;
        }
        return str;
    }

    /**
     * Maps rank 1 to 9 to a kanji numeral; any other value returns null.
     */
    private String getYStr(int y){
        String str = null;
        switch(y){
            case 1:
                str = "一";
                break;
            case 2:
                str = "二";
                break;
            case 3:
                str = "三";
                break;
            case 4:
                str = "四";
                break;
            case 5:
                str = "五";
                break;
            case 6:
                str = "六";
                break;
            case 7:
                str = "七";
                break;
            case 8:
                str = "八";
                break;
            case 9:
                str = "九";
                break;
        }
        return str;
    }
}
