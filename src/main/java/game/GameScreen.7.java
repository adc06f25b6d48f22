package game;

import javax.microedition.lcdui.Canvas;

/**
 * Canvas for the game. The update methods below change only the fields and use
 * System.currentTimeMillis() for their timers.
 */
class GameScreen extends Canvas implements Runnable {

    int _cptAnim, _cptMain;
    byte _scrollDirection; // 0 = left & 1 = right

    int _skyDrawXPos;       // screen x position of the sky

    //-----------------
    // Game state
    int _gameState;

    //-----
    // Scrolling
    int _scrollXPos;                   // game scroll position

    //-----
    // Player
    int _money; // Money gained for this level
    int _remainLife;

    // Passer
    byte[] _passersState;
    boolean[] _isPasserToBeDisplayed;
    byte[] _passersType; // 0 = bar, 1 = hat, 2 = pot
    int[] _passersXPos; // screen x position of passers
    /**
     * Countdown of edge crossings left before the passer may be shown; 0 means it can be shown.
     */
    byte[] _passersDrawable; // Is passer still drawable
    /**
     * Which edge the passer crossed last: 0 after the left limit while scrolling left, 1 after
     * offset 176 while scrolling right. The next countdown step needs the other edge.
     */
    byte[] _passersLastScrollChange; // Last scroll change

    //-----------------
    // Enemy
    byte[] _enemiesState; // 3 = shooting, 4 = hit, 5 = dead
    boolean[] _isEnemyToBeDisplayed;
    byte[] _enemiesType;
    byte[] _enemiesDrawable; // Is enemy still drawable
    int[] _enemiesXPos; // screen x position of enemies
    /**
     * The sign picks the state an enemy returns to after a shot or a surviving hit: negative gives
     * 0, positive 1, zero 2.
     */
    int[] _enemiesXDecal; // Pixels between each call to _cptAnims
    /**
     * Times from System.currentTimeMillis(). Shots by one enemy are at least 3000 ms apart.
     */
    long[] _enemiesLastShot; // Last enemy shot
    int[] _enemiesAnim; // Used to display different usages of animated objects
    int[] _enemiesYPos;
    int[] _enemiesLife;

    boolean _isDynamiteShakeDisplay;

    // Enemy money
    int _totalMoney;
    boolean[] _isEnemyMoneyToBeDisplayed;
    long[] _enemiesMoneyDisplayTime;
    int[] _enemiesMoneyXPos;
    int[] _enemiesMoneyYPos;

    /**
     * Timestamp of the last duel clock tick.
     */
    long _secondElapsed; // Time between two seconds for duel

    //-----------------
    // Second chance
    byte _curs;
    boolean _isSecondChance;

    //-----------------
    // Explosion
    boolean[] _isExplosionToBeDisplayed;
    byte[] _cptExplosions;

    //-----------------
    // Duels
    int _duelTime;
    int _playerLifeDuel;
    int _enemyLifeDuel;
    int _enemyAnimDuel;
    /**
     * Pixels per call for both duel arrows.
     */
    byte _arrowSpeed;
    boolean
            _canPlayerDuelShoot,
            _isPlayerDuelShot,
            _isEnemyDuelShot,
            _isHorArrowMoving, _isVerArrowMoving;
    int
            _horArrowXPos, _horArrowShotXPos, _horArrowLastXPos,
            _verArrowYPos, _verArrowShotYPos, _verArrowLastYPos;

    //-----------------
    // Keys
    byte[] _keyMap;
    /**
     * Counts duel presses in a round: 0 locks the horizontal arrow, 1 the vertical one, and 2
     * means both are locked.
     */
    int _cptPress;

    //-----------------
    // Sound
    Sound _music;
    /**
     * 1 turns sounds on. Any other value keeps these methods silent.
     */
    byte _isMusic;
    boolean _isMusicPlayed;

    void updateDrawablePassers() {
        // Check if passers are drawable according to drawable states in the changing speed
        for (int i = 0; i < 25; i++) {
            switch (_passersType[i]) {
                case 0: // bar
                    // A step of _passersDrawable needs a crossing of the edge opposite the last
                    // one, so scrolling back and forth over one edge counts only once. Left limits
                    // depend on type: -59 here, -66 for type 1, -40 for type 2. The right limit is
                    // always 176.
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
        for (byte i = 0; i < 25; i++) {
            switch (_passersType[i]) {
                case 0:
                    // A passer is switched on only inside the window, with a zero countdown and a
                    // state other than 5. Outside the window it is always switched off. Inside the
                    // window with any other condition, the flag keeps its previous value.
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

    void updateDuelArrowsPosition() {
        // Arrows positions update for two arrows shot in the duel
        // Determine the way the arrows go about their Xpos 

        // Update arrow horizontal position limited when Xpos is not between roll back limits
        if (_isHorArrowMoving) {
            if (_horArrowXPos < 89 && _horArrowXPos >= 26) {
                // Direction is the sign of _horArrowXPos - _horArrowLastXPos. Both values move by
                // the same step, so the sign holds until a limit is hit. A difference of 0 moves
                // the arrow left.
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
            // Same bounce as the horizontal arrow, kept between 34 and 97.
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

    void updateDuelGame() {
        // Check if a shot is done by the enemy and hit the player
        if (_isPlayerDuelShot) {
            // Advance the shot animation once per animation cycle
            if (_cptAnim == 5) {
                _enemyAnimDuel++;
            }

            if (_enemyAnimDuel >= 2) {
                _playerLifeDuel--;
                // Cry sound
                if (_isMusic == 1) {
                    _isMusicPlayed = false;
                    _music.startMusic(7);
                }

                // player do not have sufficient player health game is over
                if (_playerLifeDuel == 0) {
                    // State 4 ends the duel as lost. The branch for the enemy's duel life running
                    // out uses state 6.
                    _gameState = 4;
                    _curs = 0;
                    _cptPress = 0;
                    return;
                } else {
                    // Restarts the round: nine seconds on the clock, the horizontal arrow moving
                    // again, and the second timer reset so the next tick comes a full second
                    // later.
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
            // The enemy hit starts at frame 3 when the player's shot lands, so one advance at
            // _cptAnim 3 is enough to pass 3 and cost the enemy a life.
            if (_cptAnim == 3) {
                // Advance the hit animation once per animation cycle
                _enemyAnimDuel++;
            }

            if (_enemyAnimDuel > 3) {
                _enemyLifeDuel--;
                // player killed enemy
                if (_enemyLifeDuel == 0) {
                    _cptPress = 0;
                    _gameState = 6;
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
                _cptPress = 0;
            }

            // Reset keys
            _keyMap[0] = -1;
            _keyMap[18] = -1;
            _keyMap[11] = -1;

            // Horizontal arrow shot
            if (_cptPress == 0) {
                _horArrowShotXPos = _horArrowXPos;
                _isHorArrowMoving = false;
                _isVerArrowMoving = true;
            } // Vertical arrow shot
            else if (_cptPress == 1) {
                _verArrowShotYPos = _verArrowYPos;
                if (isDuelEnemyShot()) {
                    // Enemy hit sound
                    if (_isMusic == 1) {
                        _isMusicPlayed = false;
                        _music.startMusic(1);
                    }

                    _isEnemyDuelShot = true;
                    _enemyAnimDuel = 3;
                } else {
                    // A miss clears both locked positions and hands the turn to the enemy's shot
                    // handled above.
                    _horArrowShotXPos = 0;
                    _verArrowShotYPos = 0;
                    _isPlayerDuelShot = true;
                }
                _isVerArrowMoving = false;
            }
            _cptPress++;
        }
        updateDuelArrowsPosition();

        // Scrolling sky
        if (_cptMain % 3 == 0) {
            // The sky moves one pixel left every third frame. It snaps back to 0 after reaching
            // -176, which takes 176 steps, or 528 frames.
            if (_skyDrawXPos > -176) {
                _skyDrawXPos--;
            } else {
                _skyDrawXPos = 0;
            }
        }

        // Animation counter
        if (_cptAnim < 5) {
            _cptAnim++;
        } else {
            _cptAnim = 0;
        }
    }

    void updateEnemiesPersonalAnim() {
        final byte F_ENEMIES_DYING_LIMIT = 2;

        // Check the state of the enemies and their life values
        for (byte e = 0; e < 79; e++) {
            if (_enemiesState[e] != 5) {
                switch (_enemiesState[e]) {
                    case 0:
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
                        if (_enemiesDrawable[e] == 0) {
                            _enemiesXPos[e] += _enemiesXDecal[e];
                        }

                        // Walking frames wrap back to 0 after 2 for type 0 and after 3 for the
                        // other types.
                        if (_enemiesType[e] == 0 && _enemiesAnim[e] > F_ENEMIES_DYING_LIMIT) {
                            _enemiesAnim[e] = 0;
                        } else if (_enemiesType[e] > 0) {
                            if (_enemiesAnim[e] > 3) {
                                _enemiesAnim[e] = 0;
                            }
                        }
                        break;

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
                            if (_money > 2) {
                                _money -= 2;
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
                                if (_money > 2) {
                                    _money -= 2;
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
                            if (_money > 2) {
                                _money -= 2;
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

                    case 4: // Hit
                        // Hit animation finished for all types except 4
                        if (_enemiesType[e] != 4 && _enemiesAnim[e] > 6 && !_isDynamiteShakeDisplay) {
                            // Type 5 enemy
                            if (_enemiesType[e] == 5) {
                                // Hero get bonus mony for killing this one
                                _money += 25;
                                _totalMoney += 25;

                                // Display money ammount update
                                _isEnemyMoneyToBeDisplayed[e] = true;
                                _enemiesMoneyXPos[e] = _enemiesXPos[e];
                                _enemiesMoneyYPos[e] = _enemiesYPos[e];
                                _enemiesMoneyDisplayTime[e] = System.currentTimeMillis();

                                _isSecondChance = false;
                                _gameState = 6;
                            } // Removing dead enemy
                            else if (_enemiesLife[e] <= 0) {
                                // Reset anim and disable enemy
                                _enemiesAnim[e] = 0;
                                _isEnemyToBeDisplayed[e] = false;
                                _isEnemyMoneyToBeDisplayed[e] = true;
                                _enemiesMoneyXPos[e] = _enemiesXPos[e];
                                _enemiesMoneyYPos[e] = _enemiesYPos[e];
                                _enemiesMoneyDisplayTime[e] = System.currentTimeMillis();
                                _enemiesState[e] = 5;

                                // Hero get money for killing this one
                                switch (_enemiesType[e]) {
                                    case 0: // Policeman
                                        _money += 5;
                                        _totalMoney += 5;
                                        break;
                                    case 1: // Thief
                                        _money += 10;
                                        _totalMoney += 10;
                                        break;
                                    case 2:
                                        _money += 15;
                                        _totalMoney += 15;
                                        break;
                                    case 3:
                                        _money += 20;
                                        _totalMoney += 20;
                                        break;
                                    case 4:
                                        _money += 20;
                                        _totalMoney += 20;
                                        break;
                                }
                            } // Walking direction after the hit
                            // Moving left
                            else if (_enemiesXDecal[e] < 0) {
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
                                _money += 20;
                                _totalMoney += 20;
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
        for (byte e = 0; e < 79; e++) {
            switch (_enemiesType[e]) {
                case 0: // Police
                    // Entering the window resets the shot timer, so the first shot comes at least
                    // 3000 ms after the enemy appears. Display windows start at -83 for type 0,
                    // -41 for types 1 and 5, -28 for types 2 and 3, and -22 for type 4. All run up
                    // to 176.
                    if ((_enemiesXPos[e] - _scrollXPos > -83 && _enemiesXPos[e] - _scrollXPos < 176) && _enemiesState[e] != 5 && _enemiesDrawable[e] == 0 && _isEnemyToBeDisplayed[e] == false) {
                        _isEnemyToBeDisplayed[e] = true;
                        _enemiesLastShot[e] = System.currentTimeMillis();
                    } else if ((_enemiesXPos[e] - _scrollXPos <= -83 || _enemiesXPos[e] - _scrollXPos >= 176)) {
                        _isEnemyToBeDisplayed[e] = false;
                    }

                    // Killer enemy shot.
                    // Enemy just have to be on the screen or just out long enough to shoot the hero
                    if (System.currentTimeMillis() - _enemiesLastShot[e] >= 3000
                            && _enemiesXPos[e] - _scrollXPos > -41
                            && _enemiesXPos[e] - _scrollXPos < 135
                            && _enemiesState[e] <= 2
                            && _isEnemyToBeDisplayed[e] == true) {
                        // Shooting needs a narrower window, shrunk on both sides by half the left
                        // limit, rounded toward zero. For type 0, 83 / 2 = 41, giving -41 to 176 -
                        // 41 = 135. Only enemies in states 0 to 2 that are displayed start a shot.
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
                    if (System.currentTimeMillis() - _enemiesLastShot[e] >= 3000
                            && _enemiesXPos[e] - _scrollXPos > -20
                            && _enemiesXPos[e] - _scrollXPos < 156
                            && _enemiesState[e] <= 2
                            && _isEnemyToBeDisplayed[e] == true) {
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
                    if (System.currentTimeMillis() - _enemiesLastShot[e] >= 3000
                            && _enemiesXPos[e] - _scrollXPos > -14
                            && _enemiesXPos[e] - _scrollXPos < 162
                            && _enemiesState[e] <= 2
                            && _isEnemyToBeDisplayed[e] == true) {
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
                    if (System.currentTimeMillis() - _enemiesLastShot[e] >= 3000
                            && _enemiesXPos[e] - _scrollXPos > -11
                            && _enemiesXPos[e] - _scrollXPos < 165
                            && _enemiesState[e] <= 2
                            && _isEnemyToBeDisplayed[e] == true) {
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

    void updateExplosions() {
        // Update of explosions to be displayed
        for (byte i = 0; i < 16; i++) {
            // Advance each running explosion every other frame
            if (_isExplosionToBeDisplayed[i] && _cptMain % 2 == 1) {
                if (_cptExplosions[i] < 5) {
                    _cptExplosions[i]++;
                } else {
                    _cptExplosions[i] = 0;
                    _isExplosionToBeDisplayed[i] = false;
                }
            }
        }

        // Start of the next explosion
        for (byte i = 0; i < 15; i++) {
            if (_cptExplosions[i] == 1) {
                _isExplosionToBeDisplayed[i + 1] = true;
            }
        }
    }

}
