/*
 * Checks that hiding the game's canvas behind another screen saves progress and ends the MIDlet.
 */
package game;

import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class HideTest {

    @Test
    public void hidingTheCanvasSavesAndEndsTheMidlet() throws Exception {
        GameScreen s = Phone.menu();
        s._maxLevel = 3;
        // A Form made current takes the display away from the game's canvas.
        Display.getDisplay(s.midlet).setCurrent(new Form("call"));
        Phone.waitFor("the end of the MIDlet", () -> MIDletBridge.getCurrentMIDlet() != s.midlet);
        assertEquals(3, Phone.savedRecord()[36]);
    }
}
