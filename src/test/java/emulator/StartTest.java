/*
 * Starts a handset, checks which class loader loaded its MIDlet, then checks the state it starts
 * in and the state it waits for.
 */
package emulator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {

    @Test
    public void firstStartShowsTheLogoThenTheLanguageMenu() throws Exception {
        Handset handset = Handset.start();
        try {
            // The MIDlet's class loader must come from the org.microemu package.
            assertTrue(handset.midlet.getClass().getClassLoader().getClass().getName().startsWith("org.microemu"));
            assertEquals(11000, handset.state());
            handset.waitState(12005);
            assertEquals("English", handset.text(0));
        } finally {
            // Runs in finally so the handset is stopped even when an assertion fails.
            handset.stop();
        }
    }
}
