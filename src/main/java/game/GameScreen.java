package game;
import java.util.Random;

import javax.microedition.lcdui.Canvas;

class GameScreen  extends Canvas implements Runnable  {
      
    /**
     * MAP (48) is the largest image number below, which is NB_IMG - 1.
     */
    static final byte NB_IMG   = 49;

    static final byte X   = 1;
    static final byte XXX = 2;
    
    /**
     * Cheat sequences of ten KEY_ indexes: 2-5 are the arrows, 16 star, 17 pound. _keysCheat is
     * sized from KEYS_X, so KEYS_XXX and KEYS_WPN must keep the same length.
     */
    static final int KEYS_X[] = {2,3,2,3,4,5,4,5,16,17};
    static final int KEYS_XXX[] = {3,16,2,17,5,17,4,16,2,3};
    static final int KEYS_WPN[] = {16,16,17,17,2,4,5,3,2,3};
    /**
     * Raw key codes, negative, as MIDP reports non-character keys. They are not the KEY_ values
     * further down, which count 0 up to NB_KEY - 1.
     */
    static final byte K_UP      = -1;
    static final byte K_DOWN    = -2;
    static final byte K_LEFT    = -3;
    static final byte K_RIGHT   = -4;
    static final byte K_OK      = -5;
    static final byte K_SOFT1   = -6;
    static final byte K_SOFT2   = -7;

    /**
     * S_GAME_PRES (7) comes after S_EXIT (6), so the numbers do not follow screen order.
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
    
    //Enemies

    static final byte   NB_ENEMIES             = 79;
    /**
     * Counts declared as byte cannot go past 127.
     */
    static final byte   NB_PASSERS             = 25;
    static final byte   NB_GROUND_LAYERS       = 5;

    /**
     * Numbers repeat across groups: BIG_ENEMY, DOG, WALKING_LEFT and MENU are all 0. A value only
     * means something next to the field it was stored in.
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
    static final byte   WALKING_LEFT    = 0;
    static final byte   WALKING_RIGHT   = 1;
    static final byte   IDLE   = 2;
    static final byte   SHOOTING         = 3;
    static final byte   SHOT            = 4;
    static final byte   DEAD            = 5;
    static final byte   DAMAGE   = 2;

    static final byte   GALLOPING = 0;
    static final byte   DUCKING   = 1;
    static final byte   JUMPING   = 2;
    
    static final int   DELAY_BETWEEN_HORSE_ACTIONS  = 100;
    /**
     * A long literal, matching the other delays it is compared against.
     */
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
    
    static final long   DELAY_BETWEEN_PRES_DRAW         = 100L;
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
   
    static final byte   OBSTACLE_1 = 40;
    static final byte   OBSTACLE_2 = 41;
    static final byte   OBSTACLE_3 = 42;
    static final byte   NB_OBSTACLES = 20;
    static final byte   PLAYER_NB_DYNAMITE = 5;

    static final byte IF_HEART = 23;
    static final byte IF_FIRKIN = 18;
    static final byte IF_DYNAMITE = 24;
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
     * Logical key indexes. KEY_OK (18) is the highest, so NB_KEY (19) slots cover every one of
     * them.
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
     * Derived from SHERIFF_LIFE: -(25 / 5) = -5. It moves if SHERIFF_LIFE changes, and its sign is
     * the opposite of PLAYER_SHOT_MONEY_LOST.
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
     * One row per weapon constant: DOUBLE_GUNS 0, SNITH_VESSON 2, SPECIAL_VINDCHESTER 3,
     * ULTIMATE_VINDCHESTER 4, RENINGTON 5, ULTIMATE_RENINGTON 6, GATLIMG 7. Every row holds five
     * values, so one column index works for any weapon.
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

    static final byte LIFE_HORSE = 10;
    static final byte LIFE_DUEL = 4;

    static final byte PRICE = 4;
    static final byte NUMBER_OF_SHAKES = 20;

    MultiOutPut mu = null;
    MultiOutPut mu2 = null;
    game_2 midlet;

    MultiOutPut miniMu = null;
    MultiOutPut miniMu2 = null;
    long _last_paint = 0;

    Random       _rand = null;

    //generic variables
    int         _gameState;
    /**
     * 0 is S_INTRO, so the screen starts in the intro state.
     */
    int         _mainState = 0;
    int         _menuState;
    int         _cursXPos;
    int         _cursYPos;
    byte        _curs;
    byte        _game;
    
    int         _cptLoad;
    int         _cptFlags;
    int         _cptPress;
    boolean     _paint;
    byte        _key;
    byte[]      _keyMap;
  
    //image variables:
    Image2     _media;
    Image2     []_img;

    //game shop screen variables
    boolean     _isWeaponLoaded = false;
    boolean     _isWeaponChosen;

    //game variables
    byte[]      _enemiesType = new byte[NB_ENEMIES];
    int[]       _enemiesXPos = new int[NB_ENEMIES];
    int[]       _enemiesYPos = new int[NB_ENEMIES];
    int[]       _enemiesXDecal = new int[NB_ENEMIES];
    byte[]      _enemiesState = new byte[NB_ENEMIES];
    int[]       _enemiesAnim = new int[NB_ENEMIES];
    byte[]   _enemiesDrawable = new byte[NB_ENEMIES];
    boolean     _isObsToAvoid;
    int         _obstacleXPos;
    byte        _obsType;
    boolean     _obstacleAvoided;
    boolean     _obsFrontAvoided;
    boolean     _obsCenterAvoided;

    Scroller    _scroll;
    int         _drawYDecal;
    int         _skyDrawXPos;
    int         _groundDrawXPos;
    int         _backDrawXPos;
    int[]       _groundLayerXPos = new int[NB_GROUND_LAYERS];
    long        _secondElapsed;
    int         _remainLife;
    int         _remainFirkins;
    int         _remainDynamite;
    int         _remainBullets;
    // scroll manager
    int         _scrollXPos;
    byte                   _scrollDirection;
    int[]                   _scrollDirChange ={1000, 600, 2200,1800};
    byte                   _scrollChangeIndex;
    byte                   []_enemiesLastScrollChange = new byte[NB_ENEMIES];
    int[]                   _enemiesLife = new int[NB_ENEMIES];
    long[]                  _enemiesLastShot = new long[NB_ENEMIES];

    boolean[]               _isEnemyToBeDisplayed = new boolean[NB_ENEMIES];
    byte[]           _enemiesDisplayPlan = new byte[NB_ENEMIES];
    int[]                   _enemiesCptAnim = new int[NB_ENEMIES];

    /**
     * The same layout for passers, with slot i shared across these arrays.
     */
    byte                    []_passersType = new byte[NB_PASSERS];
    int[]                   _passersXPos = new int[NB_PASSERS];
    int[]                   _passersYPos = new int[NB_PASSERS];
    int[]                   _passersXDecal = new int[NB_PASSERS];
    byte                    []_passersState = new byte[NB_PASSERS];
    int[]                   _passersAnim = new int[NB_PASSERS];
    byte                    []_passersDrawable  = new byte[NB_PASSERS];
    byte                    []_passersLastScrollChange = new byte[NB_ENEMIES];
    boolean[]               _isPasserToBeDisplayed = new boolean[NB_PASSERS];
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
    boolean                 _isPlayerShooting;

    boolean                 _isEnemyDuelShot;
    boolean                 _isPlayerDuelShot;
    int                     _duelTime;
    int                     _enemyAnimDuel;
    boolean                 _canPlayerDuelShoot;

    int                 _sightOffset;
    int                 _maxSightOffset;
    long                _lastShotTime;
    long                _playerLastShot;
    long                _lastActionPerformed;

    boolean                 _isDynamiteShakeDisplay;
    /**
     * Explosion slots use their own index range, 0..NUMBER_OF_EXPLOSIONS - 1, separate from the
     * enemy slots.
     */
    int[]                   _explosionsXPos = new int[NUMBER_OF_EXPLOSIONS];
    int[]                   _explosionsYPos = new int[NUMBER_OF_EXPLOSIONS];
    boolean[]               _isExplosionToBeDisplayed = new boolean[NUMBER_OF_EXPLOSIONS];
    byte                    []_cptExplosions = new byte[NUMBER_OF_EXPLOSIONS];
   
    boolean                 _isHorArrowMoving;
    int                     _horArrowShotXPos;
    int                     _horArrowLastXPos;
    int                     _horArrowXPos;
    boolean                 _isVerArrowMoving;
    int                     _verArrowShotYPos;
    int                     _verArrowLastYPos;
    int                     _verArrowYPos;

    // animations infos
    byte                    _playerAnimHorse;
    byte                    _horseAnimHorse;
    int                     _remainObstacles;
    byte                    _level;
    byte                    _player;

    long                    _begin;
    int                     _totalMoney;
    int                     _money;
    int                     _enemyLifeDuel;
    int                     _playerLifeHorse;
    int                     _playerLifeDuel;

    byte                    _hpState;
    // state of miscellaneous items
    int                     _cptKeys;
    /**
     * One entry per step of a cheat sequence, so it has ten slots.
     */
    int[]                   _keysCheat = new int[KEYS_X.length];
    boolean                 _isWpnCheat;
    int                     _cptLetter;
    long                    _lastVerScrollDraw;

    boolean                 _gameLoad;
    byte                    _gameCheat;

    boolean                 _isWeaponBaught;
    boolean                 _isSecondChance;
    boolean                 _canWeaponBeBaught;

    Sound                _music;
    boolean                 _isGameIntro;
    boolean                 _isGameStart;
    byte                   _intro;
    byte                   _outro;
    boolean                 _isGameEnd;
    /**
     * A byte holding MUSIC_ON or MUSIC_OFF rather than a boolean.
     */
    byte                    _isMusic;
    byte                    _weapon;
    byte                    _maxLevel;
    boolean                 _isItem;
    int                     _itemXPos;
    int                     _itemYPos;
    byte                    _item;
    int                     _bulletXPos;

    boolean                 _enterScore;
    byte                    []_names;
    byte                    []_tmpLetter;
    int                     []_highScores;
    byte                    _numberOfShakes;

    long                    _shopMsgDrawTime;
    int                     _cptAnim;
    long                    _buttonPressTime;
    boolean                 _languageInit;
    boolean                 _languageLoad;

    boolean                 _ok;
    boolean                 _back;

    boolean                 _showWeaponInfo;

    
    byte                   _arrowSpeed;
    // locale

    byte                _nbLetter;
    int                 _cptMain;

    String              lang = "no";
    
    boolean               _isMusicPlayed  = false;
    
    /**
     * Integer.MIN_VALUE has no positive counterpart, so 0 - value wraps and the result stays
     * negative. The shown caller only passes a remainder in -9..9.
     */
    int abs(int value) {
        if(value >= 0) {
            return value;
        } else {
            return 0 - value;
        }
    }
    
    
    /**
     * Picks one bonus item and places it 35 px below y, keeping x. There is one item slot, so a
     * new call replaces any item not yet collected. nextInt() % 10 lies in -9..9, and abs folds -k
     * onto k, so 0..9 come out evenly: hearts 4 in 10, firkins 5 in 10, dynamite 1 in 10.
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

    public GameScreen(game_2 midlet) {
        super();
        /* set the full screen mode
         */
        setFullScreenMode(true);
        this.midlet = midlet;
        /* vars init
         */

        this.initGame();

        
        
        // The game thread starts only after initGame has set the fields, so the first pass of
        // run() sees initialized state.
        new Thread(this).start();
        
    }
}
