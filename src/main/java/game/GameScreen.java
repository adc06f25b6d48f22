/*
 * Runs a shooting game in a full-screen MIDP canvas of 176 by 208 pixels. A thread started by the
 * constructor loops repaint and serviceRepaints until _mainState becomes 6. paint switches on
 * _mainState, and during play updateGame switches on _gameState and _game: each level runs the
 * shooting stage until its boss falls, then the duel, then (below the last level) the shop and the
 * horse ride, which raises _level. keyPressed and keyReleased fill the shared _keyMap, which
 * keyUpdate ages once per frame before screens read and consume it. Images live in _img: a slot is
 * created when first needed and nulled when its screen ends.
 */
package game;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.rms.RecordStore;

/**
 * Canvas that runs the whole game as a state machine. Each frame reads the keys, then draws and
 * reacts for the current _gameState.
 * The update methods change only the fields and use System.currentTimeMillis() for their timers.
 */
class GameScreen  extends Canvas implements Runnable  {
      
    /**
     * Length of _img. Every image is addressed by a fixed slot from 0 to 48, so a new image needs
     * this count raised and a slot that no load or free code already uses.
     */
    static final byte NB_IMG   = 49;

    /**
     * Values of _gameCheat besides 0. X is set when the last ten keys match KEYS_X, and XXX when
     * they match KEYS_XXX. Any non-zero value swaps the second character's images for alternates
     * on the choose-player, stage and duel screens.
     */
    static final byte X   = 1;
    static final byte XXX = 2;
    
    /**
     * Cheat sequences of ten KEY_ indexes: 2-5 are the arrows, 16 star, 17 pound. _keysCheat is
     * sized from KEYS_X, so KEYS_XXX and KEYS_WPN must keep the same length.
     * Key sequences of the three cheats.
     */
    static final int KEYS_X[] = {2,3,2,3,4,5,4,5,16,17};
    static final int KEYS_XXX[] = {3,16,2,17,5,17,4,16,2,3};
    static final int KEYS_WPN[] = {16,16,17,17,2,4,5,3,2,3};
    /**
     * Key codes as keyPressed and keyReleased receive them for the arrows, the select key and the
     * two soft keys. Those methods turn them, and the Canvas digit, star and pound codes, into the
     * _keyMap indexes listed under KEY_SOFT1.
     */
    static final byte K_UP      = -1;
    static final byte K_DOWN    = -2;
    static final byte K_LEFT    = -3;
    static final byte K_RIGHT   = -4;
    static final byte K_OK      = -5;
    static final byte K_SOFT1   = -6;
    static final byte K_SOFT2   = -7;

    /**
     * Values of _mainState, although paint and run switch on the bare numbers: 0 logo, 1 menu
     * loading, 2 freeing menu images before play, 3 freeing play images before the menu, 4 menu, 5
     * play, 6 leave the run loop, 7 riding intro.
     */
    static final byte   S_INTRO      = 0;
    static final byte   S_LOAD_BEGIN = 1;
    static final byte   S_LOAD_GAME  = 2;
    static final byte   S_LOAD_MENU  = 3;
    static final byte   S_MENU       = 4;
    static final byte   S_GAME       = 5;
    static final byte   S_EXIT       = 6;
    static final byte   S_GAME_PRES  = 7;

    static final byte   MAIN_GAME   = 0;
    static final byte   DUEL_GAME   = 1;
    static final byte   BUY_GAME    = 2;
    static final byte   HORSE_GAME  = 3;

    static final byte   G_INIT      = 0;
    static final byte   G_INTRO     = 1;
    static final byte   G_PLAYING   = 2;
    static final byte   G_PAUSE     = 3;
    static final byte   G_LOSE      = 4;
    static final byte   G_WIN       = 5;
    static final byte   G_OUTRO     = 6; 

    /**
     * Half of this, -5, is the clip top that updateGame uses. The same -5 appears as a literal in
     * every other setClip call.
     */
    static final int _LINEHEIGHT = 10;
    /**
     * Values of _gameState while _mainState is 5. INIT resets data and loads briefing images.
     * RESOURCES_LOAD shows the briefing pages and loads the stage one step per frame. GAME draws
     * and updates. LOADING frees the finished sub-game and picks the next. PAUSE, GAMEOVER and
     * GAMECOMPLETE are full-screen pages.
     */
    static final byte _GAMESTATE_INIT           = 0;
    static final byte _GAMESTATE_RESOURCES_LOAD = 1;
    static final byte _GAMESTATE_GAME           = 2;
    static final byte _GAMESTATE_PAUSE          = 3;
    static final byte _GAMESTATE_GAMEOVER       = 4;
    static final byte _GAMESTATE_GAMECOMPLETE   = 5;
    static final byte _GAMESTATE_LOADING        = 6;
    /**
     * Values of _game. A level plays 0 (shooting), 1 (duel), 2 (shop) and 3 (horse ride), then 0
     * again at the next level. The _GAMESTATE_LOADING branch of updateGame makes each step.
     */
    static final byte GAME_MAIN = 0;
    static final byte GAME_DUEL = 1;
    static final byte GAME_BUY  = 2;
    static final byte GAME_HORSE = 3;
    
    //Enemies

    static final byte   NB_ENEMIES             = 79;
    /**
     * Enemy and passer slot counts. loadLevel reads a table of 79 enemy rows followed by 25 passer
     * rows, so these counts must match the level files.
     */
    static final byte   NB_PASSERS             = 25;
    static final byte   NB_GROUND_LAYERS       = 5;

    /**
     * Enemy type codes that loadLevel stores in _enemiesType. They choose the image (8 to 12, with
     * type 3 drawing part of image 10), the hit box in isEnemyShot, the screen margin in the
     * visibility checks, the display plane and the money reward.
     */
    static final byte   BIG_ENEMY = 0;
    static final byte   SMALL_ENEMY = 2;
    static final byte   AVG_ENEMY = 1;
    static final byte   LYING_ENEMY = 4;
    static final byte   HIDDEN_ENEMY = 3;
    static final byte   BOSS = 5;
    static final byte   DOG = 0;
    static final byte   VULTURE = 1;
    static final byte   GIRL = 2;
    static final byte   ENEMY_A = 8;
    static final byte   ENEMY_B = 9;
    static final byte   ENEMY_C = 10;
    static final byte   ENEMY_C_2 = 11;
    static final byte   ENEMY_BOSS = 12;
    static final byte   PASSER_A= 13;
    static final byte   PASSER_B= 14;
    static final byte   PASSER_C= 15;
    static final byte   EXPLOSION = 16;
    static final byte   DUEL_ENEMY= 34;
    /**
     * Values of _enemiesState and _passersState. States 0 and 1 move the entity by its XDecal
     * every frame, and 2 leaves it still and frozen on its frame. State 3 plays a shot that costs
     * the player a life, 4 plays the hit animation, and 5 removes the entity for the rest of the
     * stage.
     */
    static final byte   WALKING_LEFT    = 0;
    static final byte   WALKING_RIGHT   = 1;
    static final byte   IDLE   = 2;
    static final byte   SHOOTING         = 3;
    static final byte   SHOT            = 4;
    static final byte   DEAD            = 5;
    static final byte   DAMAGE   = 2;

    /**
     * Values of _hpState in the horse ride: galloping, ducking (entered with down) and jumping
     * (entered with up). A new action can start only from galloping.
     */
    static final byte   GALLOPING = 0;
    static final byte   DUCKING   = 1;
    static final byte   JUMPING   = 2;
    
    /**
     * Milliseconds after a duck or jump ends, as stamped in _lastActionPerformed, before another
     * action may start.
     */
    static final int   DELAY_BETWEEN_HORSE_ACTIONS  = 100;
    static final long   BUTTON_PRESS_TIME           = 300l;
    

    static final int   HORSE_X_POS      = 4;
    static final int   HORSEMAN_X_POS   = 39;
    
    static final int   BG_2_IMG_WIDTH   = 102;
    static final int   GROUND_IMG_WIDTH  = 110;
    static final int   GROUND_IMG_HEIGHT = 60;
    static final byte   AVG_ENEMY_IMG_WIDTH      = 41;
    static final byte   BIG_ENEMY_IMG_WIDTH      = 83;
    static final byte   SMALL_ENEMY_IMG_WIDTH    = 28;
    static final byte   LYING_ENEMY_IMG_WIDTH    = 22;
    /**
     * Money for each enemy type. It is added both to _money, which the shop spends, and to
     * _totalMoney, which is checked against the high scores. The same value is drawn as the
     * floating label over a dead enemy.
     */
    static final int   AVG_ENEMY_VALUE = 10;
    static final int   BIG_ENEMY_VALUE = 5;
    static final int   SMALL_ENEMY_VALUE = 15;
    static final int   LYING_ENEMY_VALUE = 20;
    static final int   HIDDEN_ENEMY_VALUE = 20;
    static final int   BOSS_VALUE = 25;
    
    static final byte   SMALL_ENEMY_IMG_HEIGHT  = 38;
    static final byte   LYING_ENEMY_IMG_HEIGHT  = 13;
    static final byte   AVG_ENEMY_IMG_HEIGHT    = 58;

    static final byte   BIG_ENEMY_HEAD_Y_SIZE           = 32;
    static final byte   BIG_ENEMY_HEAD_X_LEFT_DECAL     = 6;
    static final byte   BIG_ENEMY_HEAD_X_RIGHT_DECAL    = 20;
    
    static final byte   VULTURE_IMG_WIDTH   = 66;
    static final byte   VULTURE_IMG_HEIGHT  = 70;
    static final byte   VULTURE_BODY_Y_POS  = 20;

    static final byte   DOG_IMG_WIDTH   = 59;
    static final byte   DOG_IMG_HEIGHT  = 49;
    static final byte   DOG_BODY_Y_POS  = 15;
    
    static final byte   GIRL_IMG_WIDTH      = 40;
    static final byte   GIRL_IMG_HEIGHT     = 68;
    static final byte   GIRL_HEAD_Y_POS     = 15;
    
    /**
     * Delay in ms between steps of the scrolling text in the riding intro.
     */
    static final long   DELAY_BETWEEN_PRES_DRAW         = 100L;
    /**
     * An enemy fires first 3000 ms after it appears on screen, then every 3000 ms while it stays
     * in its firing window. The player may fire at most once every 500 ms.
     */
    static final long   ENEMY_DELAY_BETWEEN_SHOTS       = 3000L;
    static final long   PLAYER_DELAY_BETWEEN_SHOTS       = 500L;

    static final int ARROW_IMG_WIDTH  = 9;
    static final byte ARROW_SPEED      = 3;
    static final int HOLE_SIZE          = 50;
    static final int ROCK_SIZE          = 35;
    static final int BRANCH_SIZE        = 26;
    static final byte IF_GAME_HEIGHT    = 37;

    static final byte   IF_GAME = 17;
   
    static final byte   IF_HEART_IMG_WIDTH      = 11;
    static final byte   IF_HEART_IMG_HEIGHT     = 10;
    
    static final byte   IF_FIRKIN_IMG_WIDTH     = 14;
    static final byte   IF_FIRKIN_IMG_HEIGHT    = 14;
    
    static final byte   IF_DYNAMITE_IMG_WIDTH   = 7;
    static final byte   IF_DYNAMITE_IMG_HEIGHT  = 15;    
   
    /**
     * Image slots of the three horse-ride obstacle types, indexed by _obsType plus 40.
     */
    static final byte   OBSTACLE_1 = 40;
    static final byte   OBSTACLE_2 = 41;
    static final byte   OBSTACLE_3 = 42;
    static final byte   NB_OBSTACLES = 20;
    static final byte   PLAYER_NB_DYNAMITE = 5;

    static final byte IF_HEART = 23;
    static final byte IF_FIRKIN = 18;
    static final byte IF_DYNAMITE = 24;
    /**
     * Values of _item, the single pickup that a shot passer can leave. Shooting a heart adds 5
     * lives, a firkin 2 reloads and a dynamite one stick.
     */
    static final byte HEART = 0;
    static final byte FIRKIN = 1;
    static final byte DYNAMITE = 2;

    static final byte IF_BLOOD = 20;
    static final byte IF_BULLET = 19;
    static final byte IF_PAN = 21;
    static final byte IF_DOLLAR = 22;
    static final byte IF_DUEL_1 = 25;
    static final byte IF_DUEL_2 = 26;
    static final byte IF_DUEL_3 = 27;
    static final byte IF_DUEL_4 = 28;
    static final byte IF_DUEL_5 = 29;
    static final byte IF_HORSE_1 = 30;
    static final byte IF_HORSE_2 = 31;

    /**
     * Values of _obsType in the horse ride. Types 0 and 1 are cleared only by jumping and type 2
     * only by ducking, as updateCollisionHorseGame checks.
     */
    static final byte HOLE = 1;
    static final byte ROCK = 0;
    static final byte TREE = 2;
    
    static final byte BG_1 = 37;
    static final byte BG_2 = 38;
    static final byte GROUND = 39;

    static final byte MENU = 0;
    static final byte FONT = 2;
    static final byte MENU_SARAH = 4;
    static final byte MENU_SHERIFF = 5;
    static final byte MSCREEN_STAR = 6;
    
    static final byte AMMO = 3;

    static final byte FLAGS = 3;
    static final byte VINDCHESTER = 1;
    static final byte CLASSIC = 0;

    /**
     * Indexes into _keyMap: 0 and 1 the soft keys, 2 to 5 the arrows, 6 to 15 the digits 0 to 9,
     * 16 star, 17 pound and 18 the select key. Most screens treat digits 2, 4, 6 and 8 like the
     * arrows, and treat soft key 0, digit 5 and select as fire.
     */
    static final byte KEY_SOFT1 = 0;
    static final byte KEY_SOFT2 = 1;
    static final byte KEY_UP = 2;
    static final byte KEY_DOWN = 3;
    static final byte KEY_LEFT = 4;
    static final byte KEY_RIGHT = 5;
    static final byte KEY_NUM0 = 6;
    static final byte KEY_NUM1 = 7;
    static final byte KEY_NUM2 = 8;
    static final byte KEY_NUM3 = 9;
    static final byte KEY_NUM4 = 10;
    static final byte KEY_NUM5 = 11;
    static final byte KEY_NUM6 = 12;
    static final byte KEY_NUM7 = 13;
    static final byte KEY_NUM8 = 14;
    static final byte KEY_NUM9 = 15;
    static final byte KEY_OK = 18;
    static final byte KEY_STAR = 16;
    static final byte KEY_POUND = 17;
    static final byte NB_KEY = 19;
    static final byte CURSOR = 1;
    static final byte THIRD = 2;
    static final byte SECOND = 1;
    static final byte FIRST = 0;
    static final byte FOURTH = 3;
    static final byte FIFTH = 4;

    static final byte OFF_Y = -5;
    
    static final byte   M_MAIN = 0;        
    static final byte   M_INTRO = 1;
    static final byte   M_SCORES = 2;
    static final byte   M_OPTIONS = 3;
    static final byte   M_CREDITS = 4;
    static final byte   M_ENTER_SCORE = 5;
    static final byte   M_LANGUAGE = 6;
    static final byte   M_CHOOSE_PLAYER = 7;
    static final byte   M_WEAPON_INFO = 8;
    static final byte   M_CHOOSE_CITY = 9;
    
     //Menus
    static final byte   HEAD_ENEMY = 32;
    static final byte   HEAD_PLAYER = 33;
    static final byte   DUEL_PLAYER = 35;
    static final byte   DUEL_SHADOW = 36;
    static final byte   HOR_PLAYER = 43;
    static final byte   HOR_HORSE = 44;
   
    static final byte   HEAD_SHOP = 45;
    static final byte   SHOP_GUNS = 46;
    static final byte   MENU_BIKINI = 47;
    static final byte   MAP = 48;

    //Sound
    static final byte   MUSIC_ON = 1;
    static final byte   MUSIC_OFF= 0;

    static final byte SCROLL_SPEED = 1;

    static final int GAUGE_SIZE = 67;
    static final int GAUGE_L4_OK = 12;
    static final int GAUGE_L3_OK = 14;
    static final int GAUGE_L2_OK = 16;
    static final int GAUGE_L1_OK = 18;
    static final int GAUGE_VCENTER_POS = 69;
    static final int GAUGE_HCENTER_POS = 62;

    private static final int SCREEN_WIDTH = 176;
    private static final int SCREEN_HEIGHT = 208;
    
    //Weapons and bullets
    
    static final int VER_ARROW_INI_Y_POS = 34;
    static final int HOR_ARROW_INI_X_POS = 26;
    static final byte NUMBER_OF_EXPLOSIONS = 16;
    
    //player infos
    static final byte SHERIFF   = 0;
    static final byte SARAH     = 1;

    /**
     * Starting lives and reloads for each character, set when the player confirms the
     * choose-player screen. Lives then carry over from stage to stage.
     */
    static final byte SHERIFF_LIFE       = 25;
    static final byte SARAH_LIFE         = 30;
    
    static final byte SHERIFF_NB_FIRKINS     = 8;
    static final byte SARAH_NB_FIRKINS       = 10;
    
    // horse duel constants
    static final int HORSEMAN_SIZE              = 15;
    static final int HORSE_FRONT_FEET_X_POS     = 55;
    static final int HORSE_BACK_FEET_X_POS      = 10;
    static final int HOLE_START_X_POS           = 10;
    static final int PLAYER_SHOT_MONEY_LOST    = 2;
    /**
     * Evaluates to -(25 / 5) = -5. It is negative so that adding it to _money takes money away,
     * and it is also the value drawn over a shot passer.
     */
    static final int PASSERS_SHOT_MONEY_LOST    = - (SHERIFF_LIFE / 5);
    static final long MONEY_DISP_TIME          = 2000;
    static final int HORSEMAN_HEAD_START_X_POS  = 5;
    //weapons characteristics
    static final byte   RELOAD_SPEED = 1;
    static final byte SHAKE_SPEED = 10;
    static final byte SIGHT_SPEED = 0;

    static final byte SIGHT  = 7;
    static final byte SIGHT_IMG_WIDTH = 17;
    static final byte GATLIMG  = 7;
    /**
     * Rows are weapons 0 to 7, indexed by _weapon or by the shop slot. Column 0 caps the sight
     * speed in pixels per frame, 1 is the reload delay in ms after the last bullet, 2 the damage
     * taken from an enemy's life per hit, 3 the magazine size and 4 the price. For example, weapon
     * 1 moves the sight at most 4 pixels per frame, reloads 1.2 s after running dry, deals 3 and
     * holds 6. Row 7 is the cheat slot: its price is never charged and playerShoots does not spend
     * its bullets.
     */
    static final int[][] WEAPON_CHARACS = {
                                                      {6,900,2,12,250},
                                                      {4,1200,3,6,250},
                                                      {6,600,2,6,350},
                                                      {6,900,3,6,400},
        {6,600,5,6,500},
        {6,600,3,6,600},
        {7,300,4,6,700},
    {7,300,5,12,1}
                                                  };

    static final byte DOUBLE_GUNS = 0;
    static final byte RENINGTON = 5;
    static final byte SNITH_VESSON = 2;
    static final byte ULTIMATE_VINDCHESTER = 4;
    static final byte SPECIAL_VINDCHESTER = 3;
    static final byte ULTIMATE_RENINGTON = 6;

    /**
     * Hearts for the horse ride and for each side of the duel.
     */
    static final byte LIFE_HORSE = 10;
    static final byte LIFE_DUEL = 4;

    static final byte PRICE = 4;
    static final byte NUMBER_OF_SHAKES = 20;

    /**
     * Text printers that draw lines of /level/trad.txt by index. mu and mu2 differ only in their
     * third constructor argument, and both are rebuilt when another language is chosen.
     */
    MultiOutPut mu = null; // un affichage multi texte
    MultiOutPut mu2 = null; // un affichage multi texte
    game_2 midlet;

    /**
     * Printers over /level/mini_trad.txt. They are built during menu loading so the language
     * screen can show text before trad.txt is loaded.
     */
    MultiOutPut miniMu = null;
    MultiOutPut miniMu2 = null;
    /**
     * Stamped by run just before each repaint. paint sleeps until 50 ms have passed since this
     * stamp, which caps the game at 20 frames a second.
     */
    long _last_paint = 0; // variable de controle de temps d'affichage, for paint

    Random       _rand = null; // petite piece de hasard

    //generic variables
    int         _gameState; // state dans le jeu
    /**
     * Top-level screen, one of the S_ values. It is set from paint, updateMenu and updateGame.
     */
    int         _mainState = 0; // main state (charging, menu, game etc.)
    /**
     * Page inside the menu: 0 main, 1 replay the riding intro, 2 scores, 3 options, 4 credits, 5
     * enter name, 6 language, 7 choose player, 8 weapon stats, 9 choose city.
     */
    int         _menuState; // state dans le menu
    int         _cursXPos;
    int         _cursYPos;
    /**
     * Cursor shared by every menu and sub-game. Most screen changes set it back to 0, so a screen
     * must not rely on a value another screen left.
     */
    byte        _curs; // cursor in menus
    byte        _game;
    
    /**
     * Step counter for work split over frames. Each frame does one loading step and draws the bar,
     * so no single paint loads every image at once. It also counts the two frames of the
     * _mainState 2 and 3 transitions.
     */
    int         _cptLoad;
    int         _cptFlags;
    /**
     * Counts presses of a two-press action. In the shop, 1 means a purchase is waiting for
     * confirmation. In the duel, 0, 1 and 2 track the horizontal stop, the vertical stop and a
     * finished shot.
     */
    int         _cptPress;
    /**
     * Set while paint runs. A paint call that arrives during another returns at once.
     */
    boolean     _paint;
    /**
     * Digit 1 to 9, stored by keyUpdate when that digit is seen within its first two frames of
     * being pressed.
     */
    byte        _key;
    /**
     * Key states: 1 when pressed, counted up by keyUpdate each frame while held (capped at 20); -1
     * when released or consumed; -2 on the next frame; then 0. Screens test for a value above 0
     * and write -1 to consume a press, so a held key acts only once.
     */
    byte[]      _keyMap; // la map des keys
  
    //image variables:
    Image2     _media; // logo d'accueil
    /**
     * All images by fixed slot; a null slot means the image is not loaded. Every load is guarded
     * by a null test, so re-entering a screen reuses whatever is still loaded.
     */
    Image2     []_img; // tableau des images

    //game shop screen variables
    boolean     _isWeaponLoaded = false;
    /**
     * While this is set, the shop shows a message about the slot under the cursor.
     */
    boolean     _isWeaponChosen;

    //game variables
    byte[]      _enemiesType = new byte[NB_ENEMIES]; // le type d'ennemis
    int[]       _enemiesXPos = new int[NB_ENEMIES]; // screen x position of enemies
    int[]       _enemiesYPos = new int[NB_ENEMIES];
    /**
     * Its sign, read from the level file, picks the starting state: positive walks right, negative
     * walks left, zero stands still.
     */
    int[]       _enemiesXDecal = new int[NB_ENEMIES]; // Pixels between each call to _cptAnims
    byte[]      _enemiesState = new byte[NB_ENEMIES]; // son state; 3 = shooting, 4 = hit, 5 = dead
    int[]       _enemiesAnim = new int[NB_ENEMIES]; // son animation; Used to display different usages of animated objects
    /**
     * Number of times the view must pass this enemy in its current direction before it may appear.
     * updateDrawableEnemies counts it down, and the enemy can be displayed only when it reaches 0.
     */
    byte[]   _enemiesDrawable = new byte[NB_ENEMIES]; // Is enemy still drawable
    /**
     * Horse-ride obstacle tracking. _isObsToAvoid keeps collision checks running for the current
     * obstacle. _obstacleAvoided goes false for one frame when a checkpoint is missed. The front
     * and center flags record which checkpoints were already cleared.
     */
    boolean     _isObsToAvoid;
    int         _obstacleXPos;
    byte        _obsType;
    boolean     _obstacleAvoided;
    boolean     _obsFrontAvoided;
    boolean     _obsCenterAvoided;

    /**
     * Tile background of the shooting stage, created in INIT and nulled when the stage ends.
     */
    Scroller    _scroll;
    /**
     * Upward offset of the scrolling text in the riding intro and the credits, raised by 3 every
     * 100 ms.
     */
    int         _drawYDecal; // decallage en y
    int         _skyDrawXPos; // position en X de draw du sky; screen x position of the sky
    int         _groundDrawXPos; // idem pour le sol
    int         _backDrawXPos; // idem pour le back
    /**
     * X offsets of the five ground strips of the horse ride; each strip moves at its own speed.
     */
    int[]       _groundLayerXPos = new int[NB_GROUND_LAYERS];
    /**
     * Time of the last duel clock tick. It is also reset when the duel starts and after each
     * exchange.
     */
    long        _secondElapsed; // Time between two seconds for duel
    int         _remainLife; // life restant du joueur
    int         _remainFirkins; // tonneaux restant
    int         _remainDynamite;
    int         _remainBullets; // balles restantes
    // scroll manager
    int         _scrollXPos; // game scroll position
    byte                   _scrollDirection; // 0 = left & 1 = right
    /**
     * Turning points of the shooting-stage scroll. The view moves right to 1000, left to 600,
     * right to 2200 and left to 1800, then right for good until updateMainGame ends the stage past
     * 3250.
     */
    int[]                   _scrollDirChange ={1000, 600, 2200,1800};
    /**
     * Index of the next entry of _scrollDirChange to reach.
     */
    byte                   _scrollChangeIndex;
    /**
     * Per-enemy toggle so that each pass off screen lowers _enemiesDrawable only once. A value of
     * 1 means the next count comes from leaving past the left edge while scrolling right; 0 means
     * leaving past the right edge while scrolling left.
     */
    byte                   []_enemiesLastScrollChange = new byte[NB_ENEMIES];
    int[]                   _enemiesLife = new int[NB_ENEMIES]; // sa life
    long[]                  _enemiesLastShot = new long[NB_ENEMIES]; // Last enemy shot

    boolean[]               _isEnemyToBeDisplayed = new boolean[NB_ENEMIES]; // si un ennemi est affiche
    /**
     * Depth plane from 0 (front) to 4 (back). drawMainGame draws plane 4 first, so plane 0 ends up
     * on top.
     */
    byte[]           _enemiesDisplayPlan = new byte[NB_ENEMIES];
    /**
     * Frame counter that slows the animation. The enemy's frame moves once per full cycle of this
     * counter; see incrementEnemiesAnim.
     */
    int[]                   _enemiesCptAnim = new int[NB_ENEMIES];

    byte                    []_passersType = new byte[NB_PASSERS]; // le type de passant; 0 = bar, 1 = hat, 2 = pot
    int[]                   _passersXPos = new int[NB_PASSERS]; // screen x position of passers
    int[]                   _passersYPos = new int[NB_PASSERS];
    int[]                   _passersXDecal = new int[NB_PASSERS];
    byte                    []_passersState = new byte[NB_PASSERS]; // son state
    int[]                   _passersAnim = new int[NB_PASSERS]; // son animation
    byte                    []_passersDrawable  = new byte[NB_PASSERS]; // Is passer still drawable
    byte                    []_passersLastScrollChange = new byte[NB_ENEMIES]; // Last scroll change
    boolean[]               _isPasserToBeDisplayed = new boolean[NB_PASSERS]; // si un passant est affiche
    byte[]                  _passersDisplayPlan = new byte[NB_PASSERS];
    int[]                   _passersCptAnim = new int[NB_PASSERS];

    // messages to see how much damage the player made
    boolean[]               _isEnemyMoneyToBeDisplayed = new boolean[NB_ENEMIES];
    int[]                   _enemiesMoneyXPos = new int[NB_ENEMIES];
    int[]                   _enemiesMoneyYPos = new int[NB_ENEMIES];
    long[]                  _enemiesMoneyDisplayTime = new long[NB_ENEMIES];
    boolean[]               _isPasserMoneyToBeDisplayed = new boolean[NB_ENEMIES];
    int[]                   _passersMoneyXPos = new int[NB_ENEMIES];
    int[]                   _passersMoneyYPos = new int[NB_ENEMIES];
    long[]                  _passersMoneyDisplayTime = new long[NB_ENEMIES];

    // shoot manager
    boolean                 _isPlayerShooting; // si le joueur tire

    /**
     * Duel flags. _isEnemyDuelShot is set while the enemy's hit animation plays; _isPlayerDuelShot
     * while the enemy shoots the player after a miss or a timeout.
     */
    boolean                 _isEnemyDuelShot;
    boolean                 _isPlayerDuelShot;
    /**
     * Seconds left to fire, from 9 down to 0. It is also the frame number of the duel gauge image.
     */
    int                     _duelTime;
    /**
     * Frame of the duel enemy sprite, which has four frames. It counts from 0 to 2 while the enemy
     * shoots the player, and starts at 3 when the player hits.
     */
    int                     _enemyAnimDuel;
    /**
     * Cleared once both arrows are stopped or time runs out, so fire presses are ignored until the
     * next exchange.
     */
    boolean                 _canPlayerDuelShoot;

    /**
     * Sight movement per frame. It equals how many frames the direction key has been held, capped
     * at _maxSightOffset, which is column 0 of the weapon table.
     */
    int                 _sightOffset;
    int                 _maxSightOffset;
    /**
     * Time the magazine ran dry. A reload happens once the delay in column 1 of the weapon table
     * has passed since then.
     */
    long                _lastShotTime; // moment ou le chargeur est vide
    /**
     * Time of the last shot, used to enforce PLAYER_DELAY_BETWEEN_SHOTS.
     */
    long                _playerLastShot; // dernier tire du joueur
    /**
     * Time the last duck or jump ended in the horse ride.
     */
    long                _lastActionPerformed;

    /**
     * True from a dynamite blast until the screen has shaken NUMBER_OF_SHAKES times. While it is
     * true, explosions animate and no hit animation may finish.
     */
    boolean                 _isDynamiteShakeDisplay;
    int[]                   _explosionsXPos = new int[NUMBER_OF_EXPLOSIONS]; // xpos de ttes les explosions
    int[]                   _explosionsYPos = new int[NUMBER_OF_EXPLOSIONS]; // ypos de ttes les explosions
    boolean[]               _isExplosionToBeDisplayed = new boolean[NUMBER_OF_EXPLOSIONS]; // si une animation d'explosion est a afficher
    byte                    []_cptExplosions = new byte[NUMBER_OF_EXPLOSIONS]; // compteurs d'anim d'explosions
   
    /**
     * Duel aiming arrows. Each has its position, its previous position (the sign of the difference
     * gives its direction) and the position where the player stopped it.
     */
    boolean                 _isHorArrowMoving;
    int                     _horArrowShotXPos;
    int                     _horArrowLastXPos;
    int                     _horArrowXPos;
    boolean                 _isVerArrowMoving;
    int                     _verArrowShotYPos;
    int                     _verArrowLastYPos;
    int                     _verArrowYPos;

    // animations infos
    byte                    _playerAnimHorse; // anim de joueur a cheval
    /**
     * Frames 8 and 9 are the rise and fall of a jump.
     */
    byte                    _horseAnimHorse; // l'animation=frame du cheval, allant de 0 a 7
    /**
     * Obstacles still to spawn after the current one.
     */
    int                     _remainObstacles;
    /**
     * Level 0 to 3. It selects the enemy art, the story texts, the duel hit box and the tile map.
     */
    byte                    _level;
    byte                    _player;

    /**
     * Start time of the logo, which paint shows for 2500 ms from this moment.
     */
    long                    _begin; // debut
    /**
     * _totalMoney is the score and only grows during a game. _money is what the player can spend:
     * it drops when the player is shot or shoots passers, and it pays for weapons.
     */
    int                     _totalMoney;
    int                     _money; // Money gained for this level
    int                     _enemyLifeDuel;
    int                     _playerLifeHorse;
    int                     _playerLifeDuel;

    /**
     * Horse-ride action state: GALLOPING, DUCKING or JUMPING.
     */
    byte                    _hpState;
    // state of miscellaneous items
    int                     _cptKeys; // compteur de touches
    /**
     * Last ten menu or shop keys, with -1 for empty slots. recordKey keeps it as a sliding window,
     * and it is compared whole against the cheat sequences.
     */
    int[]                   _keysCheat = new int[KEYS_X.length];
    boolean                 _isWpnCheat;
    int                     _cptLetter; // compteur de lettres du highscores
    long                    _lastVerScrollDraw; // dernier pas du scrolling vertical

    boolean                 _gameLoad;
    /**
     * 0, X or XXX; see those constants.
     */
    byte                    _gameCheat;

    /**
     * Shop message flags: a weapon was just bought, a weapon can be bought (a confirming press is
     * awaited), or a weapon was selected. drawBuyGame picks its texts from these.
     */
    boolean                 _isWeaponBaught;
    /**
     * Set when the shooting stage ends by scrolling past its end without the boss falling. The
     * stage is then replayed with the second-chance story text instead of moving on to the duel.
     */
    boolean                 _isSecondChance;
    boolean                 _canWeaponBeBaught;

    Sound                _music; // la musique
    /**
     * True until the riding intro has been left. While it is set, the language page goes to the
     * intro instead of the main menu.
     */
    boolean                 _isGameIntro;
    /**
     * Stays true until the first city is picked. Together with _isGameEnd, which is set when a
     * game is over or quit, it makes initPlayer restore dynamite and clear money.
     */
    boolean                 _isGameStart;
    /**
     * Briefing page index for each sub-game; the meaning of each page depends on the sub-game.
     * _outro is the page index of the after-duel dialog.
     */
    byte                   _intro;
    byte                   _outro;
    boolean                 _isGameEnd;
    /**
     * A byte holding MUSIC_ON or MUSIC_OFF rather than a boolean.
     * 1 turns sounds on. Any other value keeps these methods silent.
     */
    byte                    _isMusic; // on ecoute de la musique
    byte                    _weapon; // arme courante
    /**
     * Highest level unlocked. It rises when a horse ride is finished and is stored in the record;
     * the city screen allows only cities up to it.
     */
    byte                    _maxLevel;
    /**
     * Only one pickup exists at a time; a new one from a shot passer replaces the old one.
     */
    boolean                 _isItem; // si un item est present
    int                     _itemXPos;
    int                     _itemYPos;
    byte                    _item; // type de l'item
    /**
     * Running x offset while drawing bullet icons. drawMainGame sets it back to 0 after each
     * frame.
     */
    int                     _bulletXPos;

    /**
     * Set when the final money beats any stored score. The return to the menu then opens the name
     * entry page.
     */
    boolean                 _enterScore; // si on entre un score
    /**
     * Five names of three letter bytes each, name k starting at k*3. Each byte is a letter index
     * from 0 to 25 plus 97.
     */
    byte                    []_names;
    byte                    []_tmpLetter; // lettres pour les highscores
    /**
     * Scores in ascending order, so slot 4 holds the best score and is drawn at the top of the
     * scores page.
     */
    int                     []_highScores;
    /**
     * Shakes left in the current dynamite shake, counting down from NUMBER_OF_SHAKES.
     */
    byte                    _numberOfShakes;

    /**
     * Time a shop message appeared; the message clears 2000 ms later.
     */
    long                    _shopMsgDrawTime;
    /**
     * Frame counter shared by the horse and duel animations, reset between actions.
     */
    int                     _cptAnim;
    long                    _buttonPressTime;
    /**
     * True until a language has been loaded once. While it is true, the language page hides its
     * back label and ignores back.
     */
    boolean                 _languageInit;
    /**
     * Set when a flag is chosen. The language page then runs its loading steps instead of its
     * selector.
     */
    boolean                 _languageLoad;

    /**
     * Set at the end of updateMenu from the fire and back keys. The next frame's menu page acts on
     * them, and they are then cleared.
     */
    boolean                 _ok;
    boolean                 _back;

    /**
     * When set, the shop shows the stats of the slot under the cursor instead of the shop screen.
     */
    boolean                 _showWeaponInfo;

    
    /**
     * Pixels per frame for both duel arrows.
     */
    byte                   _arrowSpeed;
    // locale

    byte                _nbLetter; // nombre de lettres pour le highscore
    /**
     * Frames since start, raised once per run loop. Screens use it to act only on every second or
     * third frame.
     */
    int                 _cptMain; // compteur principal

    /**
     * Language in use before the last choice. The loading steps rebuild the printers only when
     * game_2.sLang differs from it.
     */
    String              lang = "no";
    
    /**
     * A screen that starts its tune only while this is false sets it when the tune starts. Sound
     * effects clear it, so such a screen starts its tune again on the next frame, as the horse
     * ride does with the gallop after a jump.
     */
    boolean               _isMusicPlayed  = false; // en cours d'ecoute ?
    
    /**
     * Absolute value, used to fold negative remainders of Random.nextInt into positive ranges; for
     * example, -7 % 3 gives -1, which becomes 1.
     */
    int abs(int value) {
        if(value >= 0) {
            return value;
        } else {
            return 0 - value;
        }
    }
    
    
    /**
     * Picks the pickup type from a remainder of 0 to 9: 0 to 3 give a heart, 4 to 8 a firkin and 9
     * a dynamite, so four, five and one chances in ten. The pickup is placed at the given world
     * point, 35 pixels lower. Callers set _isItem themselves.
     */
    void addNewItem(int x, int y) {
        switch(abs(_rand.nextInt() % 10)) {
            case 0:
            case 1:
            case 2:
            case 3:
                _item = HEART;
                break;

            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                _item = FIRKIN;
                break;
        
            case 9:
                _item = DYNAMITE;
                break;
        }
        
        _itemXPos = x;
        _itemYPos = y + 35;
    }

    /**
     * Builds all state with initGame before starting the frame thread, so the first paint finds
     * _img, _keyMap and the records ready.
     */
    public GameScreen(game_2 midlet) {
        super();
        /* set the full screen mode
         */
        setFullScreenMode(true);
        this.midlet = midlet;
        /* vars init
         */

        this.initGame();

        
        
        new Thread(this).start();
        
    }

	// / Draw each frames of the 'Buy' menu
	void drawBuyGame(Graphics g) {
		// Number of stars for the second stats gauge. It is chosen per slot in the switch below
		// rather than read from WEAPON_CHARACS.
		int specialMalus = 0;

		// Stats page of the slot under the cursor. updateBuyGame opens it with key 0 and closes it
		// with the second soft key.
		if (_showWeaponInfo) {
			// bg image
			g.setClip(0, -5, 176, 208);
			_img[0].draw(g, 0, 0, Graphics.LEFT | Graphics.TOP);
			mu2.print(g, -2, -2, 8, Graphics.BOTTOM | Graphics.RIGHT);

			// bg
			g.setClip(0, -5, 176, 208);
			g.setColor(0);
			g.drawRect(20, 43, 136, 20);
			// Color#2: white
			g.setColor(0xffffff);
			// bg filling
			g.fillRect(21, 44, 134, 18);

			// text
			g.setClip(0, -5, 176, 208);
			for (int i = 0; i < 4; i++) {
				mu2.print(g, 0, 85 + 30 * i, 37 + i, Graphics.TOP
						| Graphics.VCENTER);
			}

			// Weapon name of each slot. One-line names are drawn at y 54; two-line names are split
			// over y 49 and 59.
			switch (_curs) { // Draw weapon name
			case 0:
				specialMalus = 3;
				mu.print(g, 0, 54, 19, Graphics.TOP | Graphics.VCENTER);
				break;
			case 1:
				specialMalus = 2;
				mu.print(g, 0, 54, 20, Graphics.TOP | Graphics.VCENTER);
				break;
			case 2:
				specialMalus = 4;
				mu.print(g, 0, 49, 21, Graphics.TOP | Graphics.VCENTER);
				mu.print(g, 0, 59, 22, Graphics.TOP | Graphics.VCENTER);
				break;
			case 3:
				specialMalus = 3;
				mu.print(g, 0, 49, 20, Graphics.TOP | Graphics.VCENTER);
				mu.print(g, 0, 59, 25, Graphics.TOP | Graphics.VCENTER);
				break;
			case 4:
				specialMalus = 4;
				mu.print(g, 0, 49, 20, Graphics.TOP | Graphics.VCENTER);
				mu.print(g, 0, 59, 26, Graphics.TOP | Graphics.VCENTER);
				break;
			case 5:
				specialMalus = 4;
				mu.print(g, 0, 54, 23, Graphics.TOP | Graphics.VCENTER);
				break;
			case 6:
				specialMalus = 5;
				mu.print(g, 0, 49, 23, Graphics.TOP | Graphics.VCENTER);
				mu.print(g, 0, 59, 26, Graphics.TOP | Graphics.VCENTER);
				break;
			case 7:
				specialMalus = 5;
				mu.print(g, 0, 54, 24, Graphics.TOP | Graphics.VCENTER);
				break;
			}

			// draw the characteristics gauges
			g.setClip(0, -5, 176, 208);
			// Three star gauges for the slot: column 0 (sight speed), specialMalus, and column 2
			// (damage). Star i is drawn at x 10*i - 3*count, so 6 stars cover offsets -18 to 32.
			// The magazine size follows as a number.
			for (byte i = 0; i < WEAPON_CHARACS[_curs][0]; i++) {
				_img[6]
						.draw(g, 10 * i - 3 * WEAPON_CHARACS[_curs][0], 97,
								Graphics.TOP | Graphics.VCENTER);
			}
			for (byte i = 0; i < specialMalus; i++) {
				_img[6].draw(g, 10 * i - 3
						* specialMalus, 127, Graphics.TOP | Graphics.VCENTER);
			}
			for (byte i = 0; i < WEAPON_CHARACS[_curs][2]; i++) {
				_img[6].draw(g, 10 * i - 3 * WEAPON_CHARACS[_curs][2], 157,
						Graphics.TOP | Graphics.VCENTER);
			}
			mu2.printValue(g, 0, 187, WEAPON_CHARACS[_curs][3], Graphics.TOP
					| Graphics.VCENTER);
		} else {// Else it displays the main buy menu
			// bg image
			g.setClip(0, -5, 176, 208);
			// Shop screen: background, shop head, current money and the eight weapon slots. Each
			// slot is drawn from a selected or an unselected frame of image 46.
			_img[0].draw(g, 0, 0, Graphics.LEFT | Graphics.TOP);
			_img[45].draw(g, 0, 0, Graphics.BOTTOM | Graphics.RIGHT);
			mu.print(g, 20, 52, 18, Graphics.TOP | Graphics.LEFT);
			mu.printValue(g, -20, 52, _money, Graphics.TOP | Graphics.RIGHT);
			mu2.print(g, 0, -10, 41, Graphics.BOTTOM | Graphics.VCENTER);
			mu2.printValue(g, 0, -2, 0, Graphics.BOTTOM | Graphics.VCENTER);

			// bg for the menu list ; white rectangle
			g.setClip(0, -5, 176, 208);
			g.setColor(0);
			g.drawRoundRect(10, 132, 92, 50, 15, 15);
			g.drawArc(92, 142, 20, 20, 0, 90);
			g.drawLine(96, 152, 112, 152);
			// Color#2: white
			g.setColor(0xffffff);
			// bg filling
			g.fillRoundRect(11, 133, 90, 48, 15, 15);
			g.fillArc(93, 142, 17, 18, 0, 90);

			// Draws the menu and handle the display of each option
			if (_curs == 0) {
				// Each slot uses one frame pair of image 46 at a fixed spot. The frame numbers do
				// not follow slot order: slot 2 uses frames 6 and 7, and slot 3 uses frames 4 and
				// 5.
				_img[46].drawFrame(g, 8, 70, 0, Graphics.TOP | Graphics.LEFT);
			} else {
				_img[46].drawFrame(g, 8, 70, 1, Graphics.TOP | Graphics.LEFT);
			}
			if (_curs == 1) {
				_img[46].drawFrame(g, 57, 73, 2, Graphics.TOP | Graphics.LEFT);
			} else {
				_img[46].drawFrame(g, 57, 73, 3, Graphics.TOP | Graphics.LEFT);
			}
			if (_curs == 2) {
				_img[46].drawFrame(g, 139, 73, 6, Graphics.TOP | Graphics.LEFT);
			} else {
				_img[46].drawFrame(g, 139, 73, 7, Graphics.TOP | Graphics.LEFT);
			}
			if (_curs == 3) {
				_img[46].drawFrame(g, 13, 95, 4, Graphics.TOP | Graphics.LEFT);
			} else {
				_img[46].drawFrame(g, 13, 95, 5, Graphics.TOP | Graphics.LEFT);
			}
			if (_curs == 4) {
				_img[46].drawFrame(g, 90, 92, 10, Graphics.TOP | Graphics.LEFT);
			} else {
				_img[46].drawFrame(g, 90, 92, 11, Graphics.TOP | Graphics.LEFT);
			}
			if (_curs == 5) {
				_img[46].drawFrame(g, 4, 114, 8, Graphics.TOP | Graphics.LEFT);
			} else {
				_img[46].drawFrame(g, 4, 114, 9, Graphics.TOP | Graphics.LEFT);
			}
			if (_curs == 6) {
				_img[46].drawFrame(g, 44, 114, 12, Graphics.TOP
						| Graphics.LEFT);
			} else {
				_img[46].drawFrame(g, 44, 114, 13, Graphics.TOP
						| Graphics.LEFT);
			}
			if (_curs == 7) {
				_img[46].drawFrame(g, 93, 111, 14, Graphics.TOP
						| Graphics.LEFT);
			} else {
				_img[46].drawFrame(g, 93, 111, 15, Graphics.TOP
						| Graphics.LEFT);
			}

			// Bottom corner labels depend on whether the weapon can be bought
			if (_isWeaponChosen && _canWeaponBeBaught) {
				mu2.print(g, 2, -2, 35, Graphics.BOTTOM | Graphics.LEFT);
				mu2.print(g, -2, -2, 36, Graphics.BOTTOM | Graphics.RIGHT);
			} else {
				mu2.print(g, 2, -2, 16, Graphics.BOTTOM | Graphics.LEFT);
				mu2.print(g, -2, -2, 17, Graphics.BOTTOM | Graphics.RIGHT);
			}

			// Now will draw special text according to the current user
			// selection; buyable or not etc
			if (_isWeaponChosen && _canWeaponBeBaught && !_isWeaponBaught) {
				// weapon can be bought
				mu2.print(g, -30, 148, 30, Graphics.TOP | Graphics.VCENTER);
				mu2.print(g, -30, 171, 31, Graphics.TOP | Graphics.VCENTER);
			} else if (_isWeaponChosen && !_canWeaponBeBaught) {
				// weapon cannot be bought
				mu2.print(g, -30, 148, 33, Graphics.TOP | Graphics.VCENTER);
				mu2.print(g, -30, 171, 34, Graphics.TOP | Graphics.VCENTER);
			} else if (_isWeaponChosen && _isWeaponBaught) {
				// weapon already bought
				mu2.print(g, -30, 159, 32, Graphics.TOP | Graphics.VCENTER);
			} else {
				// With no pending message, the slot name is shown and, after label 27, its price
				// from column 4. Two-line names move the price line down from y 171 to 174.
				switch (_curs) {
				case 0:
				case 1:
					mu2.print(g, -30, 148, _curs + 19, Graphics.TOP
							| Graphics.VCENTER);
					mu2.print(g, -45, 171, 27, Graphics.TOP | Graphics.VCENTER);
					mu2.printValue(g, -5, 171, WEAPON_CHARACS[_curs][4],
							Graphics.TOP | Graphics.VCENTER);
					break;
				case 2:
					mu2.print(g, -30, 144, _curs + 19, Graphics.TOP
							| Graphics.VCENTER);
					mu2.print(g, -30, 156, _curs + 1 + 19, Graphics.TOP
							| Graphics.VCENTER);
					mu2.print(g, -45, 174, 27, Graphics.TOP | Graphics.VCENTER);
					mu2.printValue(g, -5, 174, WEAPON_CHARACS[_curs][4],
							Graphics.TOP | Graphics.VCENTER);
					break;
				case 3:
					mu2.print(g, -30, 144, 20, Graphics.TOP | Graphics.VCENTER);
					mu2.print(g, -30, 156, 25, Graphics.TOP | Graphics.VCENTER);
					mu2.print(g, -45, 174, 27, Graphics.TOP | Graphics.VCENTER);
					mu2.printValue(g, -5, 174, WEAPON_CHARACS[_curs][4],
							Graphics.TOP | Graphics.VCENTER);
					break;
				case 4:
					mu2.print(g, -30, 144, 20, Graphics.TOP | Graphics.VCENTER);
					mu2.print(g, -30, 156, 26, Graphics.TOP | Graphics.VCENTER);
					mu2.print(g, -45, 174, 27, Graphics.TOP | Graphics.VCENTER);
					mu2.printValue(g, -5, 174, WEAPON_CHARACS[_curs][4],
							Graphics.TOP | Graphics.VCENTER);
					break;
				case 5:
					mu2.print(g, -30, 148, _curs - 1 + 19, Graphics.TOP
							| Graphics.VCENTER);
					mu2.print(g, -45, 171, 27, Graphics.TOP | Graphics.VCENTER);
					mu2.printValue(g, -5, 171, WEAPON_CHARACS[_curs][4],
							Graphics.TOP | Graphics.VCENTER);
					break;
				case 6:
					mu2.print(g, -30, 144, 23, Graphics.TOP | Graphics.VCENTER);
					mu2.print(g, -30, 156, 26, Graphics.TOP | Graphics.VCENTER);
					mu2.print(g, -45, 174, 27, Graphics.TOP | Graphics.VCENTER);
					mu2.printValue(g, -5, 174, WEAPON_CHARACS[_curs][4],
							Graphics.TOP | Graphics.VCENTER);
					break;
				case 7:
					mu2.print(g, -30, 144, _curs - 2 + 19, Graphics.TOP
							| Graphics.VCENTER);
					// Slot 7 shows one pair of texts before the weapon cheat is entered and
					// another pair after.
					if (!_isWpnCheat) {
						mu2.print(g, -30, 162, 28, Graphics.TOP | Graphics.VCENTER);
						mu2.print(g, -30, 174, 29, Graphics.TOP | Graphics.VCENTER);
					} else {
						mu2.print(g, -30, 162, 271, Graphics.TOP
								| Graphics.VCENTER);
						mu2.print(g, -30, 174, 272, Graphics.TOP
								| Graphics.VCENTER);
					}
					break;
				}
			}
		}
	}

	/* Draw each frames of the 'Duel' game */
	void drawDuelGame(Graphics g) {

		// ---------- bg ----------
		g.setClip(0, -5, 176, 208);
		// sky
		_img[37].draw(g, _skyDrawXPos, 0, Graphics.TOP | Graphics.LEFT);
		// The sky image is drawn twice, 176 pixels apart, so the screen stays covered while
		// _skyDrawXPos runs from 0 to -176 before wrapping.
		_img[37].draw(g, _skyDrawXPos + 176, 0, Graphics.TOP
				| Graphics.LEFT);
		// back layer
		_img[38].draw(g, 0, 101, Graphics.TOP | Graphics.LEFT);
		_img[38].draw(g, 102, 101, Graphics.TOP | Graphics.LEFT);
		// ground
		_img[39].draw(g, 0, 148, Graphics.TOP | Graphics.LEFT);
		_img[39].draw(g, 110, 148, Graphics.TOP | Graphics.LEFT);

		// ---------- Interface ----------
		_img[25].draw(g, 0, 0, Graphics.TOP | Graphics.LEFT);
		_img[27].draw(g, -2, -2, Graphics.TOP | Graphics.RIGHT);
		_img[29].draw(g, 0, 58, Graphics.TOP | Graphics.RIGHT);

		// ---------- combat gauge ----------
		_img[28].drawFrame(g, -15, 23, _duelTime, Graphics.TOP
				| Graphics.RIGHT);
		// update vertical arrow
		_img[26].drawFrame(g, 16, _verArrowYPos, 1, Graphics.TOP | Graphics.LEFT);
		// update horizontal arrow
		_img[26].drawFrame(g, _horArrowXPos, 19, 0, Graphics.TOP | Graphics.LEFT);

		// ---------- characters ----------
		g.setClip(0, -5, 176, 208);
		_img[36].draw(g, 58, 167, Graphics.TOP | Graphics.LEFT);
		// enemy
		switch (_level) {
		case 0:
			// Each level's enemy sprite sits at its own point, and isDuelEnemyShot uses a
			// per-level box to match it.
			_img[34].drawFrame(g, 55, 90, _enemyAnimDuel, Graphics.TOP
					| Graphics.LEFT);
			break;
		case 1:
			_img[34].drawFrame(g, 55, 91, _enemyAnimDuel, Graphics.TOP
					| Graphics.LEFT);
			break;
		case 2:
			_img[34].drawFrame(g, 62, 100, _enemyAnimDuel, Graphics.TOP
					| Graphics.LEFT);
			break;
		case 3:
			_img[34].drawFrame(g, 55, 102, _enemyAnimDuel, Graphics.TOP
					| Graphics.LEFT);
			break;
		}
		// player
		g.setClip(0, -5, 176, 208);
		// The player sprite is anchored to the screen bottom, with a different x for each
		// character.
		if (_player == 0) {
			_img[35].draw(g, 85, 0, Graphics.LEFT | Graphics.BOTTOM);
		} else {
			_img[35].draw(g, 98, 0, Graphics.LEFT | Graphics.BOTTOM);
		}

		// ---------- hearts ----------
		for (int i = 0; i < _enemyLifeDuel; i++) {
			// One heart per remaining life, 11 pixels apart: the enemy's column starts at y 75 and
			// the player's at y 136.
			_img[23].draw(g, -6, 75 + 11 * i, Graphics.TOP | Graphics.RIGHT);
		}
		for (int i = 0; i < _playerLifeDuel; i++) {
			_img[23].draw(g, -6, 136 + 11 * i, Graphics.TOP | Graphics.RIGHT);
		}

		mu2.print(g, -2, -2, 9, Graphics.BOTTOM | Graphics.RIGHT);
	}

	/* Draw each frames of the specified game */
	void drawGame(Graphics g) {
		// Draws the current sub-game. updateGame calls this before the matching update method, so
		// each frame shows the state left by the previous update.
		switch (_game) {
		case 0:
			drawMainGame(g);
			break;
		case 1:
			drawDuelGame(g);
			break;
		case 2:
			drawBuyGame(g);
			break;
		case 3:
			drawHorseGame(g);
			break;
		}
	}

	/* Draw each frames of the 'Horse' game */
	void drawHorseGame(Graphics g) {

		// ---------- bg ----------
		g.setClip(0, -5, 176, 208);
		// sky
		_img[37].draw(g, _skyDrawXPos, 0, Graphics.TOP | Graphics.LEFT);
		_img[37].draw(g, _skyDrawXPos + 176, 0, Graphics.TOP
				| Graphics.LEFT);
		// back layer
		_img[38].draw(g, _backDrawXPos, 101, Graphics.TOP | Graphics.LEFT);
		// Three copies 102 pixels apart keep the back layer covering the screen while
		// _backDrawXPos runs from 0 to -102.
		_img[38].draw(g, _backDrawXPos + 102, 101, Graphics.TOP
				| Graphics.LEFT);
		_img[38].draw(g, _backDrawXPos + 204, 101, Graphics.TOP
				| Graphics.LEFT);
		// ground
		for (int i = 1; i <= 5; i++) {
			// Five ground strips, 12 pixels high, stacked up from the bottom. Strip i-1 is drawn
			// at y 208-12i with frame 5-i of the ground sheet, in three copies 110 pixels apart.
			// The bottom strip moves fastest; see updateHorseGame.
			_img[39].drawFrame(g, _groundLayerXPos[i - 1], 208 - 12
					* i, 5 - i, Graphics.TOP
					| Graphics.LEFT);
			_img[39].drawFrame(g, _groundLayerXPos[i - 1] + 110,
					208 - 12 * i, 5 - i,
					Graphics.TOP | Graphics.LEFT);
			_img[39].drawFrame(g, _groundLayerXPos[i - 1] + 220,
					208 - 12 * i, 5 - i,
					Graphics.TOP | Graphics.LEFT);
		}

		// ---------- interface ----------
		// hp component bg and gauge
		g.setClip(0, -5, 176, 208);
		// Life panel: the image 30 frame, the image 31 icon, and the remaining horse-ride lives
		// after an X.
		_img[30].draw(g, 0, 0, Graphics.TOP | Graphics.LEFT);
		_img[31].draw(g, 6, 3, Graphics.TOP | Graphics.LEFT);
		mu.print(g, 45, 10, "X");
		mu.printValue(g, 54, 10, _playerLifeHorse, Graphics.TOP | Graphics.LEFT);

		// ---------- obstacles ----------
		g.setClip(0, -5, 176, 208);
		// Obstacle sprite of the current type at its own height. Type 2 is drawn at y 102, above
		// the rider; types 0 and 1 sit on the ground.
		switch (_obsType) {
		case 0:
			_img[40].draw(g, _obstacleXPos, 175, Graphics.LEFT | Graphics.TOP);
			break;
		case 1:
			_img[41].draw(g, _obstacleXPos, 185, Graphics.LEFT | Graphics.TOP);
			break;
		case 2:
			_img[42].draw(g, _obstacleXPos, 102, Graphics.LEFT | Graphics.TOP);
			break;

		}

		// ---------- horse rider ----------
		_img[36].draw(g, 22, 190, Graphics.TOP | Graphics.LEFT);
		// Horse and rider are drawn together. Galloping and ducking use their frames at rest
		// height; jumping lifts both.
		switch (_hpState) {
		case 0:
		case 1:
			_img[44].drawFrame(g, 4, 142, _horseAnimHorse, Graphics.LEFT
					| Graphics.TOP);
			_img[43].drawFrame(g, 39, 133, _playerAnimHorse, Graphics.LEFT
					| Graphics.TOP);
			break;
		// horse jump
		case 2:
			// Jump arc. While the horse shows frame 8, both rise 4 pixels per _cptAnim step, up to
			// 24 at step 6. On frame 9 they come down as 4*(6-_cptAnim), so the rider peaks 24
			// pixels up and lands when _cptAnim is back at 6.
			if (_horseAnimHorse == 8) {
				_img[44].drawFrame(g, 4, 142 - 4 * _cptAnim, _horseAnimHorse,
						Graphics.LEFT | Graphics.TOP);
				_img[43].drawFrame(g, 39, 133 - 4 * _cptAnim,
						_playerAnimHorse, Graphics.LEFT | Graphics.TOP);
			} else {
				_img[44].drawFrame(g, 4, 142 - 4 * (6 - _cptAnim),
						_horseAnimHorse, Graphics.LEFT | Graphics.TOP);
				_img[43].drawFrame(g, 39, 133 - 4 * (6 - _cptAnim),
						_playerAnimHorse, Graphics.LEFT | Graphics.TOP);
			}
			break;
		}

		// ---------- front layer ----------
		if (!_obstacleAvoided) {
			// When a checkpoint was just missed, image 21 is drawn over the obstacle for that
			// frame, before updateHorseGame takes the life and sets the flag back.
			g.setClip(0, -5, 176, 208);
			switch (_obsType) {
			case 0:
				_img[21].draw(g, _obstacleXPos, 175, Graphics.LEFT
						| Graphics.TOP);
				break;
			case 1:
				_img[21].draw(g, _obstacleXPos, 185, Graphics.LEFT
						| Graphics.TOP);
				break;
			case 2:
				_img[21].draw(g, _obstacleXPos, 102, Graphics.LEFT
						| Graphics.TOP);
				break;

			}
		}
		mu2.print(g, -2, -2, 9, Graphics.BOTTOM | Graphics.RIGHT);
	}

	// ---------- other methods ----------
	/* Draw loading bar */
	void drawLoadingBar(Graphics g, int x, int y, int frameBarWidth,
			int frameBarHeight, int progressWidth) {

		// Draws an outlined bar, shifted up 5 like every other drawing, and fills progressWidth
		// pixels of it in dark red. Callers pass 0 up to 154 of a 156-pixel frame.
		g.setClip(0, -5, 176, 208);
		g.setColor(0);
		g.drawRect(x, -5 + y, frameBarWidth, frameBarHeight);
		// filling bg ; dark-red
		g.setColor(0xC80000);
		g.fillRect(x + 1, -5 + y + 1, progressWidth,
				frameBarHeight - 1);
	}


	//
	// METHODES
	//

	
	//
	// Affiche le jeu principal
	//

	void drawMainGame(Graphics g)
	{
		// Drawing order: the tile background first, then entities back to front, then labels, the
		// pickup, explosions, the top band and finally the sight, so the sight is never hidden.
		_scroll.paint(g,0,-5);
		
		// Plans d'affichage du plus lointain (4) au plus proche (0)
		for (byte i=4; i>=0; i--)
		{
			// Planes run from 4 down to 0, and each plane draws its enemies and then its passers.
			// Enemies and passers therefore share one depth order through _enemiesDisplayPlan and
			// _passersDisplayPlan.
			for (byte j=0; j<NB_ENEMIES; j++)
			{
				if (_isEnemyToBeDisplayed[j] && _enemiesState[j] != 5)
				{
					if (_enemiesDisplayPlan[j] == i)
					{
						switch(_enemiesType[j])
						{
						case 0:
							_img[8].drawFrame(g, _enemiesXPos[j] - _scrollXPos, _enemiesYPos[j], _enemiesAnim[j], Graphics.LEFT | Graphics.TOP); // BottomLeft - 08
							break;
						case 1:
							_img[9].drawFrame(g, _enemiesXPos[j] - _scrollXPos, _enemiesYPos[j], _enemiesAnim[j], Graphics.LEFT | Graphics.TOP); // BottomMiddle - 09
							break;
						case 2:
							_img[10].drawFrame(g, _enemiesXPos[j] - _scrollXPos, _enemiesYPos[j], _enemiesAnim[j], Graphics.LEFT | Graphics.TOP); // BottomRight - 10
							break;
						case 3:
							_img[10].drawPartFrame(g, _enemiesXPos[j] - _scrollXPos, _enemiesYPos[j], _enemiesAnim[j], Graphics.LEFT | Graphics.TOP); // TopRight - 10
							break;
						case 4:
							_img[11].drawFrame(g, _enemiesXPos[j] - _scrollXPos, _enemiesYPos[j], _enemiesAnim[j], Graphics.LEFT | Graphics.TOP); // Cactus - 11
							break;
						case 5:
							_img[12].drawFrame(g, _enemiesXPos[j] - _scrollXPos, _enemiesYPos[j], _enemiesAnim[j], Graphics.LEFT | Graphics.TOP); // TopMiddle - 12
							break;
						}
						
						// A shooting enemy flashes image 20 over the whole screen on the firing
						// frame of its shot: frame 4 for type 0, frame 5 for types 1, 2, 3 and 5,
						// and frame 1 for type 4. These match the frames on which
						// updateEnemiesPersonalAnim starts and ends shots.
						if (_enemiesState[j] == 3)
						{
							switch(_enemiesType[j])
							{
							case 0:
								if (_enemiesAnim[j] == 4)
								{
									g.setClip(0,-5,176,208);
									_img[20].draw(g, 0, 0, Graphics.VCENTER | Graphics.HCENTER);
								}
								break;
							case 1:
							case 2:
							case 3:
							case 5:
								if (_enemiesAnim[j] == 5)
								{
									g.setClip(0,-5,176,208);
									_img[20].draw(g, 0, 0, Graphics.VCENTER | Graphics.HCENTER);
								}
								break;
							case 4:
								if (_enemiesAnim[j] == 1)
								{
									g.setClip(0,-5,176,208);
									_img[20].draw(g, 0, 0, Graphics.VCENTER | Graphics.HCENTER);
								}
								break;
							}
						}
					}
				}
			}
			
			// Passers use only planes 1 and 2, so they are drawn behind type 0 enemies (plane 0)
			// and in front of the other types.
			for (byte j=0; j<NB_PASSERS; j++)
			{
				if (_isPasserToBeDisplayed[j] && _passersState[j] != 5)
				{
					if (_passersDisplayPlan[j] == i)
					{
						switch(_passersType[j])
						{
						case 0:
							_img[13].drawFrame(g, _passersXPos[j] - _scrollXPos, _passersYPos[j], _passersAnim[j], Graphics.LEFT | Graphics.TOP); // Clochard - 13
							break;
						case 1:
							_img[14].drawFrame(g, _passersXPos[j] - _scrollXPos, _passersYPos[j], _passersAnim[j], Graphics.LEFT | Graphics.TOP); // Femme - 14
							break;
						case 2:
							_img[15].drawFrame(g, _passersXPos[j] - _scrollXPos, _passersYPos[j], _passersAnim[j], Graphics.LEFT | Graphics.TOP); // Charette - 15
							break;
						}
					}
				}
			}
		}
		
		g.setClip(0,-5,176,208);
		// Money labels show each type's reward; passer labels always show -5.
		for (int i=0; i<NB_ENEMIES; i++)
		{
			if (_isEnemyMoneyToBeDisplayed[i])
			{
				switch(_enemiesType[i])
				{
				case 0:
					mu.printValue(g, _enemiesMoneyXPos[i] - _scrollXPos, _enemiesMoneyYPos[i], BIG_ENEMY_VALUE, Graphics.LEFT | Graphics.TOP);
					break;
				case 1:
					mu.printValue(g, _enemiesMoneyXPos[i] - _scrollXPos, _enemiesMoneyYPos[i], AVG_ENEMY_VALUE, Graphics.LEFT | Graphics.TOP);
					break;
				case 2:
					mu.printValue(g, _enemiesMoneyXPos[i] - _scrollXPos, _enemiesMoneyYPos[i], SMALL_ENEMY_VALUE, Graphics.LEFT | Graphics.TOP);
					break;
				case 3:
					mu.printValue(g, _enemiesMoneyXPos[i] - _scrollXPos, _enemiesMoneyYPos[i], HIDDEN_ENEMY_VALUE, Graphics.LEFT | Graphics.TOP);
					break;
				case 4:
					mu.printValue(g, _enemiesMoneyXPos[i] - _scrollXPos, _enemiesMoneyYPos[i], LYING_ENEMY_VALUE, Graphics.LEFT | Graphics.TOP);
					break;
				case 5:
					mu.printValue(g, _enemiesMoneyXPos[i] - _scrollXPos, _enemiesMoneyYPos[i], BOSS_VALUE, Graphics.LEFT | Graphics.TOP);
					break;
				}
			}
		}
		
		for (int i=0; i<NB_PASSERS; i++)
		{
			if (_isPasserMoneyToBeDisplayed[i])
			{
				mu.printValue(g, _passersMoneyXPos[i] - _scrollXPos, _passersMoneyYPos[i], PASSERS_SHOT_MONEY_LOST, Graphics.LEFT | Graphics.TOP);
			}
		}
		
		if (_isItem)
		{
			// The pickup is drawn at its world position minus the scroll, like the entities.
			switch(_item)
			{
			case 0:
				_img[23].draw(g, _itemXPos - _scrollXPos, _itemYPos); // Money - 23
				break;
			case 1:
				_img[18].draw(g, _itemXPos - _scrollXPos, _itemYPos); // Balle - 18
				break;
			case 2:
				_img[24].draw(g, _itemXPos - _scrollXPos, _itemYPos); // Dynamite - 24
				break;
			}
		}
		
		if (_isDynamiteShakeDisplay)
		{
			// Explosions use screen coordinates chosen in playerUsesDynamite, so they do not
			// follow the scroll.
			for (int i=0; i<NUMBER_OF_EXPLOSIONS; i++)
			{
				if (_isExplosionToBeDisplayed[i])
				{
					_img[16].drawFrame(g, _explosionsXPos[i], _explosionsYPos[i], _cptExplosions[i], Graphics.LEFT | Graphics.TOP);
				}
			}
		}
		
		g.setClip(0,-5,176,208);
		// Top band: the reload count beside the barrel icon, lives and dynamite at the right and
		// money at the centre, each clipped to the 37-pixel band where needed.
		_img[17].draw(g, 0, 0, Graphics.LEFT | Graphics.TOP); // Zone remplissage Bandeau - 17
		_img[18].draw(g, 3, 3, Graphics.LEFT | Graphics.TOP); // Balle - 18
		mu.printValue(g, 25, 5, _remainFirkins, Graphics.LEFT | Graphics.TOP);
		g.setClip(0,-5,176,37);
		_img[23].draw(g, 160, 5, Graphics.LEFT | Graphics.TOP); // Money - 23
		_img[24].draw(g, 162, 17, Graphics.LEFT | Graphics.TOP); // Dynamite - 24
		mu.printValue(g, 140, 6, _remainLife, Graphics.LEFT | Graphics.TOP);
		mu.printValue(g, 140, 20, _remainDynamite, Graphics.LEFT | Graphics.TOP);
		g.setClip(0,-5,176,37);
		mu.printValue(g, 80, 7, _money, Graphics.LEFT | Graphics.TOP);
		g.setClip(0,-5,176,37);
		_img[22].draw(g, 68, 3, Graphics.LEFT | Graphics.TOP); // Colt - 22
		for (int i=0; i<_remainBullets; i++)
		{
			// Remaining bullets are drawn as icons 3 pixels apart; _bulletXPos is only a running
			// offset for this loop.
			_img[19].draw(g, 3 + _bulletXPos, 18, Graphics.LEFT | Graphics.TOP); // Balle - 19
			_bulletXPos += 3;
		}
		_bulletXPos = 0;
		g.setClip(0,-5,176,208);
		
		if (_isPlayerShooting)
		{
			// The muzzle flash shows for exactly one frame. updateMainGame clears
			// _isPlayerShooting before reading keys, playerShoots sets it only when a shot leaves,
			// and drawing happens before the update.
			_img[21].draw(g, _cursXPos-7, _cursYPos-4); // FX Flash - 21
		}
		_img[7].draw(g, _cursXPos, _cursYPos, Graphics.LEFT | Graphics.TOP); // Viseur - 07
		
		mu2.print(g, -2, -2, 9, Graphics.BOTTOM | Graphics.RIGHT);
		
	}

	//
	// Quitter le jeu
	//

	void exitGame()
	{
		// Drops every image, text printer, the sound and the scroller, then asks for garbage
		// collection. It runs before the MIDlet is destroyed.
		for (byte i=0; i<NB_IMG; i++)
		{
			if (_img[i] != null) _img[i] = null;
		}
		mu = null;
		mu2 = null;
		miniMu = null;
		miniMu2 = null;
		_music.freeMusic();
		_music = null;
		if (_scroll != null) _scroll = null;
		System.gc();
	}

	//
	// METHODES INTERNES
	//

	//
	// Quand l'appli est stoppée par une autre appli
	//

	protected void hideNotify()
	{
		// The platform calls this when the canvas stops being shown. The game then saves the
		// record, frees everything and ends the MIDlet instead of pausing.
		saveRecords();
		exitGame();
		System.gc();
		midlet.destroyApp(false);
	}
	
	void incrementEnemiesAnim()
	{	
		// Each enemy's counter runs 0 to 5 while it is hit and 0 to 3 otherwise, and its frame
		// moves only when the counter reaches its top. A hit animation therefore steps every sixth
		// frame, and walking or shooting every fourth.
		for (byte i=0; i<NB_ENEMIES; i++)
		{	
			if (_enemiesState[i] == 4)
			{
				if (_enemiesCptAnim[i] < 5)
				{
					_enemiesCptAnim[i]++;
				}
				else
				{
					_enemiesCptAnim[i] = 0;		
				}
			}
			else
			{
				if (_enemiesCptAnim[i] < 3)
				{
					_enemiesCptAnim[i]++;
				}
				else
				{
					_enemiesCptAnim[i] = 0;		
				}
			}
			
			// Left walkers (state 0 with a negative speed) count their frame down, idle ones keep
			// it, and all others count it up. updateEnemiesPersonalAnim wraps the values.
			if (_isEnemyToBeDisplayed[i] && _enemiesState[i] != 5)
			{
				if (_enemiesState[i] == 4)
				{
					if (_enemiesCptAnim[i] == 5)
					{
						_enemiesAnim[i]++;
					}
				}
				else
				{
					if (_enemiesCptAnim[i] == 3)
					{
						if (_enemiesXDecal[i] < 0 && _enemiesState[i] == 0)
						{							
							_enemiesAnim[i]--;
						}
						else if (_enemiesState[i] != 2)
						{					
							_enemiesAnim[i]++;
						}
					}
				}
			}
		}
	}
	
	void incrementPassersAnim()
	{
		for (byte i=0; i<NB_PASSERS; i++)
		{
			if (_passersState[i] == 4)
			{
				if (_passersCptAnim[i] < 5)
				{
					_passersCptAnim[i]++;
				}
				else
				{
					_passersCptAnim[i] = 0;		
				}
			}
			else
			{
				// Passers in state 4 step every sixth frame. Otherwise type 2 steps every third
				// frame, and types 0 and 1 every second.
				if (_passersType[i] == 2)
				{
					if (_passersCptAnim[i] < 2)
					{
						_passersCptAnim[i]++;
					}
					else
					{
						_passersCptAnim[i] = 0;		
					}
				}
				else
				{
					if (_passersCptAnim[i] < 1)
					{
						_passersCptAnim[i]++;
					}
					else
					{
						_passersCptAnim[i] = 0;		
					}
				}
			}
			if (_isPasserToBeDisplayed[i] && _passersState[i] != 5)
			{
				if (_passersState[i] == 4)
				{
					if (_passersCptAnim[i] == 5)
					{
						_passersAnim[i]++;
					}
				}
				else
				{
					if (_passersType[i] == 2)
					{
						if (_passersCptAnim[i] == 2)
						{	
							if (_passersState[i] != 2)
							{		
								_passersAnim[i]++;
							}
						}
					}
					else
					{
						if (_passersCptAnim[i] == 1)
						{
							if (_passersState[i] != 2)
							{		
								_passersAnim[i]++;
							}
						}
					}
				}
			}
		}
	}
	
	/**
	 * Puts both duel arrows at the low end of their tracks, with the previous position one less.
	 * updateDuelArrowsPosition therefore first moves them up by _arrowSpeed.
	 */
	void initArrowPosAndSpeed()
	{
		_arrowSpeed = ARROW_SPEED;
		_horArrowXPos = HOR_ARROW_INI_X_POS;
		_horArrowLastXPos = _horArrowXPos - 1;
		_verArrowYPos = VER_ARROW_INI_Y_POS;
		_verArrowLastYPos = _verArrowYPos - 1;
	}
	
	/**
	 * Resets per-enemy animation state after loadLevel. The sign of XDecal picks walking right
	 * (frame 0), walking left (frame 2 for type 0 and 3 for the others, since they count down) or
	 * standing still.
	 */
	void initEnemies()
	{
		for (int i=0; i<NB_ENEMIES; i++)
		{
			_enemiesCptAnim[i] = 0;
			_isEnemyToBeDisplayed[i] = false;
			_enemiesLastScrollChange[i] = 1;
			if (_enemiesXDecal[i] > 0)
			{
				_enemiesAnim[i] = 0;
				_enemiesState[i] = 1;
			}
			else
			{
				if (_enemiesXDecal[i] < 0)
				{
					if (_enemiesType[i] == 0)
					{
						_enemiesAnim[i] = 2;
					}
					else
					{
						_enemiesAnim[i] = 3;
					}
					_enemiesState[i] = 0;
				}
				else
				{
					_enemiesAnim[i] = 0;
					_enemiesState[i] = 2;
				}
			}
			
			// Type 0 is in front (plane 0), types 1 and 5 are in plane 3, and types 2, 3 and 4 are
			// at the back.
			switch(_enemiesType[i])
			{
			case 0:
				_enemiesDisplayPlan[i] = 0;
				break;
			case 1:
			case 5:
				_enemiesDisplayPlan[i] = 3;
				break;
			case 2:
			case 3:
			case 4:
				_enemiesDisplayPlan[i] = 4;
				break;
			}
			
			// Enemies start with a life of 3 on levels 0 and 1 and 4 after that. With weapon 0
			// (damage 2) a level 0 enemy needs two hits; damage 3 takes it to 0 in one.
			if (_level <= 1)
			{
				_enemiesLife[i] = 3;
			}
			else
			{
				_enemiesLife[i] = 4;
			}
		}
	}
	
	//
	// Initialiser le jeu
	//

	void initGame()
	{
		// Creates the sound, input and image storage, then sets up the first shooting stage of
		// level 0 before the menu exists. Finally it reads the record, which may override the
		// music flag and weapon set here.
		_music = new Sound(this);
		_isMusic = 1;
		initMusic();
		_rand = new Random();
		_keyMap = new byte[NB_KEY];
		_img = new Image2[NB_IMG];
		_highScores = new int[5];
		_names = new byte[15];
		_tmpLetter = new byte[3];
		_enterScore = false;
		_isGameIntro = true;
		_drawYDecal = 1;

		_languageInit = true;
		_languageLoad = false;
		_gameLoad = false;
		_cptAnim = 0;
		_cptKeys = 0;

		_intro = 0;
		_outro = 0;
		_isGameStart = true;
		_isGameEnd = false;

		_game = GAME_MAIN;
		_level = 0;

		resetCheatKeys();
		_gameCheat = 0;
		_isWpnCheat = false;

		// _game was just set to GAME_MAIN, so only the first case runs here. The other cases
		// mirror resetData.
		switch(_game)
		{
		case 0:
			
			loadLevel(_level);

			initPlayer();
			
			initEnemies();
			
			initPassers();
			
			_scrollXPos = 0;
			_cursXPos = 88;
			_cursYPos = 104;
			_bulletXPos = 0;
			_buttonPressTime = 0;
			_sightOffset = 1;
			_scrollChangeIndex = 0;
			_scrollDirection = 0;
			_numberOfShakes = NUMBER_OF_SHAKES;
			_isDynamiteShakeDisplay = false;
			_isItem = false;
			_weapon = 0;
			
			for (int i=0; i<NB_ENEMIES; i++)
			{
				_isEnemyMoneyToBeDisplayed[i] = false;
			}
			
			for (int i=0; i<NB_PASSERS; i++)
			{
				_isPasserMoneyToBeDisplayed[i] = false;
			}
			
			_isSecondChance = false;

			break;
		case 1:
			_duelTime = 9;
			_playerLifeDuel = LIFE_DUEL;
			_enemyLifeDuel = LIFE_DUEL;
			_enemyAnimDuel = 0;
			_canPlayerDuelShoot = true;
			_isPlayerDuelShot = false;
			_isEnemyDuelShot = false;
			initArrowPosAndSpeed();
			_horArrowShotXPos = 0;
			_verArrowShotYPos = 0;
			_isHorArrowMoving = true;
			_isVerArrowMoving = false;
			_skyDrawXPos = 0;
			_cptPress = 0;
			break;

		case 2:
			_isWeaponChosen = false;
			_canWeaponBeBaught = false;
			_isWeaponBaught = false;
			_showWeaponInfo = false;
			_cptPress = 0;
			break;

		case 3:
			_obstacleXPos = 176;
			_remainObstacles = NB_OBSTACLES;
			_obsType = (byte) abs(_rand.nextInt() % 3);
			_playerAnimHorse = 0;
			_horseAnimHorse = 0;
			_hpState = 0;
			_obstacleAvoided = true;
			_obsFrontAvoided = false;
			_obsCenterAvoided = false;
			_isObsToAvoid = true;
			_playerLifeHorse = LIFE_HORSE;
			_skyDrawXPos = 0;
			_backDrawXPos = 0;

			_groundDrawXPos = 0;

			for (int i=0; i<5; i++)
			{
				_groundLayerXPos[i] = 0;
			}
			break;
		}

		_begin = System.currentTimeMillis();
		_lastVerScrollDraw = System.currentTimeMillis();

		loadRecords();
	}

	//
	// Charger la musique
	//

	void initMusic()
	{
		// Sound slots 0 to 9, indexed by the last argument. Every startMusic and stopMusic call
		// elsewhere uses these numbers, for example 1 for a shot, 3 for a reload and 9 for the
		// gallop.
		_music.load("/sound/intro.mid",true, false, 0); // Générique du sheriff - 00
		_music.load("/sound/gun1.wav",false, false, 1); // Coup de COLT et balle dans la tapisserie - 01
		_music.load("/sound/boss1.mid",true, false, 2);	// Phase de jeu normal - 02
		_music.load("/sound/gunload.wav",false, false, 3); // Coup de pompe - 03
		_music.load("/sound/boss3.mid",true, false, 4);	// Phase de jeu seulement pendant Duel - 04
		_music.load("/sound/death.mid",true, false, 5); // Mort du Sheriff - 05
		_music.load("/sound/victory.mid",true, false, 6); // Victoire / High Score - 06
		_music.load("/sound/impact.wav",false, false, 7); // Impact d'une flèche et craquement - 07
		_music.load("/sound/dynamite.wav",false, false, 8); // Dynamite - 08
		_music.load("/sound/galop.wav",false, true, 9); // Galop du cheval - 09
	}

	//
	// Initialisation des Passers
	//

	void initPassers()
	{
		// Like initEnemies, for passers. The sign of XDecal picks right, left or still, all
		// starting on frame 0. Type 0 goes to plane 2, and types 1 and 2 to plane 1.
		for (int i=0; i<NB_PASSERS; i++)
		{
			_passersCptAnim[i] = 0;
			_isPasserToBeDisplayed[i] = false;
			_passersLastScrollChange[i] = 1;
			if (_passersXDecal[i] > 0)
			{
				_passersAnim[i] = 0;
				_passersState[i] = 1;
			}
			else
			{
				if (_passersXDecal[i] < 0)
				{
					_passersAnim[i] = 0;
					_passersState[i] = 0;
				}
				else
				{
					_passersAnim[i] = 0;
					_passersState[i] = 2;
				}
			}
			
			switch(_passersType[i])
			{
			case 0:
				_passersDisplayPlan[i] = 2;
				break;
			case 1:
			case 2:
				_passersDisplayPlan[i] = 1;
				break;
			}
		}
	}

	//
	// Initialiser le joueur
	//

	void initPlayer()
	{
		// Dynamite and money are reset only at the start of a new game or after one has ended, so
		// moving between levels keeps them.
		if (_isGameStart || _isGameEnd)
		{					
			_remainDynamite = PLAYER_NB_DYNAMITE;
			_money = 0;
			_totalMoney = 0;
			_isGameEnd = false;
		}

		_isPlayerShooting = false;
		_playerLastShot = System.currentTimeMillis();
	}

	/**
	 * Hit test of a duel shot against the enemy for the current level. The arrow points, 4 pixels
	 * in from where each arrow was stopped, must both fall inside a square that shrinks by 2
	 * pixels per side each level: 19 pixels wide on level 0 and 13 on level 3.
	 */
	boolean isDuelEnemyShot()
	{
		boolean result = false;
			
		switch (_level)
			{
			case 0:
				// Example for level 0: a horizontal stop at 50 gives 54, inside 53 to 71, and a
				// vertical stop at 70 gives 74, inside 60 to 78, so the shot hits.
				if ((_horArrowShotXPos + 4 >= 53) && (_horArrowShotXPos + 4 <= 71) && (_verArrowShotYPos + 4 >= 60) && (_verArrowShotYPos + 4 <= 78))
				{
					result = true;
				}
				break;
			case 1:
				if ((_horArrowShotXPos + 4 >= 54) && (_horArrowShotXPos + 4 <= 70) && 	(_verArrowShotYPos + 4 >= 61) && (_verArrowShotYPos + 4 <= 77))
				{
					result = true;
				}
				break;
			case 2:
				if ((_horArrowShotXPos + 4 >= 55) && (_horArrowShotXPos + 4 <= 69) && (_verArrowShotYPos + 4 >= 62) && (_verArrowShotYPos + 4 <= 76))
				{
					result = true;
				}
				break;
			case 3:
				if ((_horArrowShotXPos + 4 >= 56) && (_horArrowShotXPos + 4 <= 68) && (_verArrowShotYPos + 4 >= 63) && (_verArrowShotYPos + 4 <= 75))
				{
					result = true;
				}
				break;
			}

		return result;
	}


	//***********************************
	// Methods
	//***********************************
	//-----------------------------------
	// Limits the cursor move and enemy collision
	//-----------------------------------
	boolean isEnemyShot(int currentIndex, byte type)
	{
		// Tests the sight point, 8 pixels right of and below the cursor, against the enemy's box
		// in screen space. Dead enemies never count as hit.
		boolean result = false;
		
		//--- Treat only not dead enemies ---
		if (_enemiesState[currentIndex] != 5)
		{
			//--- Is enemy shot ---
			if (type == 0)
			{	
				// Hits are tested at the cursor point +8,+8 against boxes in screen space, where
				// screen X is world X minus _scrollXPos. Type 0 uses two boxes: an upper one from
				// +6 to +63 across and 0 to 32 down, and a wider one from 0 to 83 across with no
				// lower limit below +32.
				if (_cursXPos + 8 <= _enemiesXPos[currentIndex] - _scrollXPos + 83 - 20 && _cursXPos + 8 >= _enemiesXPos[currentIndex] - _scrollXPos + 6 && _cursYPos + 8 >= _enemiesYPos[currentIndex] && _cursYPos + 8 <= _enemiesYPos[currentIndex] + 32)
					result = true;
					
				else if (_cursXPos + 8 <= _enemiesXPos[currentIndex] - _scrollXPos + 83 && _cursXPos + 8 >= _enemiesXPos[currentIndex] - _scrollXPos && _cursYPos + 8 >= _enemiesYPos[currentIndex] + 32)
					result = true;
					
			}
			else if (type == 1 || type == 5)
			{
				// Types 1 and 5 share the same 41 by 58 box. A type above 5 never hits.
				if (_cursXPos + 8 <= _enemiesXPos[currentIndex] - _scrollXPos + 41 && _cursXPos + 8 >= _enemiesXPos[currentIndex] - _scrollXPos && _cursYPos + 8 >= _enemiesYPos[currentIndex] && _cursYPos + 8 <= _enemiesYPos[currentIndex] + 58)
				
					result = true;	
			}
			else if (type == 2)
			{
				// Types 2, 3 and 4 use plain boxes of 28 by 38, 28 by 19 and 22 by 13.
				if (_cursXPos + 8 <= _enemiesXPos[currentIndex] - _scrollXPos + 28 && _cursXPos + 8 >= _enemiesXPos[currentIndex] - _scrollXPos && _cursYPos + 8 >= _enemiesYPos[currentIndex] && _cursYPos + 8 <= _enemiesYPos[currentIndex] + 38)
					result = true;
			}
			else if (type == 3)
			{
				if (_cursXPos + 8 <= _enemiesXPos[currentIndex] - _scrollXPos + 28 && _cursXPos + 8 >= _enemiesXPos[currentIndex] - _scrollXPos && _cursYPos + 8 >= _enemiesYPos[currentIndex] && _cursYPos + 8 <= _enemiesYPos[currentIndex] + 19)
					result = true;
			}
			else if (type == 4)
			{
				if (_cursXPos + 8 <= _enemiesXPos[currentIndex] - _scrollXPos + 22 && _cursXPos + 8 >= _enemiesXPos[currentIndex] - _scrollXPos && _cursYPos + 8 >= _enemiesYPos[currentIndex] && _cursYPos + 8 <= _enemiesYPos[currentIndex] + 13)
					result = true;
			}
		}
		
		return result;
	}
	//-----------------------------------
	// Limits the cursor move and item collision
	//-----------------------------------
	boolean isItemShot(byte type)
	{
		// Hit test of the pickup with the same sight point. The boxes of 11 by 10, 14 by 14 and 7
		// by 15 match the IF_ sizes of the heart, firkin and dynamite. The caller passes _item as
		// the type.
		boolean result = false;
		
		//--- Is item shot ---
		if (type == 0)
		{	
			if (_cursXPos + 8 <= _itemXPos - _scrollXPos + 11 && _cursXPos + 8 >= _itemXPos  - _scrollXPos && _cursYPos + 8 >= _itemYPos && _cursYPos + 8 <= _itemYPos + 10)
				result = true;					
		}
		else if (type == 1)
		{
			if (_cursXPos + 8 <= _itemXPos - _scrollXPos + 14 && _cursXPos + 8 >= _itemXPos - _scrollXPos && _cursYPos + 8 >= _itemYPos && _cursYPos + 8 <= _itemYPos + 14)
				result = true;
		}
		else if (type == 2)
		{
			if (_cursXPos + 8 <= _itemXPos - _scrollXPos + 7 && _cursXPos + 8 >= _itemXPos - _scrollXPos && _cursYPos + 8 >= _itemYPos && _cursYPos + 8 <= _itemYPos + 15)
				result = true;
		}
		
		return result;
	}
	//-----------------------------------
	// Limits the cursor move and passer collision
	//-----------------------------------
	boolean isPasserShot(int index, byte type)
	{
		// Passer boxes leave out the top rows of each sprite: type 0 is 59 wide from y+15 to y+49,
		// type 1 is 66 wide from y+20 to y+70, and type 2 is 40 wide from y+15 to y+68.
		boolean result = false;
		
		//--- Treat only not dead passers ---
		if (_passersState[index] != 5)
		{
			//--- Is passer shot ---
			if (type == 0)
				if ((_cursXPos + 8 <= _passersXPos[index] - _scrollXPos + 59 && _cursXPos + 8 >= _passersXPos[index] - _scrollXPos) && (_cursYPos + 8 >= _passersYPos[index] + 15 && _cursYPos + 8 <= _passersYPos[index] + 49))
					result = true;
			if (type == 1)
				if ((_cursXPos + 8 <= _passersXPos[index] - _scrollXPos + 66 && _cursXPos + 8 >= _passersXPos[index] - _scrollXPos) && (_cursYPos + 8 >= _passersYPos[index] + 20 && _cursYPos + 8 <= _passersYPos[index] + 70))
					result = true;
			if (type == 2)
				if ((_cursXPos + 8 <= _passersXPos[index] - _scrollXPos + 40 && _cursXPos + 8 >= _passersXPos[index] - _scrollXPos) && (_cursYPos + 8 >= _passersYPos[index] + 15 && _cursYPos + 8 <= _passersYPos[index] + 68))
					result = true;
		}
		
		return result;
	}
	//-----------------------------------
	// Catch keys pressed state
	//-----------------------------------
	protected void keyPressed(int keyCode)
	{ 
		// Marks the key's _keyMap slot as freshly pressed (1); keyUpdate then counts it up each
		// frame the key stays down. Unlisted codes are ignored.
		switch(keyCode)
		{
			case K_SOFT2:   _keyMap[1] = 1; break;
			case K_SOFT1:   _keyMap[0] = 1; break;
			case K_OK:      _keyMap[18] = 1; break;
			case K_RIGHT:   _keyMap[5] = 1; break;
			case K_LEFT:    _keyMap[4] = 1; break;
			case K_DOWN:    _keyMap[3] = 1; break;
			case K_UP:      _keyMap[2] = 1; break;
			case Canvas.KEY_POUND:    	_keyMap[17] = 1; break; 
			case Canvas.KEY_STAR:    	_keyMap[16] = 1; break; 
			case Canvas.KEY_NUM0: 	  	_keyMap[6] = 1; break;
			case Canvas.KEY_NUM1:    	_keyMap[7] = 1; break;
			case Canvas.KEY_NUM2:    	_keyMap[8] = 1; break;
			case Canvas.KEY_NUM3:    	_keyMap[9] = 1; break;
			case Canvas.KEY_NUM4:	  	_keyMap[10] = 1; break;
			case Canvas.KEY_NUM5:    	_keyMap[11] = 1; break;
			case Canvas.KEY_NUM6:    	_keyMap[12] = 1; break;
			case Canvas.KEY_NUM7:    	_keyMap[13] = 1; break;
			case Canvas.KEY_NUM8:    	_keyMap[14] = 1; break;
			case Canvas.KEY_NUM9:    	_keyMap[15] = 1; break;
			
			default:
			break;
		}
	}
	//-----------------------------------
	// Catch keys released state
	//-----------------------------------
	protected void keyReleased(int keyCode)
	{		 
		// Marks the slot as just released (-1); keyUpdate turns it into -2 and then 0 over the
		// next two frames.
		switch(keyCode)
		{
			case K_SOFT2:   _keyMap[1] = -1; break;
			case K_SOFT1:   _keyMap[0] = -1; break;
			case K_OK:      _keyMap[18] = -1; break;
			case K_RIGHT:   _keyMap[5] = -1; break;
			case K_LEFT:    _keyMap[4] = -1; break;
			case K_DOWN:    _keyMap[3] = -1; break;
			case K_UP:      _keyMap[2] = -1; break;
			case Canvas.KEY_POUND:    	_keyMap[17] = -1; break; 
			case Canvas.KEY_STAR:    	_keyMap[16] = -1; break; 
			case Canvas.KEY_NUM0: 	  	_keyMap[6] = -1; break;
			case Canvas.KEY_NUM1:    	_keyMap[7] = -1; break;
			case Canvas.KEY_NUM2:    	_keyMap[8] = -1; break;
			case Canvas.KEY_NUM3:    	_keyMap[9] = -1; break;
			case Canvas.KEY_NUM4:	  	_keyMap[10] = -1; break;
			case Canvas.KEY_NUM5:    	_keyMap[11] = -1; break;
			case Canvas.KEY_NUM6:    	_keyMap[12] = -1; break;
			case Canvas.KEY_NUM7:    	_keyMap[13] = -1; break;
			case Canvas.KEY_NUM8:    	_keyMap[14] = -1; break;
			case Canvas.KEY_NUM9:    	_keyMap[15] = -1; break;
			
			default:
			break;
		}
	}
	//-----------------------------------
	// Update key time
	//-----------------------------------
	void keyUpdate()
	{
		//--- Actions key update ---
		for (byte k = 0 ; k < NB_KEY ; k++)
		{
			//--- If key is hold down ---
			if (_keyMap[k] > 0 && _keyMap[k] < 20)
				_keyMap[k]++;
			//--- If key is just released ---
			else if (_keyMap[k] == -1)
				_keyMap[k] = -2;
			//--- If key is not just released ---
			else if (_keyMap[k] == -2)
				_keyMap[k] = 0;
		}
		
		//--- Numeric key update (keys 1 to 9) ---
		for (byte k = 7 ; k <= 15 ; k++)
		{
			//--- On pressed key ---
			if (_keyMap[k] > 0 && _keyMap[k] < 3)
				_key = (byte)(k - 6);
		}
	}
	//-----------------------------------
	// Loads single level
	//-----------------------------------
	void loadLevel(byte level)
	{
		//--- We use a 2D array to load level, easyer ;-) ---
		int fill[][] = new int[79 + 25][19];
		// Reads /level/levelN.txt as 104 rows of 19 bytes, one row per entity: rows 0 to 78 are
		// enemies and rows 79 to 103 are passers.
		InputStream stream = this.getClass().getResourceAsStream("/level/level"+level+".txt");
		
		//--- Read all the level ---
		for (int x = 0 ; x < 79 + 25 ; x++)
			for (int y = 0 ; y < 19 ; y++)
			{
				try
				{
					// A failed byte read is stored as 0 and decoding continues.
					fill[x][y] = stream.read();
				}
				catch (IOException e)
				{
					//--- Not managed, just set to 0 to signalise the problem ---
					fill[x][y] = 0;
				}
			}
		//--- Close the stream no more useful ---
		try {stream.close(); } catch (IOException e)  {}
		
		//--- Reset entity arrays ---
		for (int k = 0 ; k < NB_ENEMIES ; k++)
		{
			// Positions are built by adding digit values, so they must start at 0 whenever a level
			// is loaded again for a replay or the next level.
			_enemiesType[k] = 0;
			_enemiesXPos[k] = 0;
			_enemiesYPos[k] = 0;
			_enemiesXDecal[k] = 0;
		}
		
		for (int k = 0 ; k < NB_PASSERS ; k++)
		{
			_passersType[k] = 0;
			_passersXPos[k] = 0;
			_passersYPos[k] = 0;
			_passersXDecal[k] = 0;
		}
		//--- Decode level from 2D array ---
		int b;
		// Row layout. Byte 0, and for one code also byte 1, gives the type. From byte 4 come the X
		// digits up to a space, then the Y digits up to the next space, then a sign byte and one
		// speed digit, then, after the next space, one digit for the drawable count.
		for (b = 0 ; b < 79 ; b++)
		{
			int c, d, e = 4;
			//--- First: enemy type ---
			switch (fill[b][0])
			{
				// An unlisted first byte, or an unlisted second byte for the two-byte code, leaves
				// the type at the 0 set by the reset loop.
				case 65: _enemiesType[b] = 1; break;
				case 66: 
					//--- Type depends of second character as both start with 'B' ---
					if (fill[b][1] == 73) 
						_enemiesType[b] = 0;
					else if (fill[b][1] == 79) 
						_enemiesType[b] = 5;
				break;
				case 72: _enemiesType[b] = 3; break;
				case 76: _enemiesType[b] = 4; break;
				case 83: _enemiesType[b] = 2; break;
			}
			
			//--- Seek space end -- 
			for (; fill[b][e] != 32 ; e++){}
			//--- Compute X position ---
			for (c = e - 1, d = 0; c > 3; c--, d++)
				_enemiesXPos[b] += (fill[b][c] - 48) * puissance(10, d); 
			//--- Reseek space as boundarys are modified ---
			d = e++;
			// X is read right to left with rising powers of ten: digits 3, 2 and 5 in bytes 4 to 6
			// give 5 + 20 + 300 = 325. Y is read the same way between the two spaces.
			for (; fill[b][e] != 32 ; e++){}
			//--- Compute Y position ---
			for (c = e - 1; c > d; c--)
				_enemiesYPos[b] += (fill[b][c] - 48) * puissance(10, e - 1 - c);
			//--- Seek X direction ---
			e++;
			
			// A minus byte makes the speed negative (walking left); any other byte keeps it
			// positive, and a 0 digit means standing still.
			if (fill[b][e] == 45)
				_enemiesXDecal[b] = 0 - (fill[b][e + 1] - 48);
			else
				_enemiesXDecal[b] = (fill[b][e + 1] - 48);
			
			//--- Compute graphic ---
			e++;
			for (; fill[b][e] != 32 ; e++){}
			// The byte after the next space is the number of passes before the entity may appear;
			// see updateDrawableEnemies.
			_enemiesDrawable[b] = (byte)(fill[b][e + 1] - 48);
		}
		
		// Passer rows use the same layout and are stored at index b - 79; three first-byte codes
		// give types 0, 2 and 1.
		for (; b < 79 + 25 ; b++)
		{
			int c, d, e = 4;
			//--- First: passer type ---
			switch (fill[b][0])
			{
				case 68: _passersType[b - 79] = 0; break;
				case 71: _passersType[b - 79] = 2; break;
				case 86:  _passersType[b - 79] = 1; break;
			}
			
			//--- Seek space end -- 
			for (; fill[b][e] != 32 ; e++){}
			//--- Compute X position ---
			for (c = e - 1, d = 0; c > 3; c--, d++)
				_passersXPos[b - 79] += (fill[b][c] - 48) * puissance(10, d); 
			//--- Reseek space as boundarys are modified ---
			d = e++;
			for (; fill[b][e] != 32 ; e++){}
			//--- Compute Y position ---
			for (c = e - 1; c > d; c--)
				_passersYPos[b - 79] += (fill[b][c] - 48) * puissance(10, e - 1 - c);

			//--- Compute X direction ---
			e++;
			if (fill[b][e] == 45)
				_passersXDecal[b - 79] = 0 - (fill[b][e + 1] - 48);
			else
				_passersXDecal[b - 79] = (fill[b][e + 1] - 48);
				
			//--- Compute graphic ---
			e++;
			for (; fill[b][e] != 32 ; e++){}
			_passersDrawable[b - 79] = (byte)(fill[b][e + 1] - 48);
		}
	}
	//-----------------------------------
	// Loads high scores
	//-----------------------------------
	void loadRecords()
	{
		// The record is 38 bytes. Bytes 0 to 19 hold five scores of four decimal digits each, most
		// significant first, so 0,2,5,0 gives 250. Bytes 20 to 34 hold the names, 35 music, 36 max
		// level and 37 weapon. On first run the record is added and then filled with the defaults
		// set below.
		RecordStore store = null;
		try
		{
			//--- Buffer to read datas ---
			byte datas[] = new byte[38];
			
			//--- Write default scores ---
			for (byte k = 0 ; k < 5 ; k++)
				_highScores[k] = (k + 1) * 50;
			//--- Default names ---
			for (byte k = 0 ; k < 15 ; k++)
				_names[k] = 120;
			//--- Open or create it ---
			store = RecordStore.openRecordStore("SuperSheriff2Record", true);
			//--- If it already exists ---
			if (store.getNumRecords() > 0)
			{
				//--- All datas are stored in the first record ---
				store.getRecord(1, datas, 0);
				//--- Copy all datas to user arrays ---
				for (byte k = 0 ; k < 5 ; k++)
					_highScores[k] = (datas[k * 4] * 1000) + (datas[k * 4 + 1] * 100) + (datas[k * 4 + 2] * 10) + (datas[k * 4 + 3]);
				for (byte k = 0 ; k < 15 ; k++)
					_names[k] = datas[20 + k];
				_isMusic = datas[35];
				_maxLevel = datas[36];
				// A stored weapon above 1 counts as bought, so the choose-player screen keeps it.
				if ((_weapon = datas[37]) <= 1)
					_isWeaponLoaded = false;
				else
					_isWeaponLoaded = true;
			}
			//--- If it is new, this can be true the first time that game is run ---
			else
			{
				//--- Just save the initial values ---
				store.addRecord(datas, 0, 38);
				// The record was added as 38 zero bytes. This call overwrites it with the defaults
				// just set: scores 50 to 250, default names and the current music flag.
				saveRecords();
			}
			store.closeRecordStore();
		}
		catch (Exception e) {
			// A failed read or write still closes the store, if it was opened.
			if (store != null)
				try { store.closeRecordStore(); } catch (Exception ce) {}
		}
		System.gc();
	}

	//-----------------------------------
	// Retrieve max of two numbers
	//-----------------------------------
	int max(int a, int b)
	{
		// Returns the larger value; used for the key-hold ramp and for raising _maxLevel.
		return (a < b) ? b : a;
	}

	/**
	 * Draws one frame and runs the logic of the current _mainState. It then blacks out the strip
	 * below y 208 and sleeps so the frame takes at least 50 ms since run stamped _last_paint.
	 */
	public void paint(Graphics g){
		// Guards against a repaint arriving while a frame is still being drawn.
		if (_paint) return;
		_paint=true;

		switch(_mainState){
		// Shows the logo, centred from its size, for 2500 ms after _begin, then moves on to menu
		// loading.
		case 0: //logo
			g.setClip(0,0-5,176,208);
			g.setColor(0x00FFFFFF); g.fillRect(0,-5,176,208);
			if (_media==null)	_media=new Image2("/gfx/mediaplazza.png",1,1,true);			
			if(java.lang.System.currentTimeMillis()-_begin<2500){							
			_media.draw(g,((176-_media.dx)>>1),((208-_media.dy)>>1));}else{		
			_mainState=1;
			_cptLoad=0;
			}			
			break;
		// Menu loading, one step per frame: the background, then the menu images and font, then
		// the two small text printers, with the bar at 0, 51, 102 and 154 of 156. The language
		// page follows.
		case 1: //chargement
			switch(_cptLoad){
			case 0:
				_cptLoad=1;
				if (_media!=null) _media=null;
				if (_img[0]==null) _img[0]=new Image2("/gfx/menuscreen_bg.png",1,1,true);
				java.lang.System.gc();
				break;
			case 1:
				g.setClip(0,0-5,176,208); _img[0].draw(g,0,0,Graphics.TOP|Graphics.LEFT);
				drawLoadingBar(g,10,114,156,10,0);
				if (_img[1]==null) _img[1]=new Image2("/gfx/menuscreen_guns.png",2,1,true);				
				if (_img[3]==null) _img[3]=new Image2("/gfx/flags_02.png",2,6,true);
				if (_img[6]==null) _img[6]=new Image2("/gfx/menuscreen_star.png",1,1,true);
				if (_img[2]==null) _img[2]=new Image2("/gfx/RegularFont1.png",13,6,true);
				java.lang.System.gc();
				_cptLoad++;
				break;
			case 2:
				drawLoadingBar(g,10,114,156,10,51);
				_cptLoad++;
				break;
			case 3:
				miniMu2=new MultiOutPut(176,208,2,1,"/level/mini_trad.txt");
				drawLoadingBar(g,10,114,156,10,102);
				_cptLoad++;
				break;
			case 4:
				miniMu=new MultiOutPut(176,208,1,1,"/level/mini_trad.txt");
				drawLoadingBar(g,10,114,156,10,154);
				_cptLoad++;
				break;
			default:
				_cptLoad=0;
				_mainState=4; _menuState=6;
				break;
			}
			break;
		// Entering play takes two frames. The first frees menu images and collects garbage; the
		// second switches to _mainState 5 with _gameState INIT, so updateGame sets up the chosen
		// sub-game.
		case 2: //pour le zoom		
			if (_cptLoad==0){
				if (_img[3]!=null) _img[3]=null;
				if (_img[4]!=null) _img[4]=null;
				if (_img[5]!=null) _img[5]=null;
				if (_img[6]!=null) _img[6]=null;
				if (_img[47]!=null) _img[47]=null;
				if (_img[48]!=null) _img[48]=null;
				if (_img[46]!=null) _img[46]=null;
				if (_img[2]!=null) _img[2]=null;				
				java.lang.System.gc();
				_cptLoad=1;
			}else{
				_mainState=5;
				_gameState=0;
			}
			_img[0].draw(g,0,0,Graphics.TOP|Graphics.LEFT);
			mu.print(g,0,0,6,(Graphics.HCENTER|Graphics.VCENTER));			
			break;
		// Leaving play also takes two frames. The first frees the scroller and every play image.
		// The second reloads the flags, star and font, then opens the name entry page if a high
		// score was set, otherwise the main menu.
		case 3: //retour au menu
			if (_cptLoad==0){ 		
				if (_img[32]!=null) _img[32]=null;
				if (_img[33]!=null) _img[33]=null;
				if (_img[48]!=null) _img[48]=null;
				if (_scroll!=null) _scroll=null;
				if (_img[7]!=null) _img[7]=null;
				if (_img[8]!=null) _img[8]=null;
				if (_img[9]!=null) _img[9]=null;
				if (_img[10]!=null) _img[10]=null;
				if (_img[11]!=null) _img[11]=null;
				if (_img[13]!=null) _img[13]=null;
				if (_img[14]!=null) _img[14]=null;
				if (_img[15]!=null) _img[15]=null;
				if (_img[12]!=null) _img[12]=null;
				if (_img[17]!=null) _img[17]=null;
				if (_img[18]!=null) _img[18]=null;
				if (_img[19]!=null) _img[19]=null;
				if (_img[20]!=null) _img[20]=null;
				if (_img[21]!=null) _img[21]=null;
				if (_img[23]!=null) _img[23]=null;
				if (_img[24]!=null) _img[24]=null;							
				if (_img[22]!=null) _img[22]=null;
				if (_img[16]!=null) _img[16]=null;
				if (_img[25]!=null) _img[25]=null;
				if (_img[26]!=null) _img[26]=null;				
				if (_img[27]!=null) _img[27]=null;
				if (_img[28]!=null) _img[28]=null;
				if (_img[29]!=null) _img[29]=null;				
				if (_img[36]!=null) _img[36]=null;
				if (_img[34]!=null) _img[34]=null;
				if (_img[35]!=null) _img[35]=null;
				if (_img[37]!=null) _img[37]=null; //ciel
				if (_img[38]!=null) _img[38]=null; //background
				if (_img[39]!=null) _img[39]=null; //le sol
				if (_img[45]!=null) _img[45]=null;
				if (_img[46]!=null) _img[46]=null;
				if (_img[37]!=null) _img[37]=null; //ciel
				if (_img[38]!=null) _img[38]=null; //background
				if (_img[30]!=null) _img[30]=null;
				if (_img[31]!=null) _img[31]=null;
				if (_img[40]!=null) _img[40]=null;
				if (_img[41]!=null) _img[41]=null;
				if (_img[42]!=null) _img[42]=null;
				if (_img[36]!=null) _img[36]=null;
				if (_img[43]!=null) _img[43]=null; //joueur a cheval
				if (_img[44]!=null) _img[44]=null; //horse
				if (_img[21]!=null) _img[21]=null;	
				_cptLoad++;
				java.lang.System.gc();
			}else{
				_mainState=4;				
				if (_img[3]==null) _img[3]=new Image2("/gfx/flags_02.png",2,6,true);
				if (_img[6]==null) _img[6]=new Image2("/gfx/menuscreen_star.png",1,1,true);
				if (_img[2]==null) _img[2]=new Image2("/gfx/RegularFont1.png",13,6,true); //fonte				
				if (_enterScore){
				_menuState=5;
				_nbLetter=0;
				_cptLetter=0;
				for(byte i=0; i<3; i++){
					_tmpLetter[i]=0;
				}
				}else{
				_menuState=0;
				}
				resetCheatKeys();
				_curs=0;
			}
			break;
		case 4: //menu
			updateMenu(g);			
			break;
		case 5: //jeu
			updateGame(g);
			break;
		// Riding intro, shown after the language is first chosen or from the main menu. The rider
		// gallops across a strip while the story scrolls above it, until fire, digit 5 or the
		// first soft key is pressed.
		case 7: //intro a cheval
			if (_img[37]==null) _img[37]=new Image2("/gfx/riding_bg_01.png",1,1,true); //sky
			if (_img[38]==null) _img[38]=new Image2("/gfx/riding_bg_02.png",1,1,true); //facade
			if (_img[39]==null) _img[39]=new Image2("/gfx/riding_bg_03.png",1,1,true); //ground
			if (_img[43]==null) _img[43]=new Image2("/gfx/riding_supersheriff.png",1,9,true); //joueur
			if (_img[44]==null) _img[44]=new Image2("/gfx/riding_horse.png",1,10,true); //cheval
			// The intro tune starts once; _isMusicPlayed stops it from being restarted every
			// frame.
			if (_isMusic==1 && !_isMusicPlayed){_isMusicPlayed=true; _music.startMusic(0);}
			//draw
			g.setClip(0,0-5,176,208); _img[0].draw(g,0,0,Graphics.TOP|Graphics.LEFT);
			g.setClip(0,0-5,176,208); g.setColor(0,0,0);
			g.fillRect(0,45,176,208);
			g.setColor(255,255,255);
			g.drawLine(0,132,176,132);
			g.drawLine(0,193,176,193);
			g.setClip(0,132+1,176,60); _img[37].draw(g,_skyDrawXPos,132+6,Graphics.TOP|Graphics.LEFT);
			_img[37].draw(g,_skyDrawXPos+176,132+6,Graphics.TOP|Graphics.LEFT);
			g.setClip(0,132+6,176,55); _img[38].draw(g,_backDrawXPos,137+6,Graphics.TOP|Graphics.LEFT);
			_img[38].draw(g,_backDrawXPos+102,137+6,Graphics.TOP|Graphics.LEFT);
			_img[38].draw(g,_backDrawXPos+204,137+6,Graphics.TOP|Graphics.LEFT);			
			g.setClip(0,183,176,10); _img[39].draw(g,_groundDrawXPos,182+6,Graphics.TOP|Graphics.LEFT);
			_img[39].draw(g,_groundDrawXPos+110,182+6,Graphics.TOP|Graphics.LEFT);			
			_img[39].draw(g,_groundDrawXPos+220,182+6,Graphics.TOP|Graphics.LEFT);			
			g.setClip(0,0-5,176,208); _img[44].drawFrame(g,48,141+6,_horseAnimHorse,Graphics.LEFT|Graphics.TOP);
			_img[43].drawFrame(g,83,132+6,_playerAnimHorse,(Graphics.LEFT|Graphics.TOP)); 
			mu2.print(g,2,0-2,7,Graphics.BOTTOM|Graphics.LEFT);
			// Every 100 ms the text moves up 3 pixels.
			if (java.lang.System.currentTimeMillis()-_lastVerScrollDraw>DELAY_BETWEEN_PRES_DRAW){ //scrolling vertical
				_drawYDecal+=3;
				_lastVerScrollDraw=java.lang.System.currentTimeMillis();
			}
			
			//lignes de texte visibles seulement dans la fenetre
			for(int j=0; j<46; j++){
				// 46 lines, 20 pixels apart, starting at text 212. Line j is drawn only while 20j
				// - _drawYDecal + 138 lies between 56 and 127, so lines appear and vanish at the
				// window edges.
				if ((20*j)-_drawYDecal+(132+6)>56 && (20*j)-_drawYDecal+(132+6)<127) mu.print(g,0,((20*j)-_drawYDecal+(132+6)),(212+j),(Graphics.TOP|Graphics.VCENTER));
			}
			
			// The sky moves every third frame, the back layer every second frame and the ground
			// every frame, each wrapping at its tile width of 176, 102 or 110.
			if (_cptMain%3==0){//scrolling du ciel
				if (_skyDrawXPos>-176){
					_skyDrawXPos-=1;
				}else{
					_skyDrawXPos=0;
				}
			}
			
			if (_cptMain%2==0){//scrolling du fond
				if (_backDrawXPos>-102){
					_backDrawXPos-=1;
				}else{
					_backDrawXPos=0;
				}
			}
			
			if (_groundDrawXPos>-110){//scrolling du sol
				_groundDrawXPos-=1;
			}else{
				_groundDrawXPos=0;
			}
			
				// Rider and horse both cycle through frames 0 to 7.
				_playerAnimHorse++;
				_horseAnimHorse++;
			if (_playerAnimHorse>7)_playerAnimHorse=0;
			if (_horseAnimHorse>7)_horseAnimHorse=0;
			
			// Leaving frees the five riding images, switches from the intro tune to the shot sound
			// and opens the main menu.
			if (_keyMap[11]>0 || _keyMap[18]>0 || _keyMap[0]>0){
				_keyMap[11]=-1;
				_keyMap[18]=-1;
				_keyMap[0]=-1;
			if (_img[37]!=null) _img[37]=null;
			if (_img[38]!=null) _img[38]=null;
			if (_img[39]!=null) _img[39]=null;
			if (_img[43]!=null) _img[43]=null;
			if (_img[44]!=null) _img[44]=null;
			java.lang.System.gc();
			_isGameIntro=false;
			if (_isMusic==1){				
				_isMusicPlayed=false;
				_music.stopMusic(0);
				_music.startMusic(1);
				}
			_mainState=4; _menuState=0;
			resetCheatKeys();
			}
			
			break;
		default:
			break;
		}
		// Fills the area below the 208-pixel play height with black.
		g.setClip(0,208,176,220);
		g.setColor(0x00000000);
		g.fillRect(0,208,176,220);
		// Sleeps for the rest of the 50 ms since run stamped _last_paint; for example, a frame
		// that took 30 ms sleeps 20.
		if (java.lang.System.currentTimeMillis()-_last_paint<50){
			try { java.lang.Thread.sleep((50-(java.lang.System.currentTimeMillis()-_last_paint))); }
			catch (Exception ie) {}
		}
		_paint=false;
	}
	
	/**
	 * Refills the magazine to column 3 of the weapon table and spends one firkin. With no firkins
	 * left, nothing happens.
	 */
	void playerReload(){
		if (_remainFirkins>0){
			if (_isMusic==1){
				_isMusicPlayed=false;
				_music.startMusic(3); //reloading sound
			}
			_remainFirkins--;
			_remainBullets=WEAPON_CHARACS[_weapon][3];
		}
	}
	
	/**
	 * Fires one shot if bullets remain and 500 ms have passed since the last. A shot hits at most
	 * one target, tried in fixed priority: the pickup, then type 0 enemies, then passers, then
	 * other enemies. isBreak skips the later checks once something is hit.
	 */
	void playerShoots(){
		boolean isBreak=false;
		if (_remainBullets>0 && java.lang.System.currentTimeMillis()-_playerLastShot>=PLAYER_DELAY_BETWEEN_SHOTS){
			if (_isMusic==1){
				_isMusicPlayed=false;
				_music.startMusic(1); //shooting sounds
			}
			
			// Weapon 7 (GATLIMG) never uses up bullets, so it never reaches the reload.
			if (_weapon!=GATLIMG) _remainBullets--; //l'arme 7 ne consomme pas de balles
			_isPlayerShooting=true;
			_playerLastShot=java.lang.System.currentTimeMillis();
			//un seul tir touche au plus une cible
			
			if (_isItem && !isBreak){
				// Shooting the pickup collects it: +5 lives, +2 reloads or +1 dynamite.
				if (isItemShot(_item)){
				//shots an item
					switch(_item){
						case 0: _remainLife+=5; break;
						case 1: _remainFirkins+=2; break;
						case 2: _remainDynamite+=1; break;
					}
					_isItem=false;
					isBreak=true;
				}
			}						
			
			// Type 0 enemies, which are drawn in front, are tried before passers. An enemy already
			// in its hit animation is skipped.
			for(byte i=0; i<NB_ENEMIES; i++){ //juste ceux a l'ecran et ceux de type normal non encore touché
				if (_isEnemyToBeDisplayed[i] && _enemiesType[i]==0){
					if (_enemiesState[i]!=4){
						if (!isBreak){
						if (isEnemyShot(i,_enemiesType[i])){
							_enemiesLife[i]-=WEAPON_CHARACS[_weapon][2];
								_enemiesAnim[i]=5;
								isBreak=true;
								_enemiesState[i]=4;
						}
						}
					}
				}
			}
			
			// A hit passer starts its hit frames (6, 8 or 4 by type). The money penalty or pickup
			// comes when updatePassersPersonalAnim finishes that animation.
			for(byte i=0; i<NB_PASSERS; i++){ //juste les passants a l'ecran non encore touchés
				if (_isPasserToBeDisplayed[i]){
					if (_passersState[i]!=4){
						if (!isBreak){						
						if (isPasserShot(i,_passersType[i])){
							switch(_passersType[i]){
							case 0: _passersAnim[i]=6; break;
							case 1: _passersAnim[i]=8; break;
							case 2: _passersAnim[i]=4; break;
							}
								isBreak=true;
								_passersState[i]=4;
						}
						}
					}
				}
			}
			
			// Other enemies take the damage in column 2 of the weapon table, and their hit
			// animation starts at frame 6, or at frame 2 for type 4.
			for(byte i=0; i<NB_ENEMIES; i++){ //juste ceux a l'ecran et ceux de type autre que NORMAL non encore touché
				if (_isEnemyToBeDisplayed[i] && _enemiesType[i]!=0){
					if (_enemiesState[i]!=4){
						if (!isBreak){
							if (isEnemyShot(i,_enemiesType[i])){
								switch(_enemiesType[i]){
								case 1:
								case 2:
								case 3:
								case 5:
								_enemiesAnim[i]=6; isBreak=true; _enemiesState[i]=4;
								_enemiesLife[i]-=WEAPON_CHARACS[_weapon][2];
								break;
								case 4: _enemiesAnim[i]=2; isBreak=true; _enemiesState[i]=4;
								_enemiesLife[i]-=WEAPON_CHARACS[_weapon][2];
								break;
							}
						}
						}
					}
				}
			}		
			// Emptying the magazine stamps the time from which updateMainGame measures the reload
			// delay.
			if (_remainBullets==0) _lastShotTime=java.lang.System.currentTimeMillis();
		}
	}

	/**
	 * Uses one dynamite. Every displayed living enemy gets a life of 0 and starts its hit
	 * animation, every displayed passer starts its hit animation, and a shake with a chain of
	 * explosions begins.
	 */
	void playerUsesDynamite(){
		if (_remainDynamite>0){
			if (_isMusic==1){
				_isMusicPlayed=false;
				_music.startMusic(8); //explosion
			}
			_remainDynamite--;
			//dynamite animation
			for(int i=0; i<NB_ENEMIES; i++){
				if (_isEnemyToBeDisplayed[i] && _enemiesState[i]!=5){
					switch(_enemiesType[i]){
						case 0: _enemiesAnim[i]=5; break;
						case 1:
						case 2:
						case 3:
						case 5:
							_enemiesAnim[i]=6; break;
						case 4:
							_enemiesAnim[i]=2; break;
					}
					// With a life of 0, each hit enemy dies and earns its reward once the shake is
					// over and its hit animation finishes.
					_enemiesLife[i]=0;
					_enemiesState[i]=4;
				}
			}
			
			for(int i=0; i<NB_PASSERS; i++){
				if (_isPasserToBeDisplayed[i] && _passersState[i]!=5){
					switch(_passersType[i]){
						case 0: _passersAnim[i]=6; break;
						case 1: _passersAnim[i]=8; break;
						case 2: _passersAnim[i]=4; break;
					}
					_passersState[i]=4;
				}
			}
			
			_isDynamiteShakeDisplay=true;
			
			// All 16 explosions get random screen points (x 0 to 175, y 0 to 207). Only the first
			// one starts; updateExplosions starts each next one as the previous reaches frame 1.
			for(int i=0; i<NUMBER_OF_EXPLOSIONS; i++){ //pour toute les explosions
				if (i==0){
					_isExplosionToBeDisplayed[i]=true;
				}else{
					_isExplosionToBeDisplayed[i]=false;
				}
				_cptExplosions[i]=0;
				_explosionsXPos[i]=abs(_rand.nextInt()%176);
				_explosionsYPos[i]=abs(_rand.nextInt()%208);
			}
		}
	}
	
	/**
	 * Computes a to the power b by repeated multiplication; b of 0 gives 1. loadLevel uses it for
	 * decimal place values.
	 */
	int puissance(int a, int b){
		int valeur=1;
		for(int i=0; i<b; i++){
			valeur*=a;
		}
		return valeur;
	}
	
	/**
	 * Appends a key to the cheat window. While the window is filling, the key goes to slot
	 * _cptKeys, which callers raise by one after each call up to 9. Once slot 9 is occupied, every
	 * new key shifts the window left by one and goes into slot 9, so the array always holds the
	 * last ten keys in order.
	 */
	void recordKey(int mapped_key){
		if (_keysCheat[_cptKeys]>=0){
			for(int i=0;i<(_keysCheat.length)-1;i++){
				_keysCheat[i]=_keysCheat[i+1];
			}
			_keysCheat[_cptKeys]=mapped_key;
		}else{
			_keysCheat[_cptKeys]=mapped_key;
		}
	}
	
	/**
	 * Empties the window. Screens call it on entry or exit so that a sequence cannot be split
	 * across them.
	 */
	void resetCheatKeys(){
		_cptKeys=0;
		for(int i=0;i<((_keysCheat.length));i++){ _keysCheat[i]=-1; }			
	}

	/**
	 * Stops all ten sound slots and lets the current screen start its tune again.
	 */
	void resetMusic() {
		for (int i = 0; i < 10; i++) {
			_music.stopMusic(i);
		}
		_isMusicPlayed = false;
	}

	/**
	 * Marks the arrows and digits 2, 4, 6 and 8 as released, so a held key swaps the player only
	 * once.
	 */
	void resetDirectionKeys() {
		_keyMap[2] = -1;
		_keyMap[3] = -1;
		_keyMap[4] = -1;
		_keyMap[5] = -1;
		_keyMap[8] = -1;
		_keyMap[14] = -1;
		_keyMap[10] = -1;
		_keyMap[12] = -1;
	}

	/**
	 * Prepares the current sub-game; updateGame calls it from INIT. Unlike initGame it leaves
	 * _weapon, _remainLife and _isSecondChance alone, so lives and the weapon carry into replays
	 * and later stages.
	 */
	void resetData() {
		_key = 0;
		_cptAnim = 0;
		_cptKeys = 0;
		_intro = 0;
		_outro = 0;
		_languageLoad = false;
		_gameLoad = false;

		switch (_game) {
		case 0:
			loadLevel(_level);
			initPlayer();
			initEnemies();
			initPassers();

			_scrollXPos = 0;
			_cursXPos = 88;
			_cursYPos = 104;
			_bulletXPos = 0;
			_buttonPressTime = 0L;
			_sightOffset = 1;
			_scrollChangeIndex = 0;
			_scrollDirection = 0;
			_numberOfShakes = NUMBER_OF_SHAKES;
			_isDynamiteShakeDisplay = false;
			_isItem = false;

			for (int i = 0; i < NB_ENEMIES; i++)
				_isEnemyMoneyToBeDisplayed[i] = false;

			for (int i = 0; i < NB_PASSERS; i++)
				_isPasserMoneyToBeDisplayed[i] = false;
			break;
		case 1:

			_duelTime = 9;
			_playerLifeDuel = LIFE_DUEL;
			_enemyLifeDuel = LIFE_DUEL;
			_enemyAnimDuel = 0;
			_canPlayerDuelShoot = true;
			_isPlayerDuelShot = false;
			_isEnemyDuelShot = false;

			initArrowPosAndSpeed();

			_horArrowShotXPos = 0;
			_verArrowShotYPos = 0;
			_isHorArrowMoving = true;
			_isVerArrowMoving = false;

			_skyDrawXPos = 0;
			_cptPress = 0;
			break;
		case 2:

			_isWeaponChosen = false;
			_canWeaponBeBaught = false;
			_isWeaponBaught = false;
			_showWeaponInfo = false;
			_cptPress = 0;
			// The shop clears the cheat window on entry, so the weapon cheat must be typed inside
			// the shop.
			resetCheatKeys();
			break;
		case 3:

			_obstacleXPos = 176;
			_remainObstacles = NB_OBSTACLES;
			_obsType = (byte) abs(_rand.nextInt() % 3);
			_playerAnimHorse = 0;
			_horseAnimHorse = 0;

			_hpState = 0;
			_obstacleAvoided = true;
			_obsFrontAvoided = false;
			_obsCenterAvoided = false;
			_isObsToAvoid = true;
			_playerLifeHorse = LIFE_HORSE;

			_skyDrawXPos = 0;
			_backDrawXPos = 0;
			_groundDrawXPos = 0;

			for(int i = 0; i< 5; i++)
				_groundLayerXPos[i] = 0;
			break;
		}
	}

	/**
	 * Writes scores, names, music flag, max level and weapon into record 1, using the layout
	 * described in loadRecords. The store is opened without creating it, so nothing is written
	 * until loadRecords has created the record.
	 */
	void saveRecords() {
		RecordStore store = null;
		try {
			byte[] temp = new byte[38];
			store = RecordStore.openRecordStore("SuperSheriff2Record", false);

			if (store.getNumRecords() > 0) {
				for (byte i = 0; i < 5; i++) {
					// Splits a score into decimal digits: 1234 becomes 1, 2, 3, 4. A score of
					// 12345 stores 12 in the first byte and still reads back as 12345; this works
					// up to 127999, the largest value the first byte can hold.
					byte thousand = (byte) (_highScores[i] / 1000);
					byte hundred = (byte) ((_highScores[i] - 1000 * thousand) / 100);
					byte ten = (byte) ((_highScores[i] - 1000 * thousand - 100 * hundred) / 10);
					byte digit = (byte) (_highScores[i] % 10);

					temp[i * 4] = thousand;
					temp[i * 4 + 1] = hundred;
					temp[i * 4 + 2] = ten;
					temp[i * 4 + 3] = digit;
				}

				for (byte i = 0; i < 15; i++)
					temp[20 + i] = _names[i];

				temp[35] = _isMusic;

				temp[36] = _maxLevel;

				temp[37] = _weapon;

				// Keeps _isWeaponLoaded in line with the weapon just saved.
				if (_weapon <= 1)
					_isWeaponLoaded = false;
				else
					_isWeaponLoaded = true;

				store.setRecord(1, temp, 0, 38);
			}
			store.closeRecordStore();
		} catch (Exception e) {
			// A failed write still closes the store, if it was opened.
			if (store != null)
				try { store.closeRecordStore(); } catch (Exception ce) {}
		}
		System.gc();
	}

	/**
	 * Frame loop. Each pass stamps the time, asks for a repaint and waits for it to finish, so all
	 * logic and drawing run inside paint. When _mainState becomes 6 (Exit in the main menu), it
	 * saves, frees everything and ends the MIDlet.
	 */
	public void run() {

		while (_mainState != 6) {
			_last_paint=System.currentTimeMillis();
			repaint();
			serviceRepaints();
			_cptMain++;
		}

		saveRecords();

		exitGame();

		System.gc();
		midlet.destroyApp(false);
	}

	/**
	 * Advances the horse and rider frames for the current action and ends ducks and jumps.
	 */
	void updateAnimHorseGame() {
		switch (_hpState) {
		case 0:

			_playerAnimHorse += 1;
			_horseAnimHorse += 1;
			if (_playerAnimHorse > 7)
				_playerAnimHorse = 0;
			if (_horseAnimHorse > 7)
				_horseAnimHorse = 0;
			break;
		// Duck: the horse keeps galloping while the rider holds frame 8 until _cptAnim, which
		// cycles 0 to 6, reaches 6. Frame 9 then ends the duck: back to galloping, with the time
		// stamped. This takes up to seven frames.
		case 1:
			if (_cptAnim == 6)
				_playerAnimHorse += 1;
			_horseAnimHorse += 1;

			if (_playerAnimHorse > 8) {
				_playerAnimHorse = 0;
				_cptAnim = 0;
				_hpState = 0;
				_lastActionPerformed = System.currentTimeMillis();
			}
			if (_horseAnimHorse > 7)
				_horseAnimHorse = 0;
			if (_cptAnim < 6)
				_cptAnim++;
			else
				_cptAnim = 0;
			break;
		// Jump: the horse holds frame 8 for one seven-frame cycle of _cptAnim, then frame 9 for
		// another, about fourteen frames in all. At the end _isMusicPlayed is cleared so
		// updateHorseGame restarts the gallop sound that the jump stopped.
		case 2:
			if (_cptAnim == 6)
				_horseAnimHorse += 1;

			if (_horseAnimHorse > 9) {
				_horseAnimHorse = 0;
				_cptAnim = 0;
				_hpState = 0;
				_lastActionPerformed = System.currentTimeMillis();
				_isMusicPlayed = false;
			}
			if (_cptAnim < 6)
				_cptAnim++;
			else
				_cptAnim = 0;
			break;
		}
	}

	/**
	 * Shop input. The eight slots form three rows: 0 to 2, 3 and 4, and 5 to 7. Left and right
	 * step through 0 to 7 with wrap; up and down jump to the first slot of the row above or below,
	 * wrapping between top and bottom. Every move, and the star and pound keys, also feeds the
	 * weapon cheat window.
	 */
	void updateBuyGame() {
		if (!_showWeaponInfo) {
			if (_keyMap[6] > 0) {
				_keyMap[6] = -1;
				_isMusicPlayed = false;
				_showWeaponInfo = true;
			}
			if (_keyMap[5] > 0 || _keyMap[12] > 0) {
				_keyMap[5] = -1;
				_keyMap[12] = -1;
				recordKey(5);

				updateWeaponCheat();

				_curs += 1;
				if (_curs == 8)
					_curs = 0;
				if (_cptKeys < 9)
					_cptKeys += 1;

				// Moving clears a "cannot buy" or "bought" message that is showing.
				if ((_isWeaponChosen) && (!_canWeaponBeBaught)) {
					_isWeaponChosen = false;
					_canWeaponBeBaught = false;
					_isWeaponBaught = false;
				} else if ((_isWeaponChosen) && (_isWeaponBaught)) {
					_isWeaponChosen = false;
					_canWeaponBeBaught = false;
					_isWeaponBaught = false;
				}
			}
			// Up: the top row goes to slot 5, the middle row to slot 0, the bottom row to slot 3.
			if (_keyMap[2] > 0 || _keyMap[8] > 0) {
				_keyMap[2] = -1;
				_keyMap[8] = -1;
				recordKey(2);

				updateWeaponCheat();

				if (_curs <= 2)
					_curs = 5;
				else if (_curs <= 4)
					_curs = 0;
				else if (_curs <= 7)
					_curs = 3;
				if (_cptKeys < 9)
					_cptKeys += 1;

				if ((_isWeaponChosen) && (!_canWeaponBeBaught)) {
					_isWeaponChosen = false;
					_canWeaponBeBaught = false;
					_isWeaponBaught = false;
				} else if ((_isWeaponChosen) && (_isWeaponBaught)) {
					_isWeaponChosen = false;
					_canWeaponBeBaught = false;
					_isWeaponBaught = false;
				}
			}

			// Down: the top row goes to slot 3, the middle row to slot 5, the bottom row to slot
			// 0.
			if (_keyMap[3] > 0 || _keyMap[14] > 0) {
				_keyMap[3] = -1;
				_keyMap[14] = -1;
				recordKey(3);

				updateWeaponCheat();

				if (_curs <= 2)
					_curs = 3;
				else if (_curs <= 4)
					_curs = 5;
				else if (_curs <= 7)
					_curs = 0;

				if (_cptKeys < 9)
					_cptKeys += 1;

				if ((_isWeaponChosen) && (!_canWeaponBeBaught)) {
					_isWeaponChosen = false;
					_canWeaponBeBaught = false;
					_isWeaponBaught = false;
				} else if ((_isWeaponChosen) && (_isWeaponBaught)) {
					_isWeaponChosen = false;
					_canWeaponBeBaught = false;
					_isWeaponBaught = false;
				}
			}

			if (_keyMap[4] > 0 || _keyMap[10] > 0) {
				_keyMap[4] = -1;
				_keyMap[10] = -1;
				recordKey(4);

				updateWeaponCheat();

				_curs -= 1;
				if (_curs == -1)
					_curs = 7;
				if (_cptKeys < 9)
					_cptKeys += 1;

				if ((_isWeaponChosen) && (!_canWeaponBeBaught)) {
					_isWeaponChosen = false;
					_canWeaponBeBaught = false;
					_isWeaponBaught = false;
				} else if ((_isWeaponChosen) && (_isWeaponBaught)) {
					_isWeaponChosen = false;
					_canWeaponBeBaught = false;
					_isWeaponBaught = false;
				}
			}

			// Star and pound only feed the cheat window.
			if (_keyMap[16] > 0) {
				_keyMap[16] = -1;
				recordKey(16);

				updateWeaponCheat();

				if (_cptKeys < 9)
					_cptKeys += 1;
			}
			if (_keyMap[17] > 0) {
				_keyMap[17] = -1;
				recordKey(17);

				updateWeaponCheat();

				if (_cptKeys < 9)
					_cptKeys += 1;
			}

			// Buying takes two presses: the first checks money against column 4 of the weapon
			// table, the second pays and equips, or checks again if the cursor moved to a weapon
			// the money does not cover. Slot 7 is handled separately.
			if (((_keyMap[0] > 0) || (_keyMap[11] > 0) || (_keyMap[18] > 0)) && (_curs != 7)) {
				_keyMap[0] = -1;
				_keyMap[18] = -1;
				_keyMap[11] = -1;
				// Example with 300 money: slot 2 (price 350) shows "cannot buy" and resets the
				// press count. Slot 1 (price 250) asks for confirmation, and a second press pays
				// for it, leaving 50.
				if (_cptPress == 0 || _money < WEAPON_CHARACS[_curs][4]) {
					_isWeaponChosen = true;
					if (_money >= WEAPON_CHARACS[_curs][4]) {
						_canWeaponBeBaught = true;
						_cptPress += 1;
					} else {
						_canWeaponBeBaught = false;
						_cptPress = 0;
						_shopMsgDrawTime = System.currentTimeMillis();
					}
				} else {
					// Buying equips the weapon at once, with a full magazine and the weapon's
					// sight speed.
					_isWeaponBaught = true;
					_money -= WEAPON_CHARACS[_curs][4];
					_weapon = _curs;
					_remainBullets = WEAPON_CHARACS[_weapon][3];
					_maxSightOffset = WEAPON_CHARACS[_weapon][0];
					_shopMsgDrawTime = System.currentTimeMillis();
					_cptPress = 0;
				}
			} else if (_keyMap[1] > 0) {
				// The second soft key leaves the shop when nothing awaits confirmation; otherwise
				// it cancels the pending purchase.
				_keyMap[1] = -1;

				if (_cptPress == 0) {
					_keyMap[1] = -1;
					_gameState = _GAMESTATE_LOADING;
					_curs = 0;
				} else {
					_isWeaponChosen = false;
					_canWeaponBeBaught = false;
					_isWeaponBaught = false;
					_cptPress = 0;
				}
			} else if (((_keyMap[0] > 0) || (_keyMap[11] > 0) || (_keyMap[18] > 0)) && (_curs == 7) && _isWpnCheat) {
				// Cheat weapon: free, only selectable when the cheat is active
				_keyMap[0] = -1;
				_keyMap[18] = -1;
				_keyMap[11] = -1;

				// Slot 7 takes the same two presses but costs nothing, and the choice is saved
				// right away.
				if (_cptPress == 0) {
					_isWeaponChosen = true;
					_canWeaponBeBaught = true;
					_cptPress += 1;
				} else {
					_isWeaponBaught = true;
					_weapon = _curs;
					_remainBullets = WEAPON_CHARACS[_weapon][3];
					_maxSightOffset = WEAPON_CHARACS[_weapon][0];
					_shopMsgDrawTime = System.currentTimeMillis();
					_cptPress = 0;

					saveRecords();
				}
			}

			// A "cannot buy" or "bought" message clears itself 2000 ms after _shopMsgDrawTime.
			if ((_isWeaponChosen) && (!_canWeaponBeBaught)
					&& ((System.currentTimeMillis()) - _shopMsgDrawTime > 2000)) {
				_isWeaponChosen = false;
				_canWeaponBeBaught = false;
				_isWeaponBaught = false;
			} else if ((_isWeaponChosen) && (_isWeaponBaught)
					&& ((System.currentTimeMillis()) - _shopMsgDrawTime > 2000)) {
				_isWeaponChosen = false;
				_canWeaponBeBaught = false;
				_isWeaponBaught = false;
			}
		} else {
			// On the stats page only the second soft key acts; it returns to the shop with an
			// empty cheat window.
			if (_keyMap[1] > 0) {
				_keyMap[1] = -1;
				_showWeaponInfo = false;
				resetCheatKeys();
			}
		}
	}

	/**
	 * Checks the current obstacle against three checkpoints as it slides left. A checkpoint fires
	 * once its part of the obstacle passes a fixed x on the horse, and the rider must then be in
	 * the required action. Otherwise _obstacleAvoided goes false, and updateHorseGame takes a life
	 * and stops further checks of this obstacle.
	 */
	void updateCollisionHorseGame() {
		switch (_obsType) {
		case 0:
			// Type 0 example: the front check fires once x is at most 59, the centre once x+17 is
			// at most 31 (x at most 14), the back once x+35 is at most 14 (x at most -21). At 8
			// pixels per frame that is about ten frames the horse must stay in the air.
			if ((59 - _obstacleXPos >= 0) && (!_obsFrontAvoided)) {
				if (_hpState == 2)
					_obsFrontAvoided = true;
				else
					_obstacleAvoided = false;
			}
			if ((31 - (_obstacleXPos + 17) >= 0) && (_obsFrontAvoided)) {
				if (_hpState == 2)
					_obsCenterAvoided = true;
				else
					_obstacleAvoided = false;
			}

			if ((14 - (_obstacleXPos + 35) >= 0) && (_obsCenterAvoided)) {
				if (_hpState == 2)
					_obstacleAvoided = true;
				else
					_obstacleAvoided = false;

				_isObsToAvoid = false;
			}
			break;
		case 1:
			// Type 1 checkpoints sit 10 pixels further into the sprite. Checking stops after the
			// centre point, because _isObsToAvoid is cleared there.
			if ((59 - (_obstacleXPos + 10) >= 0) && (!_obsFrontAvoided)) {
				if (_hpState == 2)
					_obsFrontAvoided = true;
				else
					_obstacleAvoided = false;
			}

			if ((31 - (_obstacleXPos + 10 + 25) >= 0) && (_obsFrontAvoided)) {
				if (_hpState == 2)
					_obsCenterAvoided = true;
				else
					_obstacleAvoided = false;

				_isObsToAvoid = false;
			}

			if ((14 - (_obstacleXPos + 10 + 50) >= 0) && (_obsCenterAvoided)) {
				if (_hpState == 2)
					_obstacleAvoided = true;
				else
					_obstacleAvoided = false;

				_isObsToAvoid = false;
			}
			break;
		case 2:
			// Type 2 must be ducked under: the checkpoints at 54, 46 and 44 require _hpState 1.
			if ((54 - _obstacleXPos >= 0) && (!_obsFrontAvoided)) {
				if (_hpState == 1)
					_obsFrontAvoided = true;
				else
					_obstacleAvoided = false;
			}
			if ((46 - (_obstacleXPos + 13) >= 0) && (_obsFrontAvoided)) {
				if (_hpState == 1)
					_obsCenterAvoided = true;
				else
					_obstacleAvoided = false;
			}
			if ((44 - (_obstacleXPos + 26) >= 0) && (_obsCenterAvoided)) {
				if (_hpState == 1)
					_obstacleAvoided = true;
				else
					_obstacleAvoided = false;
				_isObsToAvoid = false;
			}
			break;
		}
	}

	/**
	 * Decrements the drawable counter of enemies that leave the screen
	 * in the current scroll direction
	 */
	void updateDrawableEnemies() {
		for (int i = 0; i < NB_ENEMIES; i++) {
			switch (_enemiesType[i]) {
			case 0:
				// Example: an enemy with count 1 at world x 700 is skipped while the view first
				// scrolls right. When the scroll reaches 783, its screen x is -83 and the count
				// drops to 0. It can then appear as the view scrolls back left from 1000 over it.
				if ((_enemiesXPos[i] - _scrollXPos <= -83)
						&& (_enemiesDrawable[i] > 0)
						&& (_scrollDirection == 0)
						&& (_enemiesLastScrollChange[i] == 1)) {
					_enemiesDrawable[i] -= 1;
					_enemiesLastScrollChange[i] = 0;
				} else if ((_enemiesXPos[i] - _scrollXPos >= 176)
						&& (_enemiesDrawable[i] > 0)
						&& (_scrollDirection == 1)
						&& (_enemiesLastScrollChange[i] == 0)) {
					_enemiesDrawable[i] -= 1;
					_enemiesLastScrollChange[i] = 1;
				}
				break;
			case 1:
			case 5:
				if ((_enemiesXPos[i] - _scrollXPos <= -41)
						&& (_enemiesDrawable[i] > 0)
						&& (_scrollDirection == 0)
						&& (_enemiesLastScrollChange[i] == 1)) {
					_enemiesDrawable[i] -= 1;
					_enemiesLastScrollChange[i] = 0;
				} else if ((_enemiesXPos[i] - _scrollXPos >= 176)
						&& (_enemiesDrawable[i] > 0)
						&& (_scrollDirection == 1)
						&& (_enemiesLastScrollChange[i] == 0)) {
					_enemiesDrawable[i] -= 1;
					_enemiesLastScrollChange[i] = 1;
				}
				break;
			case 2:
			case 3:
				if ((_enemiesXPos[i] - _scrollXPos <= -28)
						&& (_enemiesDrawable[i] > 0)
						&& (_scrollDirection == 0)
						&& (_enemiesLastScrollChange[i] == 1)) {
					_enemiesDrawable[i] -= 1;
					_enemiesLastScrollChange[i] = 0;
				} else if ((_enemiesXPos[i] - _scrollXPos >= 176)
						&& (_enemiesDrawable[i] > 0)
						&& (_scrollDirection == 1)
						&& (_enemiesLastScrollChange[i] == 0)) {
					_enemiesDrawable[i] -= 1;
					_enemiesLastScrollChange[i] = 1;
				}
				break;
			case 4:
				if ((_enemiesXPos[i] - _scrollXPos <= -22)
						&& (_enemiesDrawable[i] > 0)
						&& (_scrollDirection == 0)
						&& (_enemiesLastScrollChange[i] == 1)) {
					_enemiesDrawable[i] -= 1;
					_enemiesLastScrollChange[i] = 0;
				} else if ((_enemiesXPos[i] - _scrollXPos >= 176)
						&& (_enemiesDrawable[i] > 0)
						&& (_scrollDirection == 1)
						&& (_enemiesLastScrollChange[i] == 0)) {
					_enemiesDrawable[i] -= 1;
					_enemiesLastScrollChange[i] = 1;
				}
				break;
			}
		}
	}

    /**
     * Counts passes for passers the same way as updateDrawableEnemies, then sets the display
     * flags. A passer shows while it is in view, alive and has a count of 0, and hides as soon as
     * it leaves the view.
     */
    void updateDrawablePassers() {
        // Check if passers are drawable according to drawable states in the changing speed
        for (int i = 0; i < NB_PASSERS; i++) {
            switch (_passersType[i]) {
                case 0: // bar
                    if (_passersXPos[i] - _scrollXPos <= -59 && _passersDrawable[i] > 0 && _scrollDirection == 0 && _passersLastScrollChange[i] == 1) {
                        _passersDrawable[i]--;
                        _passersLastScrollChange[i] = 0;
                    } else if (_passersXPos[i] - _scrollXPos >= 176 && _passersDrawable[i] > 0 && _scrollDirection == 1 && _passersLastScrollChange[i] == 0) {
                        _passersDrawable[i]--;
                        _passersLastScrollChange[i] = 1;
                    }
                    break;

                case 1: // hat
                    if (_passersXPos[i] - _scrollXPos <= -66 && _passersDrawable[i] > 0 && _scrollDirection == 0 && _passersLastScrollChange[i] == 1) {
                        _passersDrawable[i]--;
                        _passersLastScrollChange[i] = 0;
                    } else if (_passersXPos[i] - _scrollXPos >= 176 && _passersDrawable[i] > 0 && _scrollDirection == 1 && _passersLastScrollChange[i] == 0) {
                        _passersDrawable[i]--;
                        _passersLastScrollChange[i] = 1;
                    }
                    break;

                case 2: // pot
                    if (_passersXPos[i] - _scrollXPos <= -40 && _passersDrawable[i] > 0 && _scrollDirection == 0 && _passersLastScrollChange[i] == 1) {
                        _passersDrawable[i]--;
                        _passersLastScrollChange[i] = 0;
                    } else if (_passersXPos[i] - _scrollXPos >= 176 && _passersDrawable[i] > 0 && _scrollDirection == 1 && _passersLastScrollChange[i] == 0) {
                        _passersDrawable[i]--;
                        _passersLastScrollChange[i] = 1;
                    }
                    break;

                default:
                    break;
            }
        }

        // Determine if passers are to be displayed about their intial states and their scroll position about the limits
        for (byte i = 0; i < NB_PASSERS; i++) {
            switch (_passersType[i]) {
                case 0:
                    // The view edges for passers are their sprite widths, 59, 66 and 40, on the
                    // left and 176 on the right.
                    if ((_passersXPos[i] - _scrollXPos > -59 && _passersXPos[i] - _scrollXPos < 176) && _passersState[i] != 5 && _passersDrawable[i] == 0) {
                        _isPasserToBeDisplayed[i] = true;
                    } else if ((_passersXPos[i] - _scrollXPos > -59 && _passersXPos[i] - _scrollXPos < 176) == false) {
                        _isPasserToBeDisplayed[i] = false;
                    }
                    break;

                case 1:
                    if ((_passersXPos[i] - _scrollXPos > -66 && _passersXPos[i] - _scrollXPos < 176) && _passersState[i] != 5 && _passersDrawable[i] == 0) {
                        _isPasserToBeDisplayed[i] = true;
                    } else if ((_passersXPos[i] - _scrollXPos > -66 && _passersXPos[i] - _scrollXPos < 176) == false) {
                        _isPasserToBeDisplayed[i] = false;
                    }
                    break;

                case 2:
                    if ((_passersXPos[i] - _scrollXPos > -40 && _passersXPos[i] - _scrollXPos < 176) && _passersState[i] != 5 && _passersDrawable[i] == 0) {
                        _isPasserToBeDisplayed[i] = true;
                    } else if ((_passersXPos[i] - _scrollXPos > -40 && _passersXPos[i] - _scrollXPos < 176) == false) {
                        _isPasserToBeDisplayed[i] = false;
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Bounces each moving arrow along its track, the horizontal one over x 26 to 89 and the
     * vertical one over y 34 to 97, by _arrowSpeed. Inside the track an arrow keeps the direction
     * given by position minus previous position. At an end it sets the previous position to point
     * the other way and steps back.
     */
    void updateDuelArrowsPosition() {
        // Arrows positions update for two arrows shot in the duel
        // Determine the way the arrows go about their Xpos 

        // Update arrow horizontal position limited when Xpos is not between roll back limits
        if (_isHorArrowMoving) {
            // From 26 the arrow goes 29, 32 and on to 89 in 21 steps, then back through 86 and 83
            // to 26. The next step reaches 23, below the track, which turns it up again to 26.
            if (_horArrowXPos < 89 && _horArrowXPos >= 26) {
                if ((_horArrowXPos - _horArrowLastXPos) > 0) {
                    _horArrowXPos += _arrowSpeed;
                    _horArrowLastXPos += _arrowSpeed;
                } else {
                    _horArrowXPos -= _arrowSpeed;
                    _horArrowLastXPos -= _arrowSpeed;
                }
            } else if (_horArrowXPos >= 89) {
                _horArrowLastXPos = _horArrowXPos - 1;
                _horArrowXPos -= _arrowSpeed;
            } else if (_horArrowXPos < 26) {
                _horArrowLastXPos = _horArrowXPos + 1;
                _horArrowXPos += _arrowSpeed;
            }
        }

        // Update arrow vertical position limited when Ypos is not between roll back limits
        if (_isVerArrowMoving) {
            if (_verArrowYPos < 97 && _verArrowYPos >= 34) {
                if ((_verArrowYPos - _verArrowLastYPos) > 0) {
                    _verArrowYPos += _arrowSpeed;
                    _verArrowLastYPos += _arrowSpeed;
                } else {
                    _verArrowYPos -= _arrowSpeed;
                    _verArrowLastYPos -= _arrowSpeed;
                }
            } else if (_verArrowYPos >= 97) {
                _verArrowLastYPos = _verArrowYPos - 1;
                _verArrowYPos -= _arrowSpeed;
            } else if (_verArrowYPos < 34) {
                _verArrowLastYPos = _verArrowYPos + 1;
                _verArrowYPos += _arrowSpeed;
            }
        }
    }

    /**
     * One duel frame: plays out a pending shot, ticks the clock, reads the two fire presses, moves
     * the arrows, scrolls the sky and steps _cptAnim through 0 to 5.
     */
    void updateDuelGame() {
        // Check if a shot is done by the enemy and hit the player
        if (_isPlayerDuelShot) {
            // Advance the shot animation once per animation cycle
            if (_cptAnim == 5) {
                // The enemy shooting the player moves one frame each time _cptAnim reaches 5, so
                // the shot lands after at most two six-frame cycles.
                _enemyAnimDuel++;
            }

            // The player loses a heart. At zero the game is over; otherwise the next exchange
            // starts with a full clock and the arrows reset.
            if (_enemyAnimDuel >= 2) {
                _playerLifeDuel--;
                // Cry sound
                if (_isMusic == 1) {
                    _isMusicPlayed = false;
                    _music.startMusic(7);
                }

                // player do not have sufficient player health game is over
                if (_playerLifeDuel == 0) {
                    _gameState = _GAMESTATE_GAMEOVER;
                    _curs = 0;
                    _cptPress = 0;
                    return;
                } else {
                    _enemyAnimDuel = 0;
                    _duelTime = 9;
                    _canPlayerDuelShoot = true;
                    _isPlayerDuelShot = false;
                    _isHorArrowMoving = true;
                    _isVerArrowMoving = false;
                    initArrowPosAndSpeed();

                    _secondElapsed = System.currentTimeMillis();
                }
            }
        } else if (_isEnemyDuelShot) {
            // The enemy's hit frame 3 advances when _cptAnim reaches 3, so the hit ends within six
            // frames.
            if (_cptAnim == 3) {
                // Advance the hit animation once per animation cycle
                _enemyAnimDuel++;
            }

            // The enemy's last heart ends the duel through LOADING, which shows the outro and then
            // opens the shop or, after level 3, the ending.
            if (_enemyAnimDuel > 3) {
                _enemyLifeDuel--;
                // player killed enemy
                if (_enemyLifeDuel == 0) {
                    _cptPress = 0;
                    _gameState = _GAMESTATE_LOADING;
                } // Restart duel
                else {
                    _enemyAnimDuel = 0;
                    _duelTime = 9;
                    _canPlayerDuelShoot = true;
                    _isEnemyDuelShot = false;
                    _isHorArrowMoving = true;
                    _isVerArrowMoving = false;
                    initArrowPosAndSpeed();

                    _secondElapsed = System.currentTimeMillis();
                }
            }
        }

        // Elapsing time for the duel
        if (System.currentTimeMillis() - _secondElapsed >= 1000 && _duelTime > 0) {
            // The clock loses one second per 1000 ms. Once it is at 0 the enemy shoots, which also
            // blocks further presses.
            _duelTime--;
            _secondElapsed = System.currentTimeMillis();
        } // If the player has not shot when the time reaches 0, the player is shot
        else if (_duelTime == 0) {
            _canPlayerDuelShoot = false;
            _isPlayerDuelShot = true;
            _isHorArrowMoving = true;
            _isVerArrowMoving = false;
            _cptPress = 0;
        }

        // Update arrows position according to keys pressed and positions
        if ((_keyMap[0] > 0 || _keyMap[11] > 0 || _keyMap[18] > 0) && _canPlayerDuelShoot) {
            // Reset the counter when last shot was reached
            if (_cptPress == 2) {
                // After a finished exchange the count is still 2, so the first press of the next
                // exchange starts over at the horizontal stop.
                _cptPress = 0;
            }

            // Reset keys
            _keyMap[0] = -1;
            _keyMap[18] = -1;
            _keyMap[11] = -1;

            // Horizontal arrow shot
            if (_cptPress == 0) {
                // The first press stops the horizontal arrow and starts the vertical one.
                _horArrowShotXPos = _horArrowXPos;
                _isHorArrowMoving = false;
                _isVerArrowMoving = true;
            } // Vertical arrow shot
            else if (_cptPress == 1) {
                _verArrowShotYPos = _verArrowYPos;
                // The second press stops the vertical arrow and resolves the shot. A hit starts
                // the enemy's hit animation at frame 3; a miss clears the stops and lets the enemy
                // shoot.
                if (isDuelEnemyShot()) {
                    // Enemy hit sound
                    if (_isMusic == 1) {
                        _isMusicPlayed = false;
                        _music.startMusic(1);
                    }

                    _isEnemyDuelShot = true;
                    _enemyAnimDuel = 3;
                } else {
                    _horArrowShotXPos = 0;
                    _verArrowShotYPos = 0;
                    _isPlayerDuelShot = true;
                }
                _isVerArrowMoving = false;
                _canPlayerDuelShoot = false;
            }
            _cptPress++;
        }
        updateDuelArrowsPosition();

        // Scrolling sky
        if (_cptMain % 3 == 0) {
            if (_skyDrawXPos > -176) {
                _skyDrawXPos--;
            } else {
                _skyDrawXPos = 0;
            }
        }

        // Animation counter
        if (_cptAnim < 5) {
            // _cptAnim cycles 0 to 5; the shot animations above step on this rhythm.
            _cptAnim++;
        } else {
            _cptAnim = 0;
        }
    }

    /**
     * Per-enemy logic of the shooting stage. It moves walkers, wraps walk frames and finishes
     * shots and hits, then updates which enemies are displayed and starts their shots.
     */
    void updateEnemiesPersonalAnim() {
        final byte F_ENEMIES_DYING_LIMIT = 2;

        // Check the state of the enemies and their life values
        for (byte e = 0; e < NB_ENEMIES; e++) {
            if (_enemiesState[e] != 5) {
                switch (_enemiesState[e]) {
                    case 0:
                        // Left walkers move only while visible and cleared to appear. Their frames
                        // count down and wrap from below 0 back to 2 for type 0, or 3 for the
                        // other types.
                        if (_enemiesDrawable[e] == 0 && _isEnemyToBeDisplayed[e]) {
                            _enemiesXPos[e] += _enemiesXDecal[e];
                        }
                        // Init animation cycle
                        if (_enemiesType[e] == 0 && _enemiesAnim[e] < 0) {
                            _enemiesAnim[e] = F_ENEMIES_DYING_LIMIT;
                        } else if (_enemiesType[e] > 0 && _enemiesAnim[e] < 0) {
                            _enemiesAnim[e] = 3;
                        }
                        break;

                    case 1:
                        // Right walkers move whenever their count is 0, even off screen. Their
                        // frames wrap back to 0 above 2 for type 0, or above 3 for the other
                        // types.
                        if (_enemiesDrawable[e] == 0) {
                            _enemiesXPos[e] += _enemiesXDecal[e];
                        }

                        if (_enemiesType[e] == 0 && _enemiesAnim[e] > F_ENEMIES_DYING_LIMIT) {
                            _enemiesAnim[e] = 0;
                        } else if (_enemiesType[e] > 0) {
                            if (_enemiesAnim[e] > 3) {
                                _enemiesAnim[e] = 0;
                            }
                        }
                        break;

                    // A finished shot costs a life and 2 money (never going below 0), plays the
                    // cry sound, and returns the enemy to walking or standing according to its
                    // speed. Type 0 shoots on frames 3 and 4; types 1, 2, 3 and 5 on frames 4 and
                    // 5; type 4 on frame 1, after which it stays still.
                    case 3: // Shooting

                        // Police shot finished
                        if (_enemiesType[e] == 0 && _enemiesAnim[e] > 4) {
                            // Moving left
                            if (_enemiesXDecal[e] < 0) {
                                _enemiesAnim[e] = F_ENEMIES_DYING_LIMIT;
                                _enemiesState[e] = 0;
                            } // Moving right
                            else if (_enemiesXDecal[e] > 0) {
                                _enemiesAnim[e] = 0;
                                _enemiesState[e] = 1;
                            } // Not moving on the screen so no left or right
                            else {
                                _enemiesAnim[e] = 0;
                                _enemiesState[e] = 2;
                            }

                            // Remove one live because of hero
                            _remainLife--;

                            // Hero get killed by police
                            if (_money > PLAYER_SHOT_MONEY_LOST) {
                                _money -= PLAYER_SHOT_MONEY_LOST;
                            } else {
                                _money = 0;
                            }

                            // Cry sound
                            if (_isMusic == 1) {
                                _isMusicPlayed = false;
                                _music.startMusic(7);
                            }
                        } // Shot finished for the other enemies except type 4
                        else if (_enemiesType[e] > 0 && _enemiesType[e] != 4) {
                            if (_enemiesAnim[e] > 5) {
                                // Moving left
                                if (_enemiesXDecal[e] < 0) {
                                    _enemiesAnim[e] = 3;
                                    _enemiesState[e] = 0;
                                } // Moving right
                                else if (_enemiesXDecal[e] > 0) {
                                    _enemiesAnim[e] = 0;
                                    _enemiesState[e] = 1;
                                } // Not moving horizontally at all
                                else {
                                    _enemiesAnim[e] = 0;
                                    _enemiesState[e] = 2;
                                }

                                // Remove one live because of hero
                                _remainLife--;

                                // Hero get killed by enemy
                                if (_money > PLAYER_SHOT_MONEY_LOST) {
                                    _money -= PLAYER_SHOT_MONEY_LOST;
                                } else {
                                    _money = 0;
                                }

                                // Cry sound
                                if (_isMusic == 1) {
                                    _isMusicPlayed = false;
                                    _music.startMusic(7);
                                }
                            }
                        } // Type 4 shot finished
                        else if (_enemiesType[e] == 4 && _enemiesAnim[e] > 1) {
                            _enemiesAnim[e] = 0;
                            _enemiesState[e] = 2;

                            // Remove one live because of hero
                            _remainLife--;

                            // Hero get killed by enemy
                            if (_money > PLAYER_SHOT_MONEY_LOST) {
                                _money -= PLAYER_SHOT_MONEY_LOST;
                            } else {
                                _money = 0;
                            }

                            // Cry sound
                            if (_isMusic == 1) {
                                _isMusicPlayed = false;
                                _music.startMusic(7);
                            }
                        }

                        break;

                    // A hit animation finishes once its frame passes 6 (for type 4, once it passes
                    // 2), but never during a dynamite shake, so dynamite deaths resolve after the
                    // shake.
                    case 4: // Hit
                        // Hit animation finished for all types except 4
                        if (_enemiesType[e] != 4 && _enemiesAnim[e] > 6 && !_isDynamiteShakeDisplay) {
                            // Type 5 enemy
                            if (_enemiesType[e] == 5) {
                                // Hero get bonus mony for killing this one
                                _money += BOSS_VALUE;
                                // Type 5 ends the stage as soon as its hit animation finishes,
                                // whatever life it has left. It pays BOSS_VALUE, shows its label,
                                // and sends the game through LOADING to the duel, since
                                // _isSecondChance is cleared.
                                _totalMoney += BOSS_VALUE;

                                // Display money ammount update
                                _isEnemyMoneyToBeDisplayed[e] = true;
                                _enemiesMoneyXPos[e] = _enemiesXPos[e];
                                _enemiesMoneyYPos[e] = _enemiesYPos[e];
                                _enemiesMoneyDisplayTime[e] = System.currentTimeMillis();

                                _isSecondChance = false;
                                _gameState = _GAMESTATE_LOADING;
                            } // Removing dead enemy
                            else if (_enemiesLife[e] <= 0) {
                                // Reset anim and disable enemy
                                _enemiesAnim[e] = 0;
                                // A dead enemy leaves play for the rest of the stage, shows its
                                // label and pays its type's value.
                                _isEnemyToBeDisplayed[e] = false;
                                _isEnemyMoneyToBeDisplayed[e] = true;
                                _enemiesMoneyXPos[e] = _enemiesXPos[e];
                                _enemiesMoneyYPos[e] = _enemiesYPos[e];
                                _enemiesMoneyDisplayTime[e] = System.currentTimeMillis();
                                _enemiesState[e] = 5;

                                // Hero get money for killing this one
                                switch (_enemiesType[e]) {
                                    case 0: // Policeman
                                        _money += BIG_ENEMY_VALUE;
                                        _totalMoney += BIG_ENEMY_VALUE;
                                        break;
                                    case 1: // Thief
                                        _money += AVG_ENEMY_VALUE;
                                        _totalMoney += AVG_ENEMY_VALUE;
                                        break;
                                    case 2:
                                        _money += SMALL_ENEMY_VALUE;
                                        _totalMoney += SMALL_ENEMY_VALUE;
                                        break;
                                    case 3:
                                        _money += HIDDEN_ENEMY_VALUE;
                                        _totalMoney += HIDDEN_ENEMY_VALUE;
                                        break;
                                    case 4:
                                        _money += LYING_ENEMY_VALUE;
                                        _totalMoney += LYING_ENEMY_VALUE;
                                        break;
                                }
                            } // Walking direction after the hit
                            // Moving left
                            else if (_enemiesXDecal[e] < 0) {
                                // A surviving enemy resumes moving in its original direction, or
                                // stands still.
                                _enemiesAnim[e] = F_ENEMIES_DYING_LIMIT;
                                _enemiesState[e] = 0;
                            } // Moving right
                            else if (_enemiesXDecal[e] > 0) {
                                _enemiesAnim[e] = 0;
                                _enemiesState[e] = 1;
                            } // Not moving horizontally at all
                            else {
                                _enemiesAnim[e] = 0;
                                _enemiesState[e] = 2;
                            }

                        } // Hit animation finished for type 4
                        else if (_enemiesType[e] == 4 && _enemiesAnim[e] > F_ENEMIES_DYING_LIMIT && !_isDynamiteShakeDisplay) {
                            // Removing enemy
                            if (_enemiesLife[e] <= 0) {
                                // Reset anim and disable enemy
                                _enemiesAnim[e] = 0;
                                // A dead type 4 enemy pays LYING_ENEMY_VALUE; a surviving one
                                // stands still.
                                _isEnemyToBeDisplayed[e] = false;
                                _enemiesState[e] = 5;
                                _isEnemyToBeDisplayed[e] = false;
                                _enemiesState[e] = 5;

                                // Display money ammount update
                                _isEnemyMoneyToBeDisplayed[e] = true;
                                _enemiesMoneyXPos[e] = _enemiesXPos[e];
                                _enemiesMoneyYPos[e] = _enemiesYPos[e];
                                _enemiesMoneyDisplayTime[e] = System.currentTimeMillis();

                                // Hero get money for killing this one
                                _money += LYING_ENEMY_VALUE;
                                _totalMoney += LYING_ENEMY_VALUE;
                            } else {
                                _enemiesAnim[e] = 0;
                                _enemiesState[e] = 2;
                            }
                        }
                        break;

                    default:
                        break;

                }
            }
        }

        // Check whether an enemy is to be displayed regarding character's animation
        // and shoot actions every 3 seconds
        for (byte e = 0; e < NB_ENEMIES; e++) {
            switch (_enemiesType[e]) {
                case 0: // Police
                    // An enemy becomes displayed when it enters the view, is alive, has a count of
                    // 0 and was not displayed before; its shot timer starts at that moment. It
                    // hides whenever it is out of view by its type's width.
                    if ((_enemiesXPos[e] - _scrollXPos > -83 && _enemiesXPos[e] - _scrollXPos < 176) && _enemiesState[e] != 5 && _enemiesDrawable[e] == 0 && _isEnemyToBeDisplayed[e] == false) {
                        _isEnemyToBeDisplayed[e] = true;
                        _enemiesLastShot[e] = System.currentTimeMillis();
                    } else if ((_enemiesXPos[e] - _scrollXPos <= -83 || _enemiesXPos[e] - _scrollXPos >= 176)) {
                        _isEnemyToBeDisplayed[e] = false;
                    }

                    // Killer enemy shot.
                    // Enemy just have to be on the screen or just out long enough to shoot the hero
                    if (System.currentTimeMillis() - _enemiesLastShot[e] >= ENEMY_DELAY_BETWEEN_SHOTS
                            && _enemiesXPos[e] - _scrollXPos > -41
                            && _enemiesXPos[e] - _scrollXPos < 135
                            && _enemiesState[e] <= 2
                            && _isEnemyToBeDisplayed[e] == true) {
                        // It shoots every 3000 ms while walking or still and inside a narrower
                        // firing window: screen x from -41 to 135 for type 0.
                        _enemiesState[e] = 3; // Shooting
                        _enemiesAnim[e] = 3;

                        // Re-init the time for new call
                        _enemiesLastShot[e] = System.currentTimeMillis();
                    }
                    break;

                case 1: // Thief1
                case 5: // Thief2
                    if ((_enemiesXPos[e] - _scrollXPos > -41 && _enemiesXPos[e] - _scrollXPos < 176) && _enemiesState[e] != 5 && _enemiesDrawable[e] == 0 && _isEnemyToBeDisplayed[e] == false) {
                        _isEnemyToBeDisplayed[e] = true;
                        _enemiesLastShot[e] = System.currentTimeMillis();
                    } else if ((_enemiesXPos[e] - _scrollXPos <= -41 || _enemiesXPos[e] - _scrollXPos >= 176)) {
                        _isEnemyToBeDisplayed[e] = false;
                    }

                    // Killer enemy shot.
                    // Enemy just have to be on the screen or just out long enough to shoot the hero
                    if (System.currentTimeMillis() - _enemiesLastShot[e] >= ENEMY_DELAY_BETWEEN_SHOTS
                            && _enemiesXPos[e] - _scrollXPos > -20
                            && _enemiesXPos[e] - _scrollXPos < 156
                            && _enemiesState[e] <= 2
                            && _isEnemyToBeDisplayed[e] == true) {
                        // Types 1 and 5 fire between screen x -20 and 156, starting on frame 4.
                        _enemiesState[e] = 3; // Shooting
                        _enemiesAnim[e] = 4;

                        // Re-init the time for new call
                        _enemiesLastShot[e] = System.currentTimeMillis();
                    }
                    break;

                case 2:
                case 3:
                    if ((_enemiesXPos[e] - _scrollXPos > -28 && _enemiesXPos[e] - _scrollXPos < 176) && _enemiesState[e] != 5 && _enemiesDrawable[e] == 0 && _isEnemyToBeDisplayed[e] == false) {
                        _isEnemyToBeDisplayed[e] = true;
                        _enemiesLastShot[e] = System.currentTimeMillis();
                    } else if ((_enemiesXPos[e] - _scrollXPos <= -28 || _enemiesXPos[e] - _scrollXPos >= 176)) {
                        _isEnemyToBeDisplayed[e] = false;
                    }

                    // Killer enemy shot.
                    // Enemy just have to be on the screen or just out long enough to shoot the hero
                    if (System.currentTimeMillis() - _enemiesLastShot[e] >= ENEMY_DELAY_BETWEEN_SHOTS
                            && _enemiesXPos[e] - _scrollXPos > -14
                            && _enemiesXPos[e] - _scrollXPos < 162
                            && _enemiesState[e] <= 2
                            && _isEnemyToBeDisplayed[e] == true) {
                        // Types 2 and 3 fire between screen x -14 and 162, starting on frame 4.
                        _enemiesState[e] = 3; // Shooting
                        _enemiesAnim[e] = 4;

                        // Re-init the time for new call
                        _enemiesLastShot[e] = System.currentTimeMillis();
                    }
                    break;

                case 4:
                    if ((_enemiesXPos[e] - _scrollXPos > -22 && _enemiesXPos[e] - _scrollXPos < 176) && _enemiesState[e] != 5 && _enemiesDrawable[e] == 0 && _isEnemyToBeDisplayed[e] == false) {
                        _isEnemyToBeDisplayed[e] = true;
                        _enemiesLastShot[e] = System.currentTimeMillis();
                    } else if ((_enemiesXPos[e] - _scrollXPos <= -22 || _enemiesXPos[e] - _scrollXPos >= 176)) {
                        _isEnemyToBeDisplayed[e] = false;
                    }

                    // Killer enemy shot.
                    // Enemy just have to be on the screen or just out long enough to shoot the hero
                    if (System.currentTimeMillis() - _enemiesLastShot[e] >= ENEMY_DELAY_BETWEEN_SHOTS
                            && _enemiesXPos[e] - _scrollXPos > -11
                            && _enemiesXPos[e] - _scrollXPos < 165
                            && _enemiesState[e] <= 2
                            && _isEnemyToBeDisplayed[e] == true) {
                        // Type 4 fires between screen x -11 and 165, starting on frame 1.
                        _enemiesState[e] = 3; // Shooting
                        _enemiesAnim[e] = 1;

                        // Re-init the time for new call
                        _enemiesLastShot[e] = System.currentTimeMillis();
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Advances the explosion chain that drawMainGame draws during a dynamite shake.
     */
    void updateExplosions() {
        // Update of explosions to be displayed
        for (byte i = 0; i < NUMBER_OF_EXPLOSIONS; i++) {
            // Advance each running explosion every other frame
            if (_isExplosionToBeDisplayed[i] && _cptMain % 2 == 1) {
                // Each running explosion steps through frames 0 to 5 on odd frames and then stops.
                if (_cptExplosions[i] < 5) {
                    _cptExplosions[i]++;
                } else {
                    _cptExplosions[i] = 0;
                    _isExplosionToBeDisplayed[i] = false;
                }
            }
        }

        // Start of the next explosion
        for (byte i = 0; i < NUMBER_OF_EXPLOSIONS - 1; i++) {
            // An explosion reaching frame 1 starts the next one, so the 16 go off one after
            // another.
            if (_cptExplosions[i] == 1) {
                _isExplosionToBeDisplayed[i + 1] = true;
            }
        }
    }


	/**
	 * One frame of _mainState 5: reads keys, then runs the current _gameState.
	 */
	void updateGame(Graphics g)
  	{
	// Must run first, so the key counters age before any screen reads them.
	keyUpdate();

	switch (_gameState)
	  {
		// Resets the current sub-game, loads the images its briefing needs (enemy head in slot 32,
		// player head in slot 33, gun sheet in slot 46) and moves to RESOURCES_LOAD.
		case _GAMESTATE_INIT:

			// Initialize all
			resetData();
			
			switch (_game)
			  {
				case GAME_MAIN:
		  			//  Load scroller
		  			_scroll = new Scroller(176, 208, 16);
		  			// Tile sets repeat every three levels, while each level has its own map.
		  			_scroll.loadTileSet(_level % 3);
		  			_scroll.loadMap(_level);
		  			_scroll.setScrollerPos(0, -5);

					// Load player info
					if (_player == 0)
					  {
					  	// Supersheriff
						_remainFirkins = SHERIFF_NB_FIRKINS;
					  }
					else
					  {
					  	// Sarah
						_remainFirkins = SARAH_NB_FIRKINS;
					  }
					// Each stage starts with a full magazine of the current weapon.
					_remainBullets = WEAPON_CHARACS[_weapon][3];

					switch (_level)
					  {
						case 0:
						  if (_img[32] == null)
						    _img[32] = new Image2("/gfx/head_arizona_bill.png", 1, 1, true);
						  break ;

						case 1:
						  if (_img[32] == null)
						    _img[32] = new Image2("/gfx/head_tenesse_jack.png", 1, 1, true);
						  break ;

						case 2:
						  if (_img[32] == null)
						    _img[32] = new Image2("/gfx/head_texas_jennie_joe.png", 1, 1, true);
						  break ;

						case 3:
						  if (_img[32] == null)
						    _img[32] = new Image2("/gfx/head_big_john.png", 1, 1, true);
						  break ;
				      }

					if (_player == 0)
					  {
						if (_img[33] == null)
						  _img[33] = new Image2("/gfx/head_supersheriff.png", 1, 1, true);
					  }
					else
					  {
						if (_gameCheat == 0)
						  {
	  						if (_img[33] == null)
							  _img[33] = new Image2("/gfx/head_sarah.png", 1, 1, true);
						  } else {
						  	if (_img[33] == null)
							  _img[33] = new Image2("/gfx/head_sarah_bikini.png", 1, 1, true);
						  }
			  		  }
					if (_img[46] == null)
			  		  _img[46]		= new Image2("/gfx/shop_guns.png", 2, 8, true);
				  _gameState = _GAMESTATE_RESOURCES_LOAD;
				  break ;

				case GAME_DUEL:
					switch (_level)
					  {
						case 0:
						  if (_img[32] == null)
						    _img[32] = new Image2("/gfx/head_arizona_bill.png", 1, 1, true);
						  break ;

						case 1:
						  if (_img[32] == null)
						    _img[32] = new Image2("/gfx/head_tenesse_jack.png", 1, 1, true);
						  break ;

						case 2:
						  if (_img[32] == null)
						    _img[32] = new Image2("/gfx/head_texas_jennie_joe.png", 1, 1, true);
						  break ;

						case 3:
						  if (_img[32] == null)
						    _img[32] = new Image2("/gfx/head_big_john.png", 1, 1, true);
						  break ;
				      }
					if (_img[46] == null)
			  		  _img[46]		= new Image2("/gfx/shop_guns.png", 2, 8, true);
	  					_gameState = _GAMESTATE_RESOURCES_LOAD;
					break ;

				case GAME_BUY:
					if (_img[45] == null)
					_img[45]		= new Image2("/gfx/head_shop.png", 1, 1, true);

					if (_img[46] == null)
			  		_img[46]		= new Image2("/gfx/shop_guns.png", 2, 8, true);
				  	_gameState = _GAMESTATE_RESOURCES_LOAD;
					break ;

				case GAME_HORSE:
					// Load player info
					if (_player == 0)
					  {
						if (_img[33] == null)
						  _img[33] = new Image2("/gfx/head_supersheriff.png", 1, 1, true);
					  }
					else
					  {
						if (_gameCheat == 0)
						  {
	  						if (_img[33] == null)
							  _img[33] = new Image2("/gfx/head_sarah.png", 1, 1, true);
						  } else {
						  	if (_img[33] == null)
							  _img[33] = new Image2("/gfx/head_sarah_bikini.png", 1, 1, true);
						  }
			  		  }
					if (_img[46] == null)
			  		  _img[46]		= new Image2("/gfx/shop_guns.png", 2, 8, true);
				  	_gameState = _GAMESTATE_RESOURCES_LOAD;
					break ;
			  }

			break ;

		// Briefing pages and step-wise loading of the current sub-game. Each sub-game leaves this
		// state by setting _gameState to GAME.
		case _GAMESTATE_RESOURCES_LOAD:
			// Resources loading
			switch (_game)
			  {
				case GAME_MAIN:
				  // Shooting stage: page 0 is the story (or the replay text); page 1 is the
				  // briefing, where fire starts the five loading steps; page 2 is help, reached
				  // from the briefing with the second soft key.
				  _img[0].draw(g, 0, 0, Graphics.TOP | Graphics.LEFT);
	
				  // Intro - Main game
				  if (_intro == 0) {
				  	g.setClip(0, -_LINEHEIGHT/2, 176, 208);
				  	_img[33].draw(g, 0, 0, Graphics.BOTTOM | Graphics.LEFT);
	
				  	_img[46].drawFrame(g, -25, -25, 0, Graphics.BOTTOM | Graphics.RIGHT);

					mu2.print(g, 2, -2, 15, Graphics.BOTTOM | Graphics.LEFT);
	
				  	g.setClip(0, -_LINEHEIGHT/2, 176, 208);
					g.setColor(0x00000000);
					g.drawRoundRect(10, 45, 156, 85, 15, 15);
					g.drawArc(65, 120, 20, 20, 270, 90);
					g.drawLine(75, 130, 75, 140);
					g.setColor(0x00ffffff);
					g.fillRoundRect(11, 46, 154, 83, 15, 15);
					g.fillArc(67, 120, 18, 19, 270, 90);
	
				  	if (_isSecondChance)
  					  {
					  	// Replay story after the stage was scrolled through without the boss
					  	// falling: five lines starting at text 79.
					  	for(int i = 0; i < 5; i++)
					  	  mu2.print(g, 0, 60 + i * 13, 79 + i, Graphics.TOP | Graphics.VCENTER);
	  				  }
				  	else
				  	  {
	  					// Story of level L: eight lines starting at text 47 + 8*L, for example
	  					// texts 63 to 70 for level 2.
	  					for(int i = 0; i < 8; i++)
	  					  mu2.print(g, 0, 55 + i * 10, 47 + 8 * _level + i, Graphics.TOP | Graphics.VCENTER);
	  				  }

					// Fire leaves the story and frees the player head.
					if ((_keyMap[11] > 0) || (_keyMap[18] > 0) || (_keyMap[0] > 0))
					  {
						_keyMap[11] = -1;
						_keyMap[18] = -1;
						_keyMap[0] = -1;
	
	    					if (_isMusic == 1) {
	    					  _isMusicPlayed = false;
	    					  _music.startMusic(1);
	    					}
	
	    					if (_img[33] != null)
						  _img[33] = null ;
	
						_intro = 1;
						java.lang.System.gc();
					  }
				  }
				  else if (_intro == 1) {
					// Loading loads one group of images per frame, with the bar at 0, 38, 77, 114
					// and 154; play starts afterwards.
					if (_gameLoad) {
					  mu.print(g, 0, -_LINEHEIGHT, 6, Graphics.HCENTER | Graphics.VCENTER);
					  switch (_cptLoad) {
						case 0:
	  					  drawLoadingBar(g, 10, 114, 156, 10, 0);
  						  switch (_level)
		  					{
								case 0:
		  						  if (_img[12] == null)
			  					    _img[12] = new Image2("/gfx/enemi_arizona_bill.png", 7, 1, true);
		  					  break ;
								case 1:
		  						  if (_img[12] == null)
			  					    _img[12] = new Image2("/gfx/enemi_tenesse_jack.png", 7, 1, true);
		  					  break ;
								case 2:
		  						  if (_img[12] == null)
			  					    _img[12] = new Image2("/gfx/enemi_texas_jennie_joe.png", 7, 1, true);
		  					  break ;
								case 3:
		  						  if (_img[12] == null)
			  					    _img[12] = new Image2("/gfx/enemi_big_john.png", 7, 1, true);
		  					  break ;
							default:
							  break ;
		  					}

  						  if (_img[7] == null)
  	  					    _img[7] = new Image2("/gfx/viseur.png", 1, 1, true);
  						  if (_img[8] == null)
  						    _img[8] = new Image2("/gfx/enemi_a.png", 7, 1, true);
  						  if (_img[9] == null)
  						    _img[9] = new Image2("/gfx/enemi_b.png", 7, 1, true);
				  		  _cptLoad++;
						  break ;
						case 1:
	  					  drawLoadingBar(g, 10, 114, 156, 10, 38);
  						  if (_img[10] == null)
					  	    _img[10] = new Image2("/gfx/enemi_c.png", 7, 1, true);
  						  if (_img[11] == null)
  					  	    _img[11] = new Image2("/gfx/enemi_c_03.png", 3, 1, true);
  						  if (_img[17] == null)
  						    _img[17] = new Image2("/gfx/interface.png", 1, 1, true);
  						  if (_img[18] == null)
  						    _img[18] = new Image2("/gfx/interface_barillet.png", 1, 1, true);
		  				  _cptLoad++;
						  break ;
						case 2:
	  					  drawLoadingBar(g, 10, 114, 156, 10, 77);
	  					  if (_img[19] == null)
	  					    _img[19] = new Image2("/gfx/interface_bullet.png", 1, 1, true);
	  					  if (_img[20] == null)
	  					    _img[20] = new Image2("/gfx/interface_blood.png", 1, 1, true);
	  					  if (_img[21] == null)
	  					    _img[21] = new Image2("/gfx/interface_pan.png", 1, 1, true);
	  					  if (_img[23] == null)
	  					    _img[23] = new Image2("/gfx/interface_coeur.png", 1, 1, true);
						  _cptLoad++;
						  break ;
						case 3:
	  					  drawLoadingBar(g, 10, 114, 156, 10, 114);
	  					  if (_img[24] == null)
	  					    _img[24] = new Image2("/gfx/dynamite.png", 1, 1, true);
	  					  if (_img[13] == null)
	  					    _img[13] = new Image2("/gfx/civil_02.png", 7, 1, true);
	  					  if (_img[14] == null)
	  					    _img[14] = new Image2("/gfx/vautour.png", 9, 1, true);
	  					  if (_img[15] == null)
	  					    _img[15] = new Image2("/gfx/civil_01.png", 5, 1, true);
						  _cptLoad++;
						  break ;
						case 4:
	  					  drawLoadingBar(g, 10, 114, 156, 10, 154);
	  					  if (_img[16] == null)
	  					    _img[16] = new Image2("/gfx/explosion.png", 5, 1, true);
	  					  if (_img[22] == null)
	  					    _img[22] = new Image2("/gfx/dollar.png", 1, 1, true);
		  				  _cptLoad++;
						  break ;
						default:
	  			  		  // Loading is finished and play begins.
	  			  		  _cptLoad = 0;
	  					  _gameLoad = false;
	  					  _gameState = _GAMESTATE_GAME;
						  break ;
						}
				    }
	    			else {
			    		// Briefing: the enemy head, the stage name from text 43 + _level and six
			    		// lines starting at text 84. The stage music starts here.
			    		g.setClip(0, -_LINEHEIGHT/2, 176, 208);
		    			_img[32].draw(g, 0, 0, Graphics.BOTTOM | Graphics.RIGHT);

					_img[46].drawFrame(g, 10, -30, 2, Graphics.BOTTOM | Graphics.LEFT);

					mu2.print(g, 2, -2, 7, Graphics.BOTTOM | Graphics.LEFT);
					mu2.print(g, -2, -2, 258, Graphics.BOTTOM | Graphics.RIGHT);

					g.setClip(0, -_LINEHEIGHT/2, 176, 208);
					g.setColor(0x00000000);
					g.drawRect(20, 43, 136, 20);
					g.setColor(0x00ffffff);
					g.fillRect(21, 44, 134, 18);

					mu.print(g, 0, 54, 43 + _level, Graphics.TOP | Graphics.VCENTER);
					for(int i=0; i<6; i++)
					  mu2.print(g, 0, 77 + 10*i, 84 + i, Graphics.TOP | Graphics.VCENTER);

					  if ((_isMusic == 1) && (!_isMusicPlayed)) {
					    _isMusicPlayed = true;
					    _music.startMusic(2);
					  }

					  // The second soft key opens the help page; fire frees the briefing images
					  // and starts loading.
					  if (_keyMap[1] > 0) {
					    if (_isMusic == 1) {
					      _music.stopMusic(2);
					      _isMusicPlayed = false;
					      _music.startMusic(3);
					    }
					    _keyMap[1] = -1;
					    _intro = 2;
					  }
		    			if ((_keyMap[11] > 0) || (_keyMap[18] > 0) || (_keyMap[0] > 0)) {
					    if (_isMusic == 1) {
					      _isMusicPlayed = false;
					      _music.startMusic(1);
					    }
					    _keyMap[11] = -1;
		    			    _keyMap[18] = -1;
		    			    _keyMap[0] = -1;
					    if (_img[32] != null)
						_img[32] = null;
					    if (_img[46] != null)
					      _img[46] = null;
					    java.lang.System.gc();
				  	    _cptLoad = 0;
					    _gameLoad = true;
					  }
					}
				    }
				    else {
					// Help page of twelve lines; back returns to the briefing.
					g.setClip(0, -_LINEHEIGHT/2, 176, 208);
					for(int i=0; i<5; i++)
					  mu2.print(g, 0, 55 + 10*i, 90+i, Graphics.TOP | Graphics.VCENTER);
					for(int i=0; i<7; i++)
					  mu2.print(g, 0, 115 + 10*i, 95+i, Graphics.TOP | Graphics.VCENTER);

					mu2.print(g, -2, -2, 8, Graphics.BOTTOM | Graphics.RIGHT);

					if (_keyMap[1] > 0) {
					  if (_isMusic == 1) {
					    _isMusicPlayed = false;
					    _music.startMusic(3);
					  }
					    _keyMap[1] = -1;
					    _intro--;
					}
				    }

				    break ;


				// Duel: page 0 is the enemy's challenge (five lines starting at text 102 +
				// 5*_level), page 1 is the briefing with loading on fire, and page 2 is help.
				case GAME_DUEL:
				  g.setClip(0, -_LINEHEIGHT/2, 176, 208);
				  _img[0].draw(g, 0, 0, Graphics.TOP | Graphics.LEFT);

				  if (_intro == 0) {
				    _img[32].draw(g, 0, 0, Graphics.BOTTOM | Graphics.RIGHT);

				    _img[46].drawFrame(g, 15, -35, 4, Graphics.BOTTOM | Graphics.LEFT);

					mu2.print(g, 2, -2, 15, Graphics.BOTTOM | Graphics.LEFT);

				    g.setClip(0, -_LINEHEIGHT/2, 176, 208);
					g.setColor(0x00000000);
					g.drawRoundRect(10, 45, 156, 75, 15, 15);
					g.drawArc(95, 110, 20, 20, 180, 90);
					g.drawLine(106, 120, 106, 130);
					g.setColor(0x00ffffff);
					g.fillRoundRect(11, 46, 154, 73, 15, 15);
					g.fillArc(97, 110, 17, 19, 180, 90);
					for(int i=0; i<5; i++)
					  mu2.print(g, 0, 58 + i*13, 102 + 5*_level+i, Graphics.TOP | Graphics.VCENTER);
					if ((_keyMap[11] > 0) || (_keyMap[18] > 0) || (_keyMap[0] > 0))
					  {
					  	if (_isMusic == 1) {
						  _isMusicPlayed = false;
						  _music.startMusic(1);
						}
						_keyMap[11] = -1;
						_keyMap[18] = -1;
						_keyMap[0] = -1;
				    	_intro++;
				    }
				  } else if (_intro == 1) {
				    // Duel loading in five steps. The last step also loads the player's duel
				    // sprite and this level's four-frame enemy sheet.
				    if (_gameLoad) {
			          mu.print(g, 0, -_LINEHEIGHT, 6, Graphics.HCENTER | Graphics.VCENTER);
					  switch (_cptLoad) {
						case 0:
		  				  drawLoadingBar(g, 10, 114, 156, 10, 0);
						  if (_img[25] == null)
						    _img[25] = new Image2("/gfx/duel_interface.png", 1, 1, true);
						  if (_img[26] == null)
						    _img[26] = new Image2("/gfx/duel_interface_02.png", 2, 1, true);
						  if (_img[27] == null)
						    _img[27] = new Image2("/gfx/duel_interface_03.png", 1, 1, true);
						  _cptLoad++;
						  break ;
						case 1:
				  		  drawLoadingBar(g, 10, 114, 156, 10, 38);
				  		  if (_img[25] == null)
				  		    _img[25] = new Image2("/gfx/duel_interface.png", 1, 1, true);
				  		  if (_img[26] == null)
				  		    _img[26] = new Image2("/gfx/duel_interface_02.png", 2, 1, true);
				  		  if (_img[27] == null)
				  		    _img[27] = new Image2("/gfx/duel_interface_03.png", 1, 1, true);
						  _cptLoad++;
						  break ;
						case 2:
				  		  drawLoadingBar(g, 10, 114, 156, 10, 77);
				  		  if (_img[28] == null)
				  		    _img[28] = new Image2("/gfx/duel_interface_04.png", 10, 1, true);
				  		  if (_img[29] == null)
				  		    _img[29] = new Image2("/gfx/duel_interface_05.png", 1, 1, true);
				  		  if (_img[23] == null)
				  		    _img[23] = new Image2("/gfx/interface_coeur.png", 1, 1, true);
						  _cptLoad++;
						  break ;
						case 3:
				  		  drawLoadingBar(g, 10, 114, 156, 10, 114);
				  		  if (_img[36] == null)
				  		    _img[36] = new Image2("/gfx/duel_shadow.png", 1, 1, true);
				  		  if (_img[37] == null)
				  		    _img[37] = new Image2("/gfx/riding_bg_01.png", 1, 1, true);
				  		  if (_img[38] == null)
				  		    _img[38] = new Image2("/gfx/riding_bg_02.png", 1, 1, true);
						  _cptLoad++;
						  break ;
						case 4:
				  		  drawLoadingBar(g, 10, 114, 156, 10, 154);
				  		  if (_img[39] == null)
				  		    _img[39] = new Image2("/gfx/riding_bg_03.png", 1, 1, true);

						  if (_player == 0)
						    {
							    if (_img[35] == null)
							      _img[35] = new Image2("/gfx/duel_supersheriff.png", 1, 1, true);
						    } else {
			  			      if (_gameCheat == 0)
						        {
							  if (_img[35] == null)
				  			    _img[35] = new Image2("/gfx/duel_sarah.png", 1, 1, true);
						        } else {
	  				          if (_img[35] == null)
				  			    _img[35] = new Image2("/gfx/duel_sarah_bikini.png", 1, 1, true);
        					}
			  		    }

				  		  switch (_level)
		  					{
								case 0:
		  						  if (_img[34] == null)
			  					    _img[34] = new Image2("/gfx/duel_arizona_bill.png", 4, 1, true);
		  					  break ;
								case 1:
		  						  if (_img[34] == null)
			  					    _img[34] = new Image2("/gfx/duel_tenesse_jack.png", 4, 1, true);
		  					  break ;
								case 2:
		  						  if (_img[34] == null)
			  					    _img[34] = new Image2("/gfx/duel_texas_jennie_joe.png", 4, 1, true);
		  					  break ;
								case 3:
		  						  if (_img[34] == null)
			  					    _img[34] = new Image2("/gfx/duel_big_john.png", 4, 1, true);
		  					  break ;
							default:
							  break ;
				  			}

						  _cptLoad++;
						  break ;
						// Starts the duel clock from now.
						default:
						  _secondElapsed = java.lang.System.currentTimeMillis();
						  _gameLoad = false;
						  _cptLoad = 0;
						  _gameState = _GAMESTATE_GAME;
						  break ;
				      }
				    }
				    else {
					  _img[32].draw(g, 0, 0, Graphics.BOTTOM | Graphics.RIGHT);

					  _img[46].drawFrame(g, 35, -35, 6, Graphics.BOTTOM | Graphics.LEFT);

					  mu2.print(g, 2, -2, 7, Graphics.BOTTOM | Graphics.LEFT);
					  mu2.print(g, -2, -2, 258, Graphics.BOTTOM | Graphics.RIGHT);

					  for(int i=0; i<5; i++)
					    mu2.print(g, 0, 58 + i*13, 127 + i, Graphics.TOP | Graphics.VCENTER);


					  if (_keyMap[1] > 0) {
					    if (_isMusic == 1) {
					      _isMusicPlayed = false;
					      _music.startMusic(3);
					    }
					    _keyMap[1] = -1;
					    _intro = 2;
					  }
	    				  if ((_keyMap[11] > 0) || (_keyMap[18] > 0) || (_keyMap[0] > 0)) {
					    _keyMap[11] = -1;
					    _keyMap[18] = -1;
					    _keyMap[0] = -1;
					    if (_isMusic == 1) {
					      _isMusicPlayed = false;
					      _music.startMusic(1);
					    }
					    if (_img[32] != null)
					      _img[32] = null;
					    if (_img[46] != null)
					      _img[46] = null;
					    java.lang.System.gc();
					    _gameLoad = true;
					    _cptLoad = 0;
					  }
					}
				      }
				      else {
					g.setClip(0, -_LINEHEIGHT/2, 176, 208);
					for(int i=0; i<5; i++)
					  mu2.print(g, 0, 55 + 10*i, 132+i, Graphics.TOP | Graphics.VCENTER);
					for(int i=0; i<1; i++)
					  mu2.print(g, 0, 115 + 10*i, 95+i, Graphics.TOP | Graphics.VCENTER);
	
					mu2.print(g, 0, 125, 101, Graphics.TOP | Graphics.VCENTER);
	
					mu2.print(g, -2, -2, 8, Graphics.BOTTOM | Graphics.RIGHT);

					if (_keyMap[1] > 0) {
					  if (_isMusic == 1) {
					    _isMusicPlayed = false;
					    _music.startMusic(3);
					  }
					  _keyMap[1] = -1;
					  _intro--;
					}
				      }

				      break ;

				case GAME_BUY:
				  g.setClip(0, -_LINEHEIGHT/2, 176, 208);
				  _img[0].draw(g, 0, 0, Graphics.TOP | Graphics.LEFT);

				  // Shop: an intro page (five lines starting at text 187), where fire enters the
				  // shop at once, and a help page behind the second soft key.
				  if (_intro == 0) {
				    _img[45].draw(g, 0, 0, Graphics.BOTTOM | Graphics.RIGHT);

				    _img[46].drawFrame(g, 35, -30, 8, Graphics.BOTTOM | Graphics.LEFT);

				    g.setClip(0, -_LINEHEIGHT/2, 176, 208);
					g.setColor(0x00000000);
					g.drawRoundRect(10, 45, 156, 75, 15, 15);
					g.drawArc(95, 110, 20, 20, 180, 90);
					g.drawLine(106, 120, 106, 130);
					g.setColor(0x00ffffff);
					g.fillRoundRect(11, 46, 154, 73, 15, 15);
					g.fillArc(97, 110, 17, 19, 180, 90);

					mu2.print(g, 2, -2, 7, Graphics.LEFT | Graphics.BOTTOM);

					mu2.print(g, -2, -2, 258, Graphics.RIGHT | Graphics.BOTTOM);
					for(int i=0; i<5; i++)
					  mu2.print(g, 0, 58 + 13*i, 187 + i, Graphics.TOP | Graphics.VCENTER);

					if (_keyMap[1] > 0) {
					  if (_isMusic == 1) {
					    _isMusicPlayed = false;
					    _music.startMusic(3);
					  }
					  _keyMap[1] = -1;
					  _intro = 1;
					}
					if ((_keyMap[11] > 0) || (_keyMap[18] > 0) || (_keyMap[0] > 0)) {
					  _keyMap[11] = -1;
					  _keyMap[18] = -1;
					  _keyMap[0] = -1;
					  if (_isMusic == 1) {
					    _isMusicPlayed = false;
					    _music.startMusic(1);
					  }
					  if (_img[6] == null)
					    _img[6] = new Image2("/gfx/menuscreen_star.png", 1, 1, true);
					  // The shop needs the star image for its stats gauges.
					  _gameState = _GAMESTATE_GAME;
  					}
				      }
				      else {
					for(int i=0; i<5; i++)
					  mu2.print(g, 0, 55 + 10*i, 192+i, Graphics.TOP | Graphics.VCENTER);
					for(int i=0; i<5; i++)
					  mu2.print(g, 0, 115 + 10*i, 95+i, Graphics.TOP | Graphics.VCENTER);
	
					mu2.print(g, 0, 165, 197, Graphics.TOP | Graphics.VCENTER);
	
					mu2.print(g, -2, -2, 8, Graphics.BOTTOM | Graphics.RIGHT);
	
					if (_keyMap[1] > 0) {
					  if (_isMusic == 1) {
					    _isMusicPlayed = false;
					    _music.startMusic(3);
					  }
					  _keyMap[1] = -1;
					  _intro--;
					}
				      }
				      break ;

				case GAME_HORSE:
				  g.setClip(0, -_LINEHEIGHT/2, 176, 208);
				  _img[0].draw(g, 0, 0, Graphics.TOP | Graphics.LEFT);

				  // Horse ride: page 0 is the briefing, with loading on fire; page 1 is help.
				  if (_intro == 0) {
				    if (_gameLoad) {
			          mu.print(g, 0, -_LINEHEIGHT, 6, Graphics.HCENTER | Graphics.VCENTER);
					  switch (_cptLoad) {
						case 0:
		  				  drawLoadingBar(g, 10, 114, 156, 10, 0);
						  if (_img[37] == null)
						    _img[37] = new Image2("/gfx/riding_bg_01.png", 1, 1, true);
						  if (_img[38] == null)
						    _img[38] = new Image2("/gfx/riding_bg_02.png", 1, 1, true);
						  // The horse-ride ground sheet has five frames, one per strip, unlike the
						  // one-frame copy the duel loads.
						  if (_img[39] == null)
						    _img[39] = new Image2("/gfx/riding_bg_03.png", 1, 5, true);
						  _cptLoad++;
						  break ;
						case 1:
		  				  drawLoadingBar(g, 10, 114, 156, 10, 51);
		  				  if (_img[30] == null)
		  				    _img[30] = new Image2("/gfx/riding_interface_01.png", 1, 1, true);
		  				  if (_img[31] == null)
		  				    _img[31] = new Image2("/gfx/riding_interface_02.png", 1, 1, true);
		  				  if (_img[40] == null)
		  				    _img[40] = new Image2("/gfx/riding_sprite_01.png", 1, 1, true);
						  _cptLoad++;
						  break ;
						case 2:
		  				  drawLoadingBar(g, 10, 114, 156, 10, 102);
						  if (_img[41] == null)
						    _img[41] = new Image2("/gfx/riding_sprite_02.png", 1, 1, true);
						  if (_img[42] == null)
						    _img[42] = new Image2("/gfx/riding_sprite_03.png", 1, 1, true);
		  				  if (_img[36] == null)
		  				    _img[36] = new Image2("/gfx/duel_shadow.png", 1, 1, true);
						  _cptLoad++;
						  break ;
						case 3:
				  		  drawLoadingBar(g, 10, 114, 156, 10, 154);
						  if (_player == 0)
						    {
						  	  if (_img[43] == null)
						      	_img[43] = new Image2("/gfx/riding_supersheriff.png", 1, 9, true);
			  			    } else {
			  			        if (_gameCheat == 0)
						          {
	  							  if (_img[43] == null)
				  				    _img[43] = new Image2("/gfx/riding_sarah.png", 1, 9, true);
						          } else {
	  							  if (_img[43] == null)
	  							  	_img[43] = new Image2("/gfx/riding_sarah_bikini.png", 1, 9, true);
	  							}
					  		  }
		  				  if (_img[44] == null)
		  				    _img[44] = new Image2("/gfx/riding_horse.png", 1, 10, true);
		  				  if (_img[21] == null)
		  				    _img[21] = new Image2("/gfx/interface_pan.png", 1, 1, true);
						  _cptLoad++;
						  break ;
						default:
						  _cptLoad = 0;
						  _gameLoad = false;
						  _gameState = _GAMESTATE_GAME;
						  break ;
				      }
				    }
				    else {
				      _img[33].draw(g, 0, 0, Graphics.BOTTOM | Graphics.LEFT);
				      _img[46].drawFrame(g, 0, -25, 10, Graphics.BOTTOM | Graphics.RIGHT);

				      g.setClip(0, -_LINEHEIGHT/2, 176, 208);
				      g.setColor(0x00000000);
					  g.drawRoundRect(10, 45, 156, 85, 15, 15);
					  g.drawArc(65, 120, 20, 20, 270, 90);
					  g.drawLine(75, 130, 75, 140);
					  g.setColor(0x00ffffff);
					  g.fillRoundRect(11, 46, 154, 83, 15, 15);
					  g.fillArc(67, 120, 18, 19, 270, 90);

				      mu2.print(g, 2, -2, 7, Graphics.LEFT | Graphics.BOTTOM);

				      mu2.print(g, -2, -2, 258, Graphics.RIGHT | Graphics.BOTTOM);
				      for(int i=0; i<5; i++)
				        mu2.print(g, 0, 60 + 13*i, 198 + i, Graphics.TOP | Graphics.VCENTER);

				      if (_keyMap[1] > 0) {
					if (_isMusic == 1) {
					  _isMusicPlayed = false;
					  _music.startMusic(3);
					}

					   _keyMap[1] = -1;
					   _intro = 1;
				      }
				      if ((_keyMap[11] > 0) || (_keyMap[18] > 0) || (_keyMap[0] > 0)) {
					_keyMap[11] = -1;
					_keyMap[18] = -1;
					_keyMap[0] = -1;
					if (_isMusic == 1) {
					  _isMusicPlayed = false;
					  _music.startMusic(1);
					}
					if (_img[33] != null)
					  _img[33] = null;
					if (_img[46] != null)
					  _img[46] = null;
					java.lang.System.gc();
					_cptLoad = 0;
					_gameLoad = true;
				      }
				    }
				  } else {
				      for(int i=0; i<5; i++)
				        mu2.print(g, 0, 55 + 10*i, 203 + i, Graphics.TOP | Graphics.VCENTER);
				      mu2.print(g, 0, 115, 95, Graphics.TOP | Graphics.VCENTER);
				      for(int i=0; i<2; i++)
				        mu2.print(g, 0, 125 + 10*i, 208 + i, Graphics.TOP | Graphics.VCENTER);

				      mu2.print(g, -2, -2, 8, Graphics.BOTTOM | Graphics.RIGHT);

				      if (_keyMap[1] > 0) {
					if (_isMusic == 1) {
					  _isMusicPlayed = false;
					  _music.startMusic(3);
					}
					  _keyMap[1] = -1;
					  _intro--;
					}
				      }
				      break ;
			  }

			break ;

		// Play. The second soft key pauses, except in the shop, where it leaves or cancels; then
		// the sub-game is drawn and updated.
		case _GAMESTATE_GAME:
		  // Game
		  if ((_keyMap[1] > 0) && (_game != GAME_BUY)) {
		    _keyMap[1] = -1;
		    _gameState = _GAMESTATE_PAUSE;
		    _curs = 0;
		    return;
		  }

		  drawGame(g);

		  switch (_game)
		    {
			case GAME_MAIN:
			  updateMainGame();
			  break ;

			case GAME_DUEL:
			  updateDuelGame();
			  break ;

			case GAME_BUY:
			  updateBuyGame();
			  break ;

			case GAME_HORSE:
			  updateHorseGame();
			  break ;
		    }

		  break ;

		// Pause page: item 0 resumes, item 1 quits to the menu and item 2 toggles music; up and
		// down wrap through the three.
		case _GAMESTATE_PAUSE:
		    // Menu
		    // Draw menu
		    g.setClip(0, -_LINEHEIGHT/2, 176, 208);
		    _img[0].draw(g, 0, 0, Graphics.TOP | Graphics.LEFT);
		    mu.print(g, 0, 10*7, 9, Graphics.VCENTER);
		    mu.print(g, 0, 10*10, 10, Graphics.VCENTER);
		    mu.print(g, 0, 10*12, 11, Graphics.VCENTER);

    		    if (_isMusic == 0)
		      mu.print(g, 0, 14*10, 260, Graphics.VCENTER);
		    else
		      mu.print(g, 0, 14*10, 259, Graphics.VCENTER);

		    // The bottom-left label changes when the music line is selected.
		    if (_curs < 2)
		      mu2.print(g, 2, -2, 7, Graphics.BOTTOM | Graphics.LEFT);
		    else
		      mu2.print(g, 2, -2, 261, Graphics.BOTTOM | Graphics.LEFT);

		    if ((_keyMap[2] > 0) || (_keyMap[8] > 0))
		      {
			_keyMap[2] = -1;
			_keyMap[8] = -1;
			_curs--;
			if (_curs < 0)
			  _curs = 2;
		      }
		    else if ((_keyMap[3] > 0) || (_keyMap[14] > 0))
		      {
			_keyMap[3] = -1;
			_keyMap[14] = -1;
			_curs++;
			if (_curs > 2)
			  _curs = 0;
		      }
		    // Arrows sit on either side of the selected text, placed around x 88 from its length
		    // in characters times the character width.
		    if (_curs < 2)
		      {
			_img[1].drawFrame(g, (176/2-(mu.getStrTradLength(_curs+10)*mu.iCharSizeX)/2-40),
				100+20*_curs, 1, Graphics.TOP | Graphics.LEFT);
			_img[1].drawFrame(g, (176/2+(mu.getStrTradLength(_curs+10)*mu.iCharSizeX)/2+9),
									  100+20*_curs, 0, Graphics.TOP | Graphics.LEFT);
		      }
		    else
		      {
			if (_isMusic == 0)
			  {
			    _img[1].drawFrame(g, (176/2-(mu.getStrTradLength(260)*mu.iCharSizeX)/2-40), 140, 1,
				    Graphics.TOP | Graphics.LEFT);
			    _img[1].drawFrame(g, (176/2+(mu.getStrTradLength(260)*mu.iCharSizeX)/2+9), 140, 0,
				    Graphics.TOP | Graphics.LEFT);
			  }
			else
			  {
			    if (_isMusic == 1)
			      {
				_img[1].drawFrame(g, (176/2-(mu.getStrTradLength(259)*mu.iCharSizeX)/2-40), 140, 1,
					Graphics.TOP | Graphics.LEFT);
				_img[1].drawFrame(g, (176/2+(mu.getStrTradLength(259)*mu.iCharSizeX)/2+9), 140, 0,
					Graphics.TOP | Graphics.LEFT);
			      }
			  }
		      }

		    if ((_keyMap[11] > 0) || (_keyMap[18] > 0) || (_keyMap[0] > 0))
		      {
			if (_isMusic == 1) {
			  _isMusicPlayed = false;
			  _music.startMusic(1);
			}
			_keyMap[11] = -1;
			_keyMap[18] = -1;
			_keyMap[0] = -1;

			if (_curs == 0)
			  _gameState = _GAMESTATE_GAME;
			else if (_curs == 1)
  			  {
	  		    // Quitting ends the game: the return to the menu goes through _mainState 3, with
	  		    // name entry if the total beats any stored score.
	  		    _mainState = 3;
	  		    _isGameEnd = true;
			    _cptLoad = 0;
  			    _isSecondChance = false;
	  		    for(byte i=0; i<5; i++)
	  		      {
	  		        if (_totalMoney > _highScores[i])
		  				  {
	  			      _enterScore = true;
	  			      break ;
	  				  }
	  		      }
	  		    _game = GAME_MAIN;
	  		  }
			else {
		      	  // Flips _isMusic between 0 and 1.
		      	  _isMusic = (byte)(1-_isMusic);
	    		}
      		      }

      		break ;

	  // The game over page plays the death tune once; fire returns to the menu the same way
	  // quitting does.
	  case _GAMESTATE_GAMEOVER:
	      // GAME OVER
  		if ((_isMusic == 1) && (!_isMusicPlayed)) {
		  _isMusicPlayed = true;
  		  _music.startMusic(5);
		}
	      g.setClip(0, -_LINEHEIGHT/2, 176, 208);
	      _img[0].draw(g, 0, 0, Graphics.LEFT | Graphics.TOP);
		mu2.print(g, 2, -2, 7, Graphics.BOTTOM | Graphics.LEFT);
	      mu.print(g, 0, 0, 12, Graphics.HCENTER | Graphics.VCENTER);

	      if ((_keyMap[11] > 0) || (_keyMap[18] > 0) || (_keyMap[0] > 0))
		{
	  	  if (_isMusic == 1) {
		    _isMusicPlayed = false;
		    _music.startMusic(1);
		  }
		  _keyMap[11] = -1;
		  _keyMap[18] = -1;
		  _keyMap[0] = -1;

	  	  _mainState = 3;
		  _cptLoad = 0;
	  	  _isGameEnd = true;
	  	  for(byte i=0; i<5; i++)
	  	    {
	  	      if (_totalMoney > _highScores[i])
		        {
  			  _enterScore = true;
  			  break ;
		        }
	  	    }
	  	  _game = GAME_MAIN;
		}
	      break ;

	  // Ending page after the level 3 duel: five lines starting at text 279. Fire returns to the
	  // menu.
	  case _GAMESTATE_GAMECOMPLETE:
	      // Display finish
  		if ((_isMusic == 1) && (!_isMusicPlayed)) {
		  _isMusicPlayed = true;
  		  _music.startMusic(6);
		}
  	      g.setClip(0, -_LINEHEIGHT/2, 176, 208);
	      _img[0].draw(g, 0, 0, Graphics.TOP | Graphics.LEFT);
		mu2.print(g, 2, -2, 7, Graphics.BOTTOM | Graphics.LEFT);

		for(int i=0; i<5; i++)
		  mu2.print(g, 0, 80 + 13*i, 279 + i, Graphics.TOP | Graphics.VCENTER);

	        if ((_keyMap[11] > 0) || (_keyMap[18] > 0) || (_keyMap[0] > 0))
		  {
  		    if (_isMusic == 1) {
		      _isMusicPlayed = false;
		      _music.startMusic(1);
		    }
		    _keyMap[11] = -1;
		    _keyMap[18] = -1;
		    _keyMap[0] = -1;

  		    _mainState = 3;
		    _cptLoad = 0;
  		    _isGameEnd = true;
  		    for(byte i=0; i<5; i++)
  		      {
	  		if (_totalMoney > _highScores[i])
	    		  {
	  		    _enterScore = true;
	  		    break ;
	    		  }
  		      }
  		    _game = GAME_MAIN;
	  	}
	        break ;

	  // Frees the finished sub-game's images and chooses the next sub-game.
	  case _GAMESTATE_LOADING:
	      // End of a sub-game: free its resources and go to the next one
		switch (_game)
		  {
		    case GAME_MAIN:
		      // Destroy level resources

		      // Destroy scroller
		      _scroll = null ;

		      // Destroy moving sprites and tiles
		      if (_img[ 7] != null)
			_img[ 7] = null ;
		      if (_img[ 8] != null)
			_img[ 8] = null ;
		      if (_img[ 9] != null)
			_img[ 9] = null ;
		      if (_img[10] != null)
			_img[10] = null ;
		      if (_img[11] != null)
			_img[11] = null ;
		      if (_img[12] != null)
			_img[12] = null ;
		      if (_img[17] != null)
			_img[17] = null ;
		      if (_img[18] != null)
			_img[18] = null ;
		      if (_img[19] != null)
			_img[19] = null ;
		      if (_img[20] != null)
			_img[20] = null ;
		      if (_img[21] != null)
			_img[21] = null ;
		      if (_img[23] != null)
			_img[23] = null ;
		      if (_img[24] != null)
			_img[24] = null ;
		      if (_img[22] != null)
			_img[22] = null ;
		      if (_img[13] != null)
			_img[13] = null ;
		      if (_img[14] != null)
			_img[14] = null ;
		      if (_img[15] != null)
			_img[15] = null ;
		      if (_img[16] != null)
			_img[16] = null ;
		      java.lang.System.gc();
		      _gameState = _GAMESTATE_INIT;
			// The shooting stage replays itself when _isSecondChance is set (the stage was
			// scrolled through) and goes to the duel when the boss fell.
			if (!_isSecondChance)
			  _game = GAME_DUEL;
		      break ;
		    // After the duel come two outro pages with both heads, with the speech-bubble tail on
		    // a side that depends on the level. Then the shop follows, or the ending after level
		    // 3.
		    case GAME_DUEL:
		      if (_img[25] != null)
			_img[25] = null ;
		      if (_img[26] != null)
			_img[26] = null ;
		      if (_img[27] != null)
			_img[27] = null ;
		      if (_img[28] != null)
			_img[28] = null ;
		      if (_img[29] != null)
			_img[29] = null ;
		      if (_img[23] != null)
			_img[23] = null ;
		      if (_img[36] != null)
			_img[36] = null ;
		      if (_img[34] != null)
			_img[34] = null ;
		      if (_img[35] != null)
			_img[35] = null ;
		      if (_img[37] != null)
			_img[37] = null ;
		      if (_img[38] != null)
			_img[38] = null ;
		      if (_img[39] != null)
			_img[39] = null ;

		      java.lang.System.gc();
	    			g.setClip(0, -_LINEHEIGHT/2, 176, 208);
		      _img[0].draw(g, 0, 0, Graphics.TOP | Graphics.LEFT);

		      switch (_level)
			{
			  case 0:
			    if (_img[32] == null)
		  	      _img[32] = new Image2("/gfx/head_arizona_bill.png", 1, 1, true);
			    break ;
			  case 1:
			    if (_img[32] == null)
			      _img[32] = new Image2("/gfx/head_tenesse_jack.png", 1, 1, true);
			    break ;
			  case 2:
			    if (_img[32] == null)
			      _img[32] = new Image2("/gfx/head_texas_jennie_joe.png", 1, 1, true);
			    break ;
			  case 3:
			    if (_img[32] == null)
		  	      _img[32] = new Image2("/gfx/head_big_john.png", 1, 1, true);
			    break ;
			}

		      if (_img[33] == null) {
		        if (_player == 0)
	   				_img[33] = new Image2("/gfx/head_supersheriff.png", 1, 1, true);
	   			else {
	   			  if (_gameCheat == 0)
		   			_img[33] = new Image2("/gfx/head_sarah.png", 1, 1, true);
		   		  else
	   				_img[33] = new Image2("/gfx/head_sarah_bikini.png", 1, 1, true);
		   		}
		      }

		      _img[32].draw(g, 0, 0, Graphics.BOTTOM | Graphics.RIGHT);
		      _img[33].draw(g, 0, 0, Graphics.BOTTOM | Graphics.LEFT);

		      if (_outro == 0) {
  				  		mu2.print(g, 2, -2, 15, Graphics.BOTTOM | Graphics.LEFT);
	
						// Page 0 lines start at text 137 + 10*_level; page 1 lines start at text
						// 142 + 10*_level.
						switch (_level)
	  			  		  {
							case 0:
							case 2:
							  g.setClip(0, -_LINEHEIGHT/2, 176, 208);
							  g.setColor(0x00000000);
							  g.drawRoundRect(10, 45, 156, 75, 15, 15);
							  g.drawArc(95, 110, 20, 20, 180, 90);
							  g.drawLine(106, 120, 106, 130);
							  g.setColor(0x00ffffff);
							  g.fillRoundRect(11, 46, 154, 73, 15, 15);
							  g.fillArc(97, 110, 17, 19, 180, 90);
							  for(int i=0; i<5; i++)
							    mu2.print(g, 0, 58 + i*13, 137 + 10*_level+i, Graphics.TOP | Graphics.VCENTER);
							  break ;
							case 1:
							case 3:
							  g.setClip(0, -_LINEHEIGHT/2, 176, 208);
							  g.setColor(0x00000000);
							  g.drawRoundRect(10, 45, 156, 75, 15, 15);
							  g.drawArc(65, 110, 20, 20, 270, 90);
							  g.drawLine(75, 120, 75, 130);
							  g.setColor(0x00ffffff);
							  g.fillRoundRect(11, 46, 154, 73, 15, 15);
							  g.fillArc(67, 110, 18, 19, 270, 90);
							  for(int i=0; i<5; i++)
							    mu2.print(g, 0, 60 + i*13, 137 + 10*_level+i, Graphics.TOP | Graphics.VCENTER);
							  break ;
			  		  }

						if ((_keyMap[11] > 0) || (_keyMap[18] > 0) || (_keyMap[0] > 0))
						  {
						  	    if (_isMusic == 1) {
							      _isMusicPlayed = false;
							      _music.startMusic(1);
							    }
							    _keyMap[11] = -1;
							    _keyMap[18] = -1;
							    _keyMap[0] = -1;
							    _outro = 1;
						  }
		      			}
		      else {
				mu2.print(g, 2, -2, 7, Graphics.BOTTOM | Graphics.LEFT);
				switch (_level)
				  {
					case 0:
					case 2:
					case 3:
					  g.setClip(0, -_LINEHEIGHT/2, 176, 208);
					  g.setColor(0x00000000);
					  g.drawRoundRect(10, 45, 156, 85, 15, 15);
					  g.drawArc(65, 120, 20, 20, 270, 90);
					  g.drawLine(75, 130, 75, 140);
					  g.setColor(0x00ffffff);
					  g.fillRoundRect(11, 46, 154, 83, 15, 15);
					  g.fillArc(67, 120, 18, 19, 270, 90);
					  for(int i=0; i<5; i++)
					    mu2.print(g, 0, 60 + i*13, 142 + 10*_level+i, Graphics.TOP | Graphics.VCENTER);
					  break ;
					case 1:
					  g.setClip(0, -_LINEHEIGHT/2, 176, 208);
					  g.setColor(0x00000000);
					  g.drawRoundRect(10, 45, 156, 75, 15, 15);
					  g.drawArc(95, 110, 20, 20, 180, 90);
					  g.drawLine(106, 120, 106, 130);
					  g.setColor(0x00ffffff);
					  g.fillRoundRect(11, 46, 154, 73, 15, 15);
					  g.fillArc(97, 110, 17, 19, 180, 90);
					  for(int i=0; i<5; i++)
					    mu2.print(g, 0, 58 + i*13, 142 + 10*_level+i, Graphics.TOP | Graphics.VCENTER);
					  break ;
				  }
	
		      if ((_keyMap[11] > 0) || (_keyMap[18] > 0) || (_keyMap[0] > 0))
	  				{
	  			      if (_isMusic == 1) {
				       _isMusicPlayed = false;
				       _music.startMusic(1);
				     }
	  			      if (_img[32] != null)
	    				_img[32] = null ;
	  			      if (_img[33] != null)
	  				_img[33] = null ;
	  			      _keyMap[11] = -1;
	  			      _keyMap[18] = -1;
	  			      _keyMap[0] = -1;
	
					if (_level < 3)
	    					  {
	    					    _gameState = _GAMESTATE_INIT;
	    					    _game = GAME_BUY;
	    					}
					else
					  _gameState = _GAMESTATE_GAMECOMPLETE;
		   		}
		        }

		      break ;
		    // The horse ride follows the shop, and the next shooting stage follows the ride, which
		    // raised _level.
		    case GAME_BUY:
		      if (_img[45] != null)
  				_img[45] = null ;
	    	      if (_img[46] != null)
	    		_img[46] = null ;
  			if (_img[6] != null)
  		  	  _img[6] = null ;
		      java.lang.System.gc();
		      _gameState = _GAMESTATE_INIT;
	  	      _game = GAME_HORSE;
		      break ;
		    case GAME_HORSE:
		      if (_img[37] != null)
			_img[37] = null ;
		      if (_img[38] != null)
			_img[38] = null ;
		      if (_img[39] != null)
			_img[39] = null ;
		      if (_img[30] != null)
			_img[30] = null ;
		      if (_img[31] != null)
			_img[31] = null ;
		      if (_img[40] != null)
			_img[40] = null ;
		      if (_img[41] != null)
			_img[41] = null ;
		      if (_img[42] != null)
			_img[42] = null ;
		      if (_img[36] != null)
			_img[36] = null ;

		      if (_img[43] != null)
			_img[43] = null ;
		      if (_img[44] != null)
			_img[44] = null ;
		      if (_img[21] != null)
			_img[21] = null ;

		      java.lang.System.gc();
		      _gameState = _GAMESTATE_INIT;
		      _game = GAME_MAIN;
		      break ;
		  }

		break ;

	  default:
	      break ;
	}
    }

	/**
	 * Checks the character cheats: both when none is active, only XXX when X is active, only X
	 * when XXX is active, so one can replace the other.
	 */
	void updateGameCheat()
	{
		if(_gameCheat == 0)
		{	
			updateXCheat();
			updateXXXCheat();
		}
		else if(_gameCheat == X)
			updateXXXCheat();
		else
			updateXCheat();
	}
	
	
	/**
	 * One horse-ride frame: animation, any pending miss, obstacle spawning and the stage end,
	 * parallax scrolling, obstacle movement, jump and duck keys, then the collision checks that
	 * the next frame acts on.
	 */
	void updateHorseGame()
	{
		if(_isMusic == 1 && !_isMusicPlayed)
		{
			_isMusicPlayed = true;
			_music.startMusic(9);
		}
		updateAnimHorseGame();
		// A miss flagged by last frame's collision check costs a life. At zero lives the ride is
		// lost and the gallop stops.
		if(!_obstacleAvoided)
		{
			_playerLifeHorse--;
			_isObsToAvoid = false;
			if(_playerLifeHorse == 0)
			{
				if(_isMusic == 1)
					_music.stopMusic(9);
				_gameState = _GAMESTATE_GAMEOVER;
				_curs = 0;
				return;
			}
			else
				_obstacleAvoided = true;
		}
		// An obstacle 88 pixels past the left edge is replaced by a new random one at x 176.
		// Starting with 20 left, twenty obstacles pass in full. On the frame after the count
		// reaches 0 the ride ends, _level rises and _maxLevel follows.
		if(_obstacleXPos <= -88 && _remainObstacles >= 1)
		{
			_obsType = (byte)abs(_rand.nextInt() % 3);	
			_obstacleXPos = 176;
			_isObsToAvoid = true;
			_obsFrontAvoided = false;
			_obsCenterAvoided = false;
			_obstacleAvoided = true;
			_remainObstacles--;				
		}
		else if(_remainObstacles < 1)
		{
			if(_isMusic == 1)
				_music.stopMusic(9);
			_gameState = _GAMESTATE_LOADING;
			_curs = 0;
			_level++;
			_maxLevel = (byte) max(_maxLevel, _level);
		}
		
		// The sky and back layer scroll as in the riding intro.
		if(_cptMain % 3 == 0)
		{
			if(_skyDrawXPos > -176)
				_skyDrawXPos--;
			else
				_skyDrawXPos = 0;
		}
		if(_cptMain % 2 == 0)
		{
			if(_backDrawXPos > -102)
				_backDrawXPos--;
			else
				_backDrawXPos = 0;
		}
		
		// parallax: nearer ground layers scroll faster
		for(int i = 0;i < 5;++i)
		{
			// Strip i moves 9 - i pixels per frame, from 9 for the bottom strip down to 5 for the
			// top one, and jumps back once it is past -110.
			if(_groundLayerXPos[i] > -110)
				_groundLayerXPos[i]-=9-i;
			else if(i == 0 || i == 2 || i == 3)
				_groundLayerXPos[i]=-2;
			else
				_groundLayerXPos[i]=0;
		}
		
		// Type 0 obstacles move 8 pixels per frame; the others move 9.
		switch(_obsType)
		{
			case 0:
				if(_obstacleXPos <= 176)
					_obstacleXPos-=8;
				break;
			case 1:
				if(_obstacleXPos <= 176)
					_obstacleXPos-=9;
				break;
			case 2:
				if(_obstacleXPos <= 176)
					_obstacleXPos-=9;
				break;
			default:
		}
		
		// Up or digit 2 starts a jump from galloping, at least 100 ms after the last action ended,
		// and silences the gallop. The key counts as used even when the jump is refused.
		if((_keyMap[2] > 0 || _keyMap[8] > 0) && System.currentTimeMillis() - _lastActionPerformed > DELAY_BETWEEN_HORSE_ACTIONS)
		{ 
			_keyMap[2] = -1;
			_keyMap[8] = -1;
			if(_hpState == 0)
			{
				_playerAnimHorse = 0;
				_horseAnimHorse = 8;
				_hpState = 2;
				if(_isMusic == 1)
					_music.stopMusic(9);
			}
		}
		// Down or digit 8 starts a duck under the same conditions.
		if((_keyMap[3] > 0 || _keyMap[14] > 0) && System.currentTimeMillis() - _lastActionPerformed > DELAY_BETWEEN_HORSE_ACTIONS)
		{
			_keyMap[3] = -1;
			_keyMap[14] = -1;
			if(_hpState == 0)
			{
				_playerAnimHorse = 8;
				_hpState = 1;
			}
		}
		
		// Collision checks stop once an obstacle is cleared or missed, until the next one spawns.
		if(_isObsToAvoid)
			updateCollisionHorseGame();
		
	}
	
	// money labels wobble sideways and float up until their display time runs out
	void updateKillMoneyDisplay()
	{
		for(int i = 0;i < NB_ENEMIES;++i)
		{
			// Labels that were never set have a stamp of 0 and stay hidden.
			if(System.currentTimeMillis() - _enemiesMoneyDisplayTime[i] > MONEY_DISP_TIME)
			{_isEnemyMoneyToBeDisplayed[i] = false;}
			else
			{
				if(_cptMain % 2 == 0)
					_enemiesMoneyXPos[i] -= 3;
				else
					_enemiesMoneyXPos[i] += 3;
				_enemiesMoneyYPos[i] -= 2;
			}
		}
		
		for(int i = 0;i < NB_PASSERS;++i)
		{
			if(System.currentTimeMillis() - _passersMoneyDisplayTime[i] > MONEY_DISP_TIME)
			{_isPasserMoneyToBeDisplayed[i] = false;}
			else
			{
				if(_cptMain % 2 == 0)
					_passersMoneyXPos[i] -= 3;
				else
					_passersMoneyXPos[i] += 3;
				_passersMoneyYPos[i] -= 2;
			}
		}
	}
	
	/**
	 * One shooting-stage frame: animation and logic for enemies and passers, the scroll,
	 * explosions and labels, then sight movement, dynamite and fire, and finally the loss,
	 * stage-end and reload checks.
	 */
	void updateMainGame()
	{
		// Frame counters step before the per-state logic that wraps frame numbers and reads
		// finished animations.
		incrementEnemiesAnim();
		incrementPassersAnim();
		updateEnemiesPersonalAnim();
		updatePassersPersonalAnim();
		updateDrawableEnemies();
		updateDrawablePassers();
		updateScroll();
		
		
		if(_isDynamiteShakeDisplay)
			updateExplosions();
		
		updateKillMoneyDisplay();
		
		_isPlayerShooting = false;
		// Sight speed ramps up with hold time. _keyMap counts the frames a key is held (2 on the
		// first frame after a press), so the sight moves 2, 3, 4 pixels and so on, up to column 0
		// of the weapon table, for example 6 for weapon 0.
		if(_keyMap[4] > 0 || _keyMap[10] > 0) 
		{
			/* ramp up */
			if(max(_keyMap[4] , _keyMap[10]) <= _maxSightOffset)
				_sightOffset = max(_keyMap[4] , _keyMap[10]);
			else 
					_sightOffset = _maxSightOffset;
			// The bounds (x 0 to 159, and y 37 to 191, below the top band) are tested before the
			// step, so the sight can end up to one step beyond them.
			if(_cursXPos > 0) 
				_cursXPos-=_sightOffset;
		}
		if(_keyMap[5] > 0 || _keyMap[12] > 0)
		{
			/* ramp up */
			if(max(_keyMap[5] , _keyMap[12]) <= _maxSightOffset)
				_sightOffset = max(_keyMap[5] , _keyMap[12]);
			else 
					_sightOffset = _maxSightOffset;
			if(_cursXPos < 159)
				_cursXPos+=_sightOffset; 
		}
		if(_keyMap[2] > 0 || _keyMap[8] > 0)
		{
			/* ramp up */
			if(max(_keyMap[2] , _keyMap[8]) <= _maxSightOffset)
				_sightOffset = max(_keyMap[2] , _keyMap[8]);
			else 
					_sightOffset = _maxSightOffset;
			if(_cursYPos > 37)
				_cursYPos-=_sightOffset; 
		}
		if(_keyMap[3] > 0 || _keyMap[14] > 0)
		{
			/* ramp up */
			if(max(_keyMap[3] , _keyMap[14]) <= _maxSightOffset)
				_sightOffset = max(_keyMap[3] , _keyMap[14]);
			else 
					_sightOffset = _maxSightOffset;
			if(_cursYPos < 191)
				_cursYPos+=_sightOffset;
		}
		// Digits 1, 7, 3 and 9 move the sight diagonally, and only when both bounds allow it.
		if(_keyMap[7] > 0)
		{
			/* ramp up */
			if(_keyMap[7] <= _maxSightOffset)
				_sightOffset = _keyMap[7];
			else 
					_sightOffset = _maxSightOffset;
			if(_cursXPos > 0 && _cursYPos > 37)
			{
				_cursXPos-=_sightOffset;
				_cursYPos-=_sightOffset;
			}
		}
		if(_keyMap[13] > 0)
		{
			/* ramp up */
			if(_keyMap[13] <= _maxSightOffset)
				_sightOffset = _keyMap[13];
			else 
					_sightOffset = _maxSightOffset;
			if(_cursXPos > 0 && _cursYPos < 191)
			{
				_cursXPos-=_sightOffset;
				_cursYPos+=_sightOffset;
			}
		}
		if(_keyMap[9] > 0)
		{
			/* ramp up */
			if(_keyMap[9] <= _maxSightOffset)
				_sightOffset = _keyMap[9];
			else 
					_sightOffset = _maxSightOffset;
			if(_cursXPos < 159 && _cursYPos > 37)
			{
				_cursXPos+=_sightOffset;
				_cursYPos-=_sightOffset;
			}
		}
		if(_keyMap[15] > 0)
		{
			/* ramp up */
			if(_keyMap[15] <= _maxSightOffset)
				_sightOffset = _keyMap[15];
			else 
					_sightOffset = _maxSightOffset;
			if(_cursXPos < 159 && _cursYPos < 191)
			{
				_cursXPos+=_sightOffset;
				_cursYPos+=_sightOffset;
			}
		}
		// Key 0 throws dynamite.
		if(_keyMap[6] > 0)
		{
			_keyMap[6] = -1;
			playerUsesDynamite();
		}
		if(_keyMap[0] > 0 || _keyMap[11] > 0 || _keyMap[18] > 0)
		{
			_keyMap[0] = -1;
			_keyMap[18] = -1;
			_keyMap[11] = -1;
			playerShoots();
		}
		// Running out of lives ends the game.
		if(_remainLife <= 0)
		{
			_gameState = _GAMESTATE_GAMEOVER;
			_curs = 0;
			return;
		}
		// Past scroll 3250 without the boss falling, the stage ends and is replayed through
		// LOADING.
		if(_scrollXPos > 3250)
		{
			_gameState = _GAMESTATE_LOADING;
			_curs = 0;
			_isSecondChance = true;
			return;
		}
		// Reloads automatically once the weapon's reload delay has passed since the magazine ran
		// dry, for example 1200 ms for weapon 1.
		if(_remainBullets == 0 && System.currentTimeMillis() - _lastShotTime > WEAPON_CHARACS[_weapon][1])
			playerReload();
	}

  // ================================================================================
  void updateMenu( Graphics g ) {

    // Menu frame: reads keys, draws the background, runs the current _menuState page, then turns
    // fire or back presses into _ok and _back for the next frame.
    keyUpdate();

    _img[0].draw( g, 0, 0, Graphics.LEFT | Graphics.TOP );

    switch ( _menuState ) {
    // Main menu: up and down wrap over six items, and every direction, star and pound key feeds
    // the cheat window for updateGameCheat.
    case 0:

      // =================
      // MAIN MENU ////////
      // =================

      // Bottom left label
      mu2.print( g, 2, -2, 7, Graphics.BOTTOM | Graphics.LEFT );

      // Go up
      if ( _keyMap[2] > 0 || _keyMap[8] > 0 ) {
        _keyMap[2] = -1;
        _keyMap[8] = -1;
        recordKey( 2 );
        updateGameCheat();
        _curs--;
        if ( _curs < 0 )
          _curs = 5;
        if ( _cptKeys < 9 )
          _cptKeys++;
      }

      // Go down
      else if ( _keyMap[3] > 0 || _keyMap[14] > 0 ) {
        _keyMap[3] = -1;
        _keyMap[14] = -1;
        recordKey( 3 );
        updateGameCheat();
        _curs++;
        if ( _curs > 5 )
          _curs = 0;
        if ( _cptKeys < 9 )
          _cptKeys++;
      }

      // Move left
      else if ( _keyMap[4] > 0 || _keyMap[10] > 0 ) {
        _keyMap[4] = -1;
        _keyMap[10] = -1;
        recordKey( 4 );
        updateGameCheat();
        if ( _cptKeys < 9 )
          _cptKeys++;
      }

      // Move right
      else if ( _keyMap[5] > 0 || _keyMap[12] > 0 ) {
        _keyMap[5] = -1;
        _keyMap[12] = -1;
        recordKey( 5 );
        updateGameCheat();
        if ( _cptKeys < 9 )
          _cptKeys++;
      }

      // Cheat keys
      else if ( _keyMap[16] > 0 ) {
        _keyMap[16] = -1;
        recordKey( 16 );
        updateGameCheat();
        if ( _cptKeys < 9 )
          _cptKeys++;
      }

      else if ( _keyMap[17] > 0 ) {
        _keyMap[17] = -1;
        recordKey( 17 );
        updateGameCheat();
        if ( _cptKeys < 9 )
          _cptKeys++;
      }

      // Display menu items
      for ( byte a = 0; a < 6; a++ )
        mu.print( g, 0, 73 + 20 * a, a, Graphics.VCENTER );

      // Fire from the previous frame acts on the item now selected: play, riding intro, scores,
      // options, credits, or exit, which ends the run loop.
      switch ( _curs ) {

      // Play
      case 0:
        if ( _ok ) {
          _menuState = 7;
          _player = 0;
        }
        break;

      case 1:
        if ( _ok ) {
          _menuState = 1;
          _lastVerScrollDraw = System.currentTimeMillis();
          _drawYDecal = 1;
        }
        break;

      // Best scores
      case 2:
        if ( _ok )
          _menuState = 2;
        break;

      // Options
      case 3:
        if ( _ok ) {
          _menuState = 3;
          _curs = 0;
        }
        break;

      // Credits
      case 4:
        if ( _ok ) {
          _menuState = 4;
          _lastVerScrollDraw = System.currentTimeMillis();
          _drawYDecal = 1;
        }
        break;

      // Exit
      case 5:
        if ( _ok )
          _mainState = 6;
        break;
      }

      // Draw arrow
      _img[1].drawFrame(
          g,
          88
              - mu.getStrTradLength( _curs ) * mu.iCharSizeX / 2
              - 40,
          73 + 20 * _curs,
          1,
          Graphics.TOP | Graphics.LEFT );
      // Arrows on either side of the selected item, placed from its text length.
      _img[1].drawFrame(
          g,
          88
              + mu.getStrTradLength( _curs ) * mu.iCharSizeX / 2
              + 9,
          73 + 20 * _curs,
          0,
          Graphics.TOP | Graphics.LEFT );
      break;

    // Replays the riding intro.
    case 1:

      _mainState = 7;
      _curs = 0;
      break;

    case 2:

      // ===========
      // HUD SCORE ////////
      // ===========

      // Bottom right label
      mu2.print( g, -2, -2, 8, Graphics.BOTTOM | Graphics.RIGHT );

      // Display names and scores
      for ( byte j = 0; j < 5; j++ )
        mu.printValue( g, 120, 160 - 20 * j, _highScores[j] );
      // Scores list: the best (slot 4) at y 80 and the worst at y 160. Names are drawn letter by
      // letter as font frames, each byte minus 97.
      for ( byte k = 0; k < 5; k++ ) {
        _img[2].drawFrame( g, 40, 160 - 20 * k, _names[k * 3] - 97 );
        _img[2].drawFrame(
            g,
            50,
            160 - 20 * k,
            _names[k * 3 + 1] - 97 );
        _img[2].drawFrame(
            g,
            60,
            160 - 20 * k,
            _names[k * 3 + 2] - 97 );
      }
      if ( _back ) {
        _menuState = 0;
        _curs = 0;
      }
      break;

    // Options: the music toggle at y 80, language at y 110 and the progress reset at y 140.
    case 3:

      // ===============
      // OPTIONS MENU ////////
      // ===============

      mu2.print( g, -2, -2, 8, Graphics.BOTTOM | Graphics.RIGHT );

      // Bottom left label
      if ( _curs == 0 )
        mu2.print( g, 2, -2, 261, Graphics.BOTTOM | Graphics.LEFT );
      else
        mu2.print( g, 2, -2, 7, Graphics.BOTTOM | Graphics.LEFT );

      // Display options states and cursor
      if ( _isMusic == 0 )
        mu.print( g, 0, 80, 260, Graphics.TOP | Graphics.VCENTER );
      else
        mu.print( g, 0, 80, 259, Graphics.TOP | Graphics.VCENTER );
      mu.print( g, 0, 110, 262, Graphics.TOP | Graphics.VCENTER );
      mu.print( g, 0, 140, 284, Graphics.TOP | Graphics.VCENTER );
      // The arrow measures the text of the selected line. With music off, 2*_curs + 260 gives 260
      // then 262; with music on, 3*_curs + 259 gives 259 then 262. Both formulas land on the
      // language text for the second line.
      if ( _isMusic == 0 ) {
        if ( _curs < 2 ) {
          _img[1].drawFrame(
              g,
              88
                  - mu.getStrTradLength( 2 * _curs + 260 )
                  * mu.iCharSizeX
                  / 2
                  - 40,
              80 + 30 * _curs,
              1,
              Graphics.TOP | Graphics.LEFT );
          _img[1].drawFrame(
              g,
              88
                  + mu.getStrTradLength( 2 * _curs + 260 )
                  * mu.iCharSizeX
                  / 2
                  + 9,
              80 + 30 * _curs,
              0,
              Graphics.TOP | Graphics.LEFT );
        } else {
          _img[1].drawFrame(
              g,
              88
                  - mu.getStrTradLength( 284 ) * mu.iCharSizeX
                  / 2
                  - 40,
              140,
              1,
              Graphics.TOP | Graphics.LEFT );
          _img[1].drawFrame(
              g,
              88
                  + mu.getStrTradLength( 284 ) * mu.iCharSizeX
                  / 2
                  + 9,
              140,
              0,
              Graphics.TOP | Graphics.LEFT );
        }
      } else {
        if ( _curs < 2 ) {
          _img[1].drawFrame(
              g,
              88
                  - mu.getStrTradLength( 3 * _curs + 259 )
                  * mu.iCharSizeX
                  / 2
                  - 40,
              80 + 30 * _curs,
              1,
              Graphics.TOP | Graphics.LEFT );
          _img[1].drawFrame(
              g,
              88
                  + mu.getStrTradLength( 3 * _curs + 259 )
                  * mu.iCharSizeX
                  / 2
                  + 9,
              80 + 30 * _curs,
              0,
              Graphics.TOP | Graphics.LEFT );
        } else {
          _img[1].drawFrame(
              g,
              88
                  - mu.getStrTradLength( 284 ) * mu.iCharSizeX
                  / 2
                  - 40,
              140,
              1,
              Graphics.TOP | Graphics.LEFT );
          _img[1].drawFrame(
              g,
              88
                  + mu.getStrTradLength( 284 ) * mu.iCharSizeX
                  / 2
                  + 9,
              140,
              0,
              Graphics.TOP | Graphics.LEFT );
        }
      }

      // Move cursor
      if ( _keyMap[2] > 0 || _keyMap[8] > 0 ) {
        _keyMap[2] = -1;
        _keyMap[8] = -1;
        _curs--;
        if ( _curs < 0 )
          _curs = 2;
      }
      else if ( _keyMap[3] > 0
          || _keyMap[14] > 0 ) {
        _keyMap[3] = -1;
        _keyMap[14] = -1;
        _curs++;
        if ( _curs > 2 )
          _curs = 0;
      }

      // Apply selected option
      if ( _ok ) {
        if ( _curs == 0 )
          _isMusic = ( byte ) ( 1 - _isMusic );
        else if ( _curs == 1 ) {
          _curs = 0;
          _menuState = 6;
        } else {
          // The reset clears the unlocked cities and the bought weapon in memory; they reach the
          // record at the next save.
          _maxLevel = 0;
          _weapon = 0;
          _isWeaponLoaded = false;
          _menuState = 0;
          _curs = 0;
        }
      }

      // back
      else if ( _back ) {
        _menuState = 0;
        _curs = 0;
      }
      break;

    // Credits: eight lines starting at text 263, rising 3 pixels every 100 ms, each drawn while
    // 208 plus its offset stays above 55.
    case 4:

      // ==============
      // CREDIT MENU ////////
      // ==============

      // Bottom right label
      mu2.print( g, -2, -2, 8, Graphics.BOTTOM | Graphics.RIGHT );

      // Scroll items
      if ( System.currentTimeMillis() - _lastVerScrollDraw > 100 ) {
        _drawYDecal += 3;
        _lastVerScrollDraw = System.currentTimeMillis();
      }

      // Display credits
      for ( int c = 0; c < 8; c++ )
        if ( 208 + ( c * 20 - _drawYDecal ) > 55 )
          mu.print( g, 0, c * 20 - _drawYDecal, c + 263,
              Graphics.BOTTOM | Graphics.VCENTER );

      // back
      if ( _back ) {
        _menuState = 0;
        _curs = 0;
      }
      break;

    // Name entry: up and down change the blinking letter among 26 and fire moves to the next
    // letter. The third fire inserts the score and name, saves, and shows the scores page.
    case 5:

      // ==============
      // ENTER SCORE NAME ////////
      // ==============

      _cptLetter++;

      // Display texts
      mu.print( g, 0, 75, 210, Graphics.TOP | Graphics.VCENTER );
      mu.print( g, 0, 95, 211, Graphics.TOP | Graphics.VCENTER );

      mu.print( g, 2, -2, 7, Graphics.BOTTOM | Graphics.LEFT );

      if ( _keyMap[14] > 0 || _keyMap[3] > 0 ) {
        _keyMap[14] = -1;
        _keyMap[3] = -1;
        _tmpLetter[_nbLetter]++;
        if ( _tmpLetter[_nbLetter] > 25 )
          _tmpLetter[_nbLetter] = 0;
      }
      else if ( _keyMap[8] > 0 || _keyMap[2] > 0 ) {
        _keyMap[8] = -1;
        _keyMap[2] = -1;
        // Stepping down from 0 wraps to 25.
        _tmpLetter[_nbLetter]--;
        if ( _tmpLetter[_nbLetter] < 0 )
          _tmpLetter[_nbLetter] = 25;
      }
      else if ( _ok ) {
        _ok = false;
        if ( _nbLetter >= 2 ) {
          byte k = 0, l = 0;
          // Scores are ascending, so k becomes the last slot whose score the total reaches. Lower
          // entries shift down one place, dropping the lowest, and the new entry takes slot k.
          // Example: 50, 100, 150, 200, 250 with 160 gives k = 2 and 100, 150, 160, 200, 250.
          for ( byte j = 0; j < 5; j++ )
            if ( _totalMoney >= _highScores[j] )
              k = j;
          if ( k > 0 )
            for ( l = 0; l < k; l++ ) {
              _highScores[l] = _highScores[l + 1];
              _names[l * 3] = _names[l * 3 + 3];
              _names[l * 3 + 1] = _names[l * 3 + 4];
              _names[l * 3 + 2] = _names[l * 3 + 5];
            }
          _highScores[k] = _totalMoney;
          _names[k * 3] = ( byte ) ( _tmpLetter[0] + 97 );
          _names[k * 3 + 1] = ( byte ) ( _tmpLetter[1] + 97 );
          _names[k * 3 + 2] = ( byte ) ( _tmpLetter[2] + 97 );
          _menuState = 2;
          saveRecords();
          _enterScore = false;
        } else {
          _nbLetter++;
        }
      }

      // The letter being edited blinks; earlier letters stay steady.
      if ( _nbLetter == 0 ) {
        if ( ( _cptLetter % 10 ) < 5 )
          _img[2].drawFrame( g, 65, 130, _tmpLetter[0] );
      } else if ( _nbLetter == 1 ) {
        _img[2].drawFrame( g, 65, 130, _tmpLetter[0] );
        if ( ( _cptLetter % 10 ) < 5 )
          _img[2].drawFrame( g, 79, 130, _tmpLetter[1] );
      } else {
        _img[2].drawFrame( g, 65, 130, _tmpLetter[0] );
        _img[2].drawFrame( g, 79, 130, _tmpLetter[1] );
        if ( ( _cptLetter % 10 ) < 5 )
          _img[2].drawFrame( g, 93, 130, _tmpLetter[2] );
      }
      // With the increment at the top, the counter rises by two per frame, so the blinking letter
      // shows on two frames out of every five.
      _cptLetter++;
      break;

    // Language page: six flags in two columns of three. Up and down wrap over 0 to 5; left and
    // right move between the columns.
    case 6:

      // ==============
      // LANGUAGE MENU ////////
      // ==============

      if ( _languageLoad ) {

        // Loading, one step per frame: a message, then mu2 and mu rebuilt from the new language's
        // text. If the language did not change, the steps only count. The riding intro or the main
        // menu follows.
        if ( _cptLoad == 0 ) {
          g.setClip( 0, -5, 176, 208 );
          _img[0].draw( g, 0, 0, Graphics.LEFT | Graphics.TOP );
          if ( !lang.equals( game_2.sLang ) ) {
            miniMu.print( g, 0, -10, 1,
                Graphics.HCENTER | Graphics.VCENTER );
            drawLoadingBar( g, 10, 114, 156, 10, 0 );
          }
          _cptLoad++;
        }

        else if ( _cptLoad == 1 ) {
          if ( !lang.equals( game_2.sLang ) ) {
            mu2 = null;
            System.gc();
            mu2 = new MultiOutPut( 176, 208, 2, 1,
                "/level/trad.txt" );
            miniMu.print( g, 0, -10, 1,
                Graphics.HCENTER | Graphics.VCENTER );
            drawLoadingBar( g, 10, 114, 156, 10, 77 );
          }
          _cptLoad++;
        }

        else if ( _cptLoad == 2 ) {
          if ( !lang.equals( game_2.sLang ) ) {
            miniMu.print( g, 0, -10, 1,
                Graphics.HCENTER | Graphics.VCENTER );
            mu = null;
            System.gc();
            mu = new MultiOutPut( 176, 208, 1, 1,
                "/level/trad.txt" );
            drawLoadingBar( g, 10, 114, 156, 10, 154 );
          }
          _cptLoad++;
        }

        else {
          if ( _isGameIntro )
            _mainState = 7;
          else
            _menuState = 0;
          _curs = 0;
          _languageInit = false;
          _cptLoad = 0;
          _languageLoad = false;
        }
        break;
      }

      if ( !_languageInit )
        mu2.print( g, -2, -2, 8, Graphics.BOTTOM | Graphics.RIGHT );

      miniMu2.print( g, 2, -2, 0, Graphics.BOTTOM | Graphics.LEFT );

      // Display all languages
      for ( _cptFlags = 0; _cptFlags < 6; _cptFlags++ )
        if ( _cptFlags < 3 ) {
          if ( _cptFlags != _curs )
            _img[3].drawFrame( g, 37, 70 + 43 * _cptFlags,
                1 + _cptFlags * 2 );
          else
            _img[3].drawFrame( g, 37, 70 + 43 * _cptFlags, 0
                + _cptFlags * 2 );
        } else {
          if ( _cptFlags != _curs )
            _img[3].drawFrame( g, 119, 70 + 43 * ( _cptFlags - 3 ),
                1 + _cptFlags * 2 );
          else
            _img[3].drawFrame( g, 119, 70 + 43 * ( _cptFlags - 3 ),
                0 + _cptFlags * 2 );
        }

      // Move cursor
      if ( _keyMap[2] > 0 || _keyMap[8] > 0 ) {
        _keyMap[2] = -1;
        _keyMap[8] = -1;
        _curs--;
        if ( _curs < 0 )
          _curs = 5;
      }
      else if ( _keyMap[3] > 0 || _keyMap[14] > 0 ) {
        _keyMap[3] = -1;
        _keyMap[14] = -1;
        _curs++;
        if ( _curs > 5 )
          _curs = 0;
      }
      else if ( _keyMap[5] > 0 || _keyMap[12] > 0 ) {
        _keyMap[5] = -1;
        _keyMap[12] = -1;
        _curs += 3;
        if ( _curs > 5 )
          _curs -= 3;
      }
      else if ( _keyMap[4] > 0 || _keyMap[10] > 0 ) {
        _keyMap[4] = -1;
        _keyMap[10] = -1;
        _curs -= 3;
        if ( _curs < 0 )
          _curs += 3;
      }
      if ( _curs < 3 )
        _img[1].drawFrame( g, 2, 78 + 43 * _curs, 1 );
      else
        _img[1].drawFrame( g, 84, 78 + 43 * ( _curs - 3 ), 1 );

      // Select language
      if ( _ok ) {
        // Keeps the language in use, except on the first choice, so the loading steps can tell
        // whether it changed.
        if ( !_languageInit )
          lang = game_2.sLang;

        switch ( _curs ) {
        case 0:
          game_2.sLang = "fr";
          break;
        case 1:
          game_2.sLang = "de";
          break;
        case 2:
          game_2.sLang = "en";
          break;
        case 3:
          game_2.sLang = "es";
          break;
        case 4:
          game_2.sLang = "it";
          break;
        case 5:
          game_2.sLang = "pt";
          break;
        }
        _languageLoad = true;
        _cptLoad = 0;
      }

      // back
      if ( !_languageInit && _back ) {
        _menuState = 3;
        _curs = 0;
        _languageInit = false;
      }
      break;

    // Choose player: left or right swaps the character and key 0 opens the weapon stats. Fire
    // fixes lives, reloads and weapon and opens the city map; back returns to the main menu and
    // frees the portraits.
    case 7:

      // =================
      // CHOOSE CHARAC ////////
      // =================

      mu2.print( g, -2, -2, 8, Graphics.BOTTOM | Graphics.RIGHT );

      mu2.print( g, 2, -2, 7, Graphics.BOTTOM | Graphics.LEFT );

      // Display dialog box
      g.setClip( 0, -5, 176, 208 );
      g.setColor( 0x000000 );
      g.drawRect( 20, 43, 136, 20 );
      g.setColor( 0xFFFFFFFF );
      g.fillRect( 21, 44, 134, 18 );
      g.setClip( 0, -5, 176, 208 );

      // Load player images
      if ( _gameCheat == 0 ) {
        // Cheat X uses an alternate portrait plus the overlay image 47; cheat XXX uses only the
        // alternate portrait.
        if ( _img[4] == null )
          _img[4] = new Image2(
              "/gfx/menuscreen_chose_sarah.png", 1, 1, true );
      } else if ( _gameCheat == X ) {
        if ( _img[4] == null )
          _img[4] = new Image2(
              "/gfx/menuscreen_chose_sarah_02.png", 1, 1, true );
        if ( _img[47] == null )
          _img[47] = new Image2(
              "/gfx/menuscreen_chose_sarah_01.png", 1, 1, true );
      } else {
        if ( _img[4] == null )
          _img[4] = new Image2(
              "/gfx/menuscreen_chose_sarah_02.png", 1, 1, true );
      }

      if ( _img[5] == null )
        _img[5] = new Image2(
            "/gfx/menuscreen_chose_supersheriff.png", 1, 1, true );

      if ( _player == 0 ) {
        _img[5].draw( g, 38, 80 );
        if ( !_isWeaponLoaded )
          mu2.print( g, -14, 130, 20, Graphics.TOP | Graphics.RIGHT );
        mu.print( g, 0, 54, 13,
            Graphics.TOP | Graphics.VCENTER );
      } else {
        _img[4].draw( g, 51, 74, Graphics.TOP | Graphics.LEFT );
        if ( _gameCheat == X )
          _img[47].draw( g, 74, 111, Graphics.TOP
              | Graphics.LEFT );
        if ( !_isWeaponLoaded )
          mu2.print( g, -14, 130, 19, Graphics.TOP | Graphics.RIGHT );
        mu.print( g, 0, 54, 14,
            Graphics.TOP | Graphics.VCENTER );
      }

      // Weapon
      if ( _isWeaponLoaded ) {
        // A bought weapon's name replaces the character's default weapon line.
        switch ( _weapon ) {
        case 2:
          mu2.print( g, -14, 130, 21, Graphics.TOP | Graphics.RIGHT );
          mu2.print( g, -14, 140, 22, Graphics.TOP | Graphics.RIGHT );
          break;
        case 3:
          mu2.print( g, -14, 130, 20, Graphics.TOP | Graphics.RIGHT );
          mu2.print( g, -14, 140, 25, Graphics.TOP | Graphics.RIGHT );
          break;
        case 4:
          mu2.print( g, -14, 130, 20, Graphics.TOP | Graphics.RIGHT );
          mu2.print( g, -14, 140, 26, Graphics.TOP | Graphics.RIGHT );
          break;
        case 5:
          mu2.print( g, -14, 130, 23, Graphics.TOP | Graphics.RIGHT );
          break;
        case 6:
          mu2.print( g, -14, 130, 23, Graphics.TOP | Graphics.RIGHT );
          mu2.print( g, -14, 140, 26, Graphics.TOP | Graphics.RIGHT );
          break;
        case 7:
          mu2.print( g, -14, 130, 24, Graphics.TOP | Graphics.RIGHT );
          break;
        }
      }

      // Display arrows
      _img[1].drawFrame(
          g,
          15,
          138,
          0,
          Graphics.TOP | Graphics.LEFT );
      _img[1].drawFrame(
          g,
          131,
          82,
          1,
          Graphics.TOP | Graphics.LEFT );

      // Display messages
      g.setClip( 0, -5, 176, 208 );
      mu2.printValue( g, 15, 157, 4, Graphics.TOP | Graphics.LEFT );
      mu2.printValue( g, -20 - mu2.getStrTradLength( 15 )
              * 7, 101, 6, Graphics.TOP | Graphics.RIGHT );
      mu2.print( g, 29, 157, 15, Graphics.TOP | Graphics.LEFT );
      mu2.print( g, -14, 101, 15, Graphics.TOP | Graphics.RIGHT );
      mu2.print( g, -14, 120, 42, Graphics.TOP | Graphics.RIGHT );
      mu2.print( g, 0, -10, 41, Graphics.BOTTOM
          | Graphics.VCENTER );
      mu2.printValue( g, 0, -2, 0, Graphics.BOTTOM | Graphics.VCENTER );

      // Hit OK
      if ( _ok ) {
        // Without a bought weapon, the sheriff gets weapon 1 and the second character weapon 0.
        if ( _player == 0 ) {
          if ( !_isWeaponLoaded )
            _weapon = 1;
          _remainFirkins = SHERIFF_NB_FIRKINS;
          _remainLife = SHERIFF_LIFE;
        } else {
          if ( !_isWeaponLoaded )
            _weapon = 0;
          _remainFirkins = SARAH_NB_FIRKINS;
          _remainLife = SARAH_LIFE;
        }
        _remainBullets = WEAPON_CHARACS[_weapon][3];
        _maxSightOffset = WEAPON_CHARACS[_weapon][0];
        _menuState = 9;
        _curs = 0;
      }

      // Back to main menu
      if ( _back ) {
        _menuState = 0;
        _curs = 0;
        if ( _img[4] != null )
          _img[4] = null;
        if ( _img[5] != null )
          _img[5] = null;
        if ( _img[47] != null )
          _img[47] = null;
      }

      // Change player
      if ( _keyMap[4] > 0 || _keyMap[10] > 0
          || _keyMap[5] > 0 || _keyMap[12] > 0 ) {
        resetDirectionKeys();
        _player = ( byte ) ( 1 - _player );
      }

      // Choose weapon
      if ( _keyMap[6] > 0 ) {
        _isMusicPlayed = false;
        _keyMap[6] = -1;
        _menuState = 8;
      }

      break;

    // Stats of the weapon the chosen character will use, shown with the same gauges as the shop's
    // stats page.
    case 8:

      // ===============
      // CHOOSE WEAPON ////////
      // ===============

      int nb = 0;

      // Display background and label
      g.setClip( 0, -5, 176, 208 );
      _img[0].draw( g, 0, 0, Graphics.TOP | Graphics.LEFT );
      mu2.print( g, -2, -2, 8, Graphics.BOTTOM | Graphics.RIGHT );

      // Display dialog box
      g.setClip( 0, -5, 176, 208 );
      g.setColor( 0x000000 );
      g.drawRect( 20, 43, 136, 20 );
      g.setColor( 0xFFFFFFFF );
      g.fillRect( 21, 44, 134, 18 );

      g.setClip( 0, -5, 176, 208 );

      // Display weapon characteristic labels
      for ( int u = 0; u < 4; u++ )
        mu2.print(
            g,
            0,
            85 + u * 30,
            37 + u,
            Graphics.TOP | Graphics.VCENTER );

      if ( !_isWeaponLoaded )
        if ( _player == 0 )
          _weapon = 1;
        else
          _weapon = 0;

      switch ( _weapon ) {
      case 2:
        nb = 4;
        mu.print( g, 0, 49, 21, Graphics.TOP
            | Graphics.VCENTER );
        mu.print( g, 0, 59, 22, Graphics.TOP
            | Graphics.VCENTER );
        break;
      case 3:
        nb = 3;
        mu.print( g, 0, 49, 20, Graphics.TOP
            | Graphics.VCENTER );
        mu.print( g, 0, 59, 25, Graphics.TOP
            | Graphics.VCENTER );
        break;
      case 4:
        nb = 4;
        mu.print( g, 0, 49, 20, Graphics.TOP
            | Graphics.VCENTER );
        mu.print( g, 0, 59, 26, Graphics.TOP
            | Graphics.VCENTER );
        break;
      case 1:
        nb = 2;
        mu.print( g, 0, 54, 20,
            Graphics.TOP | Graphics.VCENTER );
        break;
      case 7:
        nb = 7;
        mu.print( g, 0, 54, 24,
            Graphics.TOP | Graphics.VCENTER );
        break;
      case 5:
        nb = 4;
        mu.print( g, 0, 54, 23,
            Graphics.TOP | Graphics.VCENTER );
        break;
      case 6:
        nb = 6;
        mu.print( g, 0, 49, 23,
            Graphics.TOP | Graphics.VCENTER );
        mu.print( g, 0, 59, 26,
            Graphics.TOP | Graphics.VCENTER );
        break;
      case 0:
        nb = 3;
        mu.print( g, 0, 54, 19,
            Graphics.TOP | Graphics.VCENTER );
        break;
      }

      g.setClip( 0, -5, 176, 208 );
      for ( byte l = 0; l < WEAPON_CHARACS[_weapon][0]; l++ )
        _img[6].draw( g, l * 10
            - WEAPON_CHARACS[_weapon][0] * 3, 97,
            Graphics.TOP | Graphics.VCENTER );

      // The second gauge uses a per-weapon count set in the switch above.
      for ( byte m = 0; m < nb; m++ )
        _img[6].draw( g, m * 10 - nb * 3, 127,
            Graphics.TOP | Graphics.VCENTER );

      for ( byte n = 0; n < WEAPON_CHARACS[_weapon][2]; n++ )
        _img[6].draw( g, n * 10
            - WEAPON_CHARACS[_weapon][2] * 3, 157,
            Graphics.TOP | Graphics.VCENTER );

      mu2.printValue( g, 0, 187, WEAPON_CHARACS[_weapon][3],
          Graphics.TOP | Graphics.VCENTER );

      // Back to player choose menu
      if ( _back )
        _menuState = 7;
      break;

    // City map: left and right cycle through four cities. A city beyond _maxLevel shows the locked
    // text and ignores fire; fire on an unlocked city sets _level and enters play through
    // _mainState 2.
    case 9:

      // ================
      // CHOOSE LEVEL ////////
      // ================

      if ( _img[48] == null )
        _img[48] = new Image2( "/gfx/map.png", 1, 1, true );
      if ( _img[46] == null )
        _img[46] = new Image2( "/gfx/shop_guns.png", 2, 8, true );

      g.setClip( 0, -5, 176, 208 );

      _img[48].draw( g, 0, 0, Graphics.LEFT | Graphics.TOP );
      mu2.print( g, 2, -2, 7, Graphics.BOTTOM | Graphics.LEFT );
      mu2.print( g, -2, -2, 8, Graphics.BOTTOM | Graphics.RIGHT );

      // Display dialog boxes
      g.setClip( 0, -5, 176, 208 );
      g.setColor( 0x000000 );
      g.drawRect( 20, 28, 136, 20 );
      g.setColor( 0xFFFFFFFF );
      g.fillRect( 21, 29, 134, 18 );
      g.setColor( 0x000000 );
      g.drawRect( 20, 155, 136, 20 );
      g.setColor( 0xFFFFFFFF );
      g.fillRect( 21, 156, 134, 18 );

      // Select level
      if ( _curs == 0 ) {
        _img[46].drawFrame( g, 10, 75, 0, Graphics.LEFT
            | Graphics.TOP );
        mu.print( g, 0, 39, 273,
            Graphics.TOP | Graphics.VCENTER );
      } else
        _img[46].drawFrame( g, 10, 75, 1, Graphics.LEFT
            | Graphics.TOP );

      if ( _curs == 1 ) {
        _img[46].drawFrame( g, 140, 85, 0, Graphics.LEFT
            | Graphics.TOP );
        mu.print( g, 0, 39, 274,
            Graphics.TOP | Graphics.VCENTER );
      } else
        _img[46].drawFrame( g, 140, 85, 1, Graphics.LEFT
            | Graphics.TOP );

      if ( _curs == 2 ) {
        _img[46].drawFrame( g, 95, 75, 0, Graphics.LEFT
            | Graphics.TOP );
        mu.print( g, 0, 39, 275,
            Graphics.TOP | Graphics.VCENTER );
      } else
        _img[46].drawFrame( g, 95, 75, 1, Graphics.LEFT
            | Graphics.TOP );

      if ( _curs == 3 ) {
        _img[46].drawFrame( g, 80, 125, 0, Graphics.LEFT
            | Graphics.TOP );
        mu.print( g, 0, 39, 276,
            Graphics.TOP | Graphics.VCENTER );
      } else
        _img[46].drawFrame( g, 80, 125, 1, Graphics.LEFT
            | Graphics.TOP );

      if ( _curs <= _maxLevel )
        mu.print(
            g,
            0,
            166,
            277,
            Graphics.TOP | Graphics.VCENTER );
      else
        mu.print(
            g,
            0,
            166,
            278,
            Graphics.TOP | Graphics.VCENTER );

      if ( _keyMap[5] > 0 || _keyMap[12] > 0 ) {
        _keyMap[5] = -1;
        _keyMap[12] = -1;
        _curs++;
        if ( _curs > 3 )
          _curs = 0;
      }

      if ( _keyMap[4] > 0 || _keyMap[10] > 0 ) {
        _keyMap[4] = -1;
        _keyMap[10] = -1;
        _curs--;
        if ( _curs < 0 )
          _curs = 3;
      }

      // Music management
      if ( _isMusic == 1 && !_isMusicPlayed ) {
        _isMusicPlayed = true;
        _music.startMusic( 4 );
      }

      // Back
      if ( _back ) {
        if ( _img[48] != null )
          _img[48] = null;
        if ( _img[46] != null )
          _img[46] = null;

        _menuState = 7;
        _curs = 0;

        if ( _isMusic == 1 ) {
          _music.stopMusic( 4 );
          _music.startMusic( 3 );
        }
      }

      // OK
      if ( _ok && _curs <= _maxLevel ) {
        if ( _isGameStart )
          _isGameStart = false;
        _level = _curs;

        if ( _img[48] != null )
          _img[48] = null;
        if ( _img[46] != null )
          _img[46] = null;

        _mainState = 2;
        _menuState = 0;
        _cptLoad = 0;
        _curs = 0;

        if ( _isMusic == 1 ) {
          _music.stopMusic( 4 );
          _music.startMusic( 1 );
        }
      }

      break;
    }

    // _ok and _back last exactly one frame: they are cleared here and then set from this frame's
    // keys, with fire taking precedence over back.
    _ok = false;
    _back = false;
    // Read OK and back keys for the next frame
    if ( _keyMap[0] <= 0 && _keyMap[11] <= 0
        && _keyMap[18] <= 0 ) {
      if ( _keyMap[1] > 0 ) {
        _keyMap[1] = -1;
        if ( _isMusic == 1 ) {
          _isMusicPlayed = false;
          _music.startMusic( 3 );
        }
        _back = true;
        resetCheatKeys();
      }
    } else {
      _keyMap[0] = -1;
      _keyMap[11] = -1;
      _keyMap[18] = -1;
      if ( _isMusic == 1 ) {
        _isMusicPlayed = false;
        _music.startMusic( 1 );
      }
      _ok = true;
    }
  }

    /**
     * Per-passer logic: moves walkers, wraps frames, and finishes hit animations with their
     * effect.
     */
    void updatePassersPersonalAnim() {
        //for each passer, check its state and increment animation
        for(byte i = 0; i < NB_PASSERS; i++) {

            if(_passersState[i] == 5)
                continue;

            switch(_passersState[i]) {

                // Right walkers move whenever their count is 0 and wrap their frames above 3.
                case 1:
                    if(_passersDrawable[i] == 0)
                        _passersXPos[i] += _passersXDecal[i];
                    if(_passersAnim[i] > 3)
                        _passersAnim[i] = 0;
                    break;

                case 4:
                    // Type 0 finishes after frame 6. It leaves, shows the -5 label and costs 5
                    // money, or all the money when the player has 5 or less.
                    if(_passersType[i] == 0 && _passersAnim[i] > 6) {

                        _passersAnim[i] = 0;
                        _isPasserToBeDisplayed[i] = false;
                        _isPasserMoneyToBeDisplayed[i] = true;
                        _passersMoneyXPos[i] = _passersXPos[i];
                        _passersMoneyYPos[i] = _passersYPos[i];
                        _passersMoneyDisplayTime[i] = System.currentTimeMillis();
                        _passersState[i] = 5;

                        //update money in animation
                        if(_money > abs(PASSERS_SHOT_MONEY_LOST))
                            _money += PASSERS_SHOT_MONEY_LOST;
                        else
                            _money = 0;
                    }

                    else if(_passersType[i] == 1 && _passersAnim[i] > 8) {
                        // Type 1 finishes after frame 8 and may leave a pickup at its point. A
                        // remainder of 0 gives none; any other remainder, negative ones included,
                        // shows one, replacing any earlier pickup.
                        _passersAnim[i] = 0;
                        _isPasserToBeDisplayed[i] = false;
                        _passersState[i] = 5;

                        //add an item to the map
                        switch(_rand.nextInt() % 10) {

                            case 0:
                                _isItem = false;
                                break;

                            default:
                                _isItem = true;
                                break;
                        }

                        addNewItem(_passersXPos[i], _passersYPos[i]);
                    }

                    else if(_passersType[i] == 2 && _passersAnim[i] > 4) {

                        // Type 2 finishes after frame 4 and costs money like type 0, but shows no
                        // label.
                        _passersAnim[i] = 0;
                        _isPasserToBeDisplayed[i] = false;
                        _passersState[i] = 5;

                        //update money in animation
                        if(_money > abs(PASSERS_SHOT_MONEY_LOST))
                            _money += PASSERS_SHOT_MONEY_LOST;
                        else
                            _money = 0;
                    }

                    break;

                // Left walkers move only when visible and cleared to appear. Their frames count up
                // and wrap above 5 for type 0, or above 7 for type 1.
                case 0:
                    if(_passersDrawable[i] == 0 && _isPasserToBeDisplayed[i])
                        _passersXPos[i] += _passersXDecal[i];

                    if(_passersType[i] == 0 && _passersAnim[i] > 5){
                        _passersAnim[i] = 0;
                    }

                    else if(_passersType[i] == 1 && _passersAnim[i] > 7)
                        _passersAnim[i] = 0;
                    break;

                default:
                    break;
            }
        }
    }

    // shake the screen after a dynamite explosion, otherwise scroll
    // one step and reverse direction at the next change position
    void updateScroll() {

        // During a dynamite shake the background jerks 10 pixels right and left on odd frames,
        // twenty times, without changing _scrollXPos. Otherwise it scrolls one pixel in the
        // current direction and reverses at each turning point.
        if(_isDynamiteShakeDisplay) {

            if(_cptMain % 2 == 1) {
                if(_numberOfShakes % 2 == 1)
                    _scroll.right(10);
                else
                    _scroll.left(10);
                _numberOfShakes--;
            }

            if(_numberOfShakes == 0) {
                _isDynamiteShakeDisplay = false;
                _numberOfShakes = NUMBER_OF_SHAKES;
            }
        }

        else {
            if(_scrollDirChange.length != 0) {
                if(_scrollDirection == 0) {
                    _scroll.right(1);
                    _scrollXPos++;

                    // After the last turning point the direction never changes again.
                    if(_scrollChangeIndex < _scrollDirChange.length) {

                        if(_scrollXPos >= _scrollDirChange[_scrollChangeIndex]) {
                            _scrollDirection = (byte)(1 - _scrollDirection);
                            _scrollChangeIndex++;
                        }
                    }
                }

                else {
                    _scroll.left(1);
                    _scrollXPos--;

                    if(_scrollChangeIndex < _scrollDirChange.length) {

                        if(_scrollXPos <= _scrollDirChange[_scrollChangeIndex]) {
                            _scrollDirection = (byte)(1 - _scrollDirection);
                            _scrollChangeIndex++;
                        }
                    }
                }
            }
        }
    }

    // check if KEYS_WPN key sequence is entered to activate the cheat
    void updateWeaponCheat() {
        // Sets the weapon cheat when the whole ten-key window equals KEYS_WPN; a window that still
        // holds -1 never matches.
        int i;
        for(i = 0; i < _keysCheat.length; i++) {

            if(_keysCheat[i] != KEYS_WPN[i])
                break;
        }

        if(i == _keysCheat.length) {
            _isWpnCheat = true;
        }
    }

    /**
     * Same test against KEYS_X, setting _gameCheat to X.
     */
    void updateXCheat() {
        int i;
        for(i = 0; i < _keysCheat.length; i++) {

            if(_keysCheat[i] != KEYS_X[i])
                break;
        }

        if(i == _keysCheat.length) {
            _gameCheat = X;
        }
    }

    /**
     * Same test against KEYS_XXX, setting _gameCheat to XXX.
     */
    void updateXXXCheat() {
        int i;
        for(i = 0; i < _keysCheat.length; i++) {

            if(_keysCheat[i] != KEYS_XXX[i])
                break;
        }

        if(i == _keysCheat.length) {
            _gameCheat = XXX;
        }
    }


}
