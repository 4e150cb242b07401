/*
 * Runs a 4x4 sliding-tile game. startMath sizes the board, tile squares and score panels from
 * rectMain and loads the bitmaps. beforeLevelThread clears the board and score, and
 * afterLevelThread places two starting tiles. A new key direction starts moveNum on its own
 * thread, which compacts and merges each row or column until nothing merges, places a new tile,
 * then checks for a loss or a 2048 win. drawLevel draws the tiles each frame, growing new ones
 * over several frames, while the move thread changes the same cells.
 */
package com.obsalia.puzzle2048;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.mhm.arbgameengine.ArbAnimationEnemy;
import com.mhm.arbgameengine.ArbGlobalGame.StateKey;

public class Animation extends ArbAnimationEnemy
{
	private Bitmap bmpPlay, bmpBackValue, bmpLogoAds, bmpBestValues, bmpScoreValues;
	/**
	 * One bitmap per tile value, picked by changeNum: index 0 holds 2 and index 10 holds 2048 when
	 * numCount is 11.
	 */
	private Bitmap[] bmpNum;
	/**
	 * All rectangles are computed once in startMath from rectMain and do not change afterwards.
	 */
	private Rect rectPlay, rectPlayIn, rectBackValue, rectLogoAds;
	private Rect rectBestValues, rectScoreValues, rectBestValuesText, rectScoreValuesText, rectValue;

	/**
	 * One board square: its fixed screen rectangle, the grow frames left, its value (0 means
	 * empty) and whether it may still merge in the current move.
	 */
	private class TCell
	{
		public Rect rect;
		/**
		 * Set to animCount - 1 when a tile is placed and counted down by drawCell once per drawn
		 * frame.
		 */
		public int anim = 0;		
		public int num = 0;
		/**
		 * Set true for every tile at the start of a move and cleared on the result of a merge, so
		 * a tile merges at most once per move.
		 */
		public boolean isEnable = false;
		
		/**
		* Clear Cell Data
		*/
		public void clear()
		{
			// The rectangle is kept because the layout never changes, and anim is left as it is
			// because drawCell ignores empty cells.
			num = 0;
			isEnable = false;
		}
	}
		
	/**
	 * Indexed as cell[row y][column x].
	 */
	private TCell[][] cell;
	/**
	 * True while a move thread runs, so key events that arrive during a move start no second one.
	 */
	private boolean isMoveNum = false;	
	/**
	 * The last direction acted on; onUpEvent resets it, so holding one direction gives a single
	 * move.
	 */
	private StateKey stateHold = StateKey.None;
	
	@Override
	public void startMath()
	{
		try
		{
			Global.message = "";
			
			// Set Cell Matrix
			// Its entries stay null until the layout loop below fills them, so any loop over cell
			// must run after startMath.
			cell = new TCell[4][4];
			
			// Load bitmaps
			bmpPlay = getFileBitmap("back_play");
			bmpBackValue = getFileBitmap("back_value");
			bmpLogoAds = getFileBitmap("logo_ads");
			bmpBestValues = getFileBitmap("best_values");
			bmpScoreValues = getFileBitmap("score_values");			
			
			bmpNum =  new Bitmap[Const.numCount];
			getFileBitmap("num", bmpNum, 4, 3);		
			
			// Set play area, centered vertically
			int xStart = rectMain.width() / 25;
			// The board is a square whose side is the screen width less two margins of width/25.
			// For example, a 1000x1600 screen gives xStart 40, xEnd 960, side 920, yStart 340 and
			// yEnd 1260.
			int xEnd = rectMain.width() - xStart;
			int height = xEnd - xStart;
			int yStart = (rectMain.height() - height) / 2;
			int yEnd = yStart + height;			
			rectPlay = new Rect(xStart, yStart, xEnd, yEnd);
			
			
			// The logo strip at the top and the values strip at the bottom are each yStart / 1.5
			// high, for example 226 px when yStart is 340.
			int tempSize = (int)(yStart / 1.5);
			rectLogoAds = new Rect(0 ,0 ,rectMain.width() ,tempSize);			
			rectBackValue = new Rect(0 ,rectMain.height() -tempSize  ,rectMain.width() ,rectMain.height());
			
			// Set rect for one piece of cellnum //
			tempSize = rectPlay.width() / 75;
			rectPlayIn = new Rect(rectPlay);
			// The inner board is inset by width/75 on every side, 12 px for a 920 px board.
			this.inflateRect(rectPlayIn, tempSize * -1);
			
									
			tempSize = rectPlayIn.width() / 60;
			// Each square is a quarter of the inner width, later inset by inner/60 to leave gaps.
			// An 896 px inner board gives 224 px squares inset by 14.
			height = rectPlayIn.width() / 4;
			for (int x = 0; x < cell[0].length; x++)
			{
				for (int y = 0; y < cell.length; y++)
				{

					xStart = rectPlayIn.left + x * height;
					xEnd = xStart + height;
					yStart = rectPlayIn.top + y * height;
					yEnd = yStart + height;

					Rect rect = new Rect(xStart, yStart, xEnd, yEnd);
					this.inflateRect(rect, tempSize * -1);
					cell[y][x] = new TCell();
					cell[y][x].rect = rect;					
				}
			}
			
			// The score area is the bottom strip inset by width/25 and height/10.
			rectValue = new Rect(rectBackValue);
			this.inflateRect(rectValue, rectBackValue.width() / -25 , rectBackValue.height() / -10);						
			
			yStart = rectValue.top;
			xStart = rectValue.left;
			// Here xEnd and yEnd hold a width and a height, not coordinates. The best panel takes
			// the left half and the score panel the right half.
			xEnd = rectValue.width() / 2;
			yEnd = rectValue.height();
			rectBestValues = new Rect(xStart, yStart, xStart + xEnd, yStart + yEnd);			
			xStart = rectValue.left + rectValue.width() / 2;			
			xEnd = rectValue.right;
			rectScoreValues = new Rect(xStart, yStart, xEnd, yStart + yEnd);
			
			rectBestValuesText = new Rect(rectBestValues);
			// These insets come from the best panel's size and are used for both panels. The best
			// text is inset 1/5 on the left and 2/5 on the right, the score text is mirrored, and
			// both lose height/3.8 at the top and bottom.
			xEnd = rectBestValuesText.width() / 5;
			yEnd = (int)(rectBestValuesText.height() / 3.8);
			rectBestValuesText.left += xEnd;
			rectBestValuesText.right -= xEnd * 2;
			rectBestValuesText.top += yEnd;
			rectBestValuesText.bottom -= yEnd;
			
			rectScoreValuesText = new Rect(rectScoreValues);
			rectScoreValuesText.left += xEnd * 2;
			rectScoreValuesText.right -= xEnd;
			rectScoreValuesText.top += yEnd;
			rectScoreValuesText.bottom -= yEnd;
			
			super.startMath();
		}
		catch (Exception e)
		{
			// The error is reported and not rethrown, so fields after the failing step stay null.
			addError(Meg.Error002, e);
		}
	}
	
	@Override
	public void beforeLevelThread(int idLevel, boolean isRandom)
	{
		super.beforeLevelThread(idLevel, isRandom);
		try
		{
			holdLevel = idLevel;			
		
			// Set Level
			setLevelBackground(idLevel);
					
			// Needs startMath to have filled cell. The level score restarts at zero and every tile
			// is emptied.
			Global.scoreLevel = 0;
			for (int x = 0; x < cell[0].length; x++)
				for (int y = 0; y < cell.length; y++)
					cell[y][x].clear();
		}
		catch (Exception e)
		{
			addError(Meg.Error004, e);
		}
	}

	@Override
	public void afterLevelThread(int idLevel, boolean isRandom)
	{
		super.afterLevelThread(idLevel, isRandom);
		try
		{
			Global.isPause = false;
			Global.isAnimation = true;
			setVisibilityAds(true);
			
			// Each call places one tile, giving the two starting tiles.
			autoPlay();
			autoPlay();
		}
		catch (Exception e)
		{
			addError(Meg.Error005, e);
		}
	}
	
	private boolean autoPlay()
	{
		// Returns true when a tile was placed. It first checks that an empty square exists, so the
		// random search below always ends, and on a full board it places nothing and returns
		// false.
		boolean res = false;
		
		boolean isEnable = false;
		for (int x = 0; x < cell[0].length; x++)
			for (int y = 0; y < cell.length; y++)
				if (cell[y][x].num == 0)
					isEnable = true;			
		
		while (isEnable)
		{
			int x = random.nextInt(cell[0].length);
			int y = random.nextInt(cell.length);
			
			if (cell[y][x].num == 0)
			{				
				// The new tile grows in drawCell over animCount - 1 frames.
				cell[y][x].anim = Const.animCount - 1;				
				// nextInt(3) == 2 holds one time in three, so a new tile is 4 with probability 1/3
				// and 2 otherwise.
				if (random.nextInt(3) == 2)
					cell[y][x].num = 4;
				else
					cell[y][x].num = 2;
				
				res = true;
				break;
			}
		}

		return res;
	}

	@Override
	public void setLevelBackground(Canvas canvasDraw, int idLevel)
	{
		super.setLevelBackground(canvasDraw, idLevel);
		try
		{
			canvasDraw.drawBitmap(bmpPlay, null, rectPlay, null);
			canvasDraw.drawBitmap(bmpBackValue, null, rectBackValue, null);
			canvasDraw.drawBitmap(bmpLogoAds, null, rectLogoAds, null);
			canvasDraw.drawBitmap(bmpBestValues, null, rectBestValues, null);
			canvasDraw.drawBitmap(bmpScoreValues, null, rectScoreValues, null);					
		}
		catch (Exception e)
		{
			addError(Meg.Error008, e);
		}
	}
		
	private void drawPath(Canvas canvasDraw)
	{
		try
		{
			Paint paint = new Paint();
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(0xFF556D6F);
			paint.setColor(0xFF00FF00);
			// This developer overlay fills every square and the score area, to show the layout.
			for (int x = 0; x < cell[0].length; x++)
				for (int y = 0; y < cell.length; y++)
					canvasDraw.drawRect(cell[y][x].rect, paint);

			canvasDraw.drawRect(rectValue, paint);
		}
		catch (Exception e)
		{
			addError(Meg.Error012, e);
		}
	}

	/**
	* Change number to index for select Bitmap member
	*
	* @param num Number of Cell
	*/
	private int changeNum(int num)
	{
		// Returns log2(num) - 1, for example 2 gives 0, 8 gives 2 and 2048 gives 10. num must be a
		// power of two from 2 up, and drawCell never passes 0.
		int index = 0;
		int i=2;
		while (i != num)
		{
			index++;
			i *= 2;
		}
		return index;
	}

	private void drawCell(Canvas canvasDraw)
	{
		try
		{
			for (int x = 0; x < cell[0].length; x++)
			{
				for (int y = 0; y < cell.length; y++)
				{
					if (cell[y][x].num != 0)
					{
						// Decrementing before computing shrinkDivisor keeps it at least 2, so the
						// division is never by zero. With animCount 5 and a 100 px cell, the shrink is
						// 50, 33, 25 and 20, then full size.
						if (cell[y][x].anim > 0)
						{							
							cell[y][x].anim--;
							Rect rect = new Rect(cell[y][x].rect);
							int shrinkDivisor = Const.animCount - cell[y][x].anim;
							inflateRect(rect, rect.width() / shrinkDivisor * -1);
							canvasDraw.drawBitmap(bmpNum[changeNum(cell[y][x].num)], null, rect, null);
						}
						else
							canvasDraw.drawBitmap(bmpNum[changeNum(cell[y][x].num)], null, cell[y][x].rect, null);
					}
				}
			}
		}
		catch (Exception e)
		{
			addError(Meg.Error011, e);
		}
	}

	@Override
	public void drawLevel()
	{
		super.drawLevel();
		
		Canvas canvasDraw = new Canvas(Global.bmpDraw);
		try
		{		
			if (Global.isDeveloper)
				drawPath(canvasDraw);
			
			drawCell(canvasDraw);				
			
			// The best score and the current level score are drawn into their panels' inner text
			// rectangles.
			drawText(canvasDraw, rectBestValuesText, "", Global.scoreBest, 0x007, 1);
			drawText(canvasDraw, rectScoreValuesText, "", Global.scoreLevel, 0x007, 1);
		}
		catch (Exception e)
		{
			addError(Meg.Error009, e);
		}
	}
	
	private void orderRow(StateKey stateKey, int y)
	{
		try
		{
			// This method slides tiles toward the move side without merging, and repeats passes
			// until none moves. A moved tile takes its isEnable with it, so a tile that merged
			// earlier in this move stays blocked. For example, Left turns [2,0,0,4] into
			// [2,4,0,0].
			if (stateKey == StateKey.Left)
			{
				boolean isEnable = true;
				while (isEnable)
				{
					isEnable = false;
					for (int x = 0; x < cell[0].length - 1; x++)
					{
						if (cell[y][x].num == 0 && cell[y][x + 1].num != 0)
						{
							isEnable = true;
							cell[y][x].num = cell[y][x + 1].num;
							cell[y][x].isEnable = cell[y][x + 1].isEnable;
							cell[y][x + 1].num = 0;							
						}								
					}
				}
			}
			else if (stateKey == StateKey.Right)
			{
				boolean isEnable = true;
				while (isEnable)
				{
					isEnable = false;
					for (int x = 0; x < cell[0].length - 1; x++)
					{
						if (cell[y][x].num != 0 && cell[y][x + 1].num == 0)
						{
							isEnable = true;
							cell[y][x + 1].num = cell[y][x].num;
							cell[y][x + 1].isEnable = cell[y][x].isEnable;
							cell[y][x].num = 0;								
						}
					}
				}
			}					
		}
		catch (Exception e)
		{
			addError(Meg.Error022, e);
		}
	}
		
	/**
	* if before number Equal after then merge
	*
	* @param stateKey StateKey Direction
	* @param y Row index
	*/
	private boolean mergeRow(StateKey stateKey, int y)
	{
		// Merges equal neighbours when both may still merge; the cell nearer the move side doubles
		// and the other empties. Left scans from the left and Right from the right, so [2,2,2,0]
		// moving Left gives [4,0,2,0]. It returns true on any merge, so moveNum compacts the row
		// and merges again.
		boolean res = false;
		try
		{
			if (stateKey == StateKey.Left)
			{					
				boolean isEnable = true;
				while (isEnable)
				{
					isEnable = false;
					for (int x = 0; x < cell[0].length - 1; x++)
					{
						if (cell[y][x].num != 0)
						{									
							if (cell[y][x].num == cell[y][x + 1].num)
							{
								if (cell[y][x].isEnable && cell[y][x + 1].isEnable)
								{
									isEnable = true;
									cell[y][x].num *= 2;									
									// The score grows by the new doubled value.
									addScoreValue(cell[y][x].num);
									cell[y][x].isEnable = false;
									cell[y][x + 1].num = 0;										
									
									res = true;
								}
							}								
						}
					}
				}
			}
			else if (stateKey == StateKey.Right)
			{					
				boolean isEnable = true;
				while (isEnable)
				{
					isEnable = false;
					for (int x = cell[0].length - 2; x >= 0; x--)
					{
						if (cell[y][x].num != 0)
						{								
							if (cell[y][x].num == cell[y][x + 1].num)
							{
								if (cell[y][x].isEnable && cell[y][x + 1].isEnable)
								{
									isEnable = true;
									cell[y][x + 1].num *= 2;									
									addScoreValue(cell[y][x + 1].num);
									cell[y][x + 1].isEnable = false;
									cell[y][x].num = 0;										
									
									res = true;
								}
							}								
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			addError(Meg.Error023, e);
		}
		return res;
	}
		
	private void orderCol(StateKey stateKey, int x)
	{
		try
		{
			// This works like orderRow on a column, with Up acting like Left and Down like Right.
			if (stateKey == StateKey.Up)
			{
				boolean isEnable = true;
				while (isEnable)
				{
					isEnable = false;
					for (int y = 0; y < cell.length - 1; y++)
					{
						if (cell[y][x].num == 0 && cell[y + 1][x].num != 0)
						{
							isEnable = true;
							cell[y][x].num = cell[y + 1][x].num;
							cell[y][x].isEnable = cell[y + 1][x].isEnable;
							cell[y + 1][x].num = 0;								
						}
					}
				}
			}
			else if (stateKey == StateKey.Down)
			{
				boolean isEnable = true;
				while (isEnable)
				{
					isEnable = false;
					for (int y = 0; y < cell.length - 1; y++)
					{
						if (cell[y][x].num != 0 && cell[y + 1][x].num == 0)
						{
							isEnable = true;
							cell[y + 1][x].num = cell[y][x].num;
							cell[y + 1][x].isEnable = cell[y][x].isEnable;
							cell[y][x].num = 0;								
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			addError(Meg.Error024, e);
		}
	}
	
	private boolean mergeCol(StateKey stateKey, int x)
	{
		// This works like mergeRow on a column; Up merges toward row 0 and Down scans from the
		// bottom toward row 3.
		boolean res = false;
		
		try
		{
			if (stateKey == StateKey.Up)
			{					
				boolean isEnable = true;
				while (isEnable)
				{
					isEnable = false;
					for (int y = 0; y < cell.length - 1; y++)
					{
						if (cell[y][x].num != 0)
						{									
							if (cell[y][x].num == cell[y + 1][x].num)
							{
								if (cell[y][x].isEnable && cell[y + 1][x].isEnable)
								{

									isEnable = true;
									cell[y][x].num *= 2;									
									addScoreValue(cell[y][x].num);
									cell[y][x].isEnable = false;
									cell[y + 1][x].num = 0;										
									
									res = true;
								}
							}								
						}
					}
				}
			}
			else if (stateKey == StateKey.Down)
			{					
				boolean isEnable = true;
				while (isEnable)
				{
					isEnable = false;
					for (int y = cell.length - 2; y >= 0; y--)
					{
						if (cell[y][x].num != 0)
						{								
							if (cell[y][x].num == cell[y + 1][x].num)
							{
								if (cell[y][x].isEnable && cell[y + 1][x].isEnable)
								{									
									isEnable = true;
									cell[y + 1][x].num *= 2;									
									addScoreValue(cell[y + 1][x].num);
									cell[y + 1][x].isEnable = false;
									cell[y][x].num = 0;										
									
									res = true;
								}
							}								
						}
					}
				}
			}
		}
		catch (Exception e)
		{
			addError(Meg.Error025, e);
		}
		return res;
	}
	
	/**
	* Move Cell number to after number
	*
	* @param stateKey Type of Move Number
	*/	
	private void moveNum(final StateKey stateKey)
	{
		if (!isMoveNum)
		{
			// Set before the thread starts, so a second direction can't start another move.
			isMoveNum = true;
			Thread threadMoveNum = new Thread()
			{ 
				public void run()
				{
					try
					{		
						// Every tile may merge once in this move; numOld keeps the board to see
						// whether the move changed it.
						int[][] numOld = new int[cell.length][cell[0].length];
						for (int x = 0; x < cell[0].length; x++)
							for (int y = 0; y < cell.length; y++)								
							{
								cell[y][x].isEnable = true;
								numOld[y][x] = cell[y][x].num;
							}
						
						// Compacting and merging repeat for each line until a merge pass merges
						// nothing. For example, [2,2,2,0] moving Left ends as [4,2,0,0] after a
						// second compact finds 4 and 2 unequal.
						if (stateKey == StateKey.Left || stateKey == StateKey.Right)
							for (int y = 0; y < cell.length; y++)
							{
								boolean isEnable = true;
								while (isEnable)
								{
									orderRow(stateKey, y);
									isEnable = mergeRow(stateKey, y);
								}
							}
						
						
						if (stateKey == StateKey.Up || stateKey == StateKey.Down)
							for (int x = 0; x < cell[0].length; x++)
							{									
								boolean isEnable = true;
								while (isEnable)
								{
									orderCol(stateKey, x);
									isEnable = mergeCol(stateKey, x);
								}
							}
						
						
						sleep(100);
						
						// A move that changed nothing places no tile; a full board still goes on to
						// the loss check, as autoPlay places nothing on it.
						boolean isChange = false;
						boolean isFull = true;
						for (int x = 0; x < cell[0].length; x++)
							for (int y = 0; y < cell.length; y++)
							{
								if (cell[y][x].num != numOld[y][x])
									isChange = true;
								if (cell[y][x].num == 0)
									isFull = false;
							}
						
						if ((isChange || isFull) && !autoPlay())
						{
							// On a full board, any equal pair of vertical or horizontal neighbours
							// means a merge is still possible; with no such pair the level is
							// lost.
							boolean isEnable = false;
							for (int x = 0; x < cell[0].length; x++)
								for (int y = 0; y < cell.length - 1; y++)								
									if (cell[y][x].num == cell[y + 1][x].num)
										isEnable = true;
							
							for (int x = 0; x < cell[0].length - 1; x++)
								for (int y = 0; y < cell.length; y++)
									if (cell[y][x].num == cell[y][x + 1].num)
										isEnable = true;
							
							if (!isEnable)
								showFailedLevel();
						}
						
						// Any 2048 tile wins the level, checked after every move.
						boolean isWin = false;
						for (int x = 0; x < cell[0].length; x++)
							for (int y = 0; y < cell.length; y++)								
								if (cell[y][x].num == 2048)
									isWin = true;
						if (isWin)
							showNextLevel();						
						isMoveNum = false;
					}
					catch (Exception e)
					{
						addError(Meg.Error021, e);
					}
				}
			};
			threadMoveNum.start();
		}
	}
	
	@Override
	public void changeStateKey(StateKey stateKey)
	{
		super.changeStateKey(stateKey);
		// Only a direction that differs from the held one starts a move, so repeated key events
		// for the same held direction are ignored.
		if (stateHold != stateKey)
		{
			stateHold = stateKey;
			moveNum(stateKey);
		}
	}
	
	@Override
	public void onUpEvent(float xValue, float yValue)
	{
		super.onUpEvent(xValue, yValue);
		// Clearing the held direction lets the next gesture repeat the same direction.
		stateHold = StateKey.None;			
	}
}
