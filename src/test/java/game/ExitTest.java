/*
 * Checks that choosing the main menu's last item saves the reached city and ends the MIDlet.
 */
package game;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

    @Test
    public void exitOnTheMainMenuSavesAndEndsTheMidlet() throws Exception {
        GameScreen s = Phone.menu();
        s._maxLevel = 2;
        Phone.press(Phone.UP);
        assertEquals(5, s._curs);
        Phone.press(Phone.OK);
        Phone.waitFor("the end of the MIDlet", () -> MIDletBridge.getCurrentMIDlet() != s.midlet);
        // Byte 36 of the saved record holds the _maxLevel set before leaving, here 2.
        assertEquals(2, Phone.savedRecord()[36]);
    }
}
