// Stand-in for the engine library (package com.mhm.arbgameengine), written from this game's calls alone.
package com.mhm.arbgameengine;

import android.graphics.Bitmap;

/**
 * Game-wide state shared by the view, the manager and the animation.
 */
public class ArbGlobalGame
{
	public static ArbManagerGame mag;
	public static ArbAnimationEnemy animation;
	public static Bitmap bmpDraw;
	public static String message = "";

	/** Milliseconds between frames. */
	public static int refreshRate = 50;
	public static int scoreLevel = 0;
	public static int scoreBest = 0;
	public static boolean isPause = true;
	public static boolean isAnimation = false;
	public static boolean isDeveloper = false;

	public enum StateKey
	{
		None, Left, Right, Up, Down
	}
}
