/*
 * Drives a Swing program under test from the test thread. start runs the program's runnable on a
 * daemon thread and polls until a displayable JFrame holds a canvas of the wanted type that has at
 * least one key listener. The tests then send that canvas synthetic key events, read its private
 * fields by reflection and sample its pixels on the real screen with Robot. waitFor is the shared
 * polling loop and fails the test after ten seconds. The static thread field is shared state: each
 * start replaces it, so only the latest program can be joined.
 */
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.AWTException;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.Component;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;
import javax.swing.JFrame;

/**
 * Starts a program's window on a thread of its own, as its main does, and drives its canvas the
 * way a user does: key events, mouse events and what the screen shows.
 */
class Driver {
    /**
     * Holds the thread of the latest start; tests join it to find out whether the program's loop
     * has ended.
     */
    static Thread thread;

    static <T extends Canvas> T start(Runnable program, Class<T> type) {
        thread = new Thread(program);
        // As a daemon, a program whose loop never ends does not keep the JVM alive once the tests
        // finish.
        thread.setDaemon(true);
        thread.start();
        // Waiting for a key listener as well as the canvas means key events sent right after start
        // reach a canvas that is already listening.
        waitFor("the window", () -> find(type) != null && find(type).getKeyListeners().length > 0);
        return find(type);
    }

    private static <T extends Canvas> T find(Class<T> type) {
        for (Frame frame : Frame.getFrames()) {
            if (frame.isDisplayable() && frame instanceof JFrame) {
                for (Component c : ((JFrame) frame).getContentPane().getComponents()) {
                    if (type.isInstance(c)) {
                        return type.cast(c);
                    }
                }
            }
        }
        return null;
    }

    static void waitFor(String what, BooleanSupplier condition) {
        // Polls every 5 ms for at most 10000 ms; a condition that is already true returns at once
        // without sleeping.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue(System.currentTimeMillis() < end, "timed out waiting for " + what);
            sleep(5);
        }
    }

    static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    static void type(Component c, char ch) {
        // AWT requires VK_UNDEFINED as the key code of a KEY_TYPED event, so the character alone
        // carries the key.
        c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_TYPED, System.currentTimeMillis(), 0, KeyEvent.VK_UNDEFINED, ch));
    }

    static void press(Component c, int keyCode) {
        c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_PRESSED, System.currentTimeMillis(), 0, keyCode, KeyEvent.CHAR_UNDEFINED));
    }

    static void release(Component c, int keyCode) {
        c.dispatchEvent(new KeyEvent(c, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, keyCode, KeyEvent.CHAR_UNDEFINED));
    }

    /** A private field of the program, read as it stands. */
    @SuppressWarnings("unchecked")
    static <T> T field(Object program, String name) {
        try {
            // getDeclaredField searches only the runtime class itself, so a field declared only in
            // a superclass is not found and the test fails with a RuntimeException.
            Field f = program.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return (T) f.get(program);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /** What the screen shows of the canvas now. */
    static BufferedImage screen(Component c) {
        try {
            // The capture is of the canvas's area on the real screen, so it shows the canvas only
            // while the window is visible and not covered.
            return new Robot().createScreenCapture(new Rectangle(c.getLocationOnScreen(), c.getSize()));
        } catch (AWTException e) {
            throw new RuntimeException(e);
        }
    }

    static boolean shows(Component c, int x, int y, Color colour) {
        return screen(c).getRGB(x, y) == colour.getRGB();
    }

    /** The colour of a placeholder image, which is one colour all over. */
    static Color colour(String resource) {
        try {
            // new Color(int) drops the alpha byte and makes the colour opaque, which matches the
            // opaque pixels of a screen capture when shows compares full ARGB values.
            return new Color(ImageIO.read(Driver.class.getResourceAsStream(resource)).getRGB(0, 0));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
