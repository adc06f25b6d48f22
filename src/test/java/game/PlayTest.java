/*
 * Drives the menu through key presses to check the player choice screen and the city map, reading
 * the screen's fields after each press. Each assertion checks the state left by the presses before
 * it, so the order of presses matters.
 */
package game;

import static game.Phone.LEFT;
import static game.Phone.OK;
import static game.Phone.RIGHT;
import static game.Phone.SOFT2;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class PlayTest {

    @Test
    public void playSwitchesPlayerShowsWeaponInfoAndConfirms() {
        GameScreen s = Phone.menu();
        Phone.press(OK);
        assertEquals(GameScreen.M_CHOOSE_PLAYER, s._menuState);
        assertEquals(GameScreen.SHERIFF, s._player);
        // Key '6' moves the choice to SARAH and '4' moves it back to SHERIFF.
        Phone.press(Phone.key('6'));
        assertEquals(GameScreen.SARAH, s._player);
        Phone.press(Phone.key('4'));
        assertEquals(GameScreen.SHERIFF, s._player);
        Phone.press(Phone.key('0'));
        assertEquals(GameScreen.M_WEAPON_INFO, s._menuState);
        Phone.press(SOFT2);
        assertEquals(GameScreen.M_CHOOSE_PLAYER, s._menuState);
        Phone.press(OK);
        assertEquals(GameScreen.M_CHOOSE_CITY, s._menuState);
        // Confirming sets the starting life and the bullets of the chosen weapon, taken from
        // column 3 of its WEAPON_CHARACS row.
        assertEquals(GameScreen.SHERIFF_LIFE, s._remainLife);
        assertEquals(GameScreen.WEAPON_CHARACS[s._weapon][3], s._remainBullets);
    }

    @Test
    public void theMapRefusesALockedCityAndStartsAnOpenOne() {
        GameScreen s = Phone.menu();
        s._maxLevel = 1;
        Phone.press(OK, OK);
        // With _maxLevel at 1, two RIGHTs reach a city past the limit, and OK leaves both the menu
        // state and the main state unchanged.
        Phone.press(RIGHT, RIGHT, OK);
        assertEquals(GameScreen.M_CHOOSE_CITY, s._menuState);
        assertEquals(GameScreen.S_MENU, s._mainState);
        // One LEFT steps back to the city whose level is 1, which is open and starts the main
        // game.
        Phone.press(LEFT, OK);
        Phone.waitFor("the main game", () -> s._mainState == GameScreen.S_GAME);
        assertEquals(1, s._level);
        assertEquals(GameScreen.MAIN_GAME, s._game);
    }
}
