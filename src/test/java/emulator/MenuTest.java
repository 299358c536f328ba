/*
 * Drives the menu screens of a freshly started MIDlet with key presses, then checks the game's
 * state number, menu fields, sound players and saved records. Each test starts its own handset and
 * the @After method stops it. Two tests restart on the record store of an earlier run to check
 * what a start reads back. After each key the test waits for a state such as 15005, the main menu,
 * because the game thread changes it on its own schedule.
 */
package emulator;

import static emulator.Handset.*;
import static org.junit.Assert.*;

import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Test;

/** The menu screens, each reached from a start with the user's keys. */
public class MenuTest {

    private Handset handset;

    /**
     * Stops the handset even after a failed assertion, ending its game thread before the next test
     * starts another.
     */
    @After
    public void stop() throws Exception {
        if (handset != null) {
            handset.stop();
        }
    }

    private void toMainMenu(boolean sound) throws Exception {
        handset = Handset.start();
        handset.toMainMenu(sound);
    }

    private int selected() {
        return (Integer) handset.get(handset.get("Juego", "menuManager"), "currentMenuItem");
    }

    private String[] items() {
        return (String[]) handset.get(handset.get("Juego", "menuManager"), "menuItemsStrings");
    }

    /**
     * Counts as menu music any started player whose loaded sound id is 0.
     */
    private boolean menuMusicPlays() {
        Player[] players = (Player[]) handset.get("kitUtils.KitSound", "sounds");
        byte[] ids = (byte[]) handset.get("kitUtils.KitSound", "loadedSoundsId");
        for (int i = 0; i < players.length; i++) {
            if (ids[i] == 0 && players[i] != null && players[i].getState() == Player.STARTED) {
                return true;
            }
        }
        return false;
    }

    /**
     * The first record of the brainConfig store; the tests compare its first byte with the
     * language index, 0 for English and 1 for Russian.
     */
    private byte[] settings() throws Exception {
        RecordStore store = handset.store.openRecordStore("brainConfig", false);
        return store.getRecord(store.enumerateRecords(null, null, false).nextRecordId());
    }

    @Test
    public void russianIsPickedOnTheFirstStartAndKeptForTheNext() throws Exception {
        handset = Handset.start();
        // With an empty store the game opens the language menu, 12005, before anything else.
        handset.waitState(12005);
        assertArrayEquals(new String[] {"English", "Русский"}, items());
        // DOWN then FIRE picks the second item, Russian, and the sound question then appears in
        // Russian.
        handset.press(DOWN, FIRE);
        handset.waitState(13005);
        assertEquals("Включить звук?", handset.get("Juego", "titleMenu"));
        assertEquals("Играть", handset.text(9));
        handset.stop();

        // A restart on the same store must not stop at the language menu: once past 12000 the
        // state is already 13000 or above, and the texts are still Russian.
        handset = Handset.start(handset.store);
        handset.waitFor(() -> handset.state() >= 12000, 4000);
        assertTrue(handset.state() >= 13000);
        assertEquals("Играть", handset.text(9));
    }

    @Test
    public void yesToSoundStartsTheMenuMusic() throws Exception {
        toMainMenu(true);
        assertTrue((Boolean) handset.get("Juego", "isSound"));
        // Music starts a little after the menu, so the test waits up to 3 s for a started player.
        handset.waitFor(this::menuMusicPlays, 3000);
    }

    @Test
    public void noToSoundLeavesTheGameSilent() throws Exception {
        toMainMenu(false);
        assertFalse((Boolean) handset.get("Juego", "isSound"));
        // Half a second gives a player time to start before the check that none has.
        Handset.sleep(500);
        assertFalse(menuMusicPlays());
    }

    @Test
    public void mainMenuScrollsPastItsFourthRowAndWrapsUpwards() throws Exception {
        toMainMenu(false);
        Object menu = handset.get("Juego", "menuManager");
        // The main menu shows four rows of its five items, the fifth being Exit.
        assertEquals(4, handset.get(menu, "scrollMenuItems"));
        // Three DOWNs reach item 3 inside the first window; the fourth selects item 4 and scrolls
        // the window so that its first row is item 1.
        handset.press(DOWN, DOWN, DOWN);
        assertEquals(0, handset.get(menu, "currentFirstScrollMenuItems"));
        handset.press(DOWN);
        assertEquals(4, selected());
        assertEquals(1, handset.get(menu, "currentFirstScrollMenuItems"));
        // DOWN from the last item wraps to item 0, and UP from 0 wraps back to 4 with the window
        // again starting at 1.
        handset.press(DOWN);
        assertEquals(0, selected());
        handset.press(UP);
        assertEquals(4, selected());
        assertEquals("Exit", items()[4]);
        assertEquals(1, handset.get(menu, "currentFirstScrollMenuItems"));
    }

    @Test
    public void optionsSwitchSoundAndLanguage() throws Exception {
        toMainMenu(true);
        // The second main item opens options, 18005, whose first item toggles sound on each FIRE
        // and stops or restarts the music.
        handset.press(DOWN, FIRE);
        handset.waitState(18005);
        assertEquals("Sound: Yes", items()[0]);
        handset.press(FIRE);
        handset.waitFor(() -> "Sound: No".equals(items()[0]), 2000);
        assertFalse(menuMusicPlays());
        handset.press(FIRE);
        handset.waitFor(() -> "Sound: Yes".equals(items()[0]), 2000);
        handset.waitFor(this::menuMusicPlays, 3000);

        // Item 1 of options opens the language menu, 17005; choosing Russian returns to options
        // with a Russian label and writes language 1 to the config record at once.
        handset.press(DOWN, FIRE);
        handset.waitState(17005);
        handset.press(DOWN, FIRE);
        handset.waitState(18005);
        assertEquals("Звук: Да", items()[0]);
        assertEquals(1, settings()[0]);
    }

    @Test
    public void resetAsksAndOnlyYesEmptiesTheRankings() throws Exception {
        toMainMenu(false);
        Object canvas = handset.get("Midlet", "brainCanvas");
        // Loads the rankings, plants a score of 12 named ANA and saves it, so the reset has
        // something to remove.
        canvas.getClass().getMethod("Rms_loadSave_Ranking", boolean.class).invoke(canvas, false);
        ((int[][]) handset.get("Juego", "ranking_points"))[0][0] = 12;
        ((String[][]) handset.get("Juego", "ranking_names"))[0][0] = "ANA";
        canvas.getClass().getMethod("Rms_loadSave_Ranking", boolean.class).invoke(canvas, true);

        handset.press(DOWN, FIRE);
        handset.waitState(18005);
        // The third options item asks for confirmation in state 46005.
        handset.press(DOWN, DOWN, FIRE);
        handset.waitState(46005);
        assertEquals("Delete all rankings?", handset.get("Juego", "titleMenu"));
        // SOFT_RIGHT answers no: the store keeps its 20 records and the score of 12 survives.
        handset.press(SOFT_RIGHT);
        handset.waitState(18005);
        RecordStore store = handset.store.openRecordStore("brainRanking", false);
        assertEquals(20, store.getNumRecords());
        assertEquals(12, ((int[][]) handset.get("Juego", "ranking_points"))[0][0]);

        handset.press(DOWN, DOWN, FIRE);
        handset.waitState(46005);
        // SOFT_LEFT answers yes: the table is zeroed and saved again.
        handset.press(SOFT_LEFT);
        handset.waitState(18005);
        assertEquals(0, ((int[][]) handset.get("Juego", "ranking_points"))[0][0]);
        store = handset.store.openRecordStore("brainRanking", false);
        assertEquals(20, store.getNumRecords());
        // getNextRecordID minus 20 is the first of the 20 records that the last save added; it
        // holds the name "---" followed by a two-byte score whose low byte is 0.
        byte[] first = store.getRecord(store.getNextRecordID() - 20);
        assertEquals("---", new String(first, 0, first.length - 2));
        assertEquals(0, first[first.length - 1]);
    }

    @Test
    public void infoScreensOpenAndReturnToTheInfoMenu() throws Exception {
        toMainMenu(false);
        // The fourth main item opens the info menu, 20005, with its four entries.
        handset.press(DOWN, DOWN, DOWN, FIRE);
        handset.waitState(20005);
        assertArrayEquals(new String[] {"Controls", "Objective", "Game modes", "About"}, items());

        handset.press(FIRE);
        // Controls has its own state, 22005, while Objective and Game modes share 23005 and differ
        // only by title.
        handset.waitState(22005);
        handset.press(SOFT_RIGHT);
        handset.waitState(20005);

        handset.press(DOWN, FIRE);
        handset.waitState(23005);
        assertEquals("Objective", handset.get("Juego", "titleMenu"));
        handset.press(SOFT_RIGHT);
        handset.waitState(20005);

        handset.press(DOWN, DOWN, FIRE);
        handset.waitState(23005);
        assertEquals("Game modes", handset.get("Juego", "titleMenu"));
        Object pane = handset.get("Juego", "scrollPane");
        int top = (Integer) handset.get(pane, "initTextPosY");
        // Holding DOWN for a second moves the text more than 20 pixels up; holding UP for three
        // seconds brings it back exactly to the top and no further.
        handset.hold(DOWN, 1000);
        int scrolled = (Integer) handset.get(pane, "initTextPosY");
        assertTrue(scrolled < top - 20);
        handset.hold(UP, 3000);
        assertEquals(top, handset.get(pane, "initTextPosY"));
        handset.press(SOFT_RIGHT);
        handset.waitState(20005);

        handset.press(DOWN, DOWN, DOWN, FIRE);
        handset.waitState(21005);
        // About, 21005, takes its title from text 30.
        assertEquals(handset.text(30), handset.get("Juego", "titleMenu"));
        handset.press(SOFT_RIGHT);
        handset.waitState(20005);
    }

    @Test
    public void exitAsksThenSavesTheSettingsAndEndsTheMidlet() throws Exception {
        toMainMenu(false);
        // SOFT_RIGHT in the main menu asks about exiting, 16005, and SOFT_RIGHT there answers no.
        handset.press(SOFT_RIGHT);
        handset.waitState(16005);
        assertEquals("Do you really want to exit?", handset.get("Juego", "titleMenu"));
        handset.press(SOFT_RIGHT);
        handset.waitState(15005);

        RecordStore store = handset.store.openRecordStore("brainConfig", false);
        // Overwrites the config record with -1, 0 so that the later check shows exiting writes the
        // settings again.
        store.setRecord(store.enumerateRecords(null, null, false).nextRecordId(), new byte[] {-1, 0}, 0, 2);
        // UP from item 0 wraps to Exit, which asks the same question.
        handset.press(UP, FIRE);
        handset.waitState(16005);
        // SOFT_LEFT answers yes: the MIDlet finishes and the saved first byte is 0, English.
        handset.press(SOFT_LEFT);
        handset.waitFor(() -> !handset.running(), 3000);
        assertEquals(0, settings()[0]);
    }

    @Test
    public void destroyAppEndsTheMidlet() throws Exception {
        handset = Handset.start();
        // Calls destroyApp directly, as the emulator does, without going through the menus.
        org.microemu.MIDletBridge.getMIDletAccess(handset.midlet).destroyApp(true);
        assertFalse(handset.running());
    }
}
