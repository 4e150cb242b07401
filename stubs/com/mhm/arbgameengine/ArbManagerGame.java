// Stand-in for the engine library (package com.mhm.arbgameengine), written from this game's calls alone.
package com.mhm.arbgameengine;

import android.content.Context;

/**
 * Keeps the activity for the other classes and starts levels.
 */
public class ArbManagerGame
{
	/** Name of the best score in the SharedPreferences named by ArbTypeGame.pathFile. */
	static final String keyBest = "scoreBest";

	public Context context;

	public ArbManagerGame(Context context)
	{
		this.context = context;
		ArbGlobalGame.scoreBest = context.getSharedPreferences(ArbTypeGame.pathFile, Context.MODE_PRIVATE).getInt(keyBest, 0);
	}

	/**
	 * Runs the animation's beforeLevelThread and afterLevelThread, on a new thread when isLevelThread.
	 */
	public void showLevel(final int idLevel)
	{
		Runnable runLevel = new Runnable()
		{
			public void run()
			{
				ArbGlobalGame.animation.beforeLevelThread(idLevel, false);
				ArbGlobalGame.animation.afterLevelThread(idLevel, false);
			}
		};
		if (ArbTypeGame.isLevelThread)
			new Thread(runLevel).start();
		else
			runLevel.run();
	}
}
