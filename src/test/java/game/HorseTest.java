package game;

import static game.Phone.DOWN;
import static game.Phone.OK;
import static game.Phone.UP;
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class HorseTest {

    /** The ride to the next city, entered from the map the way a level starts. */
    static GameScreen ride() {
        GameScreen s = Phone.menu();
        Phone.press(OK, OK);
        s._game = GameScreen.HORSE_GAME;
        Phone.press(OK);
        Phone.waitFor("the ride briefing", () -> s._gameState == GameScreen._GAMESTATE_RESOURCES_LOAD);
        Phone.press(OK);
        Phone.waitFor("the ride", () -> s._gameState == GameScreen._GAMESTATE_GAME);
        return s;
    }

    @Test
    public void upJumpsAndDownDucks() {
        GameScreen s = ride();
        Phone.press(UP);
        assertEquals(GameScreen.JUMPING, s._hpState);
        Phone.waitFor("the landing", () -> s._hpState == GameScreen.GALLOPING);
        Phone.press(DOWN);
        assertEquals(GameScreen.DUCKING, s._hpState);
    }

    @Test
    public void anObstacleNotAvoidedCostsALifeAndNoneLeftIsGameOver() {
        GameScreen s = ride();
        Phone.waitFor("a fall", () -> s._playerLifeHorse == GameScreen.LIFE_HORSE - 1);
        s._playerLifeHorse = 1;
        Phone.waitFor("game over", () -> s._gameState == GameScreen._GAMESTATE_GAMEOVER);
    }

    @Test
    public void afterTheLastObstacleTheNextCityOpensAndItsGameBegins() {
        GameScreen s = ride();
        s._remainObstacles = 0;
        Phone.waitFor("the next city", () -> s._game == GameScreen.MAIN_GAME);
        assertEquals(1, s._level);
        assertEquals(1, s._maxLevel);
        Phone.waitFor("its briefing", () -> s._gameState == GameScreen._GAMESTATE_RESOURCES_LOAD);
    }
}
