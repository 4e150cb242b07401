// Stand-in for the engine library (package com.mhm.arbgameengine), written from this game's calls alone.
package com.mhm.arbgameengine;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.Log;
import android.view.View;

import com.mhm.arbgameengine.ArbGlobalGame.StateKey;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

/**
 * Base of the game's animation: level start and stop, the background, art from assets, text,
 * score and the lost and won dialogs.
 */
public class ArbAnimationEnemy
{
	public Rect rectMain;
	public int holdLevel;
	public Random random = new Random();
	private Bitmap bmpBackground;

	/**
	 * The engine start: level 1.
	 */
	public void startMath()
	{
		ArbGlobalGame.mag.showLevel(1);
	}

	/**
	 * Stops play and frames while the level is made.
	 */
	public void beforeLevelThread(int idLevel, boolean isRandom)
	{
		ArbGlobalGame.isPause = true;
		ArbGlobalGame.isAnimation = false;
	}

	public void afterLevelThread(int idLevel, boolean isRandom)
	{
	}

	/**
	 * Makes the level's background, of rectMain's size, through setLevelBackground(Canvas, int).
	 */
	public void setLevelBackground(int idLevel)
	{
		Bitmap bmp = Bitmap.createBitmap(rectMain.width(), rectMain.height(), Bitmap.Config.ARGB_8888);
		setLevelBackground(new Canvas(bmp), idLevel);
		bmpBackground = bmp;
	}

	public void setLevelBackground(Canvas canvasDraw, int idLevel)
	{
		canvasDraw.drawColor(0xFFFAF8EF);
	}

	/**
	 * Starts each frame from the background.
	 */
	public void drawLevel()
	{
		new Canvas(ArbGlobalGame.bmpDraw).drawBitmap(bmpBackground, 0, 0, null);
	}

	public void changeStateKey(StateKey stateKey)
	{
	}

	public void onUpEvent(float xValue, float yValue)
	{
	}

	/**
	 * Decodes assets/<name>.png.
	 */
	public Bitmap getFileBitmap(String name) throws IOException
	{
		InputStream input = ArbGlobalGame.mag.context.getAssets().open(name + ".png");
		try
		{
			return BitmapFactory.decodeStream(input);
		}
		finally
		{
			input.close();
		}
	}

	/**
	 * Cuts the sheet assets/<name>.png into cols x rows equal cells and fills bmp row by row.
	 */
	public void getFileBitmap(String name, Bitmap[] bmp, int cols, int rows) throws IOException
	{
		Bitmap sheet = getFileBitmap(name);
		int width = sheet.getWidth() / cols;
		int height = sheet.getHeight() / rows;
		for (int i = 0; i < bmp.length; i++)
			bmp[i] = Bitmap.createBitmap(sheet, i % cols * width, i / cols * height, width, height);
	}

	/**
	 * Moves each side outward by d; a negative d shrinks.
	 */
	public void inflateRect(Rect rect, int d)
	{
		inflateRect(rect, d, d);
	}

	public void inflateRect(Rect rect, int dx, int dy)
	{
		rect.inset(-dx, -dy);
	}

	public void addError(String code, Exception e)
	{
		Log.e("ArbGame", code, e);
	}

	/**
	 * Shows or hides the banner placeholder on the UI thread.
	 */
	public void setVisibilityAds(final boolean isShow)
	{
		final ArbActivityGame activity = (ArbActivityGame) ArbGlobalGame.mag.context;
		activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				if (activity.viewAds != null)
					activity.viewAds.setVisibility(isShow ? View.VISIBLE : View.GONE);
			}
		});
	}

	/**
	 * Draws text and value inside rect at its height; flags 0x001 centre across, 0x002 centre down,
	 * 0x004 shrink to fit the width; colour 1 is light, any other dark.
	 */
	public void drawText(Canvas canvas, Rect rect, String text, int value, int flags, int color)
	{
		String line = text + value;
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setColor(color == 1 ? Color.WHITE : Color.BLACK);
		paint.setTextSize(rect.height());
		if ((flags & 0x004) != 0 && paint.measureText(line) > rect.width())
			paint.setTextSize(rect.height() * rect.width() / paint.measureText(line));

		Paint.FontMetrics metrics = paint.getFontMetrics();
		float x = rect.left;
		float y = rect.top - metrics.ascent;
		if ((flags & 0x001) != 0)
			x = rect.exactCenterX() - paint.measureText(line) / 2;
		if ((flags & 0x002) != 0)
			y = rect.exactCenterY() - (metrics.ascent + metrics.descent) / 2;
		canvas.drawText(line, x, y, paint);
	}

	/**
	 * Adds to the level score; a score above the best becomes the stored best.
	 */
	public void addScoreValue(int value)
	{
		ArbGlobalGame.scoreLevel += value;
		if (ArbGlobalGame.scoreLevel > ArbGlobalGame.scoreBest)
		{
			ArbGlobalGame.scoreBest = ArbGlobalGame.scoreLevel;
			ArbGlobalGame.mag.context.getSharedPreferences(ArbTypeGame.pathFile, Context.MODE_PRIVATE).edit()
				.putInt(ArbManagerGame.keyBest, ArbGlobalGame.scoreBest).apply();
		}
	}

	public void showFailedLevel()
	{
		showLevelEnd("Level lost", "Play again", holdLevel);
	}

	public void showNextLevel()
	{
		showLevelEnd("Level won", "Next level", holdLevel + 1);
	}

	/**
	 * Stops play and, on the UI thread, shows the message with the score and a button that starts idLevel.
	 */
	private void showLevelEnd(final String message, final String button, final int idLevel)
	{
		ArbGlobalGame.isPause = true;
		final Activity activity = (Activity) ArbGlobalGame.mag.context;
		activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				new AlertDialog.Builder(activity)
					.setMessage(message + ", score " + ArbGlobalGame.scoreLevel)
					.setCancelable(false)
					.setPositiveButton(button, new DialogInterface.OnClickListener()
					{
						public void onClick(DialogInterface dialog, int which)
						{
							ArbGlobalGame.mag.showLevel(idLevel);
						}
					})
					.show();
			}
		});
	}
}
