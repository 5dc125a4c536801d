/*
 * Drives the about screen, main menu entry 5, on an emulated phone and checks what fire does
 * there. With the item CURSOR shown at the top, fire reports the link's URL through the emulator's
 * messages and ends the MIDlet. Scrolled down, fire returns to the menu. Without the WapLink lines
 * in the JAD, the screen has no link row.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Job 6: about with the link from the JAD. */
public class AboutLinkTest extends RunningGame {
    /**
     * Id of the item that the first test waits to see visible, that the second expects hidden
     * after scrolling, and that the third expects to be absent.
     */
    private static final int CURSOR = 7;

    @Test
    public void fireAtTheTopOpensTheLinkAndQuits() throws Exception {
        phone = Phone.start();
        phone.open(5);
        assertEquals(5, phone.state());
        phone.waitFor(() -> (boolean) Phone.get(phone.item(CURSOR), "visible"));

        phone.key(Phone.FIRE);
        // The URL arrives as the text of an emulator message, which Phone's static listener
        // collects, so only the message's ending is matched.
        phone.waitFor(() -> Phone.messages.stream().anyMatch(m -> m.endsWith(" http://localhost:8080/")));
        phone.waitFor(() -> MIDletBridge.getCurrentMIDlet() != phone.midlet);
        assertEquals(true, Phone.get(phone.canvas(), "stopped"));
    }

    @Test
    public void fireScrolledDownReturnsToTheMenu() throws Exception {
        phone = Phone.start();
        phone.open(5);
        // Two downs scroll the screen, so the offset becomes positive and item CURSOR is hidden.
        phone.keys(Phone.DOWN, Phone.DOWN);
        assertTrue((int) Phone.get(Phone.get(phone.menu(), "scrollBar"), "scrollOffset") > 0);
        assertEquals(false, Phone.get(phone.item(CURSOR), "visible"));

        // The count taken before fire proves that fire sends no message here.
        int before = Phone.messages.size();
        phone.key(Phone.FIRE);
        phone.awaitMenu();
        assertEquals(before, Phone.messages.size());
        // Focus 4 is the fifth entry, the one open(5) reached with four downs from the top.
        assertEquals(4, Phone.get(phone.menu(), "focusIndex"));
    }

    @Test
    public void withoutTheLinkPropertiesTheRowIsLeftOut() throws Exception {
        // Drops every JAD line from "WapLink" to its newline, so the MIDlet starts without those
        // properties.
        phone = Phone.start(Phone.jad().replaceAll("WapLink.*\n", ""));
        phone.open(5);
        assertEquals(5, phone.state());
        assertNull(Phone.get(phone.menu(), "wapLink"));
        assertNull(phone.item(CURSOR));
        List<Object> captions = phone.items(0, "items.CaptionItem");
        assertEquals(1, captions.size());

        phone.key(Phone.FIRE);
        phone.awaitMenu();
    }
}
