package com.ixredex;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: the stand-in server, then the app as Android starts it. Prints the screen the app
 * settles on and saves it as target/screen.png. With an empty database that is the registration
 * form.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartAppTest extends AppTestBase {
	@Test
	public void startShowsRegistrationForm() throws Exception {
		Activity screen = host.launch();
		System.out.println("Screen: " + screen.getClass().getSimpleName() + " " + AppHost.texts(screen));
		save(screen.getWindow().getDecorView(), new File("target/screen.png"));
		assertEquals(Configure.class, screen.getClass());
	}

	static void save(View root, File file) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
