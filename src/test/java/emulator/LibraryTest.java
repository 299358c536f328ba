/*
 * Calls the jar's library classes directly while one emulator-started handset, started before all
 * tests and stopped after them, provides the platform. The font and sprite tests pass a Recorder
 * as painter and compare the regions it notes. The kit tests draw into off-screen images and check
 * single pixels through rgb. The controller test swaps the emulator's device for a recording proxy
 * and puts it back afterwards.
 */
package emulator;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.microemu.device.Device;
import org.microemu.device.DeviceFactory;

import com.renrolia.games.common.BitmapFont;
import com.renrolia.games.common.EventQueue;
import com.renrolia.games.common.IPainter;
import com.renrolia.games.common.Sprite;
import com.renrolia.games.common.TextBuffer;
import com.renrolia.games.common.midp20.DeviceController;

import Main.Juego;
import kitUtils.KitFontManager;
import kitUtils.kitMenu;
import kitUtils.kitSprite;
import kitUtils.kitVirtualKeyBoard;
import kitUtils.scrollPanel;

/** The library classes of the jar, called as their callers do; the emulator provides the handset. */
public class LibraryTest {

    /**
     * Shared by every test; the controller test hands its MIDlet to DeviceController.
     */
    private static Handset handset;

    @BeforeClass
    public static void startHandset() throws Exception {
        handset = Handset.start();
    }

    @AfterClass
    public static void stopHandset() throws Exception {
        handset.stop();
    }

    /** A caller's painter that notes each region as srcX, srcY, x, y, width, height. */
    private static class Recorder implements IPainter {
        final List<String> calls = new ArrayList<String>();

        /**
         * Ignores g, image and anchor, so the assertions compare only source cell, position and
         * size.
         */
        public void drawRegion(Object g, Image image, int srcX, int srcY, int x, int y, int width, int height, int anchor) {
            calls.add(srcX + "," + srcY + " " + x + "," + y + " " + width + "x" + height);
        }
    }

    @Test
    public void bitmapFontDrawsEachCharacterFromItsCell() {
        BitmapFont font = new BitmapFont(Image.createImage(40, 20), (short) 2, "ABCDEFGH", (short) 2);
        Recorder painter = new Recorder();
        font.drawString(null, painter, 5, 7, "BFZA");
        // The noted regions show 10x10 cells in rows of four: B (index 1) comes from (10,0), F
        // (index 5) from (10,10) and A from (0,0). Z is not in the mapping and draws nothing, yet
        // x still moves 8 for each character (5, 13, then 29 for A), which is also why four
        // characters measure 32.
        assertEquals("[10,0 5,7 10x10, 10,10 13,7 10x10, 0,0 29,7 10x10]", painter.calls.toString());
        assertEquals(32, font.getStringWidth("BFZA"));
        painter.calls.clear();
        // Offset 2 and length 2 pick "BF" out of "ZZBFA", so the same two regions appear at the
        // same positions as before.
        font.drawString(null, painter, 5, 7, new StringBuffer("ZZBFA"), 2, 2);
        assertEquals("[10,0 5,7 10x10, 10,10 13,7 10x10]", painter.calls.toString());
    }

    @Test
    public void spriteDrawsAnAnimationFrameFromItsCell() {
        // A 64x32 image with the pair {4, 2} gives the 16x16 frames that the size asserts show.
        Sprite sprite = new Sprite(new Image[] {Image.createImage(64, 32)}, new short[][] {{4, 2}}, new byte[] {1});
        sprite.addAnimation((short) 0, (short) 0, (short) 2, (short) 3, (byte) 10);
        assertEquals(16, sprite.getFrameWidth((short) 0));
        assertEquals(16, sprite.getFrameHeight((short) 0));
        assertEquals(3, sprite.getFrameCount((short) 0, (short) 0));
        Recorder painter = new Recorder();
        // Frame 3 of animation 0 comes from source (16,16), the second column of the second row of
        // 16x16 cells, and is drawn at (30,40) at full frame size.
        sprite.drawFrame(null, painter, (short) 30, (short) 40, (short) 0, (short) 0, (short) 3, (byte) 0);
        assertEquals("[16,16 30,40 16x16]", painter.calls.toString());
    }

    @Test
    public void eventQueueKeepsOrderRefusesWhenFullAndClears() {
        EventQueue queue = new EventQueue((short) 4);
        assertTrue(queue.pushEvent(1, 10) && queue.pushEvent(2, 20) && queue.pushEvent(3, 30));
        // A queue made with 4 takes only three events; the fourth push returns false and leaves
        // the three earlier ones as they were.
        assertFalse(queue.pushEvent(4, 40));
        // popEvent returns the type and value pair in push order, and null once the queue is
        // empty.
        assertArrayEquals(new int[] {1, 10}, queue.popEvent());
        assertEquals(2, queue.popEvent()[0]);
        assertEquals(3, queue.popEvent()[0]);
        assertNull(queue.popEvent());

        // A fresh queue that has already passed one event through must still take exactly three
        // more and return them in order.
        queue = new EventQueue((short) 4);
        queue.pushEvent(1, 0);
        queue.popEvent();
        assertTrue(queue.pushEvent(2, 0) && queue.pushEvent(3, 0) && queue.pushEvent(4, 0));
        assertFalse(queue.pushEvent(5, 0));
        assertEquals(2, queue.popEvent()[0]);
        assertEquals(3, queue.popEvent()[0]);
        assertEquals(4, queue.popEvent()[0]);
        assertNull(queue.popEvent());

        // clearEvents drops the waiting event, so the next pop is null.
        queue.pushEvent(6, 0);
        queue.clearEvents();
        assertNull(queue.popEvent());
    }

    @Test
    public void textBufferReadsPlainAndByteCodedLines() throws Exception {
        TextBuffer text = new TextBuffer();
        // In plain input both CRLF and LF end a line, and the breaks are not kept in the text.
        assertTrue(text.initialize(new ByteArrayInputStream("one\r\ntwo\n".getBytes("UTF-8")), null, 20, 3));
        assertEquals("one", text.getText(0));
        assertEquals("two", text.getText(1));
        // Indices 2 and 3, past the two loaded lines, give null.
        assertNull(text.getText(2));
        assertNull(text.getText(3));

        // Byte-coded input goes in the second stream: each line lists signed byte values read as
        // UTF-8, so 72,105 is "Hi" and -61,-87,33 is the two-byte é followed by "!".
        assertTrue(text.initialize(null, new ByteArrayInputStream("72,105\n-61,-87,33\n".getBytes("UTF-8")), 20, 3));
        assertEquals("Hi", text.getText(0));
        assertEquals("\u00e9!", text.getText(1));
        assertNull(text.getText(2));
    }

    @Test
    public void deviceControllerVibratesThroughTheDisplay() {
        final Device device = DeviceFactory.getDevice();
        final List<Integer> vibrations = new ArrayList<Integer>();
        // Wraps the emulator's device in a proxy that records each vibrate duration and reports
        // success, passing every other call to the real device.
        DeviceFactory.setDevice((Device) Proxy.newProxyInstance(Device.class.getClassLoader(), new Class<?>[] {Device.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("vibrate")) {
                        vibrations.add((Integer) args[0]);
                        return true;
                    }
                    return method.invoke(device, args);
                }));
        try {
            DeviceController controller = new DeviceController();
            controller.setGame(handset.midlet);
            assertTrue(controller.isVibrationSupported());
            controller.vibrate(250);
            // The 0 comes from isVibrationSupported, which the assertion shows making a
            // zero-length vibrate call before the 250 ms one.
            assertEquals("[0, 250]", vibrations.toString());
        } finally {
            // Puts the real device back even when an assertion fails, since DeviceFactory holds it
            // for the whole emulator and the later tests.
            DeviceFactory.setDevice(device);
        }
    }

    @Test
    public void kitSpriteAdvancesFramesWrapsOrHoldsAOneShotAndMeasuresThem() {
        int[][] regions = {{0, 0, 0, 15, 15}, {1, 15, 0, 30, 15}};
        int[][][] frameLists = {{{0}, {0, 0, 0, 0}}, {{0}, {1, 0, 0, 0}, {0, 0, 15, 0}}};
        // Animation 0 shows frame list 0 for 100 ms, then frame list 1 for 200 ms; animation 1
        // shows frame list 1, then frame list 0, 100 ms each. The asserts measure frame list 0 as
        // 15x15 and frame list 1 as 30x30, with 30 the widest of them.
        int[][][] animations = {{{0, 0, 0, 0}, {0, 0, 0, 100}, {1, 0, 0, 200}}, {{0, 1, 0, 0}, {1, 0, 0, 100}, {0, 0, 0, 100}}};
        kitSprite sprite = new kitSprite("/clear.png", animations, frameLists, regions, false);
        sprite.setAnimation(0);
        // The sprite times its frames by Juego.currentTime, so the test sets the clock instead of
        // waiting; the first update after setAnimation starts the first frame at 1000.
        Juego.currentTime = 1000;
        assertFalse(sprite.updateAnimation());
        assertEquals(15, sprite.getWidth());
        assertEquals(15, sprite.getHeight());
        assertEquals(30, sprite.getMaxWidth());
        // A frame is left only once more than its time has passed: after 100 ms, at 1100, the
        // first frame still shows, and after 101 ms, at 1101, the second.
        Juego.currentTime = 1100;
        assertFalse(sprite.updateAnimation());
        assertEquals(15, sprite.getWidth());
        Juego.currentTime = 1101;
        assertFalse(sprite.updateAnimation());
        assertEquals(30, sprite.getWidth());
        assertEquals(30, sprite.getHeight());
        // 201 ms into the 200 ms frame the sequence ends: updateAnimation returns true and
        // animation 0 is back on its 15-wide first frame.
        Juego.currentTime = 1302;
        assertTrue(sprite.updateAnimation());
        assertEquals(15, sprite.getWidth());

        sprite.setAnimation(1);
        Juego.currentTime = 2000;
        assertFalse(sprite.updateAnimation());
        assertEquals(30, sprite.getWidth());
        Juego.currentTime = 2101;
        assertFalse(sprite.updateAnimation());
        // More than 100 ms after its second frame began at 2101, animation 1 also reports its end
        // with true, but it stays on that last, 15-wide frame instead of going back to its 30-wide
        // first.
        Juego.currentTime = 2202;
        assertTrue(sprite.updateAnimation());
        assertEquals(15, sprite.getWidth());
    }

    @Test
    public void virtualKeyboardTurnsATouchIntoItsKeysCharacter() {
        kitVirtualKeyBoard keyboard = new kitVirtualKeyBoard(Juego.strManager, KitFontManager.fonts[KitFontManager.FONT_SECONDARY], 100, 10, 2);
        // A touch at (2,101) hits no key while (21,101) gives W; the character waits in the buffer
        // until getCurrentChar takes it, after which the buffer reads empty.
        assertFalse(keyboard.keyboardTouched(2, 101));
        assertTrue(keyboard.keyboardTouched(21, 101));
        assertTrue(keyboard.hasCharOnBuffer());
        assertEquals("W", keyboard.getCurrentChar());
        assertEquals("", keyboard.getCurrentChar());
        // (105,125) gives a space and (10,121) gives A.
        assertTrue(keyboard.keyboardTouched(105, 125));
        assertEquals(" ", keyboard.getCurrentChar());
        assertTrue(keyboard.keyboardTouched(10, 121));
        assertEquals("A", keyboard.getCurrentChar());
    }

    /**
     * Reads one pixel and drops its alpha byte, so colours compare as 0xRRGGBB.
     */
    private static int rgb(Image image, int x, int y) {
        int[] pixel = new int[1];
        image.getRGB(pixel, 0, 1, x, y, 1, 1);
        return pixel[0] & 0xFFFFFF;
    }

    @Test
    public void scrollPanelDrawsItsTextWhereItWasMoved() {
        // With a black background and "WWWW" moved to (20,100), the pixel at (21,101) inside the
        // panel's corner shows the background and the one at (24,105) shows white.
        scrollPanel panel = new scrollPanel(Juego.strManager, 5, 75, 100, 40, 2, 0, false, false);
        panel.setOnBackgound(0x000000);
        panel.appendText("WWWW", false);
        panel.setScrollPanePosition(20, 100);
        Image screen = Image.createImage(132, 176);
        panel.drawScrollPane(screen.getGraphics());
        assertEquals(0x000000, rgb(screen, 21, 101));
        assertEquals(0xFFFFFF, rgb(screen, 24, 105));
    }

    @Test
    public void drawMenuDrawsABarMenuWithTheCallersBar() {
        Image bar = Image.createImage(100, 16);
        Graphics barGraphics = bar.getGraphics();
        barGraphics.setColor(0x123456);
        barGraphics.fillRect(0, 0, 100, 16);
        // img_menuBar is static, so every kitMenu drawn after this uses the test's solid 0x123456
        // bar.
        kitMenu.img_menuBar = bar;
        kitMenu menu = new kitMenu();
        menu.currentMenu = 1;
        menu.menuItems = new int[] {10, 11};
        menu.menuItemsStrings = new String[] {"Play", "Options"};
        menu.scrollMenuItems = 2;
        menu.currentMenuItem = 1;
        Image screen = Image.createImage(132, 176);
        menu.drawMenu(screen.getGraphics(), 20, 4);

        // The bar colour at x 17 on rows 21 and 41 shows the two items 20 pixels apart; at x 5 the
        // selected second item shows 0x88dc55 where the first shows white.
        assertEquals(0x123456, rgb(screen, 17, 21));
        assertEquals(0x123456, rgb(screen, 17, 41));
        assertEquals(0x88dc55, rgb(screen, 5, 45));
        assertEquals(0xFFFFFF, rgb(screen, 5, 25));
    }
}
