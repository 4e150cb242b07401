/*
 * Static engine settings that Main applies before the activity is created: ad placement, repeating
 * touch input, a vertical screen, threaded levels, a refresh rate, and the score and time
 * thresholds for level ratings.
 */
package com.obsalia.puzzle2048;

import com.mhm.arbgameengine.ArbActivityGame;
import com.mhm.arbgameengine.ArbTypeGame;

public class TypeGame extends ArbTypeGame
{

	public static void startSetting(ArbActivityGame activity)
	{
		adsID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
		adsInterstitialID =  "ca-app-pub-XXXXXXXXXXXXXXXX/YYYYYYYYYY";
		typeAdmob = TypeAdmob.AlwaysShow;		
		isSmartAds = true;
		wayAdmob = WayAdmob.Top;
		pageCountlevel = 4;
		Global.refreshRate = 50;
		// With repeating touch input, Animation.changeStateKey still acts only on a change of
		// direction.
		typeKeyboard = TypeKeyboard.TouchRepeat;
		isInfoScore = false;
		isLevelThread = true;
		pathFile = "Puzzle2048";
		screenType = ScreenType.Vertical;
		scoreLevel3 = 2500;
		scoreLevel2 = 2000;
		timeLevel3 = 5000;
		timeLevel2 = 4000;		
	}
}
