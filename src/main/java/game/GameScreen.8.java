package game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * Canvas that runs the whole game as a state machine. Each frame reads the keys, then draws and
 * reacts for the current _gameState.
 */
class GameScreen extends Canvas implements Runnable
{
	static final int _LINEHEIGHT = 10;
	static final byte _GAMESTATE_INIT           = 0;
	static final byte _GAMESTATE_RESOURCES_LOAD = 1;
	static final byte _GAMESTATE_GAME           = 2;
	static final byte _GAMESTATE_PAUSE          = 3;
	static final byte _GAMESTATE_GAMEOVER       = 4;
	static final byte _GAMESTATE_GAMECOMPLETE   = 5;
	static final byte _GAMESTATE_LOADING        = 6;
	static final byte GAME_MAIN = 0;
	static final byte GAME_DUEL = 1;
	static final byte GAME_BUY  = 2;
	static final byte GAME_HORSE = 3;

	// For menu
	byte _curs;

	/**
	 * One of the _GAMESTATE_ values.
	 */
	int _gameState;
	Image2 _img[];
	Scroller _scroll;
	Sound _music;
	boolean _gameLoad;
	/**
	 * Index of the next loading batch. It is reset to 0 whenever a loading sequence ends or
	 * starts.
	 */
	int _cptLoad;

	// Options
	byte _isMusic;

	// Main game
	byte _level;
	byte _player;
	byte _weapon;
	byte _gameCheat;
	int _remainFirkins;
  	int _remainBullets;
	/**
	 * Page index within the intro and outro screens of the current sub-game.
	 */
	byte _intro, _outro;

	// Duel game
	long _secondElapsed;

	// Second chance
	boolean _isSecondChance;
	int _totalMoney;

	/**
	 * One of the GAME_ values. It selects the sub-game in every state.
	 */
	byte _game;
	MultiOutPut mu = null, mu2 = null;

	int _mainState;
	/**
	 * Five entries are compared against _totalMoney when a run ends.
	 */
	int[] _highScores;
	boolean _enterScore;
	boolean _isGameEnd;
	boolean _isMusicPlayed;

	/**
	 * An entry > 0 means the key is pressed. Handlers set it to -1 once the press is used.
	 */
	byte[] _keyMap;

	/**
	 * One frame. Keys are read first so every state sees this frame's input. Each state draws its
	 * screen and changes _gameState itself.
	 */
	void updateGame(Graphics g)
  	{
	keyUpdate();

	switch (_gameState)
	  {
		// Load the images for the intro of the current sub-game. Slots that are already filled are
		// kept, so images shared between sub-games are not reloaded.
		case _GAMESTATE_INIT:

			// Initialize all
			resetData();
			
			switch (_game)
			  {
				case GAME_MAIN:
		  			//  Load scroller
		  			_scroll = new Scroller(176, 208, 16);
		  			// Tile sets cycle every three levels: level 3 uses 3 % 3 = 0, the same set as
		  			// level 0.
		  			_scroll.loadTileSet(_level % 3);
		  			_scroll.loadMap(_level);
		  			_scroll.setScrollerPos(0, -5);

					// Load player info
					if (_player == 0)
					  {
					  	// Supersheriff
						_remainFirkins = 8;
					  }
					else
					  {
					  	// Sarah
						_remainFirkins = 10;
					  }
					// Starting bullets come from column 3 of the chosen weapon's row.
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
				  // Further frames show the intro and loading pages.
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

		// _intro selects the page: the briefing, then the opponent or loading page, and, where
		// offered, the help page. _gameLoad switches a page to staged loading.
		case _GAMESTATE_RESOURCES_LOAD:
			// Resources loading
			switch (_game)
			  {
				case GAME_MAIN:
				  _img[0].draw(g, 0, 0, Graphics.TOP | Graphics.LEFT);
	
				  // Intro - Main game
				  if (_intro == 0) {
				  	// The clip starts at -_LINEHEIGHT / 2 = -5 and covers the 176 x 208 screen.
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
					  	for(int i = 0; i < 5; i++)
					  	  mu2.print(g, 0, 60 + i * 13, 79 + i, Graphics.TOP | Graphics.VCENTER);
	  				  }
				  	else
				  	  {
	  					for(int i = 0; i < 8; i++)
	  					  mu2.print(g, 0, 55 + i * 10, 47 + 8 * _level + i, Graphics.TOP | Graphics.VCENTER);
	  				  }

					if ((_keyMap[11] > 0) || (_keyMap[18] > 0) || (_keyMap[0] > 0))
					  {
						// Setting a key to -1 marks the press as used. The test is > 0, so the
						// same press cannot trigger the next screen's action on the following
						// frame. All three confirm keys are cleared together for the same reason.
						_keyMap[11] = -1;
						_keyMap[18] = -1;
						_keyMap[0] = -1;
	
	    					if (_isMusic == 1) {
	    					  _isMusicPlayed = false;
	    					  _music.startMusic(1);
	    					}
	
	    					// The player head is not used again during main-game loading, so it is
	    					// released before the level sprites are loaded.
	    					if (_img[33] != null)
						  _img[33] = null ;
	
						_intro = 1;
						// Reclaim the released image now, before the large batch loads start.
						java.lang.System.gc();
					  }
				  }
				  else if (_intro == 1) {
					if (_gameLoad) {
					  mu.print(g, 0, -_LINEHEIGHT, 6, Graphics.HCENTER | Graphics.VCENTER);
					  // Staged loading: each frame runs one batch and then returns, so the bar is
					  // redrawn between batches instead of the screen freezing during one long
					  // load. The fill grows 0, 38, 77, 114, 154 out of a width of 156. The
					  // default branch is reached on the frame after batch 4, when _cptLoad is 5,
					  // and only then does play begin.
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
				  		  // Move on to the next batch on the next frame.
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
	  			  		  // Reset the batch counter so the next loading sequence starts at batch
	  			  		  // 0.
	  			  		  _cptLoad = 0;
	  					  _gameLoad = false;
	  					  _gameState = _GAMESTATE_GAME;
						  break ;
						}
				    }
	    			else {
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

					  // _isMusicPlayed makes startMusic(2) run once instead of on every frame this
					  // screen stays up.
					  if ((_isMusic == 1) && (!_isMusicPlayed)) {
					    _isMusicPlayed = true;
					    _music.startMusic(2);
					  }

					  // Key 1 opens the help page (_intro 2). Key 1 on that page steps back to
					  // this screen.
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
					    // Drop the head and gun sheet before the level sprites are loaded, then
					    // collect garbage so their heap is free first. Setting _gameLoad switches
					    // this step to staged loading on the next frame.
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
					    // Back from the help page to the previous page.
					    _intro--;
					}
				    }

				    break ;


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
					g.fillRoundRect(11, 51, 154, 73, 15, 15);
					g.fillArc(97, 115, 17, 19, 180, 90);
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
						// Same three images as batch 0. The null guards leave them loaded, so this
						// frame only advances the bar.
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
				  		  drawLoadingBar(g, 10, 114, 156, 10, 114);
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
						default:
						  // Start the duel clock only when loading ends, so the load time is not
						  // counted in _secondElapsed.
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

				// The shop has no loading stage. Confirming loads the star image and goes straight
				// to play.
				case GAME_BUY:
				  g.setClip(0, -_LINEHEIGHT/2, 176, 208);
				  _img[0].draw(g, 0, 0, Graphics.TOP | Graphics.LEFT);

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
					  // The star image is kept until the shop ends and is freed in the LOADING
					  // state.
					  if (_img[6] == null)
					    _img[6] = new Image2("/gfx/menuscreen_star.png", 1, 1, true);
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

				// Unlike the main game and the duel, the horse briefing and its loading share
				// _intro 0, and _gameLoad tells them apart. The help page is _intro 1.
				case GAME_HORSE:
				  g.setClip(0, -_LINEHEIGHT/2, 176, 208);
				  _img[0].draw(g, 0, 0, Graphics.TOP | Graphics.LEFT);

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
						  // Loaded here with five frames. The duel end frees this slot, so the
						  // horse game always loads its own layout.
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

		case _GAMESTATE_GAME:
		  // Game
		  if ((_keyMap[1] > 0) && (_game != GAME_BUY)) {
		    _keyMap[1] = -1;
		    _gameState = _GAMESTATE_PAUSE;
		    _curs = 0;
		    return;
		  }

		  // The frame is drawn before the sub-game update, so input handled in the update shows on
		  // the next frame.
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

		case _GAMESTATE_PAUSE:
		    // Menu
		    // Draw menu
		    g.setClip(0, -_LINEHEIGHT/2, 176, 208);
		    _img[0].draw(g, 0, 0, Graphics.TOP | Graphics.LEFT);
		    mu.print(g, 0, 10*7, 0+9, Graphics.VCENTER);
		    mu.print(g, 0, 10*10, 0+10, Graphics.VCENTER);
		    mu.print(g, 0, 10*12, 0+11, Graphics.VCENTER);

    		    if (_isMusic == 0)
		      mu.print(g, 0, 14*10, 0+260, Graphics.VCENTER);
		    else
		      mu.print(g, 0, 14*10, 0+259, Graphics.VCENTER);

		    if (_curs < 2)
		      mu2.print(g, 2, -2, 7, Graphics.BOTTOM | Graphics.LEFT);
		    else
		      mu2.print(g, 2, -2, 261, Graphics.BOTTOM | Graphics.LEFT);

		    if ((_keyMap[2] > 0) || (_keyMap[8] > 0))
		      {
			_keyMap[2] = -1;
			_keyMap[8] = -1;
			_curs--;
			// The cursor wraps over the three items 0 to 2 in both directions.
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
		    if (_curs < 2)
		      {
			// Arrows on both sides of the selected item. With screen centre 88, a text of 6
			// characters 6 pixels wide (36 pixels) gives a left arrow at 88 - 18 - 40 = 30 and a
			// right arrow at 88 + 18 + 9 = 115. Rows sit at 100 + 20 * _curs, so the music item is
			// at 140.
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

			// Cursor 0 resumes play and cursor 1 quits to the main state. Cursor 2 flips _isMusic
			// between 0 and 1.
			if (_curs == 0)
			  _gameState = _GAMESTATE_GAME;
			else if (_curs == 1)
  			  {
	  		    _mainState = 3;
	  		    _isGameEnd = true;
			    _cptLoad = 0;
  			    _isSecondChance = false;
	  		    // A new high score is flagged if _totalMoney is strictly greater than any of the
	  		    // five entries. A tie does not qualify, and the first match ends the search.
	  		    for(byte i=0; i<5; i++)
	  		      {
	  		        if (_totalMoney > _highScores[i])
		  				  {
	  			      _enterScore = true;
	  			      break ;
	  				  }
	  		      }
	  		    // _game returns to GAME_MAIN so a new run starts with the main game. _mainState =
	  		    // 3 hands control back to the main state.
	  		    _game = 0;
	  		  }
			else {
		      	  _isMusic = (byte)(1-_isMusic);
	    		}
      		      }

      		break ;

	  case _GAMESTATE_GAMEOVER:
	      // GAME OVER
  		if ((_isMusic == 1) && (!_isMusicPlayed)) {
		  _isMusicPlayed = true;
  		  _music.startMusic(5);
		}
	      g.setClip(0, -_LINEHEIGHT/2, 176, 208);
	      _img[0].draw(g, 0, 0, Graphics.LEFT | Graphics.TOP);
		mu2.print(g, 2, -2, 7, Graphics.BOTTOM | Graphics.LEFT);
	      mu.print(g, 0, 0, 2+10, Graphics.HCENTER | Graphics.VCENTER);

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
	  	  _game = 0;
		}
	      break ;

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
  		    _game = 0;
	  	}
	        break ;

	  // End of a sub-game: free its images and choose the next one. The cycle is MAIN, then DUEL,
	  // then BUY, then HORSE, then back to MAIN. MAIN stays MAIN during a second chance, and a
	  // level 3 duel ends in GAMECOMPLETE instead of BUY.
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
			// During a second chance _game stays GAME_MAIN, so INIT reloads the main game instead
			// of the duel.
			if (!_isSecondChance)
			  _game = 1;
		      break ;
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

		      // The duel images were just freed, but both heads are needed again for the outro.
		      // The null guards reload only what is missing.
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
	
						// The bubble tail is on a different side for odd and even levels. Each
						// level owns ten text indices from 137 + 10 * _level: five for this page
						// and five for the next. For example, level 1 uses 147 to 151 here and 152
						// to 156 on the next page.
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
							    // The outro has two pages. This confirm only turns the page, and
							    // the second page's confirm leaves the duel.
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
	  			      // The heads are no longer drawn once the outro ends. INIT reloads whatever
	  			      // the next sub-game needs.
	  			      if (_img[32] != null)
	    				_img[32] = null ;
	  			      if (_img[33] != null)
	  				_img[33] = null ;
	  			      _keyMap[11] = -1;
	  			      _keyMap[18] = -1;
	  			      _keyMap[0] = -1;
	
					// Levels 0 to 2 continue to the shop. After the level 3 duel the game is
					// complete.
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
		    // Shop end frees the shop images and the star, then goes to the horse game.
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
		      if (_img[20] != null)
			_img[20] = null ;

		      java.lang.System.gc();
		      _gameState = _GAMESTATE_INIT;
		      // After the horse game, return to the main game. INIT rebuilds the scroller and
		      // heads.
		      _game = GAME_MAIN;
		      break ;
		  }

		break ;

	  // Unknown states draw nothing.
	  default:
	      break ;
	}
    }
}
