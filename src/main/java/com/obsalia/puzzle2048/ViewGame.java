/*
 * At start the game view puts a new Mang and Animation into Global for the engine to use, then
 * hides the navigation bar.
 */
package com.obsalia.puzzle2048;

import android.content.Context;

import com.mhm.arbgameengine.ArbViewGame;

public class ViewGame extends ArbViewGame
{
	public ViewGame(Context context)
	{
		super(context);
	}
	
	@Override
	public void startViewGame(Context context)
	{		
		Global.mag = new Mang(context);	
		Global.animation = new Animation();		
	
		hideNavigation();
	}
}
