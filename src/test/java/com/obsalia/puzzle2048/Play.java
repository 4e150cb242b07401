package com.obsalia.puzzle2048;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.FileOutputStream;

/**
 * The game's start under Robolectric: runs Main, sends each swipe of -Dswipes (L, R, U, D) as touch
 * events to the game's view, prints the score after each and saves the screen as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
public class Play
{
	@Test
	public void play() throws Exception
	{
		View view = start(Robolectric.buildActivity(Main.class).setup().get());
		for (char swipe : System.getProperty("swipes", "LURD").toCharArray())
		{
			int i = "LRUD".indexOf(swipe);
			swipe(view, new float[] {-1, 1, 0, 0}[i] * view.getWidth() / 4, new float[] {0, 0, -1, 1}[i] * view.getWidth() / 4);
			System.out.println(swipe + ": score " + Global.scoreLevel + ", best " + Global.scoreBest);
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			if (dialog != null && dialog.isShowing())
				System.out.println(Shadows.shadowOf(dialog).getMessage());
		}

		Bitmap screen = Bitmap.createBitmap(view.getRootView().getWidth(), view.getRootView().getHeight(), Bitmap.Config.ARGB_8888);
		view.getRootView().draw(new Canvas(screen));
		FileOutputStream output = new FileOutputStream("target/screen.png");
		screen.compress(Bitmap.CompressFormat.PNG, 100, output);
		output.close();
	}

	/**
	 * Returns the game's view of a started Main once its level has started.
	 */
	static View start(Main main) throws InterruptedException
	{
		settle();
		return ((ViewGroup) main.findViewById(android.R.id.content)).getChildAt(0);
	}

	static void touch(View view, int action, float x, float y)
	{
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
	}

	/**
	 * Touches the middle of the view, moves by (dx, dy), lifts, and lets the move run.
	 */
	static void swipe(View view, float dx, float dy) throws InterruptedException
	{
		float x = view.getWidth() / 2f;
		float y = view.getHeight() / 2f;
		touch(view, MotionEvent.ACTION_DOWN, x, y);
		touch(view, MotionEvent.ACTION_MOVE, x + dx, y + dy);
		touch(view, MotionEvent.ACTION_UP, x + dx, y + dy);
		settle();
	}

	/**
	 * Lets the game's threads finish their step, then runs what they posted to the UI thread.
	 */
	static void settle() throws InterruptedException
	{
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(500);
		Shadows.shadowOf(Looper.getMainLooper()).idle();
	}
}
