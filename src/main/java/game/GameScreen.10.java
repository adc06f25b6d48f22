package game;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

class GameScreen extends Canvas implements Runnable {

  Sound               _music;

  MultiOutPut         mu                   = null;
  MultiOutPut         miniMu;
  MultiOutPut         mu2                  = null;
  MultiOutPut         miniMu2;

  // Game parameters
  byte                _maxLevel;
  byte                _level;
  byte                _player;
  byte                _weapon;
  int                 _remainLife, _totalMoney, _remainBullets,
      _remainFirkins, _maxSightOffset;
  boolean             _isWeaponLoaded;
  boolean             _isMusicPlayed;

  // Game attributes
  byte                _curs;
  byte                _isMusic;

  // Graphics
  int                 _drawYDecal;
  long                _lastVerScrollDraw;

  // Images
  Image2[]            _img;

  // State
  int                 _menuState, _mainState;
  boolean             _isGameStart;
  boolean             _isGameIntro;

  // Key states
  byte[]              _keyMap;

  // Scores
  byte[]              _names;
  int[]               _highScores;
  byte[]              _tmpLetter;
  byte                _nbLetter;
  int                 _cptLetter;
  boolean             _enterScore;
  boolean             _ok, _back;

  // Language
  boolean             _languageInit;
  boolean             _languageLoad;
  int                 _cptLoad;
  String              lang;

  // Cheats and counters
  byte                _gameCheat;
  int                 _cptKeys, _cptFlags;

  // ================================================================================
  void updateMenu( Graphics g ) {

    // Key states must be refreshed before any case reads _keyMap.
    keyUpdate();

    // The background is drawn first each frame and every case paints over it.
    _img[0].draw( g, 0, 0, Graphics.LEFT | Graphics.TOP );

    switch ( _menuState ) {
    case 0:

      // =================
      // MAIN MENU ////////
      // =================

      // Bottom left label
      mu2.print( g, 2, -2, 7, Graphics.BOTTOM | Graphics.LEFT );

      // Go up
      if ( _keyMap[2] > 0 || _keyMap[8] > 0 ) {
        // Both keys of a direction pair are cleared so one press is not handled again on a later
        // frame.
        _keyMap[2] = -1;
        _keyMap[8] = -1;
        recordKey( 2 );
        updateGameCheat();
        _curs--;
        if ( _curs < 0 )
          _curs = 5;
        // _cptKeys stops at 9.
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

      // The cursor tested here already includes this frame's movement. _ok comes from the previous
      // frame.
      switch ( _curs ) {

      // Play
      case 0:
        if ( _ok ) {
          // Play always starts the character choice with player 0.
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
          // The options menu has three rows, so the cursor restarts at 0.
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
      _img[1].drawFrame(
          g,
          88
              + mu.getStrTradLength( _curs ) * mu.iCharSizeX / 2
              + 9,
          73 + 20 * _curs,
          0,
          Graphics.TOP | Graphics.LEFT );
      break;

    case 1:

      // This state does nothing but hand over to main state 7 on the next frame.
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
      for ( byte k = 0; k < 5; k++ ) {
        // _names holds three bytes per entry. Entry k uses bytes 3k, 3k+1 and 3k+2.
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
      if ( _isMusic == 0 ) {
        // Row 0 shows string 260 when music is off. 2*_curs+260 gives 260 for row 0 and 262 for
        // row 1, so the arrows fit the text actually shown.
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
        // With music on, row 0 shows 259. 3*_curs+259 gives 259 and 262.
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
        // Row 0 flips _isMusic between 0 and 1. Row 1 opens the language menu in state 6.
        if ( _curs == 0 )
          _isMusic = ( byte ) ( 1 - _isMusic );
        else if ( _curs == 1 ) {
          _curs = 0;
          _menuState = 6;
        } else {
          // The third option resets progress. Only level 0 stays open and the loaded weapon is
          // dropped.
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
        _tmpLetter[_nbLetter]--;
        if ( _tmpLetter[_nbLetter] < 0 )
          _tmpLetter[_nbLetter] = 25;
      }
      else if ( _ok ) {
        _ok = false;
        // The third OK (_nbLetter at 2) commits the name. Earlier presses only move on to the next
        // letter.
        if ( _nbLetter >= 2 ) {
          byte k = 0, l = 0;
          // This relies on _highScores being in ascending order. k is the last slot the money
          // reaches. With {10,20,30,40,50} and 35, k is 2: slots 0 and 1 shift down, slot 0's old
          // value is dropped, and the result is {20,30,35,40,50}. When no slot is reached, k stays
          // 0 and only slot 0 is written.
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
          // Letters 0 to 25 are stored as lowercase character codes, so 0 becomes 97 ('a'). The
          // score table subtracts 97 again to get the frame index.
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
      // _cptLetter also advances at the top of this case, so it moves two per frame. The "% 10 <
      // 5" blink therefore repeats every five frames.
      _cptLetter++;
      break;

    case 6:

      // ==============
      // LANGUAGE MENU ////////
      // ==============

      if ( _languageLoad ) {

        // Loading is spread over four frames using _cptLoad (0, 1, 2, then finish), so the screen
        // and loading bar repaint between the heavy steps. The bar widths 0, 77 and 154 are out of
        // 156.
        if ( _cptLoad == 0 ) {
          g.setClip( 0, -5, 176, 208 );
          _img[0].draw( g, 0, 0, Graphics.LEFT | Graphics.TOP );
          // lang holds the language in effect before this choice. The fonts are only rebuilt when
          // the selection differs from it.
          if ( !lang.equals( game_2.sLang ) ) {
            miniMu.print( g, 0, -10, 1,
                Graphics.HCENTER | Graphics.VCENTER );
            drawLoadingBar( g, 10, 114, 156, 10, 0 );
          }
          _cptLoad++;
        }

        else if ( _cptLoad == 1 ) {
          if ( !lang.equals( game_2.sLang ) ) {
            // The old font is released and collected before the new one is built, so both are
            // never held at once.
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
          // After the first language choice (intro) control goes to main state 7. Otherwise it
          // returns to the main menu.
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
        // Left and right jump between columns. A move that would leave the grid is undone, so the
        // cursor stays where it was.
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
        // lang is only overwritten outside the first-time language choice.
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
        // Images load lazily once. Whichever variant loaded first stays until back releases it.
        if ( _img[4] == null )
          _img[4] = new Image2(
              "/gfx/menuscreen_chose_sarah.png", 1, 1, true );
      } else if ( _gameCheat == 1 ) {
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
          mu2.print( g, -14, 130, 20, 16 + 8 );
        mu.print( g, 0, 54, 13,
            Graphics.TOP | Graphics.VCENTER );
      } else {
        _img[4].draw( g, 51, 74, Graphics.TOP | Graphics.LEFT );
        if ( _gameCheat == 1 )
          _img[47].draw( g, 74, 111, Graphics.TOP
              | Graphics.LEFT );
        if ( !_isWeaponLoaded )
          mu2.print( g, -14, 130, 19, 16 + 8 );
        mu.print( g, 0, 54, 14,
            Graphics.TOP | Graphics.VCENTER );
      }

      // Weapon
      if ( _isWeaponLoaded ) {
        switch ( _weapon ) {
        case 2:
          mu2.print( g, -14, 130, 21, 16 + 8 );
          mu2.print( g, -14, 140, 22, 16 + 8 );
          int p = 4;
          break;
        case 3:
          mu2.print( g, -14, 130, 20, 16 + 8 );
          mu2.print( g, -14, 140, 25, 16 + 8 );
          p = 3;
          break;
        case 4:
          mu2.print( g, -14, 130, 20, 16 + 8 );
          mu2.print( g, -14, 140, 26, 16 + 8 );
          p = 4;
          break;
        case 5:
          mu2.print( g, -14, 130, 23, 16 + 8 );
          p = 4;
          break;
        case 6:
          mu2.print( g, -14, 130, 23, 16 + 8 );
          mu2.print( g, -14, 140, 26, 16 + 8 );
          p = 6;
          break;
        case 7:
          mu2.print( g, -14, 130, 24, 16 + 8 );
          p = 7;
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
      mu2.printValue( g, 15, 157, 4, 16 + 4 );
      mu2.printValue( g, -20 - mu2.getStrTradLength( 15 )
              * 7, 101, 6, 16 + 8 );
      mu2.print( g, 29, 157, 15, 16 + 4 );
      mu2.print( g, -14, 101, 15, 16 + 8 );
      mu2.print( g, -14, 120, 42, 16 + 8 );
      mu2.print( g, 0, -10, 41, Graphics.BOTTOM
          | Graphics.VCENTER );
      mu2.printValue( g, 0, -2, 0, Graphics.BOTTOM | Graphics.VCENTER );

      // Hit OK
      if ( _ok ) {
        // Player 0 defaults to weapon 1 with 8 firkins and 25 life. Player 1 defaults to weapon 0
        // with 10 firkins and 30 life. A loaded weapon keeps its value.
        if ( _player == 0 ) {
          if ( !_isWeaponLoaded )
            _weapon = 1;
          _remainFirkins = 8;
          _remainLife = 25;
        } else {
          if ( !_isWeaponLoaded )
            _weapon = 0;
          _remainFirkins = 10;
          _remainLife = 30;
        }
        // Ammo and sight offset come from columns 3 and 0 of the chosen weapon's row.
        _remainBullets = WEAPON_CHARACS[_weapon][3];
        _maxSightOffset = WEAPON_CHARACS[_weapon][0];
        _menuState = 9;
        _curs = 0;
      }

      // Back to main menu
      if ( _back ) {
        // The character images are dropped when leaving toward the main menu. Re-entering reloads
        // them.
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
        // Either direction toggles between the two players.
        resetDirectionKeys();
        _player = ( byte ) ( 1 - _player );
      }

      // Choose weapon
      if ( _keyMap[6] > 0 ) {
        // Key 6 opens the weapon details in state 8, whose back returns here.
        _isMusicPlayed = false;
        _keyMap[6] = -1;
        _menuState = 8;
      }

      break;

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

      // This uses the same default weapon per player as the OK handler of the character screen.
      if ( !_isWeaponLoaded )
        if ( _player == 0 )
          _weapon = 1;
        else
          _weapon = 0;

      // nb is the value drawn as the second bar for each weapon.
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
      // Each bar is centred on its count: for a count of 4, x runs -12, -2, 8, 18.
      for ( byte l = 0; l < WEAPON_CHARACS[_weapon][0]; l++ )
        _img[6].draw( g, l * 10
            - WEAPON_CHARACS[_weapon][0] * 3, 97,
            Graphics.TOP | Graphics.VCENTER );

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

      // Levels 0 to 3 can be chosen only up to _maxLevel. Above it a different message is shown
      // and OK does nothing.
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
        // _isMusicPlayed makes track 4 start only once while on the map.
        _isMusicPlayed = true;
        _music.startMusic( 4 );
      }

      // Back
      if ( _back ) {
        // The map and marker images are released whenever the map is left.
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

        // Main state 2 takes over. The menu is left in state 0 for the next return.
        _mainState = 2;
        _menuState = 0;
        // _cptLoad is shared with the language loader, so it is reset before the next state uses
        // it.
        _cptLoad = 0;
        _curs = 0;

        if ( _isMusic == 1 ) {
          _music.stopMusic( 4 );
          _music.startMusic( 1 );
        }
      }

      break;
    }

    // OK and back are decided at the end of the frame and acted on in the next one, so every case
    // above sees the presses read on the previous frame. Both flags are cleared first so a press
    // counts for exactly one frame.
    _ok = false;
    _back = false;
    // Read OK and back keys for the next frame
    if ( _keyMap[0] <= 0 && _keyMap[11] <= 0
        && _keyMap[18] <= 0 ) {
      if ( _keyMap[1] > 0 ) {
        _keyMap[1] = -1;
        if ( _isMusic == 1 ) {
          // Any OK or back press with music on clears _isMusicPlayed. On the level map this makes
          // track 4 start again on the next frame, before that press is handled.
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
}
