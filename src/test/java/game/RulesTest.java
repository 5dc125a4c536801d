/*
 * Opens the rules, main menu entry 4. It checks that the single text block holds about1.txt
 * decoded as windows-1251 and wrapped into more than 20 lines. Down must scroll in rising steps up
 * to the scroll range and no further, and up must move back.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

/** Job 5: the rules, wrapped, scrolled with up and down. */
public class RulesTest extends RunningGame {
    @Test
    public void rulesAreWrappedAndScrollToTheirEnd() throws Exception {
        phone = Phone.start();
        phone.open(4);
        assertEquals(4, phone.state());

        List<Object> blocks = phone.items(0, "items.TextBlock");
        assertEquals(1, blocks.size());
        Object text = blocks.get(0);
        assertEquals(new String(Files.readAllBytes(new File("src/main/resources/data/about1.txt").toPath()), "windows-1251"),
                Phone.get(text, "text"));
        assertTrue(((List<?>) Phone.get(text, "lineStarts")).size() > 20);

        Object bar = Phone.get(phone.menu(), "scrollBar");
        int range = (int) Phone.get(bar, "scrollRange");
        int offset = 0;
        // Every down must raise the offset, so a step that fails to advance stops the test at once
        // instead of looping, and the loop ends exactly at the range.
        while (offset < range) {
            phone.key(Phone.DOWN);
            int next = (int) Phone.get(bar, "scrollOffset");
            assertTrue(next > offset);
            offset = next;
        }
        assertEquals(range, offset);
        // At the bottom, another down leaves the block's y unchanged, while up makes y larger as
        // the text moves back down.
        int bottom = (int) Phone.get(text, "y");
        phone.key(Phone.DOWN);
        assertEquals(bottom, Phone.get(text, "y"));
        phone.key(Phone.UP);
        assertTrue((int) Phone.get(text, "y") > bottom);

        phone.key(Phone.BACK);
        phone.awaitMenu();
    }
}
