/*
 * Activity entry point: applies the game settings before the base onCreate, then shows a ViewGame
 * as its content.
 */
package com.obsalia.puzzle2048;

import android.os.Bundle;

import com.mhm.arbgameengine.ArbActivityGame;

public class Main extends ArbActivityGame 
{
	@Override
	public void startActivityGame()
	{			
		setContentView(new ViewGame(this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		TypeGame.startSetting(this);
		super.onCreate(savedInstanceState);
	}
}
