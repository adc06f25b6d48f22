package game;

import static game.Phone.OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DuelTest {

    static GameScreen duel(int level) {
        return Phone.enter(GameScreen.DUEL_GAME, level);
    }

    /** Both arrows stopped where the sum of their position and 4 lies in the ranges. */
    static void lock(GameScreen s, int fromX, int toX, int fromY, int toY) {
        Phone.waitFor("the arrow across", () -> s._horArrowXPos + 4 >= fromX && s._horArrowXPos + 4 <= toX);
        Phone.press(OK);
        Phone.waitFor("the arrow down", () -> s._verArrowYPos + 4 >= fromY && s._verArrowYPos + 4 <= toY);
        Phone.press(OK);
    }

    /** Inside the smallest target, that of the last city, a frame's move either way. */
    static void hit(GameScreen s) {
        lock(s, 60, 64, 67, 71);
    }

    static void miss(GameScreen s) {
        lock(s, 26, 40, 34, 97);
    }

    @Test
    public void twoPressesLockTheArrowsAndAHitCostsTheEnemyAHeart() {
        GameScreen s = duel(0);
        Phone.waitFor("the arrow across", () -> s._horArrowXPos + 4 >= 60 && s._horArrowXPos + 4 <= 64);
        Phone.press(OK);
        assertFalse(s._isHorArrowMoving);
        assertTrue(s._isVerArrowMoving);
        Phone.waitFor("the arrow down", () -> s._verArrowYPos + 4 >= 67 && s._verArrowYPos + 4 <= 71);
        Phone.press(OK);
        Phone.waitFor("the enemy's loss", () -> s._enemyLifeDuel == GameScreen.LIFE_DUEL - 1);
        assertEquals(GameScreen.LIFE_DUEL, s._playerLifeDuel);
    }

    @Test
    public void aMissOrTheClockCostsThePlayerAHeart() {
        GameScreen s = duel(1);
        miss(s);
        // a press while the enemy's shot runs counts for nothing: the next round's first press
        // locks the arrow across
        Phone.press(OK);
        Phone.waitFor("the player's loss", () -> s._playerLifeDuel == GameScreen.LIFE_DUEL - 1);
        Phone.press(OK);
        assertFalse(s._isHorArrowMoving);
        assertTrue(s._isVerArrowMoving);
        s._duelTime = 1;
        Phone.waitFor("the clock's shot", () -> s._playerLifeDuel == GameScreen.LIFE_DUEL - 2);
        assertEquals(GameScreen.LIFE_DUEL, s._enemyLifeDuel);
    }

    @Test
    public void winningLeadsThroughTheOutroToTheShopOrAfterTheLastCityToTheEnd() {
        GameScreen s = won(0);
        assertEquals(0, s._outro);
        Phone.press(OK);
        assertEquals(1, s._outro);
        Phone.press(OK);
        Phone.waitFor("the shop", () -> s._game == GameScreen.BUY_GAME);

        GameScreen last = won(3);
        Phone.press(OK, OK);
        assertEquals(GameScreen._GAMESTATE_GAMECOMPLETE, last._gameState);
    }

    /** The duel of a city won with the enemy's last heart, at the first page of its outro. */
    static GameScreen won(int level) {
        GameScreen s = duel(level);
        s._enemyLifeDuel = 1;
        hit(s);
        Phone.waitFor("the outro", () -> s._gameState == GameScreen._GAMESTATE_LOADING);
        return s;
    }

    @Test
    public void losingIsGameOver() {
        GameScreen s = duel(2);
        s._playerLifeDuel = 1;
        miss(s);
        Phone.waitFor("game over", () -> s._gameState == GameScreen._GAMESTATE_GAMEOVER);
    }
}
