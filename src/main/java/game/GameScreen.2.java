package game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

class GameScreen extends Canvas implements Runnable {

	MultiOutPut mu = null;
	int _duelTime;
	Image2[] _img;
	int _skyDrawXPos;
	int _verArrowYPos;
	int _horArrowXPos;
	byte _player;
	byte _game;
	byte _level;
	byte _curs;
	int _money;
	int _backDrawXPos;
	byte _obsType;
	int _obstacleXPos;
	int _cptAnim;
	int[] _groundLayerXPos;
	boolean _obstacleAvoided;
	byte _hpState;
	int _playerLifeHorse;
	byte _horseAnimHorse;
	byte _playerAnimHorse;
	int _playerLifeDuel;
	int _enemyLifeDuel;
	int _enemyAnimDuel;
	boolean _isWpnCheat;
	boolean _showWeaponInfo;
	boolean _canWeaponBeBaught;
	boolean _isWeaponBaught;
	boolean _isWeaponChosen;
	MultiOutPut mu2 = null;

	// / Draw each frames of the 'Buy' menu
	void drawBuyGame(Graphics g) {
		int specialMalus = 0;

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

			// _curs selects the weapon and indexes WEAPON_CHARACS, so it must stay within 0..7;
			// any other value draws no name and leaves specialMalus at 0.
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
			// Gauge x values are 10 * i - 3 * n for n marks; with n = 4 they are -12, -2, 8, 18,
			// so each row shifts left as it grows.
			for (byte i = 0; i < WEAPON_CHARACS[_curs][0]; i++) {
				_img[6]
						.draw(g, 10 * i - 3 * WEAPON_CHARACS[_curs][0], 97,
								Graphics.TOP | Graphics.VCENTER);
			}
			// The second gauge uses specialMalus from the switch above, not a WEAPON_CHARACS
			// column, so both must change together.
			for (byte i = 0; i < specialMalus; i++) {
				_img[6].draw(g, 10 * i - 3
						* specialMalus, 127, Graphics.TOP | Graphics.VCENTER);
			}
			for (byte i = 0; i < WEAPON_CHARACS[_curs][2]; i++) {
				_img[6].draw(g, 10 * i - 3 * WEAPON_CHARACS[_curs][2], 157,
						Graphics.TOP | Graphics.VCENTER);
			}
			// Column 3 of WEAPON_CHARACS is printed as a number below the three gauges.
			mu2.printValue(g, 0, 187, WEAPON_CHARACS[_curs][3], Graphics.TOP
					| Graphics.VCENTER);
		} else {// Else it displays the main buy menu
			// bg image
			g.setClip(0, -5, 176, 208);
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
				// Text ids here match the names on the info screen: _curs + 19 gives 19 and 20,
				// case 5 gives 23 and case 7 gives 24.
				switch (_curs) {
				case 0:
				case 1:
					mu2.print(g, -30, 148, _curs + 19, Graphics.TOP
							| Graphics.VCENTER);
					mu2.print(g, -45, 171, 27, Graphics.TOP | Graphics.VCENTER);
					// Column 4 of WEAPON_CHARACS is printed next to text 27 for every weapon but
					// the last.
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
					// The last weapon shows no column 4 value; its two lines depend on _isWpnCheat
					// instead.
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
		// A second sky copy sits 176 px to the right, the clip width, so it fills the gap as
		// _skyDrawXPos moves left.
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
		if (_player == 0) {
			_img[35].draw(g, 85, 0, Graphics.LEFT | Graphics.BOTTOM);
		} else {
			_img[35].draw(g, 98, 0, Graphics.LEFT | Graphics.BOTTOM);
		}

		// ---------- hearts ----------
		for (int i = 0; i < _enemyLifeDuel; i++) {
			_img[23].draw(g, -6, 75 + 11 * i, Graphics.TOP | Graphics.RIGHT);
		}
		for (int i = 0; i < _playerLifeDuel; i++) {
			_img[23].draw(g, -6, 136 + 11 * i, Graphics.TOP | Graphics.RIGHT);
		}

		mu2.print(g, -2, -2, 9, Graphics.BOTTOM | Graphics.RIGHT);
	}

	/* Draw each frames of the specified game */
	void drawGame(Graphics g) {
		// Values of _game outside 0..3 draw nothing this frame.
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
		// Three copies of the back layer, 102 px apart, follow _backDrawXPos so the scroll leaves
		// no gap.
		_img[38].draw(g, _backDrawXPos + 102, 101, Graphics.TOP
				| Graphics.LEFT);
		_img[38].draw(g, _backDrawXPos + 204, 101, Graphics.TOP
				| Graphics.LEFT);
		// ground
		for (int i = 1; i <= 5; i++) {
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
		_img[30].draw(g, 0, 0, Graphics.TOP | Graphics.LEFT);
		_img[31].draw(g, 6, 3, Graphics.TOP | Graphics.LEFT);
		mu.print(g, 45, 10, "X");
		mu.printValue(g, 54, 10, _playerLifeHorse, Graphics.TOP | Graphics.LEFT);

		// ---------- obstacles ----------
		g.setClip(0, -5, 176, 208);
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
		// _hpState values other than 0..2 draw no horse or rider.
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
			// Frame 8 is the rising phase, where the lift is 4 * _cptAnim; otherwise the lift is 4
			// * (6 - _cptAnim). At _cptAnim 2 that is 8 px rising and 16 px falling.
			if (_horseAnimHorse == 8) {
				_img[44].drawFrame(g, 4, 142 - 4 * _cptAnim, _horseAnimHorse,
						Graphics.LEFT | Graphics.TOP);
				// Horse and rider take the same lift so they move as one.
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

		g.setClip(0, -5, 176, 208);
		g.setColor(0);
		// The bar is shifted up 5 px, matching the clip top of -5.
		g.drawRect(x, -5 + y, frameBarWidth, frameBarHeight);
		// filling bg ; dark-red
		g.setColor(0xC80000);
		// The fill starts 1 px inside the outline; its height of frameBarHeight - 1 fills the
		// inside exactly, and a full bar is progressWidth == frameBarWidth - 1.
		g.fillRect(x + 1, -5 + y + 1, progressWidth,
				frameBarHeight - 1);
	}

}
