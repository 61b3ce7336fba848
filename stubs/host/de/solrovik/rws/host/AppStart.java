package de.solrovik.rws.host;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.List;
import java.util.stream.Stream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start under Robolectric (see README.md): the manifest's application and launcher
 * activity, or the activity named by -Dactivity, against the replacement server. The app's files
 * are kept in -Ddata (default target/app-data) from one start to the next. After -Dsteps it prints
 * the view tree and writes -Dscreenshot (default target/screen.png).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "de-w360dp-h640dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		Path data = new File(System.getProperty("data", "target/app-data")).toPath();
		Path appData = RuntimeEnvironment.getApplication().getDataDir().toPath();
		copy(data, appData);
		Host host = Host.start();
		try {
			host.launch(startIntent(host));
			host.run(System.getProperty("steps", ""));
			if (host.ended()) {
				System.out.println("HOST: the app has ended");
			} else {
				host.show(new File(System.getProperty("screenshot", "target/screen.png")));
			}
		} finally {
			host.close();
			copy(appData.resolve("databases"), data.resolve("databases"));
			copy(appData.resolve("shared_prefs"), data.resolve("shared_prefs"));
		}
	}

	private static Intent startIntent(Host host) throws ClassNotFoundException {
		String activity = System.getProperty("activity", "");
		Intent intent;
		if (activity.isEmpty()) {
			Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(host.app.getPackageName());
			List<ResolveInfo> found = host.app.getPackageManager().queryIntentActivities(launcher, 0);
			// The launcher intent carries no FLAG_ACTIVITY_NEW_TASK, which Android's home screen
			// sets when it starts an app; Host ignores that flag anyway.
			intent = new Intent(launcher).setClassName(host.app, found.get(0).activityInfo.name);
		} else {
			intent = new Intent(host.app, Class.forName(activity.startsWith(".") ? "de.solrovik.rws.app.present.activity" + activity : activity));
		}
		for (String extra : System.getProperty("extras", "").split(",")) {
			if (extra.contains("=")) {
				intent.putExtra(extra.substring(0, extra.indexOf('=')), extra.substring(extra.indexOf('=') + 1));
			}
		}
		return intent;
	}

	private static void copy(Path from, Path to) throws IOException {
		if (!Files.isDirectory(from)) {
			return;
		}
		try (Stream<Path> files = Files.walk(from)) {
			for (Path file : (Iterable<Path>) files::iterator) {
				Path target = to.resolve(from.relativize(file).toString());
				if (Files.isDirectory(file)) {
					Files.createDirectories(target);
				} else {
					Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
				}
			}
		}
	}
}
