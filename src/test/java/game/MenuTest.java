package game;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Job 2: the main menu's cursor, its entries, and the focus restored on return. */
public class MenuTest extends RunningGame {
    @Test
    public void downTwiceOpensTheChartAndBackRestoresTheEntry() throws Exception {
        phone = Phone.start();
        phone.keys(Phone.DOWN, Phone.DOWN, Phone.FIRE);
        assertEquals(3, phone.state());

        phone.key(Phone.BACK);
        phone.awaitMenu();
        assertEquals(2, Phone.get(phone.menu(), "focusIndex"));
        assertEquals(phone.item(3), Phone.call(phone.menu(), "getFocusedItem"));
    }
}
