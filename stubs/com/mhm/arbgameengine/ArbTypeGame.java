// Stand-in for the engine library (package com.mhm.arbgameengine), written from this game's calls alone.
package com.mhm.arbgameengine;

/**
 * Static engine options; the ad, level-page, info-score and star settings are plain fields here.
 */
public class ArbTypeGame
{
	public enum TypeAdmob
	{
		AlwaysShow
	}

	public enum WayAdmob
	{
		Top
	}

	public enum TypeKeyboard
	{
		TouchRepeat
	}

	public enum ScreenType
	{
		Vertical
	}

	public static String adsID, adsInterstitialID, pathFile;
	public static TypeAdmob typeAdmob;
	public static WayAdmob wayAdmob;
	public static TypeKeyboard typeKeyboard;
	public static ScreenType screenType;
	public static boolean isSmartAds, isInfoScore, isLevelThread;
	public static int pageCountlevel, scoreLevel3, scoreLevel2, timeLevel3, timeLevel2;
}
