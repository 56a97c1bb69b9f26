/*
 * Calls HSQLDBFun's static parsers, interval converter and rand directly, with no database,
 * checking both successful values and failure values.
 */
package cms.util;

import static cms.util.HSQLDBFun.*;
import static org.junit.Assert.*;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;

public class HSQLDBFunTest {
    @Test
    public void parsersGiveTheirValueOrTheirFailureValue() {
        assertEquals("2026-12-15", to_date("2026-12-15").toString());
        // A date that is not in year-month-day form gives null instead of an exception.
        assertNull(to_date("15.12.2026"));
        assertEquals("10:11:12", to_time("10:11:12").toString());
        assertNull(to_time("noon"));
        assertEquals("2026-12-15 10:11:12.0", to_timestamp("2026-12-15 10:11:12").toString());
        // to_timestamp needs a time part, so a bare date fails.
        assertNull(to_timestamp("2026-12-15"));
        // hsqlDbToLong needs the fraction: .005 adds 5 ms to the same second's epoch milliseconds,
        // and without the fraction it returns null.
        assertEquals(to_timestamp("2026-12-15 10:11:12").getTime() + 5, (long) hsqlDbToLong("2026-12-15 10:11:12.005"));
        assertNull(hsqlDbToLong("2026-12-15 10:11:12"));
        assertNull(to_number("x"));
        // StrToInt signals failure with -1, while to_number gives null.
        assertEquals(-1, StrToInt("x"));
    }

    @Test
    public void intervalGivesMillisecondsOfEachUnit() {
        assertEquals(259200000L, hsqlDbInterval("3 days"));
        assertEquals(7200000L, hsqlDbInterval("2 hours"));
        assertEquals(1800000L, hsqlDbInterval("30 minutes"));
        assertEquals(5000L, hsqlDbInterval("5 seconds"));
        // Units add up: 2 × 3,600,000 + 30 × 60,000 = 9,000,000.
        assertEquals(9000000L, hsqlDbInterval("2 hours 30 minutes"));
        assertEquals(0L, hsqlDbInterval("soon"));
    }

    @Test
    public void randReachesBothEndsAndNoFurther() {
        Set<Integer> seen = new HashSet<>();
        for (int k = 0; k < 1000; k++) {
            seen.add(rand(1));
        }
        // Across 1000 draws, rand(1) must give exactly 0 and 1, so its upper bound is inclusive.
        assertEquals(Set.of(0, 1), seen);
    }
}
