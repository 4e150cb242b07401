// Stand-in for the engine library (package com.mhm.arbgameengine), written from this game's calls alone.
package com.mhm.arbgameengine;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The game's activity: orientation, content from startActivityGame, and a plain banner placeholder
 * where an ad network would show its ads.
 */
public abstract class ArbActivityGame extends Activity
{
	/** Banner placeholder, hidden until setVisibilityAds(true). */
	View viewAds;

	public abstract void startActivityGame();

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		if (ArbTypeGame.screenType == ArbTypeGame.ScreenType.Vertical)
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		startActivityGame();

		if (ArbTypeGame.typeAdmob == ArbTypeGame.TypeAdmob.AlwaysShow)
		{
			TextView banner = new TextView(this);
			banner.setText("Ad");
			banner.setGravity(Gravity.CENTER);
			banner.setTextColor(Color.WHITE);
			banner.setBackgroundColor(Color.DKGRAY);
			banner.setVisibility(View.GONE);
			int way = ArbTypeGame.wayAdmob == ArbTypeGame.WayAdmob.Top ? Gravity.TOP : Gravity.BOTTOM;
			addContentView(banner, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, way));
			viewAds = banner;
		}
	}
}
