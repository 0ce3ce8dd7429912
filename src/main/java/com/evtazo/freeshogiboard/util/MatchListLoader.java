/*
 * Downloads a JSON array of game summaries by HTTP GET from the url given to setUrl, and maps each
 * element to a Match. Each Match gets joined titles, a day-only date and a record URL built from
 * the game hash. On a non-200 status the result is null. On a malformed URL, protocol, JSON or I/O
 * exception the stack trace is printed and the matches parsed so far are returned. matchKindId is
 * only stored and read back.
 */
package com.evtazo.freeshogiboard.util;

import android.content.AsyncTaskLoader;
import android.content.Context;

import com.evtazo.freeshogiboard.model.match.Match;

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

public class MatchListLoader extends AsyncTaskLoader<List<Match>> {
    private String url;
    private Integer matchKindId;

    public MatchListLoader(Context context) {
        super(context);
    }

    @Override
    public List<Match> loadInBackground() {
        List<Match> matches = new ArrayList<Match>();

        try {
            URL mUrl = new URL(url);
            HttpURLConnection urlConnection = (HttpURLConnection) mUrl.openConnection();
            urlConnection.setRequestMethod("GET");
            urlConnection.connect();

            int status = urlConnection.getResponseCode();

            // Null here is distinct from the possibly empty list returned after an exception.
            if (status != HttpURLConnection.HTTP_OK) {
                return null;
            }

            // read the response
            InputStream in = new BufferedInputStream(urlConnection.getInputStream());
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int l;
            // Reads until end of stream (-1), copying only the bytes actually read in each chunk.
            while ((l = in.read(buffer)) != -1) {
                if (l > 0) {
                    baos.write(buffer, 0, l);
                }
            }
            byte[] res = baos.toByteArray();
            // Decodes with the platform default charset.
            String str = new String(res);
            JSONArray jsonArr = new JSONArray(str);

            for (int i = 0; i < jsonArr.length(); i++) {
                Match currentMatch = new Match();

                // A missing key makes getString throw JSONException, which ends the loop and keeps
                // the matches already added.
                JSONObject gameObj = jsonArr.getJSONObject(i);
                String matchTitle = gameObj.getString("棋戦");
                String firstPlayer = gameObj.getString("先手");
                String secondPlayer = gameObj.getString("後手");
                String dateIso = modifyDateStr(gameObj.getString("開始日時"));
                String hash = gameObj.getString("hash");

                // The whole title is the tournament name, a space, then the same player line that
                // is set as playerTitle.
                currentMatch.setWholeTitle(matchTitle + " " + firstPlayer + " 対 " + secondPlayer);
                currentMatch.setMatchTitle(matchTitle);
                currentMatch.setFirstPlayer(firstPlayer);
                currentMatch.setSecondPlayer(secondPlayer);
                currentMatch.setPlayerTitle(firstPlayer + " 対 " + secondPlayer);
                currentMatch.setDate(dateIso);
                currentMatch.setHash(hash);
                currentMatch.setRecordUrl(createRecordUrl(hash));

                matches.add(currentMatch);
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

        return matches;
    }

    /**
     * The greedy group keeps everything before the last "T", so the time part is dropped; a string
     * with no "T" comes back unchanged.
     */
    private String modifyDateStr(String dateStr) {
        // 2015-10-11T01:00:00 → 2015-10-11
        String patternStr = "(.*)T.*";
        Pattern pattern = Pattern.compile(patternStr);
        Matcher matcher = pattern.matcher(dateStr);
        if (matcher.find()) {
            dateStr = matcher.group(1);
        }
        return dateStr;
    }

    private String createRecordUrl(String hash) {
        // The hash is appended unescaped, followed by a fixed timeout query parameter.
        return "https://api.shogidb2.com/game/" + hash + "?timeout=10";
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Integer getMatchKindId() {
        return matchKindId;
    }

    public void setMatchKindId(Integer matchKindId) {
        this.matchKindId = matchKindId;
    }

}
