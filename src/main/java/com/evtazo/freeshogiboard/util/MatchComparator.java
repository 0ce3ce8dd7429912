package com.evtazo.freeshogiboard.util;

import com.evtazo.freeshogiboard.model.match.Match;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;

/**
 * Orders matches newest first by their "yyyy-MM-dd" date; matches with a null date come first,
 * then those with an unparsable date.
 */
public class MatchComparator implements Comparator<Match> {

    @Override
    public int compare(Match match1, Match match2) {
        String date1 = match1.getDate();
        String date2 = match2.getDate();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        if(date1 == null || date2 == null) {
            return date1 == date2 ? 0 : date1 == null ? -1 : 1;
        }

        // An unparsable date gives null here rather than an exception.
        Date dateObj1 = sdf.parse(date1, new ParsePosition(0));
        Date dateObj2 = sdf.parse(date2, new ParsePosition(0));

        if(dateObj1 == null || dateObj2 == null) {
            return dateObj1 == dateObj2 ? 0 : dateObj1 == null ? -1 : 1;
        }

        // Newest first: the later date gives -1, and two matches on the same day compare as equal.
        return dateObj2.compareTo(dateObj1);
    }

}
