package game;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

//***********************************
// Class definition
//***********************************
class GameScreen extends Canvas implements Runnable
{
	//***********************************
	// Variables and Constants
	//***********************************
	//--- Keys buffer ---
	byte _keyMap[];
	/**
	 * Holds the digit 1 to 9 of a number key, seen on the update right after its press, taken as
	 * slot index minus 6 (slot 11 gives 5). The key update never clears it, and if several digit
	 * keys are pressed the highest slot wins.
	 */
	byte _key;
	
	//--- Records buffer ---
	int _highScores[];
	byte _names[];
	byte _isMusic, _maxLevel, _weapon;
	boolean _isWeaponLoaded;
	
	//--- Cursor Settings ---
	int _cursXPos, _cursYPos;
	
	//--- Scroller Settings ---
	int _scrollXPos;
	
	//--- Item Settings ---
	int _itemXPos, _itemYPos;
	
	//--- Enemies Settings ---
	byte _enemiesType[];
	/**
	 * A state of 5 means dead, and the hit tests ignore such entries.
	 */
	byte _enemiesState[];
	byte _enemiesDrawable[];
	int _enemiesXPos[];
	int _enemiesYPos[];
	int _enemiesXDecal[];
	
	//--- Passers Settings ---
	byte _passersType[];
	byte _passersState[];
	byte _passersDrawable[];
	int _passersXPos[];
	int _passersYPos[];
	int _passersXDecal[];

	//***********************************
	// Methods
	//***********************************
	//-----------------------------------
	// Limits the cursor move and enemy collision
	//-----------------------------------
	boolean isEnemyShot(int currentIndex, byte mode)
	{
		boolean result = false;
		
		//--- Treat only not dead enemies ---
		if (_enemiesState[currentIndex] != 5)
		{
			//--- Is enemy shot ---
			if (mode == 0)
			{	
				// Hits are tested at the cursor point +8,+8 against boxes in screen space, where
				// screen X is world X minus _scrollXPos. Mode 0 uses two boxes: an upper one from
				// +6 to +63 across and 0 to 32 down, and a wider one from 0 to 83 across with no
				// lower limit below +32.
				if (_cursXPos + 8 <= _enemiesXPos[currentIndex] - _scrollXPos + 83 - 20 && _cursXPos + 8 >= _enemiesXPos[currentIndex] - _scrollXPos + 6 && _cursYPos + 8 >= _enemiesYPos[currentIndex] && _cursYPos + 8 <= _enemiesYPos[currentIndex] + 32)
					result = true;
					
				else if (_cursXPos + 8 <= _enemiesXPos[currentIndex] - _scrollXPos + 83 && _cursXPos + 8 >= _enemiesXPos[currentIndex] - _scrollXPos && _cursYPos + 8 >= _enemiesYPos[currentIndex] + 32)
					result = true;
					
			}
			else if (mode == 1 || mode == 5)
			{
				// Modes 1 and 5 share the same 41 by 58 box. A mode above 5 never hits.
				if (_cursXPos + 8 <= _enemiesXPos[currentIndex] - _scrollXPos + 41 && _cursXPos + 8 >= _enemiesXPos[currentIndex] - _scrollXPos && _cursYPos + 8 >= _enemiesYPos[currentIndex] && _cursYPos + 8 <= _enemiesYPos[currentIndex] + 58)
				
					result = true;	
			}
			else if (mode == 2)
			{
				if (_cursXPos + 8 <= _enemiesXPos[currentIndex] - _scrollXPos + 28 && _cursXPos + 8 >= _enemiesXPos[currentIndex] - _scrollXPos && _cursYPos + 8 >= _enemiesYPos[currentIndex] && _cursYPos + 8 <= _enemiesYPos[currentIndex] + 38)
					result = true;
			}
			else if (mode == 3)
			{
				if (_cursXPos + 8 <= _enemiesXPos[currentIndex] - _scrollXPos + 28 && _cursXPos + 8 >= _enemiesXPos[currentIndex] - _scrollXPos && _cursYPos + 8 >= _enemiesYPos[currentIndex] && _cursYPos + 8 <= _enemiesYPos[currentIndex] + 19)
					result = true;
			}
			else if (mode == 4)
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
	boolean isItemShot(byte mode)
	{
		boolean result = false;
		
		//--- Is item shot ---
		if (mode == 0)
		{	
			if (_cursXPos + 8 <= _itemXPos - _scrollXPos + 11 && _cursXPos + 8 >= _itemXPos  - _scrollXPos && _cursYPos + 8 >= _itemYPos && _cursYPos + 8 <= _itemYPos + 10)
				result = true;					
		}
		else if (mode == 1)
		{
			if (_cursXPos + 8 <= _itemXPos - _scrollXPos + 14 && _cursXPos + 8 >= _itemXPos - _scrollXPos && _cursYPos + 8 >= _itemYPos && _cursYPos + 8 <= _itemYPos + 14)
				result = true;
		}
		else if (mode == 2)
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
		// Each passer type has its own box. The boxes start 15 or 20 below the Y position, so the
		// top of the sprite never counts. Types other than 0 to 2 never hit.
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
	protected void keyPressed(int type)
	{ 
		// A _keyMap slot is set to 1 on press and counts up on each update while held, stopping at
		// 20. A release sets -1, the next update sets -2, then 0. A repeated press event restarts
		// the count at 1. Slots 0 to 18 are used, so the array needs at least 19 entries.
		switch(type)
		{
			case -7:    _keyMap[1] = 1; break;
			case -6:    _keyMap[0] = 1; break;
			case -5:    _keyMap[18] = 1; break;
			case -4:    _keyMap[5] = 1; break;
			case -3:    _keyMap[4] = 1; break;
			case -2:    _keyMap[3] = 1; break;
			case -1:    _keyMap[2] = 1; break;
			case KEY_POUND:    	_keyMap[17] = 1; break; 
			case KEY_STAR:    	_keyMap[16] = 1; break; 
			case KEY_NUM0: 	  	_keyMap[6] = 1; break;
			case KEY_NUM1:    	_keyMap[7] = 1; break;
			case KEY_NUM2:    	_keyMap[8] = 1; break;
			case KEY_NUM3:    	_keyMap[9] = 1; break;
			case KEY_NUM4:	  	_keyMap[10] = 1; break;
			case KEY_NUM5:    	_keyMap[11] = 1; break;
			case KEY_NUM6:    	_keyMap[12] = 1; break;
			case KEY_NUM7:    	_keyMap[13] = 1; break;
			case KEY_NUM8:    	_keyMap[14] = 1; break;
			case KEY_NUM9:    	_keyMap[15] = 1; break;
			
			default:
			break;
		}
	}
	//-----------------------------------
	// Catch keys released state
	//-----------------------------------
	protected void keyReleased(int type)
	{		 
		switch(type)
		{
			case -7:    _keyMap[1] = -1; break;
			case -6:    _keyMap[0] = -1; break;
			case -5:    _keyMap[18] = -1; break;
			case -4:    _keyMap[5] = -1; break;
			case -3:    _keyMap[4] = -1; break;
			case -2:    _keyMap[3] = -1; break;
			case -1:    _keyMap[2] = -1; break;
			case KEY_POUND:    	_keyMap[17] = -1; break; 
			case KEY_STAR:    	_keyMap[16] = -1; break; 
			case KEY_NUM0: 	  	_keyMap[6] = -1; break;
			case KEY_NUM1:    	_keyMap[7] = -1; break;
			case KEY_NUM2:    	_keyMap[8] = -1; break;
			case KEY_NUM3:    	_keyMap[9] = -1; break;
			case KEY_NUM4:	  	_keyMap[10] = -1; break;
			case KEY_NUM5:    	_keyMap[11] = -1; break;
			case KEY_NUM6:    	_keyMap[12] = -1; break;
			case KEY_NUM7:    	_keyMap[13] = -1; break;
			case KEY_NUM8:    	_keyMap[14] = -1; break;
			case KEY_NUM9:    	_keyMap[15] = -1; break;
			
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
		for (byte k = 0 ; k < 19 ; k++)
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
		// The stream is read as 79 enemy rows followed by 25 passer rows of 19 bytes each. Each
		// row must contain the spaces the decoder seeks within its 19 bytes, and bytes past the
		// end of the stream read as -1.
		InputStream level1 = this.getClass().getResourceAsStream("/level/level"+level+".txt");
		
		//--- Read all the level ---
		for (int x = 0 ; x < 79 + 25 ; x++)
			for (int y = 0 ; y < 19 ; y++)
			{
				try
				{
					fill[x][y] = level1.read();
				}
				catch (IOException e)
				{
					//--- Not managed, just set to 0 to signalise the problem ---
					fill[x][y] = 0;
				}
			}
		//--- Close the stream no more useful ---
		try {level1.close(); } catch (IOException e)  {}
		
		//--- Reset entity arrays ---
		for (int k = 0 ; k < 79 ; k++)
		{
			// The positions are built with += while decoding, so they must be zeroed here first. A
			// type with no matching letter also keeps this 0.
			_enemiesType[k] = 0;
			_enemiesXPos[k] = 0;
			_enemiesYPos[k] = 0;
			_enemiesXDecal[k] = 0;
		}
		
		for (int k = 0 ; k < 25 ; k++)
		{
			_passersType[k] = 0;
			_passersXPos[k] = 0;
			_passersYPos[k] = 0;
			_passersXDecal[k] = 0;
		}
		//--- Decode level from 2D array ---
		int b;
		// Each 19-byte row is decoded by column. Characters 0 to 3 give the type. The X digits
		// start at column 4 and end at a space, and the Y digits run up to the next space. Then
		// come a sign and one digit for the X step, and the graphic is the single digit after the
		// next space. For example, X digits "125" give 5 + 2*10 + 1*100 = 125.
		for (b = 0 ; b < 79 ; b++)
		{
			int c, d, e = 4;
			//--- First: enemy type ---
			switch (fill[b][0])
			{
				case 65: _enemiesType[b] = 1; break;
				// If the second character matches neither case, the type stays 0 from the reset.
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
			for (; fill[b][e] != 32 ; e++){}
			//--- Compute Y position ---
			for (c = e - 1; c > d; c--)
				_enemiesYPos[b] += (fill[b][c] - 48) * puissance(10, e - 1 - c);
			//--- Seek X direction ---
			e++;
			
			// Only a '-' makes the step negative; any other character there gives a positive step.
			// The step is always one digit, so it lies in -9 to 9.
			if (fill[b][e] == 45)
				_enemiesXDecal[b] = 0 - (fill[b][e + 1] - 48);
			else
				_enemiesXDecal[b] = (fill[b][e + 1] - 48);
			
			//--- Compute graphic ---
			e++;
			for (; fill[b][e] != 32 ; e++){}
			_enemiesDrawable[b] = (byte)(fill[b][e + 1] - 48);
		}
		
		// Passer rows start at row 79, so b - 79 maps them to indexes 0 to 24.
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
		// level and 37 weapon. On first run the record added is the all-zero buffer; the defaults
		// set below live only in memory.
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
			RecordStore store = RecordStore.openRecordStore("SuperSheriff2Record", true);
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
				// A weapon byte above 1 counts as loaded.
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
			}
			store.closeRecordStore();
		}
		catch (Exception e) {}
		System.gc();
	}

	//-----------------------------------
	// Retrieve max of two numbers
	//-----------------------------------
	int max(int a, int b)
	{
		return (a < b) ? b : a;
	}
}
