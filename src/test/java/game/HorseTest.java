/*
 * Drives the first city's horse ride through Phone. UP makes the rider jump and DOWN makes him
 * duck. A missed obstacle costs a life, and clearing the last obstacle moves on to the next city's
 * main game.
 */
package game;

import static game.Phone.DOWN;
import static game.Phone.UP;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HorseTest {

    @Test
    public void upJumpsAndDownDucks() {
        GameScreen s = Phone.enter(GameScreen.HORSE_GAME, 0);
        Phone.press(UP);
        assertEquals(GameScreen.JUMPING, s._hpState);
        // JUMPING lasts until the game itself returns to GALLOPING, with no key pressed.
        Phone.waitFor("the landing", () -> s._hpState == GameScreen.GALLOPING);
        // a move comes at least 100 ms after the last one ended
        Phone.frames(3);
        Phone.press(DOWN);
        assertEquals(GameScreen.DUCKING, s._hpState);
    }

    @Test
    public void anObstacleNotAvoidedCostsALifeAndNoneLeftIsGameOver() {
        GameScreen s = Phone.enter(GameScreen.HORSE_GAME, 0);
        Phone.waitFor("a fall", () -> s._playerLifeHorse == GameScreen.LIFE_HORSE - 1);
        // With one life left, the next missed obstacle ends the game.
        s._playerLifeHorse = 1;
        Phone.waitFor("game over", () -> s._gameState == GameScreen._GAMESTATE_GAMEOVER);
    }

    @Test
    public void afterTheLastObstacleTheNextCityOpensAndItsGameBegins() {
        GameScreen s = Phone.enter(GameScreen.HORSE_GAME, 0);
        // Phone.enter sets _maxLevel to 3, so lowering it to 0 lets the test see the win raise it
        // to 1.
        s._maxLevel = 0;
        s._remainObstacles = 0;
        Phone.waitFor("the next city", () -> s._game == GameScreen.MAIN_GAME);
        assertEquals(1, s._level);
        assertEquals(1, s._maxLevel);
        Phone.waitFor("its briefing", () -> s._gameState == GameScreen._GAMESTATE_RESOURCES_LOAD);

        // a city played again keeps the cities opened after it
        GameScreen again = Phone.enter(GameScreen.HORSE_GAME, 0);
        again._remainObstacles = 0;
        Phone.waitFor("the next city", () -> again._game == GameScreen.MAIN_GAME);
        // Here _maxLevel keeps the 3 set by Phone.enter rather than falling to 1.
        assertEquals(3, again._maxLevel);
    }
}
