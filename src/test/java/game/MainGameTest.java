/*
 * Plays the first city's shooting stage through Phone, reading and writing the game's fields
 * alongside the keys. The helpers find an on-screen enemy or passer by polling the game's arrays,
 * aim the sight by writing its position and fire with key 5, and jump the scroll to a given
 * stretch. The tests then check shots, reloads, dynamite, lives, passers and items, the boss, the
 * second chance, the scroll's turns, sound and the pause menu.
 */
package game;

import static game.Phone.DOWN;
import static game.Phone.OK;
import static game.Phone.RIGHT;
import static game.Phone.SOFT2;
import static game.Phone.UP;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Proxy;
import java.util.Random;

import javax.microedition.media.Player;

import org.junit.Test;

public class MainGameTest {

    /** Level 0 as the sheriff, from the main menu through the briefing pages into play. */
    static GameScreen play() {
        return Phone.enter(GameScreen.MAIN_GAME, 0);
    }

    /** A displayed enemy of the type, in the middle of the screen. */
    static int enemy(GameScreen s, int type) {
        // A one-slot array lets the lambda store the index it finds, since a lambda may only read
        // local variables that are effectively final.
        int[] found = {-1};
        Phone.waitFor("an enemy of type " + type, () -> {
            for (int i = 0; i < GameScreen.NB_ENEMIES; i++) {
                // The map x minus the game's scroll gives the enemy's x on screen.
                int x = s._enemiesXPos[i] - s._scrollXPos;
                // With a screen x between 10 and 120, the aim points used below, 20 or 30 pixels
                // further right, stay inside the 176-pixel screen.
                if (s._isEnemyToBeDisplayed[i] && s._enemiesType[i] == type && s._enemiesState[i] < 3
                        && x > 10 && x < 120) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The sight placed on a point and one shot fired there. */
    static void shoot(GameScreen s, int x, int y) {
        // The sight is placed by its corner, 8 pixels left of and above the target, in screen
        // coordinates; a target at map x 500 with the scroll at 400 gives _cursXPos 92.
        s._cursXPos = x - s._scrollXPos - 8;
        s._cursYPos = y - 8;
        Phone.press(Phone.key('5'));
    }

    @Test
    public void briefingHelpAndLoadingLeadToPlay() {
        GameScreen s = Phone.menu();
        // These are the two OKs that Phone.enter uses to reach the map, then a third that enters
        // the city under the cursor.
        Phone.press(OK, OK, OK);
        Phone.waitFor("the briefing", () -> s._mainState == GameScreen.S_GAME
                && s._gameState == GameScreen._GAMESTATE_RESOURCES_LOAD);
        assertEquals(0, s._intro);
        Phone.press(OK);
        assertEquals(1, s._intro);
        // SOFT2 takes page 1 to page 2, and a second SOFT2 brings it back to 1.
        Phone.press(SOFT2);
        assertEquals(2, s._intro);
        Phone.press(SOFT2);
        assertEquals(1, s._intro);
        Phone.press(OK);
        assertTrue(s._gameLoad);
        Phone.waitFor("play", () -> s._gameState == GameScreen._GAMESTATE_GAME);
    }

    @Test
    public void theSightMoves() {
        GameScreen s = play();
        int x = s._cursXPos, y = s._cursYPos;
        Phone.hold(RIGHT, 5);
        assertTrue(s._cursXPos > x);
        Phone.hold(UP, 5);
        assertTrue(s._cursYPos < y);
        x = s._cursXPos;
        y = s._cursYPos;
        // Key 3 moves the sight right and up in one move.
        Phone.hold(Phone.key('3'), 5);
        assertTrue(s._cursXPos > x && s._cursYPos < y);
    }

    @Test
    public void aShotHitsAnEnemyCostsABulletAndTheKillIsPaid() {
        GameScreen s = play();
        int i = enemy(s, GameScreen.BIG_ENEMY);
        int life = s._enemiesLife[i], bullets = s._remainBullets, total = s._totalMoney;
        shoot(s, s._enemiesXPos[i] + 30, s._enemiesYPos[i] + 10);
        assertEquals(bullets - 1, s._remainBullets);
        // One hit takes off the value in column 2 of the weapon's row in WEAPON_CHARACS.
        assertEquals(life - GameScreen.WEAPON_CHARACS[s._weapon][2], s._enemiesLife[i]);
        Phone.waitFor("its death", () -> s._enemiesState[i] == GameScreen.DEAD);
        assertEquals(total + GameScreen.BIG_ENEMY_VALUE, s._totalMoney);
    }

    @Test
    public void theEmptyClipReloadsFromABarrel() {
        GameScreen s = play();
        s._remainBullets = 1;
        int barrels = s._remainFirkins;
        shoot(s, 88, 120);
        // The clip refills to column 3 of the weapon's row, and one barrel is used up.
        Phone.waitFor("the reload", () -> s._remainBullets == GameScreen.WEAPON_CHARACS[s._weapon][3]);
        assertEquals(barrels - 1, s._remainFirkins);
    }

    @Test
    public void dynamiteHitsAllOnScreen() {
        GameScreen s = play();
        enemy(s, GameScreen.AVG_ENEMY);
        int dynamite = s._remainDynamite;
        // Key 0 throws dynamite: one stick is gone, the screen shakes, and every shown enemy not
        // yet dead drops to 0 life at once.
        Phone.press(Phone.key('0'));
        assertEquals(dynamite - 1, s._remainDynamite);
        assertTrue(s._isDynamiteShakeDisplay);
        for (int i = 0; i < GameScreen.NB_ENEMIES; i++)
            if (s._isEnemyToBeDisplayed[i] && s._enemiesState[i] != GameScreen.DEAD)
                assertEquals(0, s._enemiesLife[i]);
    }

    @Test
    public void anEnemysShotCostsALifeAndNoneLeftIsGameOver() {
        GameScreen s = play();
        // With two lives, the first enemy shot leaves one and the next ends the game; the player
        // does nothing meanwhile.
        s._remainLife = 2;
        Phone.waitFor("a shot at the player", () -> s._remainLife == 1);
        Phone.waitFor("game over", () -> s._gameState == GameScreen._GAMESTATE_GAMEOVER);
        assertEquals(0, s._remainLife);
    }

    @Test
    public void aPasserShotCostsMoneyOrDropsAnItemThatAShotCollects() {
        GameScreen s = play();
        // Money is set to 20, so the dog's cost shows as 20 + PASSERS_SHOT_MONEY_LOST.
        s._money = 20;
        int p = passer(s, GameScreen.DOG);
        shoot(s, s._passersXPos[p] + 20, s._passersYPos[p] + 30);
        Phone.waitFor("the passer's fall", () -> s._passersState[p] == GameScreen.DEAD);
        assertEquals(20 + GameScreen.PASSERS_SHOT_MONEY_LOST, s._money);

        // the draw that picks the item, fixed: 4 drops a barrel
        s._rand = new Random() {
            public int nextInt() {
                return 4;
            }
        };
        int v = passer(s, GameScreen.VULTURE);
        Phone.frames(2);
        shoot(s, s._passersXPos[v] + 20, s._passersYPos[v] + 40);
        Phone.waitFor("the item", () -> s._isItem);
        assertEquals(GameScreen.FIRKIN, s._item);
        int barrels = s._remainFirkins;
        // Twelve frames pass before the item is shot, the same gap the sound test leaves between
        // its two shots.
        Phone.frames(12);
        shoot(s, s._itemXPos + 7, s._itemYPos + 7);
        assertFalse(s._isItem);
        // A barrel picked up adds two to the stock.
        assertEquals(barrels + 2, s._remainFirkins);
    }

    /**
     * Works like enemy, but for passers: state 4 and DEAD are skipped, and the screen x must lie
     * between 0 and 140, so aim points 20 pixels further right stay on the 176-pixel screen.
     */
    static int passer(GameScreen s, int type) {
        int[] found = {-1};
        Phone.waitFor("a passer of type " + type, () -> {
            for (int i = 0; i < GameScreen.NB_PASSERS; i++) {
                int x = s._passersXPos[i] - s._scrollXPos;
                if (s._isPasserToBeDisplayed[i] && s._passersType[i] == type && s._passersState[i] != 4
                        && s._passersState[i] != GameScreen.DEAD && x > 0 && x < 140) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    /** The scroll placed just before a stretch, past all turns, view and position together. */
    static void scrollTo(GameScreen s, int x) {
        // Setting the turn index to the list's length leaves no turn ahead. Direction 0 and the
        // same x are then set on both the game and the Scroller view, which sits at y -5.
        s._scrollChangeIndex = (byte) s._scrollDirChange.length;
        s._scrollDirection = 0;
        s._scrollXPos = x;
        s._scroll.setScrollerPos(x, -5);
    }

    @Test
    public void theBossFallLeadsToTheDuel() {
        GameScreen s = play();
        scrollTo(s, 3080);
        int boss = enemy(s, GameScreen.BOSS);
        shoot(s, s._enemiesXPos[boss] + 20, s._enemiesYPos[boss] + 30);
        Phone.waitFor("the duel", () -> s._game == GameScreen.DUEL_GAME);
        // Felling the boss reaches the duel without giving the second chance.
        assertFalse(s._isSecondChance);
    }

    @Test
    public void scrollingPast3250GivesTheSecondChance() {
        GameScreen s = play();
        // This is just under 3250; scrolling on past it gives the second chance, which restarts
        // the main game at scroll 0 with its briefing.
        scrollTo(s, 3245);
        Phone.waitFor("the second chance", () -> s._isSecondChance);
        Phone.waitFor("its briefing", () -> s._gameState == GameScreen._GAMESTATE_RESOURCES_LOAD);
        assertEquals(GameScreen.MAIN_GAME, s._game);
        assertEquals(0, s._scrollXPos);
    }

    @Test
    public void theViewFollowsTheScrollTurnsAndShakesBack() {
        GameScreen s = play();
        // The offset between the Scroller view and the game's scroll must stay unchanged through
        // each later check.
        int offset = s._scroll._xPos - s._scrollXPos, x = s._scrollXPos;
        Phone.frames(10);
        assertTrue(s._scrollXPos >= x + 9);
        assertEquals(offset, s._scroll._xPos - s._scrollXPos);

        // The scroll is placed 5 pixels before the turn at 1000, keeping the view's offset.
        s._scrollXPos = 995;
        s._scroll.setScrollerPos(995 + offset, -5);
        Phone.waitFor("the turn at 1000", () -> s._scrollDirection == 1);
        Phone.frames(5);
        assertTrue(s._scrollXPos < 1000);
        assertEquals(offset, s._scroll._xPos - s._scrollXPos);

        // Dynamite shakes the view; once the shake ends, the offset must be as before.
        Phone.press(Phone.key('0'));
        Phone.waitFor("the end of the shake", () -> !s._isDynamiteShakeDisplay);
        assertEquals(offset, s._scroll._xPos - s._scrollXPos);
    }

    @Test
    public void aShotPlaysItsSoundOnlyWithMusicOn() {
        GameScreen s = play();
        boolean[] started = {false};
        // Player 1 is replaced by a proxy that only records a call to start, so the test can see
        // whether a shot plays that sound.
        s._music._players[1] = (Player) Proxy.newProxyInstance(Player.class.getClassLoader(),
                new Class[] {Player.class}, (proxy, method, args) -> {
                    if (method.getName().equals("start"))
                        started[0] = true;
                    // Methods returning long get 0L, because a handler returning null for a
                    // primitive return type would throw a NullPointerException; every other call
                    // gets null.
                    return method.getReturnType() == long.class ? (Object) 0L : null;
                });
        s._isMusic = GameScreen.MUSIC_ON;
        shoot(s, 88, 120);
        assertTrue(started[0]);
        started[0] = false;
        s._isMusic = GameScreen.MUSIC_OFF;
        Phone.frames(12);
        shoot(s, 88, 120);
        assertFalse(started[0]);
    }

    @Test
    public void pauseContinuesTogglesMusicAndQuits() {
        GameScreen s = play();
        // SOFT2 opens the pause menu, and OK on its first item goes back to play.
        Phone.press(SOFT2);
        assertEquals(GameScreen._GAMESTATE_PAUSE, s._gameState);
        Phone.press(OK);
        assertEquals(GameScreen._GAMESTATE_GAME, s._gameState);
        // Pausing again, two DOWNs reach the third item, which toggles music.
        Phone.press(SOFT2, DOWN, DOWN);
        int music = s._isMusic;
        Phone.press(OK);
        assertEquals(1 - music, s._isMusic);
        // One UP reaches the second item, whose OK quits to the menu while _game stays MAIN_GAME.
        Phone.press(UP, OK);
        Phone.waitFor("the menu", () -> s._mainState == GameScreen.S_MENU);
        assertEquals(GameScreen.MAIN_GAME, s._game);
    }
}
