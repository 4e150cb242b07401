/*
 * Sizes for Animation: the tile bitmap count and the number of grow frames for new tiles.
 */
package com.obsalia.puzzle2048;

import com.mhm.arbgameengine.ArbConstGame;

public class Const extends ArbConstGame
{
	/** Number count in Animation */
	public static int numCount = 11;
	
	public static int animCount = 5;
}
