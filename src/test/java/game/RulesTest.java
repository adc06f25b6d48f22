/*
 * Checks the game's core rules by setting GameScreen fields on a screen from Phone.still() and
 * calling its methods directly: hit boxes for shots, the key map counters, the horse ride obstacle
 * checks and the decoding of the level files. The static helpers place the sight and call the shot
 * or collision methods, so each assertion is one shot or one ride at set positions.
 */
package game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

/** The rules the game rests on, with its logic held still. */
public class RulesTest {

    /** The sight aimed (dx, dy) from the top left corner of the targets, all at (100, 100) on screen. */
    static GameScreen aim(GameScreen s, int dx, int dy) {
        // The cursor fields sit 8 px up and left of the aimed point, so dx 6, dy 10 gives
        // _cursXPos 98 and _cursYPos 102.
        s._cursXPos = 100 + dx - 8;
        s._cursYPos = 100 + dy - 8;
        return s;
    }

    static boolean hitsEnemy(GameScreen s, int type, int dx, int dy) {
        // Index 0 is the one slot each test sets up, and the type byte picks which hit box
        // applies.
        return aim(s, dx, dy).isEnemyShot(0, (byte) type);
    }

    static boolean hitsPasser(GameScreen s, int type, int dx, int dy) {
        return aim(s, dx, dy).isPasserShot(0, (byte) type);
    }

    static boolean hitsItem(GameScreen s, int type, int dx, int dy) {
        return aim(s, dx, dy).isItemShot((byte) type);
    }

    @Test
    public void eachTargetHasItsOwnHitBox() {
        GameScreen s = Phone.still();
        // the view at 40: world x 140 is screen x 100
        s._scrollXPos = 40;
        s._enemiesXPos[0] = s._passersXPos[0] = s._itemXPos = 140;
        s._enemiesYPos[0] = s._passersYPos[0] = s._itemYPos = 100;
        // The enemy needs a live state; once it is set to DEAD below, a shot well inside the box
        // misses.
        s._enemiesState[0] = GameScreen.WALKING_LEFT;
        // the big enemy: a head box from +6 to +63 over 32 px, then the body down without end
        assertFalse(hitsEnemy(s, 0, 3, 10));
        // Below the head the body box is wider: dx 3 hits at dy 40 and dx 83 still hits at dy 500,
        // but dx 84 misses.
        assertTrue(hitsEnemy(s, 0, 6, 10));
        assertFalse(hitsEnemy(s, 0, 70, 10));
        assertTrue(hitsEnemy(s, 0, 3, 40));
        assertTrue(hitsEnemy(s, 0, 83, 500));
        assertFalse(hitsEnemy(s, 0, 84, 40));
        // Types 1 and 5 share one box whose last hit pixel is (41, 58); one step past either edge
        // misses.
        for (int type : new int[] {1, 5}) {
            assertTrue(hitsEnemy(s, type, 41, 58));
            assertFalse(hitsEnemy(s, type, 42, 58));
            assertFalse(hitsEnemy(s, type, 41, 59));
        }
        // The box for type 2 ends at dx 28, dy 38 inclusive.
        assertTrue(hitsEnemy(s, 2, 28, 38));
        assertFalse(hitsEnemy(s, 2, 28, 39));
        // the hidden enemy shows only its upper half
        assertTrue(hitsEnemy(s, 3, 28, 19));
        assertFalse(hitsEnemy(s, 3, 28, 20));
        // The box for type 4 ends at (22, 13), and a shot one pixel left of the corner misses.
        assertTrue(hitsEnemy(s, 4, 22, 13));
        assertFalse(hitsEnemy(s, 4, 23, 13));
        assertFalse(hitsEnemy(s, 4, -1, 0));
        s._enemiesState[0] = GameScreen.DEAD;
        assertFalse(hitsEnemy(s, 1, 20, 20));

        s._passersState[0] = GameScreen.WALKING_LEFT;
        // Passer boxes do not start at the corner: type 0 misses at (10, 14) yet hits at (59, 49),
        // and type 1 misses at (10, 19) yet hits at (66, 70).
        assertFalse(hitsPasser(s, 0, 10, 14));
        assertTrue(hitsPasser(s, 0, 59, 49));
        assertFalse(hitsPasser(s, 1, 10, 19));
        assertTrue(hitsPasser(s, 1, 66, 70));
        // The box for type 2 reaches dx 40 at dy 68 and ends there.
        assertTrue(hitsPasser(s, 2, 40, 68));
        assertFalse(hitsPasser(s, 2, 41, 68));

        // Items are checked by type and item position alone: a heart's box ends at (11, 10), a
        // firkin's still covers (14, 14), and dynamite's ends at dx 7 at dy 15.
        assertTrue(hitsItem(s, GameScreen.HEART, 11, 10));
        assertFalse(hitsItem(s, GameScreen.HEART, 11, 11));
        assertTrue(hitsItem(s, GameScreen.FIRKIN, 14, 14));
        assertTrue(hitsItem(s, GameScreen.DYNAMITE, 7, 15));
        assertFalse(hitsItem(s, GameScreen.DYNAMITE, 8, 15));
    }

    @Test
    public void keysArePressedHeldAndReleasedStepByStep() {
        GameScreen s = Phone.still();
        // Each key code is paired by index with the _keyMap slot it must set, including the
        // negative codes -7 to -1 as well as the digit, star and pound keys.
        int[] codes = {-7, -6, -5, -4, -3, -2, -1, Canvas.KEY_POUND, Canvas.KEY_STAR, Canvas.KEY_NUM0,
                Canvas.KEY_NUM1, Canvas.KEY_NUM2, Canvas.KEY_NUM3, Canvas.KEY_NUM4, Canvas.KEY_NUM5,
                Canvas.KEY_NUM6, Canvas.KEY_NUM7, Canvas.KEY_NUM8, Canvas.KEY_NUM9};
        int[] slots = {1, 0, 18, 5, 4, 3, 2, 17, 16, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15};
        for (int k = 0; k < codes.length; k++) {
            // The map is reset for each key, so each check sees only its own press.
            s._keyMap = new byte[GameScreen.NB_KEY];
            s.keyPressed(codes[k]);
            // keyPressed writes 1 and keyReleased writes -1 directly, before any keyUpdate.
            assertEquals(1, s._keyMap[slots[k]]);
            s.keyReleased(codes[k]);
            assertEquals(-1, s._keyMap[slots[k]]);
        }
        s._keyMap = new byte[GameScreen.NB_KEY];
        s.keyPressed(Canvas.KEY_NUM7);
        // keyUpdate turns a fresh press of 1 into a held count of 2 and records the key's number
        // in _key, here 7 for KEY_NUM7 in slot 13.
        s.keyUpdate();
        assertEquals(2, s._keyMap[13]);
        assertEquals(7, s._key);
        for (int i = 0; i < 30; i++)
            s.keyUpdate();
        // Thirty more updates would take the count from 2 to 32, but it stops at 20.
        assertEquals(20, s._keyMap[13]);
        s.keyReleased(Canvas.KEY_NUM7);
        s.keyUpdate();
        // A release is stepped too: -1 becomes -2 on the next update and 0 on the one after, so
        // the key reads as just released for one update only.
        assertEquals(-2, s._keyMap[13]);
        s.keyUpdate();
        assertEquals(0, s._keyMap[13]);
    }

    /** One obstacle of the type ridden past its checkpoints at the x positions, in the states. */
    static boolean avoided(GameScreen s, int type, int[] xs, int[] states) {
        // Each ride starts with _obstacleAvoided true and both checkpoint flags false; it passes
        // only if no call clears the first flag and the calls set both others.
        s._obsType = (byte) type;
        s._obstacleAvoided = true;
        s._obsFrontAvoided = false;
        s._obsCenterAvoided = false;
        for (int i = 0; i < xs.length; i++) {
            // Each pass puts the obstacle at one checkpoint x, with the horse in the given state,
            // for one updateCollisionHorseGame call; positions between checkpoints are not
            // visited.
            s._obstacleXPos = xs[i];
            s._hpState = (byte) states[i];
            s.updateCollisionHorseGame();
        }
        return s._obstacleAvoided && s._obsFrontAvoided && s._obsCenterAvoided;
    }

    @Test
    public void theHorseRideChecksThreePointsOfEachObstacle() {
        GameScreen s = Phone.still();
        int jump = GameScreen.JUMPING, duck = GameScreen.DUCKING, gallop = GameScreen.GALLOPING;
        // a rock: front at x 59, centre at 14, end at -21
        assertTrue(avoided(s, GameScreen.ROCK, new int[] {59, 14, -21}, new int[] {jump, jump, jump}));
        // Galloping into a rock's front at x 59 fails on that one step.
        assertFalse(avoided(s, GameScreen.ROCK, new int[] {59}, new int[] {gallop}));
        // Jumping only at the front is not enough: galloping at the centre, x 14, fails the rock.
        assertFalse(avoided(s, GameScreen.ROCK, new int[] {59, 14, -21}, new int[] {jump, gallop, gallop}));
        assertFalse(avoided(s, GameScreen.ROCK, new int[] {59, 14, -21}, new int[] {duck, duck, duck}));
        // a hole: front at 49, centre at -4
        assertTrue(avoided(s, GameScreen.HOLE, new int[] {49, -4}, new int[] {jump, jump}));
        // Ducking at the hole's centre fails even after a jump at its front.
        assertFalse(avoided(s, GameScreen.HOLE, new int[] {49, -4}, new int[] {jump, duck}));
        // a branch: front at 54, centre at 33, end at 18, ducked under
        assertTrue(avoided(s, GameScreen.TREE, new int[] {54, 33, 18}, new int[] {duck, duck, duck}));
        // Jumping the branch fails at the same points where ducking passed.
        assertFalse(avoided(s, GameScreen.TREE, new int[] {54, 33, 18}, new int[] {jump, jump, jump}));
    }

    @Test
    public void eachLevelFileDecodesToItsRowsWithOneBoss() throws Exception {
        GameScreen s = Phone.still();
        Map<String, Integer> types = new HashMap<String, Integer>();
        // The letter code in a row's first field maps to a type number; the first six are enemy
        // types 0 to 5 and the last three are passer types 0 to 2, so one number means a different
        // type in each table.
        String[] letters = {"BI", "A", "S", "H", "L", "BO", "D", "V", "G"};
        int[] values = {0, 1, 2, 3, 4, 5, 0, 1, 2};
        for (int i = 0; i < letters.length; i++)
            types.put(letters[i], values[i]);
        for (int level = 0; level < 4; level++) {
            s.loadLevel((byte) level);
            String[] rows = MultiOutPut.read("/level/level" + level + ".txt").split("\n");
            // Each file has exactly one row per enemy slot, followed by one per passer slot.
            assertEquals(GameScreen.NB_ENEMIES + GameScreen.NB_PASSERS, rows.length);
            int bosses = 0;
            for (int r = 0; r < rows.length; r++) {
                // A row holds five fields split on runs of spaces: letter code, x, y, step and
                // count.
                String[] f = rows[r].trim().split(" +");
                // The step may carry a leading '+', removed before parsing, so "+3" reads as 3.
                int step = Integer.parseInt(f[3].replace("+", ""));
                int count = Integer.parseInt(f[4]);
                if (r < GameScreen.NB_ENEMIES) {
                    // The row text is the assertion message, so a failure names the line of the
                    // file that decoded wrongly.
                    assertEquals(rows[r], (int) types.get(f[0]), s._enemiesType[r]);
                    assertEquals(rows[r], Integer.parseInt(f[1]), s._enemiesXPos[r]);
                    assertEquals(rows[r], Integer.parseInt(f[2]), s._enemiesYPos[r]);
                    assertEquals(rows[r], step, s._enemiesXDecal[r]);
                    assertEquals(rows[r], count, s._enemiesDrawable[r]);
                    if (s._enemiesType[r] == GameScreen.BOSS)
                        bosses++;
                } else {
                    int p = r - GameScreen.NB_ENEMIES;
                    assertEquals(rows[r], (int) types.get(f[0]), s._passersType[p]);
                    assertEquals(rows[r], Integer.parseInt(f[1]), s._passersXPos[p]);
                    assertEquals(rows[r], Integer.parseInt(f[2]), s._passersYPos[p]);
                    assertEquals(rows[r], step, s._passersXDecal[p]);
                    assertEquals(rows[r], count, s._passersDrawable[p]);
                }
            }
            // Each of the four levels must hold exactly one BOSS enemy.
            assertEquals(1, bosses);
        }
    }
}
