package game;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class StartTest {

    @Test
    public void startShowsTheLogoTheLoadingThenTheLanguageMenu() {
        GameScreen s = Phone.game();
        assertEquals(Arrays.asList(0, 1, 4), Phone.startStates);
        assertEquals(GameScreen.M_LANGUAGE, s._menuState);
    }

    @Test
    public void exitOnTheMainMenuSavesAndEndsTheMidlet() throws Exception {
        GameScreen s = Phone.menu();
        s._maxLevel = 2;
        Phone.press(Phone.UP);
        assertEquals(5, s._curs);
        Phone.press(Phone.OK);
        Phone.waitFor("the end of the MIDlet", () -> MIDletBridge.getCurrentMIDlet() != s.midlet);
        assertEquals(2, savedRecord()[36]);
    }

    static byte[] savedRecord() throws Exception {
        RecordStore store = RecordStore.openRecordStore("SuperSheriff2Record", false);
        byte[] record = store.getRecord(1);
        store.closeRecordStore();
        return record;
    }
}
