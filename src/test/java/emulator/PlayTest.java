/*
 * Plays the card game through key presses on a 6x6 board and checks moves, removed pairs, the
 * timer and the rankings. pairs reads the card types from the game and lists the cells grouped by
 * type; while each of the 18 types still lies twice, cells 2k and 2k+1 form a pair and cells 2k
 * and 2k+2 never match. moveTo and flip turn a cell into cursor keys and FIRE. Rankings are seeded
 * in, or read from, the brainRanking store, whose records each hold a name followed by a two-byte
 * score, high byte first.
 */
package emulator;

import static emulator.Handset.*;
import static org.junit.Assert.*;

import javax.microedition.rms.RecordStore;

import org.junit.After;
import org.junit.Test;

/** Games played with the user's keys; the test reads the board to know where each pair lies. */
public class PlayTest {

    private Handset handset;

    @After
    public void stop() throws Exception {
        if (handset != null) {
            handset.stop();
        }
    }

    /**
     * From a fresh start with sound off, FIRE on the first main item opens the play menu, 42005.
     */
    private void toPlayMenu() throws Exception {
        handset.toMainMenu(false);
        handset.press(FIRE);
        handset.waitState(42005);
    }

    private Object card(int x, int y) {
        return ((Object[][]) handset.get("Juego", "cards"))[x][y];
    }

    private int number(String name) {
        return (Integer) handset.get("Juego", name);
    }

    /** Moves the cursor by the shortest way, wrapping at the edges as the game does. */
    private void moveTo(int x, int y) {
        int[] cursor = (int[]) handset.get("Juego", "cursor");
        // floorMod keeps the offsets in 0..5; offsets up to 3 go right or down and larger ones go
        // the other way round the wrap, so from column 0, column 5 (offset 5) is one LEFT and
        // column 3 is three RIGHTs.
        int dx = Math.floorMod(x - cursor[0], 6), dy = Math.floorMod(y - cursor[1], 6);
        for (int i = 0; i < (dx <= 3 ? dx : 6 - dx); i++) {
            handset.press(dx <= 3 ? RIGHT : LEFT);
        }
        for (int i = 0; i < (dy <= 3 ? dy : 6 - dy); i++) {
            handset.press(dy <= 3 ? DOWN : UP);
        }
    }

    private void flip(int[] cell) {
        moveTo(cell[0], cell[1]);
        handset.press(FIRE);
    }

    /** The cells of the cards still on the board, those of a type next to each other. */
    private int[][] pairs() throws Exception {
        // Scanning type by type groups each pair; a removed card is null and is left out, and the
        // copy trims the array to the cards found.
        int[][] cells = new int[36][];
        int count = 0;
        for (int type = 0; type < 18; type++) {
            for (int x = 0; x < 6; x++) {
                for (int y = 0; y < 6; y++) {
                    if (card(x, y) != null && (Integer) handset.get(card(x, y), "type") == type) {
                        cells[count++] = new int[] {x, y};
                    }
                }
            }
        }
        int[][] found = new int[count][];
        System.arraycopy(cells, 0, found, 0, count);
        return found;
    }

    private boolean covered(int[] cell) throws Exception {
        // Animation 0 is the face-down card.
        return (Integer) handset.get(card(cell[0], cell[1]), "animation") == 0;
    }

    @Test
    public void normalGameWrapsTheCursorAndTurnsCards() throws Exception {
        handset = Handset.start();
        toPlayMenu();
        handset.press(FIRE);
        handset.waitState(30005);
        // cursor is the game's own array, so it shows each press: LEFT and UP from (0,0) wrap to
        // (5,5), and RIGHT and DOWN wrap back.
        int[] cursor = (int[]) handset.get("Juego", "cursor");
        handset.press(LEFT, UP);
        assertArrayEquals(new int[] {5, 5}, cursor);
        handset.press(RIGHT, DOWN);
        assertArrayEquals(new int[] {0, 0}, cursor);

        int[][] cells = pairs();
        // cells[0] and cells[2] are of different types: the two flips make one move, both cards
        // show, and they turn back by themselves within 2.6 s.
        flip(cells[0]);
        flip(cells[2]);
        assertEquals(1, number("moveCount"));
        assertFalse(covered(cells[0]) || covered(cells[2]));
        handset.waitFor(() -> covered(cells[0]) && covered(cells[2]), 2600);

        // A third flip while two mismatched cards show turns them back at once and starts the next
        // move with the new card.
        flip(cells[0]);
        flip(cells[2]);
        flip(cells[1]);
        assertTrue(covered(cells[2]));
        assertFalse(covered(cells[1]));
        assertEquals(2, number("moveCount"));
        // Completing the third move with cells[0], the match of cells[1], leaves 17 pairs, and
        // both cards leave the board within 4 s.
        flip(cells[0]);
        assertEquals(3, number("moveCount"));
        assertEquals(17, number("pairsLeft"));
        handset.waitFor(() -> card(cells[0][0], cells[0][1]) == null && card(cells[1][0], cells[1][1]) == null, 4000);
    }

    @Test
    public void timedGameCountsDownToTheTimeOverScreen() throws Exception {
        handset = Handset.start();
        toPlayMenu();
        // In the play menu DOWN selects the time option and RIGHT steps it from 1 minute to 2
        // minutes; option text 1 equals text 32 and scrolls, its x falling by more than 6 within a
        // second.
        handset.press(DOWN, RIGHT);
        assertEquals("2 minutes", handset.get(handset.get("Midlet", "brainCanvas"), "optionLabel"));
        assertEquals(handset.text(32), ((String[]) handset.get("Juego", "optionTexts"))[1]);
        int tickerX = number("scrollX");
        handset.waitFor(() -> number("scrollX") < tickerX - 6, 1000);
        // LEFT returns to 1 minute, so the game starts with at least 59 seconds left.
        handset.press(LEFT, FIRE);
        handset.waitState(30005);
        assertTrue(number("timeLeft") >= 59);
        // Time over, 40005, must come within 65 s; the cards are then cleared from the board and
        // SOFT_LEFT returns to the main menu.
        handset.waitFor(() -> handset.state() == 40005, 65000);
        handset.waitFor(() -> pairs().length == 0, 10000);
        handset.press(SOFT_LEFT);
        handset.waitState(15005);
    }

    @Test
    public void rightSoftKeyLeavesAGameForTheMainMenu() throws Exception {
        handset = Handset.start();
        toPlayMenu();
        // LEFT from 1 minute wraps to the last option, 5 minutes, so at least 299 seconds remain.
        handset.press(DOWN, LEFT, FIRE);
        handset.waitState(30005);
        assertTrue(number("timeLeft") >= 299);
        // SOFT_RIGHT leaves in the middle of a move and the main menu comes back with its menu
        // manager in place.
        handset.press(FIRE, SOFT_RIGHT);
        handset.waitState(15005);
        assertNotNull(handset.get("Juego", "menuManager"));

        // A new game started from there begins again: a single flip leaves moveCount at 0, as a
        // move counts only with its second card.
        handset.press(FIRE);
        handset.waitState(42005);
        handset.press(FIRE);
        handset.waitState(30005);
        handset.press(FIRE);
        assertEquals(0, number("moveCount"));
    }

    /** Writes the four ranking tables as a save does: 20 records in slot order. */
    private void saveRankings(int[] normal) throws Exception {
        RecordStore store = handset.store.openRecordStore("brainRanking", true);
        for (int type = 0; type < 4; type++) {
            for (int slot = 0; slot < 5; slot++) {
                // Table 0, Normal, gets names A to E with the given scores and the other three
                // tables "---" and 0; a score is split high byte then low byte, so 25 becomes 0,
                // 25.
                int value = type == 0 ? normal[slot] : 0;
                byte[] name = (type == 0 ? "" + (char) ('A' + slot) : "---").getBytes();
                byte[] record = new byte[name.length + 2];
                System.arraycopy(name, 0, record, 0, name.length);
                record[name.length] = (byte) (value >> 8);
                record[name.length + 1] = (byte) value;
                store.addRecord(record, 0, record.length);
            }
        }
    }

    @Test
    public void aRankedWinAsksForANameAndSavesItInItsPlace() throws Exception {
        handset = Handset.start();
        saveRankings(new int[] {20, 30, 40, 50, 60});
        toPlayMenu();
        handset.press(FIRE);
        handset.waitState(30005);
        int[][] cells = pairs();
        // Seven misses, each pairing cell 2k with cell 2k+2 of another type, then the 18 pairs
        // make 25 moves, which falls between 20 and 30 in the Normal table.
        for (int miss = 0; miss < 7; miss++) {
            flip(cells[2 * miss]);
            flip(cells[2 * miss + 2]);
        }
        for (int pair = 0; pair < 18; pair++) {
            flip(cells[2 * pair]);
            flip(cells[2 * pair + 1]);
        }
        assertEquals(25, number("moveCount"));
        // A place in the table first shows 47005; FIRE opens name entry, 45005, where SOFT_LEFT
        // with no name entered stays put.
        handset.waitState(47005);

        handset.press(FIRE);
        handset.waitState(45005);
        handset.press(SOFT_LEFT);
        assertEquals(45005, handset.state());
        // Keys work by multi-tap: 2 twice gives B and 3 starts a new letter, D; SOFT_RIGHT then
        // deletes the last letter and 2 adds A.
        handset.press('2', '2', '3');
        assertEquals("BD", handset.get("Juego", "qualifiedName"));
        handset.press(SOFT_RIGHT, '2');
        assertEquals("BA", handset.get("Juego", "qualifiedName"));
        // Confirming returns to the main menu with BA and 25 inserted at slot 1 and the old 60
        // dropped.
        handset.press(SOFT_LEFT);
        handset.waitState(15005);

        int[][] points = (int[][]) handset.get("Juego", "ranking_points");
        String[][] names = (String[][]) handset.get("Juego", "ranking_names");
        assertArrayEquals(new int[] {20, 25, 30, 40, 50}, points[0]);
        assertArrayEquals(new String[] {"A", "BA", "B", "C", "D"}, names[0]);
        RecordStore store = handset.store.openRecordStore("brainRanking", false);
        assertEquals(20, store.getNumRecords());
        // The second of the newest 20 records is slot 1 of the Normal table: B, A, then 25 as 0,
        // 25.
        assertArrayEquals(new byte[] {'B', 'A', 0, 25}, store.getRecord(store.getNextRecordID() - 19));
    }

    @Test
    public void rankingTablesSwitchAndReadBackAfterThreeSaves() throws Exception {
        handset = Handset.start();
        toPlayMenu();
        Object canvas = handset.get("Midlet", "brainCanvas");
        java.lang.reflect.Method save = canvas.getClass().getMethod("Rms_loadSave_Ranking", boolean.class);
        // false loads the tables into the game's arrays; they are filled with values unique to
        // each table and slot and saved twice, and the restart must read exactly these back.
        save.invoke(canvas, false);
        int[][] points = (int[][]) handset.get("Juego", "ranking_points");
        String[][] names = (String[][]) handset.get("Juego", "ranking_names");
        for (int type = 0; type < 4; type++) {
            for (int slot = 0; slot < 5; slot++) {
                points[type][slot] = 10 * type + slot + 1;
                names[type][slot] = "T" + type + "S" + slot;
            }
        }
        save.invoke(canvas, true);
        save.invoke(canvas, true);
        handset.stop();

        // A restart on the kept store opens the rankings screen, third main item, 43005, which
        // holds those tables.
        handset = Handset.start(handset.store);
        handset.toMainMenu(false);
        handset.press(DOWN, DOWN, FIRE);
        handset.waitState(43005);
        assertArrayEquals(points, (int[][]) handset.get("Juego", "ranking_points"));
        assertArrayEquals(names, (String[][]) handset.get("Juego", "ranking_names"));
        Object canvasNow = handset.get("Midlet", "brainCanvas");
        assertEquals("Normal", handset.get("Juego", "ranking_subtilte"));
        // RIGHT steps from Normal to table 1, 1 minute; LEFT twice goes to 0 and then wraps to
        // table 3, 5 minutes.
        handset.press(RIGHT);
        assertEquals(1, handset.get(canvasNow, "rankingType"));
        assertEquals("1 minute", handset.get("Juego", "ranking_subtilte"));
        handset.press(LEFT, LEFT);
        assertEquals(3, handset.get(canvasNow, "rankingType"));
        assertEquals("5 minutes", handset.get("Juego", "ranking_subtilte"));
    }
}
