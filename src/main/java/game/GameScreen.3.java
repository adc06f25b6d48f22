package game;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

class GameScreen extends Canvas implements Runnable
{

	// LES VARIABLES

	game_2 midlet;

	int _playerLifeHorse;
	byte _horseAnimHorse;
	byte _playerAnimHorse;

	int _horArrowXPos;
	int _horArrowShotXPos;
	int _verArrowYPos;
	int _verArrowShotYPos;

	boolean _obstacleAvoided;
	int _obstacleXPos;
	boolean _obsFrontAvoided;
	boolean _obsCenterAvoided;
	boolean _isObsToAvoid;

	boolean _isHorArrowMoving;
	boolean _isVerArrowMoving;
	byte _arrowSpeed;
	byte _hpState;
	long _playerLastShot;
	boolean _isPlayerShooting;
	int _cursXPos;
	int _cursYPos;
	int _sightOffset;
	int _bulletXPos;
	long _buttonPressTime;
	
	
	MultiOutPut mu = null;
	MultiOutPut mu2 = null;
	MultiOutPut miniMu;
	MultiOutPut miniMu2;

	Sound _music;
	byte _isMusic;

	int[] _groundLayerXPos;

	int _cptAnim;
	int _cptKeys;
	Random _rand;

	boolean _languageInit;
	boolean _languageLoad;
	boolean _gameLoad;
	byte _game;
	
	int _groundDrawXPos;

	Image2[] _img;
	int _drawYDecal;

	int _scrollXPos;
	byte _scrollChangeIndex;
	int _horArrowLastXPos;
	int _verArrowLastYPos;
	long _begin;
	long _lastVerScrollDraw;
	byte _scrollDirection;
	byte _numberOfShakes;
	int _cptPress;
	
	boolean _canPlayerDuelShoot;
	boolean _isPlayerDuelShot;
	boolean _isEnemyDuelShot;
	int _playerLifeDuel;
	int _enemyLifeDuel;
	int _enemyAnimDuel;

	int _skyDrawXPos;
	int _backDrawXPos;
	Scroller _scroll;
	

	boolean _isWeaponBaught;
	boolean _canWeaponBeBaught;
	boolean _isWeaponChosen;
	boolean _showWeaponInfo;

	byte _intro;
	byte _outro;
	boolean _isGameIntro;
	boolean _isGameStart;
	boolean _isGameEnd;

	byte _gameCheat;
	boolean _isWpnCheat;
	byte[] _keyMap;

	int[] _highScores;
	byte[] _names;
	byte[] _tmpLetter;
	boolean _enterScore;

	int _totalMoney;

	int _explosionsXPos[];
	int _explosionsYPos[];
	boolean _isExplosionToBeDisplayed[];
	byte _cptExplosions[];

	int _enemiesXDecal[];
	int _passersXDecal[];

	int _enemiesXPos[];
	int _enemiesYPos[];

	int _passersXPos[];
	int _passersYPos[];

	byte _enemiesType[];
	byte _passersType[];

	int _enemiesAnim[];
	int _passersAnim[];

	byte _enemiesDisplayPlan[];
	byte _passersDisplayPlan[];

	boolean _isEnemyToBeDisplayed[];
	boolean _isPasserToBeDisplayed[];

	int _enemiesCptAnim[];
	int _passersCptAnim[];

	int _enemiesMoneyXPos[];
	int _enemiesMoneyYPos[];
	int _passersMoneyXPos[];
	int _passersMoneyYPos[];
	boolean _isEnemyMoneyToBeDisplayed[];
	boolean _isPasserMoneyToBeDisplayed[];

	byte _enemiesLastScrollChange[];
	byte _passersLastScrollChange[];

	byte _enemiesState[];
	byte _passersState[];

	int _enemiesLife[];

	byte _item;
	boolean _isItem;
	int _itemXPos;
	int _itemYPos;
	int _remainDynamite;
	boolean _isDynamiteShakeDisplay;

	int _money;
	byte _weapon;
	int _remainBullets;

	int _duelTime;

	int _remainLife;

	boolean _isSecondChance;

	byte _level;

	byte _obsType;

	int _remainObstacles;

	int _remainFirkins;


	//
	// METHODES
	//

	
	//
	// Affiche le jeu principal
	//

	void drawMainGame(Graphics g)
	{
		// The scroller is painted at y -5, and every full-screen clip below starts at -5 to match
		// it.
		_scroll.paint(g,0,-5);
		
		// Plans d'affichage du plus lointain (4) au plus proche (0)
		for (byte i=4; i>=0; i--)
		{
			// Fixed slot counts: 79 enemy slots and 25 passer slots are walked in every loop of
			// this class, so every per-enemy and per-passer array needs at least that many
			// entries. Slots in state 5 are never drawn.
			for (byte j=0; j<79; j++)
			{
				if (_isEnemyToBeDisplayed[j] && _enemiesState[j] != 5)
				{
					if (_enemiesDisplayPlan[j] == i)
					{
						switch(_enemiesType[j])
						{
						case 0:
							// Anchor sums follow the Graphics constants: 4+16 is LEFT|TOP, 2+1 is
							// VCENTER|HCENTER, and 32+8 is BOTTOM|RIGHT.
							_img[8].drawFrame(g, _enemiesXPos[j] - _scrollXPos, _enemiesYPos[j], _enemiesAnim[j], 4+16); // BottomLeft - 08
							break;
						case 1:
							_img[9].drawFrame(g, _enemiesXPos[j] - _scrollXPos, _enemiesYPos[j], _enemiesAnim[j], 4+16); // BottomMiddle - 09
							break;
						case 2:
							_img[10].drawFrame(g, _enemiesXPos[j] - _scrollXPos, _enemiesYPos[j], _enemiesAnim[j], 4+16); // BottomRight - 10
							break;
						case 3:
							_img[10].drawPartFrame(g, _enemiesXPos[j] - _scrollXPos, _enemiesYPos[j], _enemiesAnim[j], 4+16); // TopRight - 10
							break;
						case 4:
							_img[11].drawFrame(g, _enemiesXPos[j] - _scrollXPos, _enemiesYPos[j], _enemiesAnim[j], 4+16); // Cactus - 11
							break;
						case 5:
							_img[12].drawFrame(g, _enemiesXPos[j] - _scrollXPos, _enemiesYPos[j], _enemiesAnim[j], 4+16); // TopMiddle - 12
							break;
						}
						
						// In state 3, one particular frame per type also draws the full-screen
						// overlay 20: frame 4 for type 0, frame 1 for the cactus type 4, and frame
						// 5 for the others.
						if (_enemiesState[j] == 3)
						{
							switch(_enemiesType[j])
							{
							case 0:
								if (_enemiesAnim[j] == 4)
								{
									g.setClip(0,-5,176,208);
									_img[20].draw(g, 0, 0, 2+1);
								}
								break;
							case 1:
							case 2:
							case 3:
							case 5:
								if (_enemiesAnim[j] == 5)
								{
									g.setClip(0,-5,176,208);
									_img[20].draw(g, 0, 0, 2+1);
								}
								break;
							case 4:
								if (_enemiesAnim[j] == 1)
								{
									g.setClip(0,-5,176,208);
									_img[20].draw(g, 0, 0, 2+1);
								}
								break;
							}
						}
					}
				}
			}
			
			for (byte j=0; j<25; j++)
			{
				if (_isPasserToBeDisplayed[j] && _passersState[j] != 5)
				{
					if (_passersDisplayPlan[j] == i)
					{
						switch(_passersType[j])
						{
						case 0:
							_img[13].drawFrame(g, _passersXPos[j] - _scrollXPos, _passersYPos[j], _passersAnim[j], 4+16); // Clochard - 13
							break;
						case 1:
							_img[14].drawFrame(g, _passersXPos[j] - _scrollXPos, _passersYPos[j], _passersAnim[j], 4+16); // Femme - 14
							break;
						case 2:
							_img[15].drawFrame(g, _passersXPos[j] - _scrollXPos, _passersYPos[j], _passersAnim[j], 4+16); // Charette - 15
							break;
						}
					}
				}
			}
		}
		
		g.setClip(0,-5,176,208);
		for (int i=0; i<79; i++)
		{
			if (_isEnemyMoneyToBeDisplayed[i])
			{
				// Money shown per enemy type is 5, 10, 15, 20, 20 and 25. Passers always show -5.
				switch(_enemiesType[i])
				{
				case 0:
					mu.printValue(g, _enemiesMoneyXPos[i] - _scrollXPos, _enemiesMoneyYPos[i], 5, 4+16);
					break;
				case 1:
					mu.printValue(g, _enemiesMoneyXPos[i] - _scrollXPos, _enemiesMoneyYPos[i], 10, 4+16);
					break;
				case 2:
					mu.printValue(g, _enemiesMoneyXPos[i] - _scrollXPos, _enemiesMoneyYPos[i], 15, 4+16);
					break;
				case 3:
					mu.printValue(g, _enemiesMoneyXPos[i] - _scrollXPos, _enemiesMoneyYPos[i], 20, 4+16);
					break;
				case 4:
					mu.printValue(g, _enemiesMoneyXPos[i] - _scrollXPos, _enemiesMoneyYPos[i], 20, 4+16);
					break;
				case 5:
					mu.printValue(g, _enemiesMoneyXPos[i] - _scrollXPos, _enemiesMoneyYPos[i], 25, 4+16);
					break;
				}
			}
		}
		
		for (int i=0; i<25; i++)
		{
			if (_isPasserMoneyToBeDisplayed[i])
			{
				mu.printValue(g, _passersMoneyXPos[i] - _scrollXPos, _passersMoneyYPos[i], -5, 4+16);
			}
		}
		
		if (_isItem)
		{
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
			// Explosion slots are drawn only while the dynamite shake is shown. There are 16
			// slots.
			for (int i=0; i<16; i++)
			{
				if (_isExplosionToBeDisplayed[i])
				{
					_img[16].drawFrame(g, _explosionsXPos[i], _explosionsYPos[i], _cptExplosions[i], 4+16);
				}
			}
		}
		
		g.setClip(0,-5,176,208);
		_img[17].draw(g, 0, 0, 4+16); // Zone remplissage Bandeau - 17
		_img[18].draw(g, 3, 3, 4+16); // Balle - 18
		mu.printValue(g, 25, 5, _remainFirkins, 4+16);
		// The clip height of 37 keeps the values in the top band from spilling into the play area.
		g.setClip(0,-5,176,37);
		_img[23].draw(g, 160, 5, 4+16); // Money - 23
		_img[24].draw(g, 162, 17, 4+16); // Dynamite - 24
		mu.printValue(g, 140, 6, _remainLife, 4+16);
		mu.printValue(g, 140, 20, _remainDynamite, 4+16);
		g.setClip(0,-5,176,37);
		mu.printValue(g, 80, 7, _money, 4+16);
		g.setClip(0,-5,176,37);
		_img[22].draw(g, 68, 3, 4+16); // Colt - 22
		// _bulletXPos is only a scratch offset: bullets are drawn 3 pixels apart, so 4 bullets
		// land at x 3, 6, 9 and 12. It is reset so the next frame starts again at 3.
		for (int i=0; i<_remainBullets; i++)
		{
			_img[19].draw(g, 3 + _bulletXPos, 18, 4+16); // Balle - 19
			_bulletXPos += 3;
		}
		_bulletXPos = 0;
		g.setClip(0,-5,176,208);
		
		if (_isPlayerShooting)
		{
			_img[21].draw(g, _cursXPos-7, _cursYPos-4); // FX Flash - 21
		}
		_img[7].draw(g, _cursXPos, _cursYPos, 4+16); // Viseur - 07
		
		mu2.print(g, -2, -2, 9, 32+8);
		
	}

	//
	// Quitter le jeu
	//

	void exitGame()
	{
		// The bound of 49 matches the size of _img allocated in initGame.
		for (byte i=0; i<49; i++)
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
		// Records are saved before exitGame drops the resources. Any hide of the canvas then ends
		// the midlet.
		saveRecords();
		exitGame();
		System.gc();
		midlet.destroyApp(false);
	}
	
	void incrementEnemiesAnim()
	{	
		// The tick counter runs for every slot, displayed or not. In state 4 it cycles 0..5, so
		// the frame advances once every 6 calls; otherwise it cycles 0..3, once every 4 calls.
		for (byte i=0; i<79; i++)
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
						// Enemies in state 0 with a negative decal play their frames backwards
						// from the start frame set in initEnemies; state 2 enemies keep their
						// frame.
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
		for (byte i=0; i<25; i++)
		{
			// Passers in state 4 advance every 6 calls, type 2 passers every 3 calls (0..2), all
			// others every 2 calls (0..1).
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
	
	void initArrowPosAndSpeed()
	{
		_arrowSpeed = 3;
		_horArrowXPos = 26;
		// The last positions start one pixel behind the current ones, so they differ from the
		// current positions at the start of a duel.
		_horArrowLastXPos = _horArrowXPos - 1;
		_verArrowYPos = 34;
		_verArrowLastYPos = _verArrowYPos - 1;
	}
	
	void initEnemies()
	{
		for (int i=0; i<79; i++)
		{
			_enemiesCptAnim[i] = 0;
			_isEnemyToBeDisplayed[i] = false;
			_enemiesLastScrollChange[i] = 1;
			// The sign of the decal sets the state: positive gives 1, negative gives 0 with start
			// frame 2 for type 0 and 3 for the other types, and zero gives the static state 2.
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
			
			// Enemies take 3 hits on levels 0 and 1, and 4 from level 2 on.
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
		_music = new Sound(this);
		_isMusic = 1;
		initMusic();
		_rand = new Random();
		_keyMap = new byte[19];
		_img = new Image2[49];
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

		_game = 0;
		_level = 0;

		resetCheatKeys();
		_gameCheat = 0;
		_isWpnCheat = false;

		switch(_game)
		{
		case 0:
			
			// initEnemies and initPassers read the type and decal arrays, so they stay after
			// loadLevel.
			loadLevel(_level);

			initPlayer();
			
			initEnemies();
			
			initPassers();
			
			_scrollXPos = 0;
			// The sight starts at the centre of the 176 by 208 drawing area.
			_cursXPos = 88;
			_cursYPos = 104;
			_bulletXPos = 0;
			_buttonPressTime = 0;
			_sightOffset = 1;
			_scrollChangeIndex = 0;
			_scrollDirection = 0;
			_numberOfShakes = 20;
			_isDynamiteShakeDisplay = false;
			_isItem = false;
			_weapon = 0;
			
			for (int i=0; i<79; i++)
			{
				_isEnemyMoneyToBeDisplayed[i] = false;
			}
			
			for (int i=0; i<25; i++)
			{
				_isPasserMoneyToBeDisplayed[i] = false;
			}
			
			_isSecondChance = false;

			break;
		case 1:
			_duelTime = 9;
			_playerLifeDuel = 4;
			_enemyLifeDuel = 4;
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
			_remainObstacles = 20;
			// nextInt() can be negative, so the remainder lies in -2..2 before abs is applied.
			_obsType = (byte) abs(_rand.nextInt() % 3);
			_playerAnimHorse = 0;
			_horseAnimHorse = 0;
			_hpState = 0;
			_obstacleAvoided = true;
			_obsFrontAvoided = false;
			_obsCenterAvoided = false;
			_isObsToAvoid = true;
			_playerLifeHorse = 10;
			_skyDrawXPos = 0;
			_backDrawXPos = 0;

			_groundDrawXPos = 0;

			for (int i=0; i<5; i++)
			{
				_groundLayerXPos[i] = 0;
			}
			break;
		}

		// Both timers start only after the level and entities are set up, so loading time is not
		// counted.
		_begin = System.currentTimeMillis();
		_lastVerScrollDraw = System.currentTimeMillis();

		loadRecords();
	}

	//
	// Charger la musique
	//

	void initMusic()
	{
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
		for (int i=0; i<25; i++)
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
		// Dynamite, money and total money are reset only when a game starts or ends, so they carry
		// over between levels. Clearing _isGameEnd here means the next call keeps them.
		if (_isGameStart || _isGameEnd)
		{					
			_remainDynamite = 5;
			_money = 0;
			_totalMoney = 0;
			_isGameEnd = false;
		}

		_isPlayerShooting = false;
		_playerLastShot = System.currentTimeMillis();
	}

	boolean isDuelEnemyShot()
	{
		boolean result = false;
			
		switch (_level)
			{
			case 0:
				// Each level shrinks the hit box by one pixel per side, always centred on x 62, y
				// 69: level 0 accepts 53..71 by 60..78, level 3 only 56..68 by 63..75. A shot at x
				// 50 (54 after the +4) hits on levels 0 and 1 but misses from level 2 on. Any
				// level above 3 never registers a hit.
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

}
