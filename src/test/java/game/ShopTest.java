/*
 * Drives the weapon shop, entered through Phone.enter, with key presses: the cursor over eight
 * weapons, the info view, buying and leaving for the horse ride. Buying takes two presses in
 * order: the first OK chooses the weapon under the cursor and checks the money, and the second OK
 * buys it.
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

public class ShopTest {

    @Test
    public void theCursorMovesOverTheEightWeaponsAndOpensTheirInfo() {
        GameScreen s = Phone.enter(GameScreen.BUY_GAME, 0);
        Phone.press(RIGHT, RIGHT, RIGHT, RIGHT, RIGHT, RIGHT, RIGHT);
        // The cursor wraps at both ends: RIGHT from 7 goes to 0 and LEFT from 0 goes back to 7.
        assertEquals(7, s._curs);
        Phone.press(RIGHT);
        assertEquals(0, s._curs);
        Phone.press(LEFT);
        assertEquals(7, s._curs);
        // Key '0' opens the info for the weapon under the cursor, and SOFT2 closes it while the
        // game state stays in the shop.
        Phone.press(Phone.key('0'));
        assertTrue(s._showWeaponInfo);
        Phone.press(SOFT2);
        assertFalse(s._showWeaponInfo);
        assertEquals(GameScreen._GAMESTATE_GAME, s._gameState);
    }

    @Test
    public void twoPressesBuyWhenTheMoneySufficesAndOneIsRefusedWhenNot() {
        GameScreen s = Phone.enter(GameScreen.BUY_GAME, 0);
        s._money = 400;
        Phone.press(RIGHT, RIGHT, OK);
        assertTrue(s._isWeaponChosen && s._canWeaponBeBaught);
        // the second press on a weapon the money does not cover, the cursor moved on to it
        Phone.press(RIGHT, RIGHT, OK);
        // A refused choice leaves the money at 400.
        assertFalse(s._canWeaponBeBaught);
        assertEquals(400, s._money);
        // Back on weapon 2, the choice is allowed, and the second OK charges for it: 400 drops to
        // 50, so it costs 350.
        Phone.press(LEFT, LEFT, OK);
        assertTrue(s._isWeaponChosen && s._canWeaponBeBaught);
        Phone.press(OK);
        assertEquals(50, s._money);
        assertEquals(GameScreen.SNITH_VESSON, s._weapon);
        // Buying reloads the bullets and the sight offset from columns 3 and 0 of the weapon's
        // WEAPON_CHARACS row.
        assertEquals(GameScreen.WEAPON_CHARACS[2][3], s._remainBullets);
        assertEquals(GameScreen.WEAPON_CHARACS[2][0], s._maxSightOffset);

        // With 50 left, the next weapon can be chosen but not bought, and the weapon already
        // bought stays.
        Phone.press(RIGHT, OK);
        assertTrue(s._isWeaponChosen);
        assertFalse(s._canWeaponBeBaught);
        assertEquals(50, s._money);
        assertEquals(GameScreen.SNITH_VESSON, s._weapon);
    }

    @Test
    public void theLastWeaponOnlyAfterItsKeySequence() {
        GameScreen s = Phone.enter(GameScreen.BUY_GAME, 0);
        // From 0, LEFT reaches the last weapon, but OK does not choose it before the key sequence.
        Phone.press(LEFT, OK);
        assertFalse(s._isWeaponChosen);
        Phone.press(Phone.key('*'), Phone.key('*'), Phone.key('#'), Phone.key('#'), UP, LEFT, RIGHT, DOWN,
                UP, DOWN);
        assertTrue(s._isWpnCheat);
        // The cursor ends on 7 again, and OK, OK now buys GATLIMG.
        Phone.press(RIGHT, RIGHT);
        assertEquals(7, s._curs);
        Phone.press(OK, OK);
        assertEquals(GameScreen.GATLIMG, s._weapon);
    }

    @Test
    public void leavingGoesToTheHorseRide() {
        GameScreen s = Phone.enter(GameScreen.BUY_GAME, 0);
        Phone.press(SOFT2);
        Phone.waitFor("the horse ride", () -> s._game == GameScreen.HORSE_GAME);
    }
}
