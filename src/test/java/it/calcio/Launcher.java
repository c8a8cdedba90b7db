package it.calcio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import apiserver.ApiServer;

import it.calcio.Home.HomeActivity;
import it.calcio.Splash.SplashActivity;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (README): plays the device's part and no more. It starts the stand-in API server on
 * stubs/data, gives the device an ANDROID_ID, launches SplashActivity as the launcher icon does,
 * lets the tasks and the main looper run, follows the intent to HomeActivity as the OS does, then
 * prints the home screen's visible texts and writes its screenshot to target/home.png. Not part of
 * the test run: its name matches no test pattern.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher {

	@Test
	public void start() throws Exception {
		ApiServer server = ApiServer.start(Paths.get("stubs/data"), 443);
		try {
			Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
					Settings.Secure.ANDROID_ID, "launcher-device");
			Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("it.calcio");
			Robolectric.buildActivity(SplashActivity.class, launch).setup();
			Intent next = Host.started();
			System.out.println("Started: " + next.getComponent().getClassName());
			Activity home = Robolectric.buildActivity(HomeActivity.class, next).setup().visible().get();
			shadowOf(Looper.getMainLooper()).idle();

			View decor = home.getWindow().getDecorView();
			decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
					View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
			decor.layout(0, 0, 720, 1280);
			System.out.println("Home screen:");
			printTexts(decor);

			Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
			decor.draw(new Canvas(bitmap));
			try (OutputStream out = new FileOutputStream("target/home.png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("Screenshot: target/home.png");
		} finally {
			server.stop();
		}
	}

	static void printTexts(View view) {
		if (!view.isShown())
			return;
		if (view instanceof TextView && ((TextView) view).getText().length() > 0)
			System.out.println("  " + ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTexts(((ViewGroup) view).getChildAt(i));
	}
}
