/*
 * Holds a game's player names and its ordered moves, and turns them into two text forms: a
 * readable numbered record that ends in resignation, and a CSV string with one line per move.
 * moveList must be set before getRecordText or createRecord is called; createRecord stores its
 * result in recordString, which getRecordString then returns.
 */
package com.evtazo.freeshogiboard.model.move;

import java.util.List;

public class Record {
    private String firstPlayer;
    private String secondPlayer;
    private List<Move> moveList;
    private String recordString;
    private String title;
    private String recordTitle;
    private Integer index;

    /**
     * A player line is written only for a non-empty name. Moves are numbered from 1 without the
     * order mark but with the origin square, and the line after the last move is the resignation:
     * two moves give "1 …", "2 …", then "3 投了", and an empty list gives only "1 投了".
     */
    public String getRecordText() {
        String text = "";
        if(firstPlayer != null && !firstPlayer.isEmpty()){
            text += "先手：" + firstPlayer + "\n";
        }
        if(secondPlayer != null&& !secondPlayer.isEmpty()){
            text += "後手：" + secondPlayer + "\n";
        }
        text += "手数----指手----\n";
        int i = 1;
        for(Move move: moveList){
            text += String.valueOf(i) + " " + move.getMoveText(false) + move.getPreviousPosition() + "" + "\n";
            i++;
        }
        text += String.valueOf(i) + " 投了" + "\n";
        return text;
    }

    public void createRecord(){
        createRecordCSV();
    }

    private void createRecordCSV(){
        // Reset first so that calling createRecord again rebuilds the string instead of adding to
        // the old one.
        recordString = "";
        for (Move move : moveList){
            // The previous square is read for every move, drops included, so each move needs one
            // set.
            String previousX = String.valueOf(move.getPreviousSquare().getPosX());
            String previousY = String.valueOf(move.getPreviousSquare().getPosY());
            String currentX = String.valueOf(move.getCurrentSquare().getPosX());
            String currentY = String.valueOf(move.getCurrentSquare().getPosY());
            String side = String.valueOf(move.getSide());
            String pieceId = "";
            String pieceName = "";
            // The string id wins over the Piece object; with neither, both fields stay empty but
            // the line keeps all nine columns.
            if (move.getMovedPieceId() != null){
                pieceId = String.valueOf(move.getMovedPieceId());
                pieceName = String.valueOf(move.getMovedPieceNameFromId());
            }
            else if (move.getMovedPiece() != null){
                pieceId = String.valueOf(move.getMovedPiece().getPieceId());
                pieceName = String.valueOf(move.getMovedPiece().getPieceName());
            }
            String dropped = "0";
            if (move.getDidDrop()){
                dropped = "1";
            }
            String promoted = "0";
            if (move.getDidPromote()){
                promoted = "1";
            }
            // Columns are previous x, previous y, current x, current y, side, piece id, piece
            // name, dropped and promoted, with the flags as 0 or 1; a first-side pawn moving from
            // 77 to 76 gives "7,7,7,6,0,7,歩,0,0".
            recordString += previousX + "," + previousY + "," + currentX + "," + currentY + "," + side + "," + pieceId + "," + pieceName + "," + dropped + "," + promoted + "\n";
        }
    }

    //Getters
    public String getTitle() {
        return title;
    }
    public String getRecordTitle() {
        return recordTitle;
    }
    public List<Move> getMoveList() {
        return moveList;
    }
    public String getRecordString() {
        return recordString;
    }
    public Integer getIndex() {
        return index;
    }


    //Setters
    public void setTitle(String title) {
        this.title = title;
    }

    public void setRecordTitle(String recordTitle) {
        this.recordTitle = recordTitle;
    }

    public void setMoveList(List<Move> moveList) {
        this.moveList = moveList;
    }

    public void setRecordString(String recordString) {
        this.recordString = recordString;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public String getFirstPlayer() {
        return firstPlayer;
    }

    public void setFirstPlayer(String firstPlayer) {
        this.firstPlayer = firstPlayer;
    }

    public String getSecondPlayer() {
        return secondPlayer;
    }

    public void setSecondPlayer(String secondPlayer) {
        this.secondPlayer = secondPlayer;
    }
}
