package de.solrovik.rws.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.widget.SearchView;

import de.solrovik.rws.app.StaticValues;
import de.solrovik.rws.app.store.manager.DatabaseManager;
import de.solrovik.rws.stub.StubServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * Stand-in for the Android system around the app under Robolectric, its host here: it starts the
 * replacement server and points the app's server setting at it, starts the activities and services
 * that the app asks for, hands results back to the activity that asked, answers the back key and
 * the network state, and shows the screen as a view tree and a PNG. Steps (see README.md) drive the
 * screens as a user would.
 */
public final class Host {

	/** An activity on the host's stack and how it was started. */
	private static final class Screen {
		final ActivityController<? extends Activity> controller;
		final Intent intent;
		final int requestCode;

		Screen(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
			this.controller = controller;
			this.intent = intent;
			this.requestCode = requestCode;
		}
	}

	public final StubServer server;
	public final Application app;
	private final Deque<Screen> screens = new ArrayDeque<>();
	private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
	private final List<Intent> unhandled = new ArrayList<>();
	private int startId;
	private int toastsShown;

	private Host(StubServer server) {
		this.server = server;
		this.app = RuntimeEnvironment.getApplication();
	}

	/** Starts the replacement server on a free loopback port and points the app at it. */
	public static Host start() throws IOException {
		StubServer server = new StubServer(0);
		server.start();
		Host host = new Host(server);
		PreferenceManager.getDefaultSharedPreferences(host.app).edit()
				.putString(StaticValues.SERVER_URL, server.getBaseUrl()).commit();
		host.connectivity(true);
		return host;
	}

	public <T extends Activity> T launch(Class<T> activityClass) {
		return launch(new Intent(app, activityClass));
	}

	@SuppressWarnings("unchecked")
	public <T extends Activity> T launch(Intent intent) {
		show(intent, -1);
		settle();
		return (T) top();
	}

	public Activity top() {
		return screens.isEmpty() ? null : screens.peek().controller.get();
	}

	public boolean ended() {
		return screens.isEmpty();
	}

	/** Runs the app until nothing happened for a second, at most 10 seconds. */
	public void settle() {
		settle(1000, 10000);
	}

	public void settle(long quietMillis, long maxMillis) {
		long quietSince = System.currentTimeMillis();
		long end = System.currentTimeMillis() + maxMillis;
		while (System.currentTimeMillis() < end && System.currentTimeMillis() - quietSince < quietMillis) {
			if (round()) {
				quietSince = System.currentTimeMillis();
			}
			sleep(20);
		}
	}

	/** Runs the app until the condition holds; fails after the given time. */
	public void settleUntil(BooleanSupplier condition, long maxMillis) {
		long end = System.currentTimeMillis() + maxMillis;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not reached in " + maxMillis + " ms");
			}
			round();
			sleep(20);
		}
		settle(300, maxMillis);
	}

	/** One turn of the system; true when something happened. */
	private boolean round() {
		boolean busy = !ShadowLooper.shadowMainLooper().isIdle();
		ShadowLooper.shadowMainLooper().idle();
		busy |= startServices();
		busy |= startActivities();
		busy |= finishActivities();
		busy |= printToasts();
		return busy;
	}

	private boolean startServices() {
		boolean started = false;
		Intent intent;
		while ((intent = shadowOf(app).getNextStoppedService()) != null) {
			ServiceController<? extends Service> controller = services.remove(intent.getComponent().getClassName());
			if (controller != null) {
				controller.destroy();
			}
		}
		while ((intent = shadowOf(app).getNextStartedService()) != null) {
			String name = intent.getComponent().getClassName();
			ServiceController<? extends Service> controller = services.get(name);
			if (controller == null) {
				controller = Robolectric.buildService(classFor(name, Service.class), intent).create();
				services.put(name, controller);
			}
			controller.withIntent(intent).startCommand(0, ++startId);
			started = true;
		}
		return started;
	}

	private boolean startActivities() {
		boolean started = false;
		ShadowActivity.IntentForResult next;
		while ((next = shadowOf(app).getNextStartedActivityForResult()) != null) {
			if (next.intent.getComponent() == null) {
				System.out.println("HOST: no activity for " + next.intent);
				// An intent without a component is not resolved against other apps here: it is
				// logged and kept for pick. Android would start a matching activity or throw
				// ActivityNotFoundException.
				unhandled.add(next.intent);
			} else {
				show(next.intent, next.requestCode);
			}
			started = true;
		}
		return started;
	}

	private void show(Intent intent, int requestCode) {
		if (!screens.isEmpty()) {
			// The current screen is paused and stopped before the new one is created. On Android
			// the old activity is only paused first and stops after the new one has resumed.
			screens.peek().controller.pause().stop();
		}
		// Only FLAG_ACTIVITY_CLEAR_TOP is honoured, and the matched activity is always destroyed
		// and recreated. Android would hand a FLAG_ACTIVITY_SINGLE_TOP intent to the existing
		// instance through onNewIntent, and other flags are ignored here.
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0
				&& screens.stream().anyMatch(screen -> screen.intent.getComponent().equals(intent.getComponent()))) {
			Screen cleared;
			do {
				cleared = screens.pop();
				cleared.controller.destroy();
			} while (!cleared.intent.getComponent().equals(intent.getComponent()));
		}
		Class<? extends Activity> activityClass = classFor(intent.getComponent().getClassName(), Activity.class);
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(activityClass, intent).setup();
		screens.push(new Screen(controller, intent, requestCode));
	}

	private boolean finishActivities() {
		boolean finished = false;
		while (!screens.isEmpty() && top().isFinishing()) {
			Screen done = screens.pop();
			Activity activity = done.controller.get();
			int resultCode = shadowOf(activity).getResultCode();
			Intent result = shadowOf(activity).getResultIntent();
			// The finished activity is stopped and destroyed before the one below restarts.
			// Android resumes the activity below first and stops and destroys the finished one
			// afterwards.
			done.controller.pause().stop().destroy();
			if (!screens.isEmpty()) {
				if (done.requestCode >= 0) {
					shadowOf(top()).receiveResult(done.intent, resultCode, result);
				}
				screens.peek().controller.restart().resume();
			}
			finished = true;
		}
		return finished;
	}

	private boolean printToasts() {
		List<Toast> toasts = shadowOf(app).getShownToasts();
		boolean shown = toasts.size() > toastsShown;
		while (toastsShown < toasts.size()) {
			System.out.println("TOAST: " + toastText(toasts.get(toastsShown++)));
		}
		return shown;
	}

	public String lastToast() {
		List<Toast> toasts = shadowOf(app).getShownToasts();
		return toasts.isEmpty() ? null : toastText(toasts.get(toasts.size() - 1));
	}

	private static String toastText(Toast toast) {
		Object text = field(shadowOf(toast), ShadowToast.class, "text");
		if (text == null && toast.getView() != null) {
			List<View> views = new ArrayList<>();
			collect(toast.getView(), views);
			for (View view : views) {
				if (view instanceof TextView) {
					text = ((TextView) view).getText();
				}
			}
		}
		return String.valueOf(text);
	}

	// ---- the user's side

	/** Runs steps separated by ";" (see README.md), settling after each. */
	public void run(String steps) throws IOException {
		for (String step : steps.split(";")) {
			step = step.trim();
			if (!step.isEmpty()) {
				System.out.println("STEP: " + step);
				step(step);
				settle();
			}
		}
	}

	public void step(String step) throws IOException {
		String verb = step.contains(":") ? step.substring(0, step.indexOf(':')) : step;
		String arg = step.contains(":") ? step.substring(step.indexOf(':') + 1) : "";
		String target = arg.contains("=") ? arg.substring(0, arg.indexOf('=')) : arg;
		String value = arg.contains("=") ? arg.substring(arg.indexOf('=') + 1) : null;
		switch (verb) {
			case "click": click(target); break;
			case "text": ((TextView) find(target)).setText(value); break;
			case "item": item(target, Integer.parseInt(value)); break;
			case "rating": ((RatingBar) find(target)).setRating(Float.parseFloat(value)); break;
			case "progress": ((ProgressBar) find(target)).setProgress(Integer.parseInt(value)); break;
			case "search": search(arg); break;
			case "menu": menu(arg); break;
			case "tab": ((SherlockFragmentActivity) top()).getSupportActionBar().setSelectedNavigationItem(Integer.parseInt(arg)); break;
			case "back": top().onBackPressed(); break;
			case "wait": settle(Long.parseLong(arg) * 1000, Long.parseLong(arg) * 1000); break;
			case "network": network(arg.equals("on")); break;
			case "notification": openNotification(); break;
			case "pick": pick(new File(arg)); break;
			case "swipe": swipe(value == null || value.equals("left") ? find(target) : ((ViewGroup) find(target)).getChildAt(Integer.parseInt(value)), "left".equals(value)); break;
			case "show": show(new File(arg)); break;
			default: throw new IllegalArgumentException("unknown step: " + step);
		}
	}

	/** The view with this id name ("name", "name#n" for the n-th, "android:name"), dialogs first. */
	public View find(String name) {
		int index = 0;
		if (name.contains("#")) {
			index = Integer.parseInt(name.substring(name.indexOf('#') + 1));
			name = name.substring(0, name.indexOf('#'));
		}
		List<View> found = views(name);
		if (found.size() <= index) {
			throw new AssertionError("no view " + name + "#" + index + " on screen");
		}
		return found.get(index);
	}

	/** All views on screen with this id name, dialogs first. */
	public List<View> views(String name) {
		int id = name.startsWith("android:")
				? app.getResources().getIdentifier(name.substring(8), "id", "android")
				: app.getResources().getIdentifier(name, "id", app.getPackageName());
		List<View> found = new ArrayList<>();
		List<View> roots = roots();
		for (int i = roots.size() - 1; i >= 0; i--) {
			List<View> views = new ArrayList<>();
			collect(roots.get(i), views);
			for (View view : views) {
				if (view.getId() == id && id != 0 && view.isShown()) {
					found.add(view);
				}
			}
		}
		return found;
	}

	/** The texts of the text views on screen with this id name. */
	public List<String> texts(String name) {
		List<String> texts = new ArrayList<>();
		for (View view : views(name)) {
			texts.add(((TextView) view).getText().toString());
		}
		return texts;
	}

	public void click(String name) {
		View view = find(name);
		if (!view.isEnabled()) {
			throw new AssertionError(name + " is disabled");
		}
		view.performClick();
	}

	/** Taps a row: of a list, or the child at this position of another view group. */
	public void item(String name, int position) {
		if (!(find(name) instanceof AdapterView)) {
			((ViewGroup) find(name)).getChildAt(position).performClick();
			return;
		}
		AdapterView<?> list = (AdapterView<?>) find(name);
		View child = list.getChildAt(position - list.getFirstVisiblePosition());
		list.performItemClick(child, position, list.getItemIdAtPosition(position));
	}

	private void search(String query) {
		for (View root : roots()) {
			List<View> views = new ArrayList<>();
			collect(root, views);
			for (View view : views) {
				if (view instanceof SearchView) {
					((SearchView) view).setQuery(query, true);
					return;
				}
			}
		}
		throw new AssertionError("no search field on screen");
	}

	public void menu(String name) {
		int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
		Window window = top().getWindow();
		// false also when the app handles the item but its onOptionsItemSelected answers false
		if (!window.performPanelIdentifierAction(Window.FEATURE_OPTIONS_PANEL, id, 0) && !hasMenuItem(window, id)) {
			throw new AssertionError("no menu item " + name);
		}
	}

	private static boolean hasMenuItem(Window window, int id) {
		try {
			Method panelState = window.getClass().getDeclaredMethod("getPanelState", int.class, boolean.class);
			panelState.setAccessible(true);
			Object state = panelState.invoke(window, Window.FEATURE_OPTIONS_PANEL, false);
			Menu menu = state == null ? null : (Menu) field(state, state.getClass(), "menu");
			return id != 0 && menu != null && menu.findItem(id) != null;
		} catch (ReflectiveOperationException e) {
			return false;
		}
	}

	/** A swipe to the right, or to the left (e.g. to a pager's next page). */
	private static void swipe(View view, boolean left) {
		long now = SystemClock.uptimeMillis();
		float y = view.getHeight() / 2F;
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, left ? 1000 : 10, y, 0));
		for (int x = 40; x <= 1000; x += 80) {
			view.dispatchTouchEvent(MotionEvent.obtain(now, now + x / 4, MotionEvent.ACTION_MOVE, left ? 1010 - x : x, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 300, MotionEvent.ACTION_UP, left ? 10 : 1000, y, 0));
	}

	/** Switches the network on (Wi-Fi) or off and tells the app, as the system does. */
	public void network(boolean on) {
		connectivity(on);
		// This broadcast goes out on every call, even when the state is unchanged, and carries no
		// extras. Android adds extras such as EXTRA_NO_CONNECTIVITY when connectivity is lost.
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
	}

	private void connectivity(boolean on) {
		ConnectivityManager connectivityManager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(connectivityManager).setActiveNetworkInfo(on
				? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED)
				: null);
	}

	/** Opens the newest notification, as a tap on it does. */
	public void openNotification() {
		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		List<Notification> notifications = shadowOf(manager).getAllNotifications();
		if (notifications.isEmpty()) {
			throw new AssertionError("no notification");
		}
		Notification notification = notifications.get(notifications.size() - 1);
		System.out.println("NOTIFICATION: " + notification.extras.get(Notification.EXTRA_TITLE) + " - "
				+ notification.extras.get(Notification.EXTRA_TEXT));
		// The saved content intent is started directly as an activity with no request code,
		// whatever kind of PendingIntent it is, and the notification stays listed. Android sends
		// the PendingIntent, which may target a service or receiver, and removes an auto-cancel
		// notification on the tap.
		show(shadowOf(notification.contentIntent).getSavedIntent(), -1);
	}

	/** Answers the newest request for content (e.g. a photo) with this file. */
	public void pick(File file) {
		if (unhandled.isEmpty()) {
			throw new AssertionError("nothing asks for a file");
		}
		Intent request = unhandled.remove(unhandled.size() - 1);
		// No picker activity is shown. The newest unanswered request gets RESULT_OK and the file's
		// URI, delivered to the top activity whichever one asked, while Android returns a result
		// only to the activity that made the request.
		shadowOf(top()).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
	}

	// ---- the screen

	/** The top activity's windows, bottom first: its decor, then its dialogs. */
	@SuppressWarnings("unchecked")
	public List<View> roots() {
		List<View> roots = new ArrayList<>();
		if (top() == null) {
			return roots;
		}
		Object token = ((WindowManager.LayoutParams) top().getWindow().getDecorView().getLayoutParams()).token;
		try {
			Class<?> global = Class.forName("android.view.WindowManagerGlobal");
			Object instance = global.getMethod("getInstance").invoke(null);
			for (View view : (List<View>) field(instance, global, "mViews")) {
				if (view.getVisibility() == View.VISIBLE && ((WindowManager.LayoutParams) view.getLayoutParams()).token == token) {
					roots.add(view);
				}
			}
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		roots.sort((a, b) -> ((WindowManager.LayoutParams) a.getLayoutParams()).type - ((WindowManager.LayoutParams) b.getLayoutParams()).type);
		return roots;
	}

	/** Prints the view tree and writes the screen as a PNG. */
	public void show(File png) throws IOException {
		StringBuilder tree = new StringBuilder();
		for (View root : roots()) {
			tree.append("== window ").append(root.getClass().getSimpleName()).append('\n');
			tree(root, 1, tree);
		}
		System.out.println(tree);
		List<View> roots = roots();
		View base = roots.get(0);
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, base.getWidth()), Math.max(1, base.getHeight()), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		for (View root : roots) {
			int save = canvas.save();
			canvas.translate((base.getWidth() - root.getWidth()) / 2F, root == base ? 0 : (base.getHeight() - root.getHeight()) / 2F);
			if (root != base) {
				canvas.drawColor(Color.argb(96, 0, 0, 0));
			}
			root.draw(canvas);
			canvas.restoreToCount(save);
		}
		png.getAbsoluteFile().getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("SCREENSHOT: " + png.getAbsolutePath());
	}

	private void tree(View view, int depth, StringBuilder out) {
		if (view.getVisibility() == View.GONE) {
			return;
		}
		for (int i = 0; i < depth; i++) {
			out.append("  ");
		}
		out.append(view.getClass().getSimpleName());
		if (view.getId() > 0) {
			try {
				out.append(" #").append(app.getResources().getResourceEntryName(view.getId()));
			} catch (RuntimeException e) {
				out.append(" #").append(view.getId());
			}
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(" \"").append(((TextView) view).getText().toString().replace("\n", "\\n")).append('"');
		}
		if (view instanceof CompoundButton) {
			out.append(((CompoundButton) view).isChecked() ? " [x]" : " [ ]");
		}
		if (view instanceof RatingBar) {
			out.append(" rating=").append(((RatingBar) view).getRating());
		}
		if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
			out.append(" (image)");
		}
		if (!view.isEnabled()) {
			out.append(" disabled");
		}
		if (view.getVisibility() == View.INVISIBLE) {
			out.append(" invisible");
		}
		out.append('\n');
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				tree(group.getChildAt(i), depth + 1, out);
			}
		}
	}

	/**
	 * Ends the app as the system ends its process: the network goes, activities and services are
	 * destroyed, the app's background threads are let run out, its database is closed and the
	 * server stops.
	 */
	public void close() {
		// A process kill on Android runs no callbacks and stops every thread at once. Here
		// activities and services get their destroy callbacks, and the app's threads get up to 20
		// seconds to finish.
		connectivity(false);
		while (!screens.isEmpty()) {
			screens.pop().controller.pause().stop().destroy();
		}
		for (ServiceController<? extends Service> controller : services.values()) {
			controller.destroy();
		}
		long end = System.currentTimeMillis() + 20000;
		while (appThreadRunning() && System.currentTimeMillis() < end) {
			ShadowLooper.shadowMainLooper().idle();
			sleep(50);
		}
		ShadowLooper.shadowMainLooper().idle();
		DatabaseManager.releaseHelper();
		server.stop();
	}

	private static boolean appThreadRunning() {
		for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
			if (thread.getKey() != Thread.currentThread()) {
				for (StackTraceElement frame : thread.getValue()) {
					if (frame.getClassName().startsWith("de.solrovik.rws.app.")) {
						return true;
					}
				}
			}
		}
		return false;
	}

	// ---- helpers

	private static void collect(View view, List<View> out) {
		out.add(view);
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collect(group.getChildAt(i), out);
			}
		}
	}

	@SuppressWarnings("unchecked")
	private static <T> Class<? extends T> classFor(String name, Class<T> type) {
		try {
			return (Class<? extends T>) Class.forName(name).asSubclass(type);
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	private static Object field(Object object, Class<?> type, String name) {
		try {
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			return field.get(object);
		} catch (ReflectiveOperationException e) {
			return null;
		}
	}

	private static void sleep(long millis) {
		try {
			Thread.sleep(millis);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}
}
