package com.makeshop.powerapp.genos;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts MainActivity under Robolectric and saves the main window and the dialog on it as PNG
 * files under target/. Not a test: run it with the README's start command.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp
{
	/**
	 * NATIVE graphics mode makes draw paint real pixels into the bitmap.
	 */
	@Test
	public void start() throws Exception
	{
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		save(activity.getWindow().getDecorView(), "target/main.png");
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Only a start with no stored answer shows the consent dialog.
		if (dialog != null && dialog.isShowing())
		{
			save(dialog.getWindow().getDecorView(), "target/dialog.png");
		}
	}

	private static void save(View view, String path) throws Exception
	{
		// Sized from the laid-out view; a zero width or height makes createBitmap throw.
		Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		// target/ must exist, because FileOutputStream does not create directories.
		try (FileOutputStream out = new FileOutputStream(path))
		{
			// PNG is lossless, so the quality of 100 is ignored.
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved " + path);
	}
}
