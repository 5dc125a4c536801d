package game;

import static org.junit.Assert.fail;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;

/**
 * Starts game.FlyPovorot in MicroEmulator, headless, inside this JVM: the emulator's MIDlet class
 * loader loads the project's classes, so the test reaches them by reflection only. Keys go in as
 * the device sends them.
 */
final class Phone {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, BACK = -7, CLEAR = -8;

    /** What the emulator told the user, platformRequest's URL among it. */
    static final List<String> messages = new Vector<>();

    static {
        Message.addListener((level, title, text, throwable) -> messages.add(text));
    }

    final MIDlet midlet;

    private Phone(MIDlet midlet) {
        this.midlet = midlet;
    }

    /** The project's JAD as it is. */
    static String jad() throws Exception {
        return new String(Files.readAllBytes(new File("FlyPovorot.jad").toPath()), StandardCharsets.UTF_8);
    }

    /** Starts the MIDlet with the given JAD text, as the emulator's start command does. */
    static Phone launch(String jad) throws Exception {
        File file = File.createTempFile("FlyPovorot", ".jad");
        file.deleteOnExit();
        Files.write(file.toPath(), jad.getBytes(StandardCharsets.UTF_8));
        // a fresh phone: the emulator would otherwise destroy the previous test's MIDlet into this one's record store
        MIDletBridge.setThreadMIDletContext(null);
        MIDletBridge.setCurrentMIDlet(null);
        // target/test-classes is on the MIDlet's class path too, for the test data that the game's own loaders read
        Headless.main(new String[] {"--quiet", "--resizableDevice", "240", "320", "--propertiesjad", file.getPath(),
                "--appclasspath", "target/classes", "--appclasspath", "target/test-classes", "game.FlyPovorot"});
        return new Phone(MIDletBridge.getCurrentMIDlet());
    }

    /** Starts the MIDlet and waits until the main menu takes keys. */
    static Phone start(String jad) throws Exception {
        Phone phone = launch(jad);
        phone.awaitMenu();
        return phone;
    }

    static Phone start() throws Exception {
        return start(jad());
    }

    /** Waits until the main menu has slid its entries in and takes keys. */
    void awaitMenu() {
        waitFor(() -> {
            Object menu = menu();
            if (menu == null || state() != 1) return false;
            // the strip over the entries (id 13) shows once the last entry has slid in
            Object strip = ((Object[]) get(menu, "indexedItems"))[13];
            return strip != null && (boolean) get(strip, "visible") && (boolean) get(menu, "menuActive");
        });
    }

    /** Opens main menu entry 1..5 by keys. */
    void open(int entry) {
        awaitMenu();
        keys(UP, UP, UP, UP);
        for (int i = 1; i < entry; i++) key(DOWN);
        key(FIRE);
    }

    /** The items of the menu's list (layer 0) or its overlays (layer 1) of one class. */
    List<Object> items(int layer, String className) {
        List<Object> found = new ArrayList<>();
        for (Object item : ((Vector<?>[]) get(menu(), "layers"))[layer]) {
            if (item.getClass().getName().equals(className)) found.add(item);
        }
        return found;
    }

    /** The menu's item with this id. */
    Object item(int id) {
        return call(menu(), "getItem", id);
    }

    Class<?> type(String name) throws ClassNotFoundException {
        return midlet.getClass().getClassLoader().loadClass(name);
    }

    Object canvas() {
        return get(midlet.getClass(), "canvas");
    }

    /** The MenuScreen that FlyPovorot holds. */
    Object menu() {
        return get(midlet, "menuScreen");
    }

    int state() {
        return ((Number) get(menu(), "state")).intValue();
    }

    /** One of the game's strings, as Resources loaded them. */
    String string(int id) throws Exception {
        return (String) type("items.Resources").getMethod("getString", int.class).invoke(null, id);
    }

    /** Settings' static field. */
    int[] settings(String name) throws Exception {
        return (int[]) get(type("utils.Settings"), name);
    }

    /** Calls a static method of Settings. */
    void settingsCall(String name) throws Exception {
        type("utils.Settings").getMethod(name).invoke(null);
    }

    /** A field of an object, or a static one of a class, wherever it is declared. */
    static Object get(Object target, String name) {
        try {
            return field(target, name).get(target instanceof Class ? null : target);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    static void set(Object target, String name, Object value) {
        try {
            field(target, name).set(target instanceof Class ? null : target, value);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static Field field(Object target, String name) throws NoSuchFieldException {
        for (Class<?> c = target instanceof Class ? (Class<?>) target : target.getClass(); c != null; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.getName().equals(name)) {
                    f.setAccessible(true);
                    return f;
                }
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** Calls a method of an object, wherever it is declared. */
    static Object call(Object target, String name, Object... args) {
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            for (Method m : c.getDeclaredMethods()) {
                if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                    m.setAccessible(true);
                    try {
                        return m.invoke(target, args);
                    } catch (ReflectiveOperationException e) {
                        throw new AssertionError(e);
                    }
                }
            }
        }
        throw new AssertionError("no method " + name);
    }

    /** Presses and releases a key, then waits until the game has read and handled it. */
    void key(int code) {
        waitFor(() -> (int) get(canvas(), "pendingKeys") == 0);
        MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyPressed(code);
        MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyReleased(code);
        pause(100);
        waitFor(() -> (int) get(canvas(), "pendingKeys") == 0);
        // the canvas loop holds this lock while it updates and paints; a round runs inside one
        // frame and holds it to the end, so this waits for a frame a short while only
        Thread frame = new Thread(() -> {
            synchronized (get(canvas(), "screenLock")) {
            }
        });
        frame.setDaemon(true);
        frame.start();
        try {
            frame.join(300);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    void keys(int... codes) {
        for (int code : codes) key(code);
    }

    /** The colour of a pixel that the game drew on its canvas. */
    int pixel(int x, int y) {
        int[] rgb = new int[1];
        ((Image) get(canvas(), "offscreenBuffer")).getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xFFFFFF;
    }

    void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out");
            pause(10);
        }
    }

    static void pause(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Ends the canvas loop while the canvas is still shown, so that it does not spin on. */
    void stop() {
        set(canvas(), "stopped", true);
        pause(100);
    }
}
