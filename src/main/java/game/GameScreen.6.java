package game;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

class GameScreen extends Canvas implements Runnable {
	
	Random _rand;
	
	Sound _music;
	game_2 midlet;
	boolean _gameLoad, _languageLoad, _isMusicPlayed, _isItem;
	byte _curs, _key, _intro, _outro, _level, _maxLevel, _weapon, _game;
	int _mainState, _cptMain, _gameState, _cptKeys, _cptAnim, _cptPress, _remainObstacles;
	long _lastActionPerformed, _buttonPressTime, _last_paint;
	
	// -- Game Variables For Values --
	
	int[] _highScores;
	byte[] _names, _enemiesType, _keyMap;
	byte _isMusic;
	
	
	// -- Shop Variables --
	
	long _shopMsgDrawTime;
	boolean _canWeaponBeBaught, _isWeaponChosen, _isWeaponBaught, _showWeaponInfo, _isWpnCheat, _isWeaponLoaded;
	
	
	// -- Main Level Variables --
	int _scrollXPos, _cursXPos, _cursYPos, _money;
	
	
	// -- Enemies Variables --
	boolean[] _isEnemyMoneyToBeDisplayed;
	byte[] _enemiesDrawable, _enemiesLastScrollChange;
	int[] _enemiesXPos;
	
	
	// -- Passers Variables --
	boolean[] _isPasserMoneyToBeDisplayed;
	
	// -- Weapon Characteristics Variables --
	int _sightOffset, _bulletXPos, _maxSightOffset, _remainBullets;
	
	// -- Screen Shaking Variables --
	byte _numberOfShakes;
	byte _scrollChangeIndex, _scrollDirection;
	boolean _isDynamiteShakeDisplay;
	
	// -- Duel Variables --
	int _duelTime, _playerLifeDuel, _enemyLifeDuel, _enemyAnimDuel;
	boolean _canPlayerDuelShoot, _isPlayerDuelShot, _isEnemyDuelShot;
	int _horArrowShotXPos, _verArrowShotYPos;
	boolean _isHorArrowMoving, _isVerArrowMoving;
	
	// -- Horse Game Variables --
	int _playerLifeHorse, _obstacleXPos;
	byte _obsType, _hpState, _playerAnimHorse, _horseAnimHorse;
	boolean _isObsToAvoid, _obstacleAvoided, _obsFrontAvoided, _obsCenterAvoided;
	
	// -- Background Scrolling Variables --
	int _skyDrawXPos, _backDrawXPos, _groundDrawXPos;
	int[] _groundLayerXPos;
	

	
	void resetMusic() {
		// Stops channels 0-9 so that no track keeps playing when the music restarts.
		for (int i = 0; i < 10; i++) {
			_music.stopMusic(i);
		}
		_isMusicPlayed = false;
	}

	void resetDirectionKeys() {
		// These are the same direction key pairs that the shop reads: 2/8, 3/14, 4/10 and 5/12.
		_keyMap[2] = -1;
		_keyMap[3] = -1;
		_keyMap[4] = -1;
		_keyMap[5] = -1;
		_keyMap[8] = -1;
		_keyMap[14] = -1;
		_keyMap[10] = -1;
		_keyMap[12] = -1;
	}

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
			// The level is loaded before the player, enemies and passers are set up.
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
			_numberOfShakes = 20;
			_isDynamiteShakeDisplay = false;
			_isItem = false;

			// These loop bounds must match the enemy and passer array sizes, 79 and 25.
			for (int i = 0; i < 79; i++)
				_isEnemyMoneyToBeDisplayed[i] = false;

			for (int i = 0; i < 25; i++)
				_isPasserMoneyToBeDisplayed[i] = false;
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
			resetCheatKeys();
			break;
		case 3:

			_obstacleXPos = 176;
			_remainObstacles = 20;
			// % can give a negative result, so abs keeps the type in 0-2.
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

			for(int i = 0; i< 5; i++)
				_groundLayerXPos[i] = 0;
			break;
		}
	}

	/**
	 * Persists the progress record as 38 bytes: five high scores as four decimal digits each
	 * (bytes 0-19), 15 name bytes (20-34), then music flag, highest level and weapon.
	 */
	void saveRecords() {
		try {
			byte[] temp = new byte[38];
			// Opened with create set to false, so a missing store throws and the catch below skips
			// the save.
			RecordStore store = RecordStore.openRecordStore("SuperSheriff2Record", false);

			// Only overwrites record 1 once it exists; this method never adds a record.
			if (store.getNumRecords() > 0) {
				for (byte i = 0; i < 5; i++) {
					// Splits each score into one digit per byte, e.g. 2745 gives 2, 7, 4, 5, so
					// only scores of 0 to 9999 keep one digit per slot.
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

				// Weapons 0 and 1 count as not loaded; only this path updates the flag, and only
				// when the record exists.
				if (_weapon <= 1)
					_isWeaponLoaded = false;
				else
					_isWeaponLoaded = true;

				store.setRecord(1, temp, 0, 38);
			}
			store.closeRecordStore();
		} catch (Exception e) {
		}
		System.gc();
	}

	public void run() {

		// Each pass paints one frame and waits for it; state 6 ends the loop and leads to saving
		// and shutdown.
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

	void updateAnimHorseGame() {
		switch (_hpState) {
		case 0:

			// State 0 loops both animations over frames 0-7 on every update.
			_playerAnimHorse += 1;
			_horseAnimHorse += 1;
			if (_playerAnimHorse > 7)
				_playerAnimHorse = 0;
			if (_horseAnimHorse > 7)
				_horseAnimHorse = 0;
			break;
		case 1:
			// _cptAnim cycles 0-6, so in states 1 and 2 the animation advances every seventh
			// update and the state ends back at 0 after the last frame.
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

	void updateBuyGame() {
		if (!_showWeaponInfo) {
			// A key slot above 0 means pressed; setting it to -1 consumes the press so it acts
			// once.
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

				// Any move clears a refused purchase or a finished one, so the shop message does
				// not stay on the new slot.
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
			if (_keyMap[2] > 0 || _keyMap[8] > 0) {
				_keyMap[2] = -1;
				_keyMap[8] = -1;
				recordKey(2);

				updateWeaponCheat();

				// Cursor rows are 0-2, 3-4 and 5-7; up goes to the first slot of the row above,
				// wrapping from the top row to the last.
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

			if (_keyMap[3] > 0 || _keyMap[14] > 0) {
				_keyMap[3] = -1;
				_keyMap[14] = -1;
				recordKey(3);

				updateWeaponCheat();

				// Down goes to the first slot of the row below, wrapping from the last row back to
				// slot 0.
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

				// Left and right step through slots 0-7 and wrap at both ends.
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
			// table, the second pays and equips. Slot 7 is handled separately.
			if (((_keyMap[0] > 0) || (_keyMap[11] > 0) || (_keyMap[18] > 0)) && (_curs != 7)) {
				_keyMap[0] = -1;
				_keyMap[18] = -1;
				_keyMap[11] = -1;
				if (_cptPress == 0) {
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
					_isWeaponBaught = true;
					// Column 3 gives the bullet count and column 0 the maximum sight offset of the
					// bought weapon.
					_money -= WEAPON_CHARACS[_curs][4];
					_weapon = _curs;
					_remainBullets = WEAPON_CHARACS[_weapon][3];
					_maxSightOffset = WEAPON_CHARACS[_weapon][0];
					_shopMsgDrawTime = System.currentTimeMillis();
					_cptPress = 0;
				}
			} else if (_keyMap[1] > 0) {
				_keyMap[1] = -1;

				if (_cptPress == 0) {
					_keyMap[1] = -1;
					_gameState = 6;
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

					// Saved at once so the free weapon stays in the record.
					saveRecords();
				}
			}

			// A refused or completed purchase message stays for 2000 ms after _shopMsgDrawTime,
			// then the selection is cleared.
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
			if (_keyMap[1] > 0) {
				_keyMap[1] = -1;
				_showWeaponInfo = false;
				resetCheatKeys();
			}
		}
	}

	void updateCollisionHorseGame() {
		// Each obstacle has three checkpoints (front, centre, end) passed in order as it scrolls
		// left; each one needs the one before it. Types 0 and 1 need state 2, type 2 needs state
		// 1, and failing any checkpoint marks the obstacle as not avoided.
		switch (_obsType) {
		case 0:
			// Example for type 0: the front check starts when the obstacle reaches x 59 or less.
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
		// Thresholds differ per enemy type, presumably by sprite width; the right edge is always
		// 176.
		for (int i = 0; i < 79; i++) {
			switch (_enemiesType[i]) {
			case 0:
				// _enemiesLastScrollChange alternates between 0 and 1, so an enemy is counted once
				// per direction change and not on every frame while off screen.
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
}
