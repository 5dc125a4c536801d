/*
 * Exercises the options screen, main menu entry 2. It covers choosing a mode and typing a time,
 * the moves spinner's bounds and edit keys, and a spinner painted without a picture.
 * storedSettings leaves with back and reloads the five settings from the record store. Each test
 * therefore compares what was saved, not what stayed in memory.
 */
package game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.lang.reflect.Constructor;
import java.util.Arrays;

import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.Test;

/** Job 3: the options screen, its spinners' rules, and the settings stored on back. */
public class OptionsTest extends RunningGame {
    /**
     * Item ids of the moves and time spinners.
     */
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
        // The first five settings in memory are overwritten with 0, 5, 10, 0, 0 before loading, so
        // any other value can only come from the store.
        System.arraycopy(new int[] {0, 5, 10, 0, 0}, 0, settings, 0, 5);
        phone.settingsCall("loadSettings");
        return settings;
    }

    @Test
    public void modeAndTimeAreStoredOnBack() throws Exception {
        // Down and fire pick the second mode, stored as 1, and three more downs reach the time
        // spinner.
        phone.keys(Phone.DOWN, Phone.FIRE, Phone.DOWN, Phone.DOWN, Phone.DOWN);
        assertEquals(phone.item(TIME), Phone.call(phone.menu(), "getFocusedItem"));
        // Digit keys type the value, and right then adds one, so 15 becomes 16.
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
        // Typing 2 gives 3, so 3 is the lower bound, and left at that bound keeps 3.
        phone.key('2');
        assertEquals("3", text(MOVES));
        phone.key(Phone.LEFT);
        assertEquals("3", text(MOVES));
        // Typing 99 is held at 20, the upper bound.
        phone.keys('9', '9');
        assertEquals("20", text(MOVES));
        // Clear falls back to 3, and left followed by 0 also keeps 3.
        phone.key(Phone.CLEAR);
        assertEquals("3", text(MOVES));
        phone.keys(Phone.LEFT, '0');
        assertEquals("3", text(MOVES));

        // Fire two rows below moves stores -1 in slot 4, and IntroScreen plays its error sound
        // only when slot 4 is 0.
        phone.keys(Phone.DOWN, Phone.DOWN, Phone.FIRE);
        assertArrayEquals(new int[] {0, 5, 3, 0, -1}, storedSettings());
    }

    @Test
    public void aSpinnerWithoutAPictureShowsItsValue() throws Exception {
        Object menu = phone.menu();
        // Two spinners are built directly with null pictures on the menu's second button sheet,
        // differing only in the text 3 or 9. Each is measured and painted into a 240x40 image, and
        // the pixels must differ, which proves that the value itself is drawn.
        Object sheet = ((Object[]) Phone.get(menu, "buttonSheets"))[1];
        Constructor<?> spinnerOf = phone.type("items.SpinnerItem").getConstructors()[0];
        int[][] pixels = new int[2][240 * 40];
        for (int i = 0; i < 2; i++) {
            Object spinner = spinnerOf.newInstance(menu, null, null, sheet, 1, 60, 1, 1);
            Phone.set(spinner, "font", Phone.get(menu, "itemFont"));
            Phone.set(spinner, "text", i == 0 ? "3" : "9");
            Phone.call(spinner, "measure");
            Image image = Image.createImage(240, 40);
            Phone.call(spinner, "paint", image.getGraphics());
            image.getRGB(pixels[i], 0, 240, 0, 0, 240, 40);
        }
        assertFalse(Arrays.equals(pixels[0], pixels[1]));
    }
}
