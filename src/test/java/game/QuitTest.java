/*
 * Presses back on the main menu and checks that the MIDlet ends, that gameSettingsStore then holds
 * one record, and that no thread is still inside GameDisplay.run.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.Arrays;

import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;

/** Job 8: back on the main menu saves the settings and ends the MIDlet. */
public class QuitTest extends RunningGame {
    @Test
    public void backOnTheMenuSavesAndEnds() throws Exception {
        phone = Phone.start();
        // No record store exists before back, so the store opened below was written by quitting.
        assertNull(RecordStore.listRecordStores());

        phone.key(Phone.BACK);
        phone.waitFor(() -> MIDletBridge.getCurrentMIDlet() != phone.midlet);
        // With false, the open throws instead of creating the store if quitting did not write it.
        RecordStore store = RecordStore.openRecordStore("gameSettingsStore", false);
        assertEquals(1, store.getNumRecords());
        store.closeRecordStore();
        // the canvas loop has ended
        phone.waitFor(() -> Thread.getAllStackTraces().values().stream().noneMatch(stack -> Arrays.stream(stack)
                .anyMatch(frame -> frame.getClassName().equals("items.GameDisplay") && frame.getMethodName().equals("run"))));
    }
}
