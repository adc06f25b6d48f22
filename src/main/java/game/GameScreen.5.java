package game;

import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

class GameScreen extends Canvas implements Runnable{
	Image2[] _img; //tableau des images
	Image2 _media; //logo d'accueil
	int _mainState; //main state (charging, menu, game etc.)
	int _menuState; //state dans le menu
	int _gameState; //state dans le jeu
	int _cptMain; //compteur principal
	int _cptLetter; //compteur de lettres du highscores
	int _cptKeys; //compteur de touches
	boolean _isGameIntro;
	byte _nbLetter; //nombre de lettres pour le highscore
	Random _rand; //petite piece de hasard
	byte _isMusic; //on ecoute de la musique
	boolean _isMusicPlayed; //en cours d'ecoute ?
	byte[] _keyMap; //la map des keys
	boolean _paint;
	MultiOutPut mu=null; //un affichage multi texte
	MultiOutPut mu2=null; //un affichage multi texte
	MultiOutPut miniMu;
	MultiOutPut miniMu2;
	byte[] _tmpLetter; //lettres pour les highscores
	Sound _music; //la musique
	byte _curs; //cursor in menus
	boolean _enterScore; //si on entre un score
	long _begin; //debut
	long _last_paint; //variable de controle de temps d'affichage, for paint
	Scroller _scroll;
	
	byte _item; //type de l'item
	boolean _isItem; //si un item est present
		
	boolean[] _isEnemyToBeDisplayed; //si un ennemi est affiche
	byte[] _enemiesType; //le type d'ennemis
	int[] _enemiesAnim; //son animation
	int[] _enemiesLife; //sa life
	byte[] _enemiesState; //son state
	
	boolean[] _isPasserToBeDisplayed; //si un passant est affiche
	byte[] _passersType; //le type de passant
	int[] _passersAnim; //son animation
	byte[] _passersState; //son state
	
	byte _weapon; //arme courante
	int _remainBullets; //balles restantes
	int _remainFirkins; //tonneaux restant
	int _remainLife; //life restant du joueur
	long _playerLastShot; //dernier tire du joueur
	long _lastShotTime; //moment ou le chargeur est vide
	boolean _isPlayerShooting; //si le joueur tire
		
	byte _playerAnimHorse; //anim de joueur a cheval
	long _lastVerScrollDraw; //dernier pas du scrolling vertical
	int _drawYDecal; //decallage en y
	int _skyDrawXPos; //position en X de draw du sky
	int _backDrawXPos; //idem pour le back
	int _groundDrawXPos; //idem pour le sol
	byte _horseAnimHorse; //l'animation=frame du cheval, allant de 0 a 7
	
	boolean _isExplosionToBeDisplayed[]; //si une animation d'explosion est a afficher
	int[] _explosionsXPos; //xpos de ttes les explosions
	int[] _explosionsYPos; //ypos de ttes les explosions
	byte[] _cptExplosions; //compteurs d'anim d'explosions
	
	int _remainDynamite;
	boolean _isDynamiteShakeDisplay;
	
	int _cptLoad;
	
	int[] _keysCheat;
	
	public void paint(Graphics g){
		// Reentry guard: while one paint is still running, including its closing sleep, another
		// call returns at once. It is cleared at the very end.
		if (_paint) return;
		_paint=true;

		switch(_mainState){
		case 0: //logo
			g.setClip(0,0-5,176,208);
			g.setColor(0x00FFFFFF); g.fillRect(0,-5,176,208);
			if (_media==null)	_media=new Image2("/gfx/mediaplazza.png",1,1,true);			
			// The logo stays for 2500 ms after _begin. After that, loading starts from step 0.
			if(java.lang.System.currentTimeMillis()-_begin<2500){							
			// Centers the logo. A 100 px wide image gives x=(176-100)>>1=38.
			_media.draw(g,((176-_media.dx)>>1),((208-_media.dy)>>1));}else{		
			_mainState=1;
			_cptLoad=0;
			}			
			break;
		case 1: //chargement
			// Loading is spread over several paints, one case per frame, so the loading bar is
			// redrawn between the heavy loads. Case 0 only frees the logo and loads the background
			// the bar is drawn over.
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
			// The step after the last load resets the counter and enters the menu (state 4) with
			// _menuState 6.
			default:
				_cptLoad=0;
				_mainState=4; _menuState=6;
				break;
			}
			break;
		case 2: //pour le zoom		
			// This takes two frames. The first frees the menu-only images and collects garbage.
			// The second enters the game. _img[0] and mu must still be set, because both frames
			// draw them.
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
		case 3: //retour au menu
			// This also takes two frames. The first frees the game images. The second reloads the
			// menu images and then opens either score entry (_menuState 5) or the main menu.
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
				// _tmpLetter must hold at least 3 entries.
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
		case 7: //intro a cheval
			// The intro images are loaded lazily on the first intro frame and reused afterwards.
			if (_img[37]==null) _img[37]=new Image2("/gfx/riding_bg_01.png",1,1,true); //sky
			if (_img[38]==null) _img[38]=new Image2("/gfx/riding_bg_02.png",1,1,true); //facade
			if (_img[39]==null) _img[39]=new Image2("/gfx/riding_bg_03.png",1,1,true); //ground
			if (_img[43]==null) _img[43]=new Image2("/gfx/riding_supersheriff.png",1,9,true); //joueur
			if (_img[44]==null) _img[44]=new Image2("/gfx/riding_horse.png",1,10,true); //cheval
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
			// The credits rise 3 px every 100 ms, about 30 px per second, whatever the frame rate.
			if (java.lang.System.currentTimeMillis()-_lastVerScrollDraw>100){ //scrolling vertical
				_drawYDecal+=3;
				_lastVerScrollDraw=java.lang.System.currentTimeMillis();
			}
			
			//lignes de texte visibles seulement dans la fenetre
			for(int j=0; j<46; j++){
				if ((20*j)-_drawYDecal+(132+6)>56 && (20*j)-_drawYDecal+(132+6)<127) mu.print(g,0,((20*j)-_drawYDecal+(132+6)),(212+j),(Graphics.TOP|Graphics.VCENTER));
			}
			
			// Parallax. The sky moves 1 px every third frame and wraps at -176, its drawn width.
			// The facade moves every second frame and wraps at -102. The ground moves every frame
			// and wraps at -110. Each wrap width matches the spacing of the copies drawn above.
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
			
				_playerAnimHorse++;
				_horseAnimHorse++;
			// Both animations loop over frames 0 to 7 only.
			if (_playerAnimHorse>7)_playerAnimHorse=0;
			if (_horseAnimHorse>7)_horseAnimHorse=0;
			
			// Any of keys 11, 18 or 0 ends the intro. Setting them to -1 keeps the same press from
			// also acting in the menu.
			if (_keyMap[11]>0 || _keyMap[18]>0 || _keyMap[0]>0){
				_keyMap[11]=-1;
				_keyMap[18]=-1;
				_keyMap[0]=-1;
			if (_img[37]==null) _img[37]=null;
			if (_img[38]==null) _img[38]=null;
			if (_img[39]==null) _img[38]=null;
			if (_img[43]==null) _img[43]=null;
			if (_img[44]==null) _img[44]=null;
			java.lang.System.gc();
			_isGameIntro=false;
			// Swaps intro music 0 for music 1 when music is on.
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
		// Blacks out the band below row 208 so nothing lower on a taller display shows stale
		// pixels.
		g.setClip(0,208,176,220);
		g.setColor(0x00000000);
		g.fillRect(0,208,176,220);
		// Pads each frame to at least 50 ms after _last_paint. For example, with 30 ms elapsed it
		// sleeps 20 ms. An interrupted sleep is ignored.
		if (java.lang.System.currentTimeMillis()-_last_paint<50){
			try { java.lang.Thread.sleep((50-(java.lang.System.currentTimeMillis()-_last_paint))); }
			catch (Exception ie) {}
		}
		_paint=false;
	}
	
	/**
	 * With no firkin left, nothing happens. Otherwise one firkin refills the bullets to column 3
	 * of WEAPON_CHARACS for the current weapon.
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
	 * Shots are at least 500 ms apart and need a bullet left. One shot hits at most one target, in
	 * this order: item, normal enemies, passers, other enemies. State 4 marks a target already
	 * hit, and such targets are skipped.
	 */
	void playerShoots(){
		boolean isBreak=false;
		if (_remainBullets>0 && java.lang.System.currentTimeMillis()-_playerLastShot>=500){
			if (_isMusic==1){
				_isMusicPlayed=false;
				_music.startMusic(1); //shooting sounds
			}
			
			if (_weapon!=7) _remainBullets--; //l'arme 7 ne consomme pas de balles
			_isPlayerShooting=true;
			_playerLastShot=java.lang.System.currentTimeMillis();
			//un seul tir touche au plus une cible
			
			if (_isItem && !isBreak){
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
			
			for(byte i=0; i<79; i++){ //juste ceux a l'ecran et ceux de type normal non encore touché
				if (_isEnemyToBeDisplayed[i] && _enemiesType[i]==0){
					if (_enemiesState[i]!=4){
						if (!isBreak){
						if (isEnemyShot(i,_enemiesType[i])){
							// Damage comes from column 2 of WEAPON_CHARACS.
							_enemiesLife[i]-=WEAPON_CHARACS[_weapon][2];
								_enemiesAnim[i]=5;
								isBreak=true;
								_enemiesState[i]=4;
						}
						}
					}
				}
			}
			
			for(byte i=0; i<25; i++){ //juste les passants a l'ecran non encore touchés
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
			
			for(byte i=0; i<79; i++){ //juste ceux a l'ecran et ceux de type autre que NORMAL non encore touché
				if (_isEnemyToBeDisplayed[i] && _enemiesType[i]!=0){
					if (_enemiesState[i]!=4){
						if (!isBreak){
							if (isEnemyShot(i,_enemiesType[i])){
								// Enemy types outside 1 to 5 take no damage and do not stop the
								// shot.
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
			// This records the moment the magazine ran empty, only on the shot that emptied it.
			if (_remainBullets==0) _lastShotTime=java.lang.System.currentTimeMillis();
		}
	}

	/**
	 * Every displayed enemy and passer not in state 5 is put into the hit state 4, and enemy life
	 * drops to 0 whatever it was.
	 */
	void playerUsesDynamite(){
		if (_remainDynamite>0){
			if (_isMusic==1){
				_isMusicPlayed=false;
				_music.startMusic(8); //explosion
			}
			_remainDynamite--;
			//dynamite animation
			for(int i=0; i<79; i++){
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
					_enemiesLife[i]=0;
					_enemiesState[i]=4;
				}
			}
			
			for(int i=0; i<25; i++){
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
			
			// Only explosion 0 starts visible. Each of the 16 gets a fresh counter and a random
			// position from 0 to 175 by 0 to 207.
			for(int i=0; i<16; i++){ //pour toute les explosions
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
	 * Returns a to the power b by repeated multiplication, e.g. (2,3) gives 8. Any b of 0 or less
	 * gives 1. Overflow wraps with no error.
	 */
	int puissance(int a, int b){
		int valeur=1;
		for(int i=0; i<b; i++){
			valeur*=a;
		}
		return valeur;
	}
	
	/**
	 * When the slot at _cptKeys is already filled, the buffer first shifts left, dropping entry 0,
	 * and then the key is written. For example, {1,2,3} with _cptKeys=2 becomes {2,3,key}.
	 * _cptKeys is not advanced here.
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
	 * -1 marks an empty slot, which recordKey tests for with >=0.
	 */
	void resetCheatKeys(){
		_cptKeys=0;
		for(int i=0;i<((_keysCheat.length));i++){ _keysCheat[i]=-1; }			
	}
}
