/*
 * Checks the main menu's six items through Phone. The cursor wraps at both ends. The intro ride
 * and the credits scroll their text and then return. Best scores and options open and close, and
 * options toggle music, open the language menu and reset progress. A chosen language reloads both
 * text sets, and two key sequences set _gameCheat.
 */
package game;

import static game.Phone.DOWN;
import static game.Phone.LEFT;
import static game.Phone.OK;
import static game.Phone.RIGHT;
import static game.Phone.SOFT2;
import static game.Phone.UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MenuTest {

    @Test
    public void upAndDownMoveOverTheSixItemsWithWrap() {
        GameScreen s = Phone.menu();
        // From item 0, UP wraps to the last item, 5, and DOWN wraps back to 0.
        Phone.press(UP);
        assertEquals(5, s._curs);
        Phone.press(DOWN);
        assertEquals(0, s._curs);
        Phone.press(DOWN, DOWN);
        assertEquals(2, s._curs);
    }

    @Test
    public void introReplaysTheRideWithItsScrollingStory() {
        GameScreen s = Phone.menu();
        // Item 1 plays the intro ride; OK during it leaves for the main menu.
        Phone.press(DOWN, OK);
        Phone.waitFor("the intro ride", () -> s._mainState == GameScreen.S_GAME_PRES);
        // _drawYDecal grows from frame to frame as the text scrolls.
        int decal = s._drawYDecal;
        Phone.frames(10);
        assertTrue(s._drawYDecal > decal);
        Phone.press(OK);
        Phone.waitFor("the main menu", () -> s._mainState == GameScreen.S_MENU && s._menuState == GameScreen.M_MAIN);
    }

    @Test
    public void bestScoresOpenAndBackReturns() {
        GameScreen s = Phone.menu();
        Phone.press(DOWN, DOWN, OK);
        assertEquals(GameScreen.M_SCORES, s._menuState);
        Phone.press(SOFT2);
        assertEquals(GameScreen.M_MAIN, s._menuState);
    }

    @Test
    public void optionsToggleMusicResetProgressAndOpenTheLanguageMenu() {
        GameScreen s = Phone.menu();
        // Item 3 opens the options; OK on their first entry toggles music.
        Phone.press(DOWN, DOWN, DOWN, OK);
        assertEquals(GameScreen.M_OPTIONS, s._menuState);
        int music = s._isMusic;
        Phone.press(OK);
        assertEquals(1 - music, s._isMusic);

        Phone.press(DOWN, OK);
        assertEquals(GameScreen.M_LANGUAGE, s._menuState);
        Phone.press(SOFT2);
        assertEquals(GameScreen.M_OPTIONS, s._menuState);

        s._maxLevel = 2;
        s._weapon = 3;
        s._isWeaponLoaded = true;
        // Two more DOWNs reach the reset entry, which zeroes the reached city and the weapon,
        // unloads the weapon and returns to the main menu.
        Phone.press(DOWN, DOWN, OK);
        assertEquals(0, s._maxLevel);
        assertEquals(0, s._weapon);
        assertFalse(s._isWeaponLoaded);
        assertEquals(GameScreen.M_MAIN, s._menuState);
    }

    @Test
    public void aLanguageChosenLoadsItsTexts() throws Exception {
        GameScreen s = Phone.menu();
        // Both text sets start in English, checked against the file at id 0 for mu and id 7 for
        // mu2.
        assertEquals(line("en", 0), s.mu._texts[0]);
        assertEquals(line("en", 7), s.mu2._texts[7]);
        Phone.press(DOWN, DOWN, DOWN, OK, DOWN, OK);
        // The second DOWN, OK pair, in the language menu, picks German, and mu and mu2 then hold
        // the German lines.
        Phone.press(DOWN, OK);
        Phone.waitFor("the main menu", () -> s._menuState == GameScreen.M_MAIN);
        assertEquals("de", game_2.sLang);
        assertEquals(line("de", 0), s.mu._texts[0]);
        assertEquals(line("de", 7), s.mu2._texts[7]);
    }

    @Test
    public void creditsScrollAndBackReturns() {
        GameScreen s = Phone.menu();
        // UP twice from item 0 wraps to item 4, the credits.
        Phone.press(UP, UP, OK);
        assertEquals(GameScreen.M_CREDITS, s._menuState);
        int decal = s._drawYDecal;
        Phone.frames(10);
        assertTrue(s._drawYDecal > decal);
        Phone.press(SOFT2);
        assertEquals(GameScreen.M_MAIN, s._menuState);
    }

    @Test
    public void theCheatSequencesSwitchTheSecondPlayersLook() {
        GameScreen s = Phone.menu();
        int[] x = {UP, DOWN, UP, DOWN, LEFT, RIGHT, LEFT, RIGHT, Phone.key('*'), Phone.key('#')};
        int[] xxx = {DOWN, Phone.key('*'), UP, Phone.key('#'), RIGHT, Phone.key('#'), LEFT,
                Phone.key('*'), UP, DOWN};
        // keys before a sequence leave the last ten in the buffer
        Phone.press(LEFT, LEFT, RIGHT);
        Phone.press(x);
        assertEquals(1, s._gameCheat);
        // one wrong key breaks a sequence
        int[] broken = xxx.clone();
        // With its fifth key changed from RIGHT to LEFT, this run of ten no longer matches, and
        // _gameCheat stays 1.
        broken[4] = LEFT;
        Phone.press(broken);
        assertEquals(1, s._gameCheat);
        Phone.press(xxx);
        assertEquals(2, s._gameCheat);
    }

    /** Line id of a language in the texts file, read the way the file is laid out. */
    static String line(String lang, int id) throws Exception {
        // The text for an id sits id lines after the line made of "#" and the language code, as
        // MultiOutPut's constructor reads it; English id 0 is the line right after "#en".
        String[] lines = MultiOutPut.read("/level/trad.txt").split("\n");
        return lines[java.util.Arrays.asList(lines).indexOf("#" + lang) + 1 + id].trim();
    }
}
