/*
 * Checks the high score table: when a finished game's total beats the lowest score, the player
 * enters a name, the score goes into the table in order and the table is saved, and saved scores
 * load back unchanged.
 */
package game;

import static game.Phone.DOWN;
import static game.Phone.OK;
import static game.Phone.SOFT2;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ScoreTest {

    @Test
    public void aHighTotalEntersThreeLettersInOrderAndIsSaved() throws Exception {
        GameScreen s = MainGameTest.play();
        // The table is kept in rising order, lowest first.
        assertArrayEquals(new int[] {50, 100, 150, 200, 250}, s._highScores);
        s._totalMoney = 175;
        s._remainLife = 0;
        Phone.waitFor("game over", () -> s._gameState == GameScreen._GAMESTATE_GAMEOVER);
        Phone.press(OK);
        Phone.waitFor("the name", () -> s._mainState == GameScreen.S_MENU && s._menuState == GameScreen.M_ENTER_SCORE);
        // Each DOWN steps the current letter one place and OK fixes it, giving b, then c, then a
        // with no step.
        Phone.press(DOWN, OK, DOWN, DOWN, OK, OK);
        assertEquals(GameScreen.M_SCORES, s._menuState);
        // 175 goes between 150 and 200 and the lowest, 50, drops out; its name takes the third
        // slot, bytes 6 to 8.
        assertArrayEquals(new int[] {100, 150, 175, 200, 250}, s._highScores);
        assertEquals("bca", new String(s._names, 6, 3, "US-ASCII"));

        byte[] record = Phone.savedRecord();
        // Each score is stored as four digit bytes, so the third score, 175, fills bytes 8 to 11
        // as 0, 1, 7, 5.
        assertArrayEquals(new byte[] {0, 1, 7, 5}, java.util.Arrays.copyOfRange(record, 8, 12));
        s._highScores = new int[5];
        s._names = new byte[15];
        s.loadRecords();
        assertArrayEquals(new int[] {100, 150, 175, 200, 250}, s._highScores);
        assertEquals("bca", new String(s._names, 6, 3, "US-ASCII"));
        Phone.press(SOFT2);
        assertEquals(GameScreen.M_MAIN, s._menuState);
    }

    @Test
    public void theRecordKeepsScoresOfUpToFourDigits() {
        GameScreen s = Phone.still();
        int[] scores = {0, 7, 45, 908, 9999};
        s._highScores = scores.clone();
        s.saveRecords();
        s._highScores = new int[5];
        s.loadRecords();
        assertArrayEquals(scores, s._highScores);
    }
}
