/*
 * Watches start-up by sampling the centre pixel until the menu exists, and expects the last three
 * colours to match the centres of the provider picture and the two splash pictures, in that order.
 * Next it checks that the five entries show strings 0 to 4 and that four downs focus the fifth.
 * The second test loads an extra strings file whose first line is empty and checks that the ids
 * stay in place.
 */
package game;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.Test;

/** Job 1: the splash stages in order, then the main menu with its strings. */
public class StartTest extends RunningGame {
    private static int colour(String picture) throws Exception {
        // 120, 160 is the centre of the 240x320 screen that Phone.launch sets, so the picture is
        // sampled where the game's canvas is sampled.
        return ImageIO.read(new File("src/main/resources" + picture)).getRGB(120, 160) & 0xFFFFFF;
    }

    @Test
    public void splashesThenMenu() throws Exception {
        // the provider logo stage runs only for Playfon, which this run adds in its own copy of the JAD
        phone = Phone.launch(Phone.jad() + "ProviderID: Playfon\n");
        List<Integer> seen = new ArrayList<>();
        while (phone.menu() == null) {
            int colour = phone.pixel(120, 160);
            // A colour is recorded only when it changes, so each stage appears once however long
            // it lasts.
            if (seen.isEmpty() || seen.get(seen.size() - 1) != colour) seen.add(colour);
            Phone.pause(10);
        }
        // Only the last three colours are compared, so whatever shows before the provider stage
        // does not matter.
        assertEquals(Arrays.asList(colour("/provider.png"), colour("/pictures/splash1.png"), colour("/pictures/splash2.png")),
                seen.subList(seen.size() - 3, seen.size()));

        phone.awaitMenu();
        for (int entry = 1; entry <= 5; entry++) {
            Object caption = phone.item(entry);
            // Entry n is the item with id n and shows string n - 1.
            assertEquals(phone.string(entry - 1), Phone.get(caption, "label"));
            assertEquals(true, Phone.get(caption, "visible"));
        }
        assertEquals("Играть", phone.string(0));

        phone.keys(Phone.DOWN, Phone.DOWN, Phone.DOWN, Phone.DOWN);
        assertEquals(4, Phone.get(phone.menu(), "focusIndex"));
        assertEquals(phone.item(5), Phone.call(phone.menu(), "getFocusedItem"));
    }

    @Test
    public void aStringsFileThatStartsWithAnEmptyLineKeepsItsIds() throws Exception {
        phone = Phone.start();
        List<?> strings = (List<?>) Phone.get(phone.type("items.Resources"), "strings");
        phone.type("items.Resources").getMethod("loadStrings", String.class).invoke(null, "/data/first-line-empty.lng");
        // The file adds three strings after the 20 loaded at start, and its empty first line stays
        // as id 20, so the next two land at 21 and 22.
        assertEquals(Arrays.asList("", "А", "Б"), strings.subList(20, strings.size()));
    }
}
