package game;

import org.junit.After;

/** A test of the game on a phone that each test starts; the phone is stopped after it. */
abstract class RunningGame {
    Phone phone;

    @After
    public void stop() {
        phone.stop();
    }
}
