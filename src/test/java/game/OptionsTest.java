package game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Before;
import org.junit.Test;

/** Job 3: the options screen, its spinners' rules, and the settings stored on back. */
public class OptionsTest extends RunningGame {
    private static final int MOVES = 6, TIME = 14;

    @Before
    public void openOptions() throws Exception {
        phone = Phone.start();
        phone.open(2);
        assertEquals(2, phone.state());
    }

    private String text(int spinner) throws Exception {
        return (String) Phone.get(phone.item(spinner), "text");
    }

    /** Leaves options with back and reads the settings back from the record store, as a restart would. */
    private int[] storedSettings() throws Exception {
        phone.key(Phone.BACK);
        phone.awaitMenu();
        int[] settings = phone.settings("settings");
        System.arraycopy(new int[] {0, 5, 10, 0, 0}, 0, settings, 0, 5);
        phone.settingsCall("loadSettings");
        return settings;
    }

    @Test
    public void modeAndTimeAreStoredOnBack() throws Exception {
        phone.keys(Phone.DOWN, Phone.FIRE, Phone.DOWN, Phone.DOWN, Phone.DOWN);
        assertEquals(phone.item(TIME), Phone.call(phone.menu(), "getFocusedItem"));
        phone.keys('1', '5');
        assertEquals("15", text(TIME));
        phone.key(Phone.RIGHT);
        assertEquals("16", text(TIME));

        assertArrayEquals(new int[] {1, 16, 10, 0, 0}, storedSettings());
    }

    @Test
    public void movesSpinnerKeepsItsBoundsAndSoundOffIsStored() throws Exception {
        phone.keys(Phone.DOWN, Phone.DOWN, Phone.DOWN);
        assertEquals(phone.item(MOVES), Phone.call(phone.menu(), "getFocusedItem"));
        phone.key('2');
        assertEquals("3", text(MOVES));
        phone.key(Phone.LEFT);
        assertEquals("3", text(MOVES));
        phone.keys('9', '9');
        assertEquals("20", text(MOVES));
        phone.key(Phone.CLEAR);
        assertEquals("2", text(MOVES));

        phone.keys(Phone.DOWN, Phone.DOWN, Phone.FIRE);
        assertArrayEquals(new int[] {0, 5, 2, 0, -1}, storedSettings());
    }
}
