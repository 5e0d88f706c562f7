/*
 * Launches Main and prints each of its five tab labels. It then opens the first tab, prints every
 * shown text of that screen and of any alert dialog still showing, and saves a PNG of the screen.
 * NATIVE graphics mode makes drawing produce real pixels for the screenshot. printTexts walks the
 * view tree depth first.
 */
package org.gallavex.subwayhelper;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TabHost;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The README's start command (not part of the test run): launches the manifest's launcher with the
 * replacement server running, opens the first tab, prints the texts on screen and writes
 * target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		Main main = AppDriver.launch();
		System.out.println("== " + main.getTitle() + " (tabs)");
		TabHost tabHost = (TabHost) main.findViewById(R.id.tabhost);
		// Switching to each tab in turn makes that tab's spec the current one; the loop ends on
		// tab 4.
		for (int i = 0; i < 5; i++) {
			tabHost.setCurrentTab(i);
			System.out.println(shadowOf(shadowOf(tabHost).getCurrentTabSpec()).getIndicatorLabel());
		}

		Activity first = AppDriver.tab(main, 0);
		// One second of real time passes before the wait, so work on other threads can progress.
		Thread.sleep(1000);
		AppDriver.waitFor(() -> true);
		System.out.println("== " + first.getClass().getSimpleName());
		View screen = first.getWindow().getDecorView();
		printTexts(screen);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		if (dialog != null && dialog.isShowing()) {
			System.out.println("== dialog");
			printTexts(dialog.getWindow().getDecorView());
		}

		// The bitmap takes the decor view's laid-out size; a zero width or height would make
		// createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The target directory must already exist; try-with-resources closes the file even if
		// compress fails.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: target/start.png");
	}

	/**
	 * Skips any subtree that is not shown. Otherwise it prints a non-empty TextView's text, or an
	 * ImageButton's content description in brackets, and then recurses into the children of a
	 * ViewGroup.
	 */
	private static void printTexts(View view) {
		if (!view.isShown()) {
			return;
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		} else if (view instanceof ImageButton && view.getContentDescription() != null) {
			System.out.println("[" + view.getContentDescription() + "]");
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
