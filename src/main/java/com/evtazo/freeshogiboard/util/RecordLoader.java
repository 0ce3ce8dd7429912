/*
 * Downloads one game record by HTTP GET from recordUrl and fills a new Match with its tournament,
 * date and players. It then turns each entry of the "moves" array into a Move by reading the
 * Japanese move notation with regular expressions. Each Move gets target and origin squares, piece
 * name and id, side by array position, and drop and promotion flags. A non-200 status returns
 * null. An exception, or a piece name with no id, returns the moves collected so far.
 */
package com.evtazo.freeshogiboard.util;

import android.content.AsyncTaskLoader;
import android.content.Context;

import com.evtazo.freeshogiboard.model.match.Match;
import com.evtazo.freeshogiboard.model.move.Move;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordLoader extends AsyncTaskLoader<List<Move>> {

    private String recordUrl;
    private String recordCharset;
    private Match match;

    public RecordLoader(Context context) {
        super(context);
    }

    /**
     * Returns group 1 of the first match, so each pattern needs a capture group. A null argument
     * or no match gives null, which lets chained calls pass null along.
     */
    private String getMatchedString(String targetStr, String patternStr) {
        if (targetStr == null || patternStr == null) {
            return null;
        }
        Pattern pattern = Pattern.compile(patternStr);
        Matcher matcher = pattern.matcher(targetStr);
        if (matcher.find()) {
            return matcher.group(1);
        }
        return null;
    }

    @Override
    public List<Move> loadInBackground() {
        List<Move> moves = new ArrayList<Move>();

        // Replaced on every load, so a Match given to setMatch is overwritten before parsing.
        match = new Match();

        try {
            URL mUrl = new URL(recordUrl);
            HttpURLConnection urlConnection = (HttpURLConnection) mUrl.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.connect();

            int status = urlConnection.getResponseCode();

            if (status != HttpURLConnection.HTTP_OK) {
                return null;
            }

            // read the response
            InputStream in = new BufferedInputStream(urlConnection.getInputStream());
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int l;
            while ((l = in.read(buffer)) != -1) {
                if (l > 0) {
                    baos.write(buffer, 0, l);
                }
            }
            byte[] res = baos.toByteArray();
            // Decodes with the platform default charset; recordCharset is not consulted.
            String str = new String(res);

            // Expects a top-level object holding the "moves" array. The date is kept as received,
            // with no trimming of a time part.
            JSONObject recordObject = new JSONObject(str);
            JSONArray jsonArr = recordObject.getJSONArray("moves");

            match.setMatchTitle(recordObject.getString("棋戦"));
            match.setDate(recordObject.getString("開始日時"));
            match.setFirstPlayer(recordObject.getString("先手"));
            match.setSecondPlayer(recordObject.getString("後手"));

            //移動先の筋（「同」の手では前の手の値を使う）
            String moveTargetXJpStr = "";
            //移動先の段（「同」の手では前の手の値を使う）
            String moveTargetYJpStr = "";

            for (int i = 0; i < jsonArr.length(); i++) {
                JSONObject jsonObj = jsonArr.getJSONObject(i);
                String moveStr = jsonObj.getString("move");

                // Entries that contain neither a "(NN)" origin nor 打 are skipped without producing
                // a Move.
                Pattern p = Pattern.compile("[0-9]?\\s?.*(\\([1-9][1-9]\\)|打)");
                Matcher m = p.matcher(moveStr);
                if (!m.find()) {
                    continue;
                }

                //同..(NN)の表記
                Boolean isSamePos = false;
                if (moveStr.contains("同")) {
                    isSamePos = true;
                }

                //持ち駒から打つか否か
                String isDroppedFlg = "0";
                //成り判定
                String isPromoted = "0";
                //移動したコマ名（日本語表記）
                String movedPieceJpName;
                //(NN)の表記のN前
                String movedFromXStr;
                //(NN)の表記のN後
                String movedFromYStr;

                if (isSamePos) {
                    // The origin digits come from the parenthesised pair; for example, "(25)"
                    // gives "2" and "5".
                    movedFromXStr = getMatchedString(moveStr, "[0-9]?.*\\(([1-9])[1-9]\\)");

                    movedFromYStr = getMatchedString(moveStr, "[0-9]?.*\\([1-9]([1-9])\\)");

                    // The name is whatever follows 同 and any spaces, up to the parenthesised
                    // origin.
                    movedPieceJpName = getMatchedString(moveStr, "[0-9]?\\s?同\\s*(.*)\\([1-9]([1-9])\\)");
                } else {

                    // 例：２四歩
                    moveTargetXJpStr = getMatchedString(moveStr, "[0-9]?\\s?(.)");

                    // For "２四歩(25)", the optional [0-9]? does not match the full-width "２". So X
                    // is "２", Y is "四", the name taken below is "歩" and the origin is "2" and "5".
                    moveTargetYJpStr = getMatchedString(moveStr, "[0-9]?\\s?.(.)");

                    //決まった手の表記
                    if (moveStr.contains("打")) {
                        //打パターン

                        isDroppedFlg = "1";
                        // A drop has no origin square, so "0" marks both coordinates.
                        movedFromXStr = "0";
                        movedFromYStr = "0";
                        // The name sits between the two target characters and 打.
                        movedPieceJpName = getMatchedString(moveStr, "[0-9]?\\s?..(.*)打");

                    } else {
                        //移動パターン
                        movedFromXStr = getMatchedString(moveStr, "[0-9]?\\s?.*\\(([1-9])[1-9]\\)");

                        movedFromYStr = getMatchedString(moveStr, "[0-9]?\\s?.*\\([1-9]([1-9])\\)");

                        movedPieceJpName = getMatchedString(moveStr, "[0-9]?\\s?..(.*)\\([1-9][1-9]\\)");

                    }
                }


                // A trailing "不成" is stripped, and a trailing "成" marks promotion and is stripped,
                // so the name lookup sees the base piece name.
                if (getMatchedString(movedPieceJpName, "(.*不成$)") != null) {
                    movedPieceJpName = getMatchedString(movedPieceJpName, "(.*)不成");
                } else if (getMatchedString(movedPieceJpName, "(.*成$)") != null) {
                    isPromoted = "1";
                    movedPieceJpName = getMatchedString(movedPieceJpName, "(.*)成");
                }

                Move move = new Move();
                move.setMovedPieceName(movedPieceJpName);

                // The notation characters are passed to Move's getXInt and getYInt, and the
                // results are kept as strings, matching the string form of the origin.
                String moveTargetXStr = String.valueOf(move.getXInt(moveTargetXJpStr));
                String moveTargetYStr = String.valueOf(move.getYInt(moveTargetYJpStr));

                String side = "0";//先手後手
                // An even array index is side "0" and an odd one is "1". Because i also counts
                // entries skipped above, the parity follows array position.
                if (i % 2 == 1) {
                    side = "1";
                }


                // Resolved from the name set above, after any promotion suffix was stripped.
                String movedPieceId = move.getMovedPieceIdByName();

                if (movedPieceId == null) {
                    // An unresolved name ends the whole parse early, returning only the moves
                    // before it rather than skipping this entry.
                    return moves;
                }
                move.setPreviousX(movedFromXStr);
                move.setPreviousY(movedFromYStr);

                move.setCurrentX(moveTargetXStr);
                move.setCurrentY(moveTargetYStr);
                move.setSide(Integer.valueOf(side));
                move.setMovedPieceId(movedPieceId);


                if (isDroppedFlg.equals("1")) {
                    move.setDidDrop(true);
                } else {
                    move.setDidDrop(false);
                }
                if (isPromoted.equals("1")) {
                    move.setDidPromote(true);
                } else {
                    move.setDidPromote(false);
                }

                moves.add(move);

            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (ProtocolException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Also reached after an exception, so a failed parse can return a partial or empty list.
        return moves;
    }

    public String getRecordUrl() {
        return recordUrl;
    }

    public void setRecordUrl(String recordUrl) {
        this.recordUrl = recordUrl;
    }

    public Match getMatch() {
        return match;
    }

    public void setMatch(Match match) {
        this.match = match;
    }

    public String getRecordCharset() {
        return recordCharset;
    }

    public void setRecordCharset(String recordCharset) {
        this.recordCharset = recordCharset;
    }

}
