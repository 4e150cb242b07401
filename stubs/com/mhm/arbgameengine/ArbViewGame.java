// Stand-in for the engine library (package com.mhm.arbgameengine), written from this game's calls alone.
package com.mhm.arbgameengine;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;

import com.mhm.arbgameengine.ArbGlobalGame.StateKey;

/**
 * The game's view: starts the animation on its first size, runs the frames while attached and
 * turns touch swipes into state keys (TouchRepeat: each further move while held repeats the key).
 */
public class ArbViewGame extends View
{
	private float xDown, yDown;
	private Thread threadFrame;

	public ArbViewGame(Context context)
	{
		super(context);
		// A new view waits for its level, whatever an earlier view of this process left.
		ArbGlobalGame.isPause = true;
		ArbGlobalGame.isAnimation = false;
		startViewGame(context);
	}

	/**
	 * Hook for the game, called from the constructor.
	 */
	public void startViewGame(Context context)
	{
	}

	public void hideNavigation()
	{
		setSystemUiVisibility(SYSTEM_UI_FLAG_HIDE_NAVIGATION | SYSTEM_UI_FLAG_IMMERSIVE_STICKY | SYSTEM_UI_FLAG_FULLSCREEN);
	}

	@Override
	protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight)
	{
		super.onSizeChanged(width, height, oldWidth, oldHeight);
		if (oldWidth == 0 && oldHeight == 0)
		{
			ArbGlobalGame.animation.rectMain = new Rect(0, 0, width, height);
			ArbGlobalGame.bmpDraw = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			ArbGlobalGame.animation.startMath();
		}
	}

	@Override
	protected void onAttachedToWindow()
	{
		super.onAttachedToWindow();
		threadFrame = new Thread()
		{
			public void run()
			{
				try
				{
					while (true)
					{
						sleep(ArbGlobalGame.refreshRate);
						if (ArbGlobalGame.isAnimation)
						{
							ArbGlobalGame.animation.drawLevel();
							postInvalidate();
						}
					}
				}
				catch (InterruptedException e)
				{
					// Detached: the frames end.
				}
			}
		};
		threadFrame.start();
	}

	@Override
	protected void onDetachedFromWindow()
	{
		threadFrame.interrupt();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		if (ArbGlobalGame.bmpDraw != null)
			canvas.drawBitmap(ArbGlobalGame.bmpDraw, 0, 0, null);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		switch (event.getActionMasked())
		{
			case MotionEvent.ACTION_DOWN:
				xDown = event.getX();
				yDown = event.getY();
				break;
			case MotionEvent.ACTION_MOVE:
				float dx = event.getX() - xDown;
				float dy = event.getY() - yDown;
				if (!ArbGlobalGame.isPause && Math.max(Math.abs(dx), Math.abs(dy)) >= getWidth() / 10f)
				{
					if (Math.abs(dx) > Math.abs(dy))
						ArbGlobalGame.animation.changeStateKey(dx < 0 ? StateKey.Left : StateKey.Right);
					else
						ArbGlobalGame.animation.changeStateKey(dy < 0 ? StateKey.Up : StateKey.Down);
				}
				break;
			case MotionEvent.ACTION_UP:
				ArbGlobalGame.animation.onUpEvent(event.getX(), event.getY());
				break;
		}
		return true;
	}
}
