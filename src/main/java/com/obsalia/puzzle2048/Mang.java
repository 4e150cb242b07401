/*
 * Game manager; showLevel only calls the engine base. ViewGame creates one for each view.
 */
package com.obsalia.puzzle2048;

import android.content.Context;

import com.mhm.arbgameengine.ArbManagerGame;

public class Mang extends ArbManagerGame
{

	public Mang(Context context)
	{
		super(context);
	}

	@Override
	public void showLevel(int idLevel)
	{
		super.showLevel(idLevel);
	}
}
