package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.Arrays;

import org.junit.Test;

/** Job 7: a round by keys, its result screen and the score it adds to the chart. */
public class RoundTest extends RunningGame {
    private static final int[] KEYS = {Phone.UP, Phone.DOWN, Phone.LEFT, Phone.RIGHT};
    /** A point near the tip of the arrow for each direction. */
    private static final int[][] TIPS = {{120, 125}, {120, 195}, {85, 160}, {155, 160}};

    /** The direction of the arrow on the screen, as an index of KEYS. */
    private int arrow() {
        for (int i = 0; i < 4; i++) {
            if (phone.pixel(TIPS[i][0], TIPS[i][1]) == 0xFCFF00) return i;
        }
        fail("no arrow on the screen");
        return -1;
    }

    /** Sets a round of 3 moves, 1 s a move, in this mode through the options, and starts it. */
    private void startRound(int mode) throws Exception {
        phone = Phone.start();
        phone.open(2);
        for (int i = 0; i < mode; i++) phone.key(Phone.DOWN);
        phone.key(Phone.FIRE);
        for (int i = mode; i < 3; i++) phone.key(Phone.DOWN);
        phone.keys('3', Phone.DOWN, '1', Phone.BACK);
        phone.open(1);
        phone.key(Phone.FIRE);
    }

    private void awaitResult() {
        phone.waitFor(() -> phone.menu() != null && phone.state() == 6);
    }

    @Test
    public void twoOfThreeRightGive67PercentAndAScore() throws Exception {
        startRound(0);
        phone.key(KEYS[arrow()]);
        phone.key(KEYS[arrow()]);
        phone.key(KEYS[arrow() ^ 2]);
        awaitResult();

        int[] score = phone.settings("roundResult");
        assertEquals(67, score[1]);
        assertTrue(score[0] > 0);
        String percent = phone.string(12) + " 67%";
        assertTrue(phone.items(0, "items.LabelItem").stream().anyMatch(label -> percent.equals(Phone.get(label, "label"))));

        phone.key(Phone.FIRE);
        assertEquals(3, phone.state());
        int[] highScores = phone.settings("highScores");
        Arrays.fill(highScores, 0);
        phone.settingsCall("loadHighScores");
        assertTrue(Arrays.stream(highScores).anyMatch(s -> s == 67));

        phone.key(Phone.FIRE);
        phone.awaitMenu();
    }

    @Test
    public void turnModeWantsTheOppositeAndAMoveTimesOut() throws Exception {
        startRound(1);
        phone.key(KEYS[arrow() ^ 1]);
        phone.key(KEYS[arrow() ^ 1]);
        awaitResult();

        int[] score = phone.settings("roundResult");
        assertEquals(67, score[1]);
        assertTrue(score[0] >= 1000);
    }
}
