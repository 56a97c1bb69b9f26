/*
 * Static helpers that turn strings into numbers, epoch milliseconds, interval lengths and java.sql
 * date values, plus random-number helpers. The parsers return null on bad input, except StrToInt,
 * which returns -1, and hsqlDbInterval, which adds nothing for a unit it cannot find. Each parser
 * builds its own SimpleDateFormat, so no formatter is shared between calls. main samples rand(10)
 * many times and prints any value outside 0 to 10.
 */
package cms.util;

import cms.util.regexp.RE;

import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;

public class HSQLDBFun {
    public static double random() {
        return Math.random();
    }

    /**
     * The text must include milliseconds, as in the pattern yyyy-MM-dd HH:mm:ss.SSS, and it is
     * read in the JVM default time zone.
     */
    public static Long hsqlDbToLong(String s) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        try {
            java.util.Date d = sdf.parse(s);
            return d.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
            // A parse failure returns null (SQL NULL), as the other parsers do, not the epoch's 0.
            return null;
        }
    }

    // Converts an interval text such as "3 days" to milliseconds
    public static long hsqlDbInterval(String s) {
        RE rt;
        // Each unit that the text holds adds its milliseconds. "3 days" gives 3 * 86,400,000 = 259,200,000.
        long ret = 0;
        // A unit missing from the text adds nothing, so text with no recognised unit returns 0.
        rt = new RE("(\\d+) days", RE.MATCH_MULTILINE);
        if (rt.match(s)) {
            int d = StrToInt(rt.getParen(1));
            // The 1000L makes the product a long, which avoids int overflow: 30 days gives
            // 2,592,000,000, beyond the int maximum.
            ret += d * 1000L * 60 * 60 * 24;
        }
        rt = new RE("(\\d+) minutes", RE.MATCH_MULTILINE);
        if (rt.match(s)) {
            int d = StrToInt(rt.getParen(1));
            ret += d * 1000L * 60;
        }
        rt = new RE("(\\d+) hours", RE.MATCH_MULTILINE);
        if (rt.match(s)) {
            int d = StrToInt(rt.getParen(1));
            ret += d * 1000L * 60 * 60;
        }

        rt = new RE("(\\d+) seconds", RE.MATCH_MULTILINE);
        if (rt.match(s)) {
            int d = StrToInt(rt.getParen(1));
            ret += d * 1000L * 1;
        }

        return ret;
    }

    /**
     * Null, non-numeric and out-of-range text all give -1, so -1 is also what a real "-1" returns.
     */
    public static int StrToInt(String s) {
        int ret;
        try {
            ret = Integer.parseInt(s);
        } catch (Exception e) {
            ret = -1;
        }
        return ret;
    }

    /**
     * Null or non-numeric text gives null instead of throwing.
     */
    public static Integer to_number(String s) {
        try {
            return new Integer(s);
        } catch (Exception e) {
            return null;
        }
    }

    public static java.sql.Date to_date(String s) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            long l = sdf.parse(s).getTime();
            return new java.sql.Date(l);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * With no date fields in the pattern, the value falls on the epoch day, so only the clock time
     * in the default zone is meaningful.
     */
    public static java.sql.Time to_time(String s) {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
        try {
            long l = sdf.parse(s).getTime();
            return new java.sql.Time(l);
        } catch (ParseException e) {
            return null;
        }
    }

    public static java.sql.Timestamp to_timestamp(String s) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        try {
            long l = sdf.parse(s).getTime();
            return new java.sql.Timestamp(l);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Returns 0 to i inclusive: Math.random() is below 1, so for i = 10 the product is below 11
     * and its floor is at most 10.
     */
    public static Integer rand(int i) {
        return (int) Math.floor(Math.random()*(i+1));
    }

    public static void main(String[] args) {
        try {
            for (int i = 0; i < 200000000; i++) {
                int r = rand(10);
                if (r < 0 || r > 10) System.out.println("random " + r);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
