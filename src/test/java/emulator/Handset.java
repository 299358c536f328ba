package emulator;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.microedition.midlet.MIDlet;

import org.microemu.MIDletBridge;
import org.microemu.RecordStoreManager;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.app.util.DeviceEntry;
import org.microemu.device.j2se.J2SEDevice;

/**
 * Starts the packaged suite in MicroEmulator as the start command does (the handset descriptor
 * from stubs/, the emulator's MIDlet class loader, no window), presses its keys as a user would
 * and reads the game's statics through the class loader that loaded them.
 */
public class Handset {

    public static final int SOFT_LEFT = -1, SOFT_RIGHT = -4, FIRE = -26, UP = -59, DOWN = -60, LEFT = -61, RIGHT = -62;

    public final MIDlet midlet;
    public final RecordStoreManager store;

    private Handset(MIDlet midlet, RecordStoreManager store) {
        this.midlet = midlet;
        this.store = store;
    }

    /** Starts the MIDlet with an empty record store, or with the given one of an earlier start. */
    public static Handset start(RecordStoreManager store) throws Exception {
        Headless headless = new Headless();
        Field field = Headless.class.getDeclaredField("emulator");
        field.setAccessible(true);
        Common emulator = (Common) field.get(headless);
        List<String> args = new ArrayList<String>(Arrays.asList("--rms", "memory",
                "--device", "org/microemu/device/default/handset.xml",
                "--appclasspath", "target/memory.jar", "Main.Midlet"));
        emulator.initParams(args, new DeviceEntry("Default device", null, "org/microemu/device/default/device.xml", true, false), J2SEDevice.class);
        if (store != null) {
            emulator.setRecordStoreManager(store);
        }
        MIDlet before = MIDletBridge.getCurrentMIDlet();
        emulator.initMIDlet(true);
        long end = System.currentTimeMillis() + 5000;
        while (MIDletBridge.getCurrentMIDlet() == before && System.currentTimeMillis() < end) {
            sleep(20);
        }
        Handset handset = new Handset(MIDletBridge.getCurrentMIDlet(), emulator.getRecordStoreManager());
        handset.waitFor(() -> handset.get("Juego", "txtBuff") != null, 5000);
        return handset;
    }

    public static Handset start() throws Exception {
        return start(null);
    }

    /** Holds the key down for a frame or two, as a finger does. */
    public void press(int keyCode) {
        hold(keyCode, 150);
    }

    public void hold(int keyCode, long millis) {
        MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyPressed(keyCode);
        sleep(millis);
        if (running()) {
            MIDletBridge.getMIDletAccess(midlet).getDisplayAccess().keyReleased(keyCode);
        }
        sleep(150);
    }

    public void press(int... keyCodes) {
        for (int keyCode : keyCodes) {
            press(keyCode);
        }
    }

    /** Picks English if the language menu shows, answers the sound question and passes the splash. */
    public void toMainMenu(boolean sound) throws Exception {
        waitFor(() -> state() == 12005 || state() == 13005, 5000);
        if (state() == 12005) {
            press(FIRE);
        }
        waitState(13005);
        press(sound ? SOFT_LEFT : SOFT_RIGHT);
        waitState(14005);
        press(FIRE);
        waitState(15005);
    }

    public Class<?> game(String className) {
        try {
            return midlet.getClass().getClassLoader().loadClass(className.indexOf('.') < 0 ? "Main." + className : className);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public Object get(String className, String name) {
        try {
            Field field = game(className).getDeclaredField(name);
            field.setAccessible(true);
            return field.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public Object get(Object object, String name) {
        try {
            Field field = object.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(object);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public int state() {
        return (Integer) get("Juego", "stateGame");
    }

    /** The text of Main.Res id, as the game has loaded it. */
    public String text(int id) {
        try {
            Object buffer = get("Juego", "txtBuff");
            return (String) buffer.getClass().getMethod("getMainLine", int.class).invoke(buffer, id);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public interface Condition {
        boolean holds() throws Exception;
    }

    public void waitFor(Condition condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!condition.holds()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in " + millis + " ms, state " + state());
            }
            sleep(30);
        }
    }

    public void waitState(int state) throws Exception {
        waitFor(() -> state() == state, 5000);
    }

    /** True while the MIDlet has not told the emulator that it is finished. */
    public boolean running() {
        return MIDletBridge.getMIDletContext(midlet) != null;
    }

    /** Ends the MIDlet and its game thread, keeping the record store for a later start. */
    public void stop() throws Exception {
        if (running()) {
            MIDletBridge.getMIDletAccess(midlet).destroyApp(true);
        }
        Object canvas = get("Midlet", "brainCanvas");
        canvas.getClass().getMethod("stop").invoke(canvas);
        sleep(200);
    }

    public static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
