package game;
import java.util.Random;

import javax.microedition.lcdui.Canvas;

class GameScreen extends Canvas implements Runnable
{
	
	Random _rand;
	byte _gameCheat;
	
	int _cursXPos;
	int _cursYPos;
	byte _weapon;
	byte _level;
	byte _maxLevel;
	int _remainBullets;
	int _remainLife;
	byte _curs;
	int _scrollXPos;
	int _cptMain;
	int _skyDrawXPos;
	int _backDrawXPos;
	int[] _groundLayerXPos;
	int _sightOffset;
	int _maxSightOffset;
	long _lastShotTime;
	boolean _isSecondChance;
	int _gameState;
	
	
	byte[] _keyMap;
	boolean _isPlayerShooting;
	boolean _isDynamiteShakeDisplay;
	int _remainObstacles;
	int _playerLifeHorse;
	byte _playerAnimHorse;
	byte _horseAnimHorse;
	boolean _isObsToAvoid;
	int _obstacleXPos;
	byte _hpState;
	byte _obsType;
	boolean _obstacleAvoided;
	long _lastActionPerformed;
	boolean _obsFrontAvoided;
	boolean _obsCenterAvoided;
	int[] _passersMoneyXPos;
	int[] _enemiesMoneyXPos;
	int[] _passersMoneyYPos;
	int[] _enemiesMoneyYPos;
	long[] _passersMoneyDisplayTime;
	long[] _enemiesMoneyDisplayTime;
	boolean[] _isPasserMoneyToBeDisplayed;
	boolean[] _isEnemyMoneyToBeDisplayed;
	
	byte _isMusic;
	boolean _isMusicPlayed;
	Sound _music;
	
	/**
	 * _gameCheat 0 runs both cheat checks, 1 runs only updateXXXCheat, and any other value runs
	 * only updateXCheat.
	 */
	void updateGameCheat()
	{
		if(_gameCheat == 0)
		{	
			updateXCheat();
			updateXXXCheat();
		}
		else if(_gameCheat == 1)
			updateXXXCheat();
		else
			updateXCheat();
	}
	
	
	void updateHorseGame()
	{
		if(_isMusic == 1 && !_isMusicPlayed)
		{
			_isMusicPlayed = true;
			_music.startMusic(9);
		}
		updateAnimHorseGame();
		// A false flag means the obstacle hit the player. Setting it back to true makes one hit
		// cost only one life, and the run ends only when life reaches exactly 0.
		if(!_obstacleAvoided)
		{
			_playerLifeHorse--;
			_isObsToAvoid = false;
			if(_playerLifeHorse == 0)
			{
				if(_isMusic == 1)
					_music.stopMusic(9);
				_gameState = 4;
				_curs = 0;
				return;
			}
			else
				_obstacleAvoided = true;
		}
		// Spawn the next obstacle at x 176 once the previous one has passed -88. abs(nextInt() %
		// 3) gives a type from 0 to 2.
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
			_gameState = 6;
			_curs = 0;
			_level++;
			_maxLevel = _level;
		}
		
		// The sky moves 1 px every third frame and wraps at -176; the background moves every
		// second frame and wraps at -102.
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
			// Layer i moves 9 - i px per frame, so layer 0 moves 9 px and layer 4 moves 5 px.
			// Layers 0, 2 and 3 wrap to -2, and the others wrap to 0.
			if(_groundLayerXPos[i] > -110)
				_groundLayerXPos[i]-=9-i;
			else if(i == 0 || i == 2 || i == 3)
				_groundLayerXPos[i]=-2;
			else
				_groundLayerXPos[i]=0;
		}
		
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
		
		// Writing -1 consumes the press. The 100 ms gap since _lastActionPerformed limits repeats,
		// and a move starts only from the idle state 0.
		if((_keyMap[2] > 0 || _keyMap[8] > 0) && System.currentTimeMillis() - _lastActionPerformed > 100L)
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
		if((_keyMap[3] > 0 || _keyMap[14] > 0) && System.currentTimeMillis() - _lastActionPerformed > 100L)
		{
			_keyMap[3] = -1;
			_keyMap[14] = -1;
			if(_hpState == 0)
			{
				_playerAnimHorse = 8;
				_hpState = 1;
			}
		}
		
		if(_isObsToAvoid)
			updateCollisionHorseGame();
		
	}
	
	// money labels wobble sideways and float up until their display time runs out
	void updateKillMoneyDisplay()
	{
		// The loop bounds must match the sizes of the money arrays. Each label lives 2000 ms and
		// rises 2 px per frame.
		for(int i = 0;i < 79;++i)
		{
			if(System.currentTimeMillis() - _enemiesMoneyDisplayTime[i] > 2000L)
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
		
		for(int i = 0;i < 25;++i)
		{
			if(System.currentTimeMillis() - _passersMoneyDisplayTime[i] > 2000L)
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
	
	void updateMainGame()
	{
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
		if(_keyMap[4] > 0 || _keyMap[10] > 0) 
		{
			/* ramp up */
			if(max(_keyMap[4] , _keyMap[10]) <= _maxSightOffset)
				_sightOffset = max(_keyMap[4] , _keyMap[10]);
			else 
					_sightOffset = _maxSightOffset;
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
			if(_cursXPos > 0 && _cursYPos < 208)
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
		if(_keyMap[6] > 0)
		{
			_keyMap[6] = -1;
			playerUsesDynamite();
		}
		// Keys 0, 11 and 18 all fire, and all three are consumed together.
		if(_keyMap[0] > 0 || _keyMap[11] > 0 || _keyMap[18] > 0)
		{
			_keyMap[0] = -1;
			_keyMap[18] = -1;
			_keyMap[11] = -1;
			playerShoots();
		}
		// Death is checked before level completion, so it wins if both happen in the same frame.
		if(_remainLife <= 0)
		{
			_gameState = 4;
			_curs = 0;
			return;
		}
		if(_scrollXPos > 3250)
		{
			_gameState = 6;
			_curs = 0;
			_isSecondChance = true;
			return;
		}
		// Reload starts by itself once the clip is empty and the weapon's delay has passed since
		// the last shot.
		if(_remainBullets == 0 && System.currentTimeMillis() - _lastShotTime > WEAPON_CHARACS[_weapon][1])
			playerReload();
	}
}
