/*
 * Holds the header fields of one game and the address of its record, set and read through plain
 * accessors. toString joins the date and wholeTitle with a space, which is the text a list shows
 * for each game when it renders items through toString.
 */
package com.evtazo.freeshogiboard.model.match;

/**
 * One game of the game database: its header fields and the URL of its record.
 */
public class Match {
    private String matchTitle;
    private String date;
    private String firstPlayer;
    private String secondPlayer;
    /**
     * Supplies everything toString shows after the date, so it must already hold the event and the
     * players for a list row to read in full.
     */
    private String wholeTitle;
    private String playerTitle;
    private String hash;
    private String recordUrl;

    /**
     * The row text of the match list, e.g. "2015-10-11 竜王戦 A 対 B".
     */
    @Override
    public String toString() {
        // String concatenation turns an unset field into "null", so a game with no date shows as
        // "null " followed by its title.
        return date + " " + wholeTitle;
    }

    public String getMatchTitle() {
        return matchTitle;
    }

    public void setMatchTitle(String matchTitle) {
        this.matchTitle = matchTitle;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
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

    public String getWholeTitle() {
        return wholeTitle;
    }

    public void setWholeTitle(String wholeTitle) {
        this.wholeTitle = wholeTitle;
    }

    public String getPlayerTitle() {
        return playerTitle;
    }

    public void setPlayerTitle(String playerTitle) {
        this.playerTitle = playerTitle;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getRecordUrl() {
        return recordUrl;
    }

    public void setRecordUrl(String recordUrl) {
        this.recordUrl = recordUrl;
    }
}
