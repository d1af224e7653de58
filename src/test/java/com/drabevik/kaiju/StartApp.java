package com.drabevik.kaiju;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * The app's start, as Robolectric hosts it: launches MainActivity against the list server stand-in on
 * loopback, prints the texts that the screen shows and saves a picture of it to target/start.png.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
	@Test
	public void start() throws Exception {
		AppHarness app = new AppHarness();
		app.start(null);
		for (String text : app.texts())
			System.out.println("screen text: " + text);
		// Sizes come from the layout pass that start ran; createBitmap throws on a width or height
		// of zero.
		View root = app.root();
		Bitmap picture = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(picture));
		// The path is relative to the working directory, which under Maven is the project root,
		// where target exists.
		try (FileOutputStream out = new FileOutputStream(new File("target/start.png"))) {
			// PNG is lossless, so the quality of 100 has no effect.
			picture.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
