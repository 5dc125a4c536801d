/*
 * Pauses and restarts the MIDlet through the emulator's access object. It then checks that the
 * same menu comes back, still shown by the canvas, not suspended and taking keys, and that the
 * strings were not loaded again.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.List;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

/** Job 9: the host pauses the MIDlet and starts it again. */
public class PauseTest extends RunningGame {
    @Test
    public void resumeKeepsTheMenuWithoutLoadingAgain() throws Exception {
        phone = Phone.start();
        Object menu = phone.menu();
        List<?> strings = (List<?>) Phone.get(phone.type("items.Resources"), "strings");
        // loadStrings appends, as the second StartTest shows with ids from 20 onward, so an
        // unchanged count of 20 after resume means no second load.
        assertEquals(20, strings.size());

        MIDletAccess access = MIDletBridge.getMIDletAccess(phone.midlet);
        access.pauseApp();
        assertEquals(true, Phone.get(phone.midlet, "paused"));
        access.startApp();

        assertSame(menu, phone.menu());
        assertSame(menu, Phone.get(phone.canvas(), "screen"));
        assertEquals(false, Phone.get(phone.canvas(), "suspended"));
        assertEquals(20, strings.size());
        // One down must move focus from the first entry to index 1.
        phone.key(Phone.DOWN);
        assertEquals(1, Phone.get(menu, "focusIndex"));
    }
}
