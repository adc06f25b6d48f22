package game;

import static org.junit.Assert.assertArrayEquals;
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
    public void theFirstStartSavesTheDefaultRecord() throws Exception {
        Phone.game();
        byte[] record = savedRecord();
        assertArrayEquals(new byte[] {0, 0, 5, 0}, Arrays.copyOfRange(record, 0, 4));
        assertArrayEquals(new byte[] {0, 2, 5, 0}, Arrays.copyOfRange(record, 16, 20));
        assertEquals('x', record[20]);
        assertEquals(GameScreen.MUSIC_ON, record[35]);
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
