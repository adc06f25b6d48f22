package game;

import static org.junit.Assert.fail;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * The game as a user runs it: game_2 in MicroEmulator's windowless phone, its keys pressed
 * through the canvas with the device's key codes.
 */
class Phone {

    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, OK = -5, SOFT1 = -6, SOFT2 = -7;

    static GameScreen screen;
    /** The main states seen from the launch until the language menu. */
    static List<Integer> startStates = new ArrayList<Integer>();

    /** The running game, started on the first call. */
    static GameScreen game() {
        if (screen == null)
            start();
        return screen;
    }

    static void start() {
        System.setProperty("java.awt.headless", "true");
        game_2.sLang = "en";
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "game.game_2"});
        screen = ((game_2) MIDletBridge.getCurrentMIDlet())._screen;
        startStates.clear();
        long end = System.currentTimeMillis() + 20000;
        while (!(screen._mainState == GameScreen.S_MENU && screen._menuState == GameScreen.M_LANGUAGE)) {
            if (startStates.isEmpty() || startStates.get(startStates.size() - 1) != screen._mainState)
                startStates.add(screen._mainState);
            if (System.currentTimeMillis() > end)
                fail("no language menu after the start: " + startStates);
            sleep(5);
        }
        startStates.add(screen._mainState);
    }

    /** The main menu, the first language chosen (English) and the intro skipped if need be. */
    static GameScreen menu() {
        GameScreen s = game();
        if (s._languageInit) {
            waitFor("the language menu", () -> s._mainState == GameScreen.S_MENU);
            press(DOWN, DOWN, OK);
            waitFor("the intro ride", () -> s._mainState == GameScreen.S_GAME_PRES);
            press(OK);
        } else {
            // the way back that quitting a game takes, the cursor on the first item
            quiet();
            s._enterScore = false;
            s._game = GameScreen.MAIN_GAME;
            s._cptLoad = 0;
            s._mainState = GameScreen.S_LOAD_MENU;
        }
        waitFor("the main menu", () -> s._mainState == GameScreen.S_MENU && s._menuState == GameScreen.M_MAIN);
        frames(2);
        return s;
    }

    /** A sub-game of a city, entered from the map the way a level starts, its briefing passed. */
    static GameScreen enter(byte game, int level) {
        GameScreen s = menu();
        s._maxLevel = 3;
        press(OK, OK);
        for (int i = 0; i < level; i++)
            press(RIGHT);
        s._game = game;
        press(OK);
        waitFor("the briefing", () -> s._mainState == GameScreen.S_GAME
                && s._gameState == GameScreen._GAMESTATE_RESOURCES_LOAD);
        while (s._gameState == GameScreen._GAMESTATE_RESOURCES_LOAD && !s._gameLoad)
            press(OK);
        waitFor("play", () -> s._gameState == GameScreen._GAMESTATE_GAME);
        return s;
    }

    /**
     * The game's logic held still: in a main state that paint does not handle, the loop only
     * paints the black band, so a test may call the game's methods itself.
     */
    static GameScreen still() {
        GameScreen s = menu();
        quiet();
        s._mainState = 8;
        frames(2);
        return s;
    }

    static void press(int... keys) {
        for (int key : keys) {
            screen.keyPressed(key);
            frames(2);
            screen.keyReleased(key);
            frames(2);
        }
    }

    static void hold(int key, int frames) {
        screen.keyPressed(key);
        frames(frames);
        screen.keyReleased(key);
        frames(2);
    }

    static void frames(int count) {
        int start = screen._cptMain;
        long end = System.currentTimeMillis() + 5000;
        while (screen._cptMain - start < count && System.currentTimeMillis() < end)
            sleep(2);
    }

    /** Just after a frame's logic, while the game thread waits for the next frame. */
    static void quiet() {
        frames(1);
        sleep(10);
    }

    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                fail("waited in vain for " + what);
            sleep(5);
        }
    }

    /** The game's record as saved in the record store. */
    static byte[] savedRecord() throws RecordStoreException {
        RecordStore store = RecordStore.openRecordStore("SuperSheriff2Record", false);
        byte[] record = store.getRecord(1);
        store.closeRecordStore();
        return record;
    }

    static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    static int key(char c) {
        return c == '*' ? Canvas.KEY_STAR : c == '#' ? Canvas.KEY_POUND : c;
    }
}
