/*
 * Plays the game end to end under Robolectric: each test starts Main, gets its game view through
 * Play.start, writes tile values straight into the animation's private cell grid by reflection,
 * sends swipes through Play, and checks the board, the scores, the dialogs and the drawn pixels.
 * Game state sits in static fields of Global, so it outlives one activity, and tearDown clears the
 * developer flag and destroys the activity. After any touch that starts work, Play.settle must
 * run, because the game's threads finish the step and post to the UI thread.
 */
package com.obsalia.puzzle2048;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;

/**
 * What the game does, played through Main and touch swipes; boards are set through Animation's cells.
 */
@RunWith(RobolectricTestRunner.class)
public class GameTest
{
	/**
	 * Replaced when a test restarts Main, so tearDown always destroys the activity that is
	 * current.
	 */
	private ActivityController<Main> controller;
	private View view;

	@Before
	public void setUp() throws Exception
	{
		controller = Robolectric.buildActivity(Main.class).setup();
		// Play.start settles before it returns, so level 1 is ready before any test reads the
		// board.
		view = Play.start(controller.get());
	}

	@After
	public void tearDown()
	{
		// The developer overlay test sets this static flag, and it would otherwise carry into
		// later tests in the same process.
		Global.isDeveloper = false;
		controller.pause().stop().destroy();
	}

	/**
	 * getDeclaredField searches only the object's own class, so a field inherited from a base
	 * class throws NoSuchFieldException.
	 */
	private static Field field(Object object, String name) throws Exception
	{
		Field field = object.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field;
	}

	private static Object cell(int y, int x) throws Exception
	{
		// The grid is indexed row first, so [y][x] is row y, column x.
		return ((Object[][]) field(Global.animation, "cell").get(Global.animation))[y][x];
	}

	/**
	 * Writes the cells' field name (num: the tile values) row by row when rows is given, and
	 * returns it.
	 */
	private static int[][] cells(String name, int[][] rows) throws Exception
	{
		// The board is fixed at 4x4, and every named field must be an int. Because the value is
		// read back after it is set, the result equals rows when rows is given.
		int[][] board = new int[4][4];
		for (int y = 0; y < 4; y++)
			for (int x = 0; x < 4; x++)
			{
				Object cell = cell(y, x);
				Field field = field(cell, name);
				if (rows != null)
					field.setInt(cell, rows[y][x]);
				board[y][x] = field.getInt(cell);
			}
		return board;
	}

	private static int tiles(int[][] board)
	{
		int count = 0;
		for (int[] row : board)
			for (int num : row)
				if (num != 0)
					count++;
		return count;
	}

	/**
	 * Clicks the open level-end dialog's button and checks that idLevel starts on a fresh board.
	 */
	private static void clickDialogStarts(int idLevel) throws Exception
	{
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The dialog's button starts a level through showLevel, which can finish on another
		// thread, so the board is read only after settling.
		Play.settle();
		assertEquals(idLevel, Global.animation.holdLevel);
		assertEquals(0, Global.scoreLevel);
		assertEquals(2, tiles(cells("num", null)));
	}

	@Test
	public void launchStartsLevelOneWithTwoTilesOnTheArt() throws Exception
	{
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, controller.get().getRequestedOrientation());
		assertTrue((view.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) != 0);
		assertEquals(1, Global.animation.holdLevel);
		assertEquals(0, Global.scoreLevel);
		assertEquals(2, tiles(cells("num", null)));
		for (int[] row : cells("num", null))
			for (int num : row)
				assertTrue(num == 0 || num == 2 || num == 4);
		// Logo band, board and score band, each in its art's colour.
		assertEquals(0xFFEDC22E, Global.bmpDraw.getPixel(1, 1));
		// Samples a point one pixel inside width/25 from the left edge, at mid-height.
		assertEquals(0xFFBBADA0, Global.bmpDraw.getPixel(view.getWidth() / 25 + 1, view.getHeight() / 2));
		assertEquals(0xFF776E65, Global.bmpDraw.getPixel(1, view.getHeight() - 2));
	}

	@Test
	public void swipeSlidesMergesScoresAndGrowsInANewTile() throws Exception
	{
		// Row 0 {0,2,0,2} merges to 4 at column 0 and scores 4. Row 2's 4 slides to column 0.
		// Those two tiles plus the new tile make 3.
		cells("num", new int[][] {{0, 2, 0, 2}, {0, 0, 0, 0}, {0, 0, 0, 4}, {0, 0, 0, 0}});
		// The frame thread draws only while isAnimation is set, so the loop below can step
		// drawLevel by itself.
		Global.isAnimation = false;
		Play.swipe(view, -100, 0);
		int[][] board = cells("num", null);
		assertEquals(4, board[0][0]);
		assertEquals(4, board[2][0]);
		assertEquals(4, Global.scoreLevel);
		assertEquals(3, tiles(board));

		// The new tile's anim field stays set for animCount-1 frames and is clear after them.
		for (int i = 1; i < Const.animCount; i++)
		{
			assertEquals(1, tiles(cells("anim", null)));
			Global.animation.drawLevel();
		}
		assertEquals(0, tiles(cells("anim", null)));

		// A swipe that moves nothing places no tile.
		board = new int[][] {{2, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {4, 0, 0, 0}};
		cells("num", board);
		Play.swipe(view, -100, 0);
		assertArrayEquals(board, cells("num", null));
	}

	@Test
	public void heldSwipeMovesOnceUntilLiftedAndShortTouchNotAtAll() throws Exception
	{
		// Each move to the left merges one more pair of this row.
		cells("num", new int[][] {{2, 2, 4, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}});
		// Down at x=160 and a move to 60 give dx -100, which turns {2,2,4,0} into {4,4,...} for 4
		// points. The further move to 40 while still held must not move again. After the lift, 4+4
		// adds 8, for 12 in total.
		Play.touch(view, MotionEvent.ACTION_DOWN, 160, 200);
		Play.touch(view, MotionEvent.ACTION_MOVE, 60, 200);
		Play.settle();
		Play.touch(view, MotionEvent.ACTION_MOVE, 40, 200);
		Play.settle();
		assertEquals(4, Global.scoreLevel);
		Play.touch(view, MotionEvent.ACTION_UP, 40, 200);
		Play.swipe(view, -100, 0);
		assertEquals(12, Global.scoreLevel);
		int[][] board = cells("num", null);
		// A 10-pixel drag stays below the width/10 distance that ArbViewGame needs before it
		// counts a move.
		Play.swipe(view, 10, 0);
		assertArrayEquals(board, cells("num", null));
	}

	@Test
	public void scoresAreDrawnAndTheBestIsKeptAcrossARestart() throws Exception
	{
		// 8+8 scores 16, and addScoreValue raises the best because the score now passes it.
		cells("num", new int[][] {{8, 8, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}});
		Play.swipe(view, -100, 0);
		assertEquals(16, Global.scoreLevel);
		assertEquals(16, Global.scoreBest);
		// Light text in the best (left) and score (right) boxes of the score band.
		boolean[] isText = new boolean[2];
		// Scans the bottom tenth of the view for white pixels; x*2/width is 0 for the left half
		// and 1 for the right half.
		for (int x = 0; x < view.getWidth(); x++)
			for (int y = view.getHeight() * 9 / 10; y < view.getHeight(); y++)
				if ((Global.bmpDraw.getPixel(x, y) & 0xFFFFFF) == 0xFFFFFF)
					isText[x * 2 / view.getWidth()] = true;
		assertTrue(isText[0] && isText[1]);

		controller.pause().stop().destroy();
		// The static best is zeroed, so the 16 must be reloaded from storage rather than left in
		// memory.
		Global.scoreBest = 0;
		controller = Robolectric.buildActivity(Main.class).setup();
		view = Play.start(controller.get());
		assertEquals(0, Global.scoreLevel);
		assertEquals(16, Global.scoreBest);
	}

	@Test
	public void fullBoardWithoutEqualNeighboursIsLostAndStartsAgain() throws Exception
	{
		// The checkerboard has no equal neighbours and its rows are full, so the left swipe moves
		// nothing and the level is lost, which sets isPause.
		cells("num", new int[][] {{2, 4, 2, 4}, {4, 2, 4, 2}, {2, 4, 2, 4}, {4, 2, 4, 2}});
		Play.swipe(view, -100, 0);
		// Moves stop while the dialog is open.
		int[][] board = {{2, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}};
		cells("num", board);
		Play.swipe(view, 100, 0);
		assertArrayEquals(board, cells("num", null));
		// Losing restarts the same level, 1.
		clickDialogStarts(1);
	}

	@Test
	public void tile2048IsWonAndStartsTheNextLevel() throws Exception
	{
		cells("num", new int[][] {{1024, 1024, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}});
		Play.swipe(view, -100, 0);
		assertEquals(2048, cells("num", null)[0][0]);
		// Winning starts holdLevel+1, which is 2.
		clickDialogStarts(2);
	}

	@Test
	public void adBannerShowsOnceTheLevelStarts()
	{
		ViewGroup content = controller.get().findViewById(android.R.id.content);
		// Child 0 is the game view; the banner is added after it with addContentView.
		assertEquals(View.VISIBLE, content.getChildAt(1).getVisibility());
	}

	@Test
	public void developerOverlayFillsEmptyCellsGreen() throws Exception
	{
		cells("num", new int[4][4]);
		Global.isAnimation = false;
		Global.isDeveloper = true;
		// Settling lets the level start that the overlay needs before the test draws one frame by
		// hand.
		Play.settle();
		Global.animation.drawLevel();
		Rect rect = (Rect) field(cell(1, 2), "rect").get(cell(1, 2));
		assertEquals(0xFF00FF00, Global.bmpDraw.getPixel(rect.centerX(), rect.centerY()));
	}

	@Test
	public void tilesMergeOncePerMoveThePairNearestThePressedSideFirst() throws Exception
	{
		int[][] board;
		cells("num", new int[][] {{2, 2, 2, 2}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}});
		Play.swipe(view, -100, 0);
		board = cells("num", null);
		assertArrayEquals(new int[] {4, 4}, new int[] {board[0][0], board[0][1]});

		// With three 2s, the pair nearest the pressed side merges, so {2,2,2,0} pushed right ends
		// {0,0,2,4}.
		cells("num", new int[][] {{2, 2, 2, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}, {0, 0, 0, 0}});
		Play.swipe(view, 100, 0);
		board = cells("num", null);
		assertArrayEquals(new int[] {2, 4}, new int[] {board[0][2], board[0][3]});

		cells("num", new int[][] {{2, 0, 0, 0}, {2, 0, 0, 0}, {2, 0, 0, 0}, {2, 0, 0, 0}});
		Play.swipe(view, 0, -100);
		board = cells("num", null);
		assertArrayEquals(new int[] {4, 4}, new int[] {board[0][0], board[1][0]});

		cells("num", new int[][] {{2, 0, 0, 0}, {2, 0, 0, 0}, {2, 0, 0, 0}, {0, 0, 0, 0}});
		Play.swipe(view, 0, 100);
		board = cells("num", null);
		assertArrayEquals(new int[] {2, 4}, new int[] {board[2][0], board[3][0]});
	}

	@Test
	public void fullBoardWithAnEqualPairIsNotLost() throws Exception
	{
		// Column 0 holds 2 over 2 in its last two rows, a vertical pair, so a left swipe that
		// moves nothing still leaves the level playable.
		cells("num", new int[][] {{2, 4, 2, 4}, {4, 2, 4, 2}, {2, 4, 2, 4}, {2, 8, 16, 32}});
		Play.swipe(view, -100, 0);
		// The only pair is 8,8 across, so a swipe up that moves nothing must not end the level.
		cells("num", new int[][] {{2, 4, 2, 4}, {4, 2, 4, 2}, {2, 4, 2, 4}, {8, 8, 16, 32}});
		Play.swipe(view, 0, -100);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(Global.isPause);
	}
}
