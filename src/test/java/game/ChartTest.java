/*
 * Checks the results chart, main menu entry 3, against scores stored through Settings. Each test
 * writes the 12-slot high score table, opens the chart and reads back the y values of every
 * series' points. Two scores give one line. A full table adds a second, two-point line. A single
 * score gets a zero before it, and that zero is also written to the store.
 */
package game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** Job 4: the results chart drawn from the stored scores. */
public class ChartTest extends RunningGame {
    /** Stores the scores, opens the chart and returns its series as the y values of their points. */
    private int[][] chart(int... scores) throws Exception {
        phone = Phone.start();
        int[] highScores = phone.settings("highScores");
        // Slots without a score hold -1, as the reloaded table in the last test shows.
        Arrays.fill(highScores, -1);
        System.arraycopy(scores, 0, highScores, 0, scores.length);
        phone.settingsCall("saveHighScores");
        // Cleared after saving, so the in-memory table no longer holds the test's scores when the
        // chart opens.
        Arrays.fill(highScores, 0);

        phone.open(3);
        assertEquals(3, phone.state());
        // Layer 1 holds the menu's overlays, and exactly one Chart must be among them.
        List<Object> charts = phone.items(1, "items.Chart");
        assertEquals(1, charts.size());
        List<?> series = (List<?>) Phone.get(charts.get(0), "series");
        int[][] lines = new int[series.size()][];
        for (int i = 0; i < lines.length; i++) {
            Object[] points = (Object[]) Phone.get(series.get(i), "points");
            lines[i] = new int[points.length];
            for (int j = 0; j < points.length; j++) lines[i][j] = (int) Phone.get(points[j], "pointY");
        }
        phone.key(Phone.BACK);
        phone.awaitMenu();
        return lines;
    }

    @Test
    public void twoScoresMakeOneLine() throws Exception {
        assertArrayEquals(new int[][] {{40, 70}}, chart(40, 70));
    }

    @Test
    public void aFullTableAddsTheAverage() throws Exception {
        // Twelve scores give eleven points on the first line, and the twelfth score, 59, becomes a
        // flat two-point second line.
        int[][] lines = chart(10, 20, 30, 40, 50, 60, 70, 80, 90, 100, 100, 59);
        assertArrayEquals(new int[][] {{10, 20, 30, 40, 50, 60, 70, 80, 90, 100, 100}, {59, 59}}, lines);
    }

    @Test
    public void aSingleScoreGetsAZeroInFrontAndIsStoredSo() throws Exception {
        assertArrayEquals(new int[][] {{0, 55}}, chart(55));
        // Reloading from the store shows that the leading zero was saved, not only drawn.
        phone.settingsCall("loadHighScores");
        assertArrayEquals(new int[] {0, 55, -1, -1, -1, -1, -1, -1, -1, -1, -1, -1}, phone.settings("highScores"));
    }
}
