/*
 * Checks the loaders against the local game database server, started before each test.
 * MatchListLoader turns the served list into Match objects with titles and record addresses.
 * RecordLoader turns one game into moves, compared through MoveTest.describe. MatchComparator
 * sorts matches by date, newest first.
 */
package com.evtazo.freeshogiboard.util;

import static com.evtazo.freeshogiboard.model.move.MoveTest.describe;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.evtazo.freeshogiboard.model.match.Match;
import com.evtazo.freeshogiboard.model.move.Move;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stub.gamedb.GameDatabaseServer;

/**
 * The loaders' parsing of the game database's answers, and the order of the match list.
 */
@RunWith(RobolectricTestRunner.class)
public class LoaderTest {

    @Before
    public void serveGames() throws Exception {
        // Later calls return at once, because a system property marks the servers as already
        // running in this JVM.
        GameDatabaseServer.start();
    }

    private static Match match(String date) {
        Match match = new Match();
        match.setDate(date);
        return match;
    }

    private static List<Move> record(String url) {
        RecordLoader loader = new RecordLoader(RuntimeEnvironment.getApplication());
        loader.setRecordUrl(url);
        // loadInBackground is called directly, so the load runs on the test thread.
        return loader.loadInBackground();
    }

    @Test
    public void matchesAreOrderedNewestFirst() {
        MatchComparator comparator = new MatchComparator();
        List<Match> matches = new ArrayList<>(Arrays.asList(match("2014-06-20"), match("2017-01-15"), match("2015-10-11")));
        matches.sort(comparator);
        assertEquals("2017-01-15", matches.get(0).getDate());
        assertEquals("2014-06-20", matches.get(2).getDate());
        assertEquals(0, comparator.compare(match("2015-10-11"), match("2015-10-11")));
        // A null date sorts ahead of a dated match, and so does an unparsable one such as
        // "someday".
        assertEquals(-1, comparator.compare(match(null), match("2015-10-11")));
        assertEquals(1, comparator.compare(match("2015-10-11"), match(null)));
        assertEquals(1, comparator.compare(match("2015-10-11"), match("someday")));
    }

    @Test
    public void matchListHasTheHeadersAndRecordUrls() {
        MatchListLoader loader = new MatchListLoader(RuntimeEnvironment.getApplication());
        loader.setUrl("https://api.shogidb2.com/latest?");
        List<Match> matches = loader.loadInBackground();
        assertEquals(4, matches.size());
        Match first = matches.get(0);
        assertEquals("2015-10-11", first.getDate());
        assertEquals("竜王戦", first.getMatchTitle());
        assertEquals("山田太郎 対 佐藤次郎", first.getPlayerTitle());
        // The whole title joins the match title and the player title with one space.
        assertEquals("竜王戦 山田太郎 対 佐藤次郎", first.getWholeTitle());
        // The record address is built from the game's hash plus a timeout parameter.
        assertEquals("https://api.shogidb2.com/game/a5c3e1f0b2d4?timeout=10", first.getRecordUrl());

        loader.setUrl("https://api.shogidb2.com/nothing");
        // An address the server does not serve gives null, while text that is no address at all
        // gives an empty list.
        assertNull(loader.loadInBackground());
        loader.setUrl("no url");
        assertTrue(loader.loadInBackground().isEmpty());
    }

    @Test
    public void recordMovesAreParsed() {
        List<Move> moves = record("https://api.shogidb2.com/game/a5c3e1f0b2d4?timeout=10");
        assertEquals(12, moves.size());
        // The ninth move is written ３四角不成(45).
        assertEquals("33-34 17\n88-22 05 promote\n31-22 12\n00-45 05 drop\n71-62 12\n45-34 05\n", describe(moves.subList(3, 9)));

        // An unknown hash gets a 404 from the server, and the loader returns null.
        assertNull(record("https://api.shogidb2.com/game/unknown?timeout=10"));
    }
}
