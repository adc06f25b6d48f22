/*
 * Checks the start sequence and the record saved on the first start.
 */
package game;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.junit.Test;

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
        byte[] record = Phone.savedRecord();
        // Five scores of four digit bytes fill bytes 0 to 19, so 50 reads 0, 0, 5, 0 and 250 reads
        // 0, 2, 5, 0; the names follow from byte 20 and the music flag is at 35.
        assertArrayEquals(new byte[] {0, 0, 5, 0}, Arrays.copyOfRange(record, 0, 4));
        assertArrayEquals(new byte[] {0, 2, 5, 0}, Arrays.copyOfRange(record, 16, 20));
        assertEquals('x', record[20]);
        assertEquals(GameScreen.MUSIC_ON, record[35]);
    }
}
