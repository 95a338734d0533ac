/*
 * Plays the device's part for the app under Robolectric, keeping its own back stack of activity
 * controllers instead of the real system's. Commands come from standard input in `run` or straight
 * from tests. Each command acts on views found by resource id name in the top activity's windows,
 * then `settle` advances the main looper in 50 ms steps. On each step it opens activities the app
 * started, closes finishing ones, passes results back, prints new toasts and notes a killed
 * process. All output goes to `out`, which `screenText` swaps out for a moment to capture `show`.
 */
package com.zalmevex.aptv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start: does the host's part (launcher, screen, finger) for the app under Robolectric. Reads one command a line
 * from standard input: show, tap ID, item ID N, select ID N, type ID TEXT, back, rotate, wait SECONDS, shot FILE.png,
 * quit. Tests drive the same methods.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {

	public static void main(String[] args) {
		// JUnitCore runs the `run` test under the Robolectric runner, so the Android environment
		// exists; the exit status is 1 if it fails, including when an exception escapes the
		// command loop.
		System.exit(JUnitCore.runClasses(AppRunner.class).wasSuccessful() ? 0 : 1);
	}

	/** An activity on the back stack and the request code its parent started it with (-1: no result wanted). */
	static final class Entry {
		/**
		 * Built by `open` with `setup()`, so the activity is already resumed when the entry is
		 * pushed.
		 */
		final ActivityController<? extends Activity> controller;
		/**
		 * When this is 0 or more and the entry is the top one when it closes, `close` hands its
		 * result to the entry below.
		 */
		final int requestCode;

		Entry(ActivityController<? extends Activity> controller, int requestCode) {
			this.controller = controller;
			this.requestCode = requestCode;
		}
	}

	/**
	 * The last element is the top activity; `top`, `windows`, `find`, `back` and `rotate` all work
	 * on it.
	 */
	final List<Entry> stack = new ArrayList<Entry>();
	PrintStream out = System.out;
	/**
	 * The number of toasts already reported; if several toasts appear within one 50 ms step, only
	 * the latest is printed.
	 */
	private int toastsSeen;
	/**
	 * Makes each push's NOTIFICATION_ID distinct: runner1, runner2 and so on.
	 */
	private int pushes;
	/**
	 * Keeps "the app ended" to a single line, although `wasKilled` stays true on every later step.
	 */
	private boolean ended;
	private final MediaHost media = new MediaHost();

	@Test
	public void run() throws Exception {
		// The device has the operator's SIM: MCC 404, MNC 45.
		TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setSimOperator("40445");
		// The subscriber id starts with the same five digits as the SIM operator set above.
		shadowOf(telephony).setSubscriberId("404450000000001");
		start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		String line;
		// Printed after `start` has settled for 2 s, so it names whatever activity the launch led
		// to, not only the launcher one.
		out.println("ready: " + describeTop());
		// Input ends at end of stream or at "quit". An exception in a command, such as a bad
		// number in "item list x", is printed and the loop goes on.
		while ((line = in.readLine()) != null) {
			line = line.trim();
			if (line.isEmpty())
				continue;
			if (line.equals("quit"))
				break;
			out.println("> " + line);
			try {
				command(line);
			} catch (Exception e) {
				out.println("error: " + e);
			}
		}
	}

	/** Starts the manifest's launcher activity, as the launcher does. */
	public void start() {
		// Set before the launch activity is built, so it applies to the whole session.
		System.setProperty("robolectric.useRealSpinnerSelection", "true");
		// Every media source reports a 60000 ms duration and no preparation delay.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		// The environment variable lets the network be chosen before the first activity exists,
		// before any start-up code reads it.
		if (System.getenv("APTV_NETWORK") != null)
			network(System.getenv("APTV_NETWORK"));
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		// -1: the launcher wants no result back.
		open(launch, -1);
		settle(2000);
	}

	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).controller.get();
	}

	String describeTop() {
		return top() == null ? "no activity" : top().getClass().getSimpleName();
	}

	/** Runs one command line. */
	public void command(String line) throws Exception {
		// The split limit of 3 keeps spaces in the last word, so "type search hello world" sets
		// "hello world"; for "tap", the third word is the index among views sharing the id.
		String[] w = line.split(" ", 3);
		switch (w[0]) {
		case "show":
			show();
			break;
		case "tap": {
			View v = find(w[1], w.length > 2 ? Integer.parseInt(w[2].trim()) : 0);
			// Climbs to the nearest clickable ancestor, so tapping a label inside a clickable row
			// clicks the row; if there is none, the climb stops at the window root.
			while (v != null && !v.isClickable() && v.getParent() instanceof View)
				v = (View) v.getParent();
			if (v != null)
				v.performClick();
			break;
		}
		case "item": {
			View v = find(w[1]);
			if (v instanceof AdapterView) {
				AdapterView<?> a = (AdapterView<?>) v;
				int n = Integer.parseInt(w[2].trim());
				// Children are indexed from the first visible position; with position 5 first and
				// n = 7, child 2 is used. An item not laid out gets a fresh view from the adapter,
				// so the click still reaches the listener.
				View child = a.getChildAt(n - a.getFirstVisiblePosition());
				if (child == null)
					child = a.getAdapter().getView(n, null, a);
				a.performItemClick(child, n, a.getAdapter().getItemId(n));
			} else if (v != null)
				out.println("not a list: " + w[1]);
			break;
		}
		case "select": {
			View v = find(w[1]);
			if (v instanceof AdapterView) {
				AdapterView<?> a = (AdapterView<?>) v;
				int n = Integer.parseInt(w[2].trim());
				a.setSelection(n);
				// The listener is called directly after `setSelection`, so selection handlers run
				// within this command.
				if (a.getOnItemSelectedListener() != null)
					a.getOnItemSelectedListener().onItemSelected(a, a.getSelectedView(), n, a.getAdapter().getItemId(n));
			} else if (v != null)
				out.println("not a list: " + w[1]);
			break;
		}
		case "type": {
			View v = find(w[1]);
			if (v instanceof TextView)
				((TextView) v).setText(w.length > 2 ? w[2] : "");
			else if (v != null)
				out.println("not a text field: " + w[1]);
			break;
		}
		case "back":
			back();
			break;
		case "rotate":
			rotate();
			break;
		case "enter": {
			View v = find(w[1]);
			if (v instanceof TextView)
				((TextView) v).onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
			break;
		}
		case "airplane":
			// Any word other than "on" switches airplane mode off.
			airplane(w[1].equals("on"));
			break;
		case "push": {
			// a push message with action type 2 (open this channel), as Android delivers it; "QUESTION|ANSWER" adds a question
			String[] question = w.length > 2 ? w[2].split("\\|", 2) : new String[0];
			Intent push = new Intent("com.google.android.c2dm.intent.RECEIVE").setPackage(RuntimeEnvironment.getApplication().getPackageName())
					.putExtra("NOTIFICATION_ID", "runner" + ++pushes).putExtra("ACTION_TYPE", "2").putExtra("SERVICE_ID", w[1]).putExtra("AUTO_PREFETCH", "0");
			if (question.length == 2)
				push.putExtra("UNI_DESC", question[0]).putExtra("UNI_SEC_DESC", question[1]);
			RuntimeEnvironment.getApplication().sendBroadcast(push);
			break;
		}
		case "launch":
			start();
			break;
		case "network":
			network(w[1]);
			break;
		case "wait":
			// Returns before the shared one-second settle, so "wait 2" lets 2 s pass rather than
			// 3.
			settle((long) (Double.parseDouble(w[1]) * 1000));
			return;
		case "shot":
			shot(w[1]);
			break;
		default:
			out.println("unknown command: " + w[0]);
		}
		// Every other command, unknown ones included, is followed by 1 s of settling, so started
		// activities and toasts show up before the next line is read.
		settle(1000);
	}

	/** Lets background threads, timers and the main looper run for about this long, following started activities. */
	public void settle(long millis) {
		// Wall-clock time; the body always runs at least once, even for 0 or a negative wait.
		long end = System.currentTimeMillis() + millis;
		do {
			try {
				// The real sleep gives background threads time, and the main looper then gets the
				// same 50 ms of virtual time, keeping timers roughly in step with network work.
				Thread.sleep(50);
			} catch (InterruptedException e) {
				// An interrupt ends the wait early, without following activities on this step.
				return;
			}
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			media.run(windows());
			followActivities();
			reportToasts();
			// Detects the app killing its own process, which otherwise would leave no sign in the
			// output.
			if (!ended && org.robolectric.shadows.ShadowProcess.wasKilled(android.os.Process.myPid())) {
				ended = true;
				out.println("the app ended");
			}
		} while (System.currentTimeMillis() < end);
	}

	/** Airplane mode switched in the system settings: the app is left for the settings and comes back. */
	public void airplane(boolean on) {
		// The setting is written before the pause and resume, so the activity's resume code sees
		// the new value.
		android.provider.Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), "airplane_mode_on", on ? 1 : 0);
		if (top() != null)
			stack.get(stack.size() - 1).controller.pause().resume();
	}

	/** The device's active network: wifi, mobile or none; the change is broadcast as Android does. */
	public void network(String type) {
		android.content.Context context = RuntimeEnvironment.getApplication();
		// "none" clears the active network; any type other than "none" or "wifi" counts as mobile.
		android.net.NetworkInfo info = type.equals("none") ? null : org.robolectric.shadows.ShadowNetworkInfo.newInstance(
				android.net.NetworkInfo.DetailedState.CONNECTED, type.equals("wifi") ? android.net.ConnectivityManager.TYPE_WIFI
						: android.net.ConnectivityManager.TYPE_MOBILE, 0, true, android.net.NetworkInfo.State.CONNECTED);
		shadowOf(context.getSystemService(android.net.ConnectivityManager.class)).setActiveNetworkInfo(info);
		context.getSystemService(android.net.wifi.WifiManager.class).setWifiEnabled(type.equals("wifi"));
		// Broadcast after the state is set, so receivers read the new network.
		context.sendBroadcast(new Intent(android.net.ConnectivityManager.CONNECTIVITY_ACTION));
		out.println("network: " + type);
	}

	private void reportToasts() {
		int n = ShadowToast.shownToastCount();
		if (n > toastsSeen) {
			toastsSeen = n;
			android.widget.Toast toast = ShadowToast.getLatestToast();
			// a toast with its own view (the push answer) shows that view's text
			out.println("toast: " + (toast.getView() instanceof TextView ? ((TextView) toast.getView()).getText() : ShadowToast.getTextOfLatestToast()));
		}
	}

	/** Opens the activities that were started and closes the finished ones, as Android's back stack does. */
	void followActivities() {
		boolean changed = true;
		// Repeats until a pass changes nothing, because opening an activity can start another, and
		// a result delivered on close can make the parent finish.
		while (changed) {
			changed = false;
			// Robolectric records every started activity in one list, whichever context started it.
			ShadowActivity.IntentForResult next;
			while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivityForResult()) != null) {
				open(next.intent, next.requestCode);
				changed = true;
			}
			// Searches from the top and closes at most one entry per pass, because removing one
			// shifts the indices of those above it.
			for (int i = stack.size() - 1; i >= 0; i--) {
				Entry e = stack.get(i);
				if (e.controller.get().isFinishing()) {
					close(i);
					changed = true;
					break;
				}
			}
		}
	}

	private void open(Intent intent, int requestCode) {
		// Intents for other apps are only printed, with their extras, and leave the stack alone.
		Class<? extends Activity> cls = ownActivity(intent);
		if (cls == null) {
			out.println("intent for another app: " + intent + (intent.getExtras() != null ? " extras " + intent.getExtras() : ""));
			return;
		}
		Entry below = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		// An activity that is already finishing is not stopped here; `close` runs its teardown
		// later.
		if (below != null && !below.controller.get().isFinishing())
			below.controller.pause().stop();
		ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
		stack.add(new Entry(c, requestCode));
		out.println("opened " + cls.getSimpleName());
	}

	@SuppressWarnings("unchecked")
	private Class<? extends Activity> ownActivity(Intent intent) {
		ComponentName cn = intent.getComponent();
		String pkg = RuntimeEnvironment.getApplication().getPackageName();
		if (cn == null) {
			ResolveInfo ri = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0);
			if (ri == null || ri.activityInfo == null || !pkg.equals(ri.activityInfo.packageName))
				return null;
			cn = new ComponentName(ri.activityInfo.packageName, ri.activityInfo.name);
		}
		if (!pkg.equals(cn.getPackageName()))
			return null;
		try {
			return (Class<? extends Activity>) Class.forName(cn.getClassName());
		} catch (ClassNotFoundException e) {
			return null;
		}
	}

	private void close(int i) {
		Entry e = stack.remove(i);
		Activity a = e.controller.get();
		// The shadow is taken before teardown so that the result code and data can still be read
		// after `destroy`.
		ShadowActivity s = shadowOf(a);
		e.controller.pause().stop().destroy();
		out.println("closed " + a.getClass().getSimpleName());
		// After removal, i equals the size only if the closed entry was the top one; only then
		// does the parent get the result and come back through restart and resume. A finishing
		// entry lower down is destroyed without notice.
		if (i == stack.size() && !stack.isEmpty()) {
			Entry parent = stack.get(stack.size() - 1);
			if (e.requestCode >= 0)
				shadowOf(parent.controller.get()).callOnActivityResult(e.requestCode, s.getResultCode(), s.getResultIntent());
			if (!parent.controller.get().isFinishing())
				parent.controller.restart().resume();
		}
	}

	/** The windows on screen, bottom first: the activity, then its dialogs and popups. */
	List<View> windows() {
		// With a dialog over the top activity, the result is [decor, dialog root].
		List<View> roots = new ArrayList<View>();
		WindowManagerGlobal g = WindowManagerGlobal.getInstance();
		for (String name : g.getViewRootNames()) {
			View v = g.getRootView(name);
			// an activity's own window is its decor, added below; the windows of the activities below the top are covered
			if (v != null && v.isShown() && ownerOf(v) == top() && !(v.getLayoutParams() instanceof android.view.WindowManager.LayoutParams
					&& ((android.view.WindowManager.LayoutParams) v.getLayoutParams()).type == android.view.WindowManager.LayoutParams.TYPE_BASE_APPLICATION))
				roots.add(v);
		}
		if (top() != null) {
			View decor = top().getWindow().getDecorView();
			// Removing the decor first means it appears once, at the bottom, whatever the window
			// manager listed.
			roots.remove(decor);
			roots.add(0, decor);
		}
		return roots;
	}

	/** The activity a window belongs to: the windows of the activities below the top one are covered. */
	private Activity ownerOf(View root) {
		android.content.Context c = root.getContext();
		// Unwraps context wrappers until an Activity is found; a window with no activity in its
		// context chain is counted as the top activity's.
		while (c instanceof android.content.ContextWrapper && !(c instanceof Activity))
			c = ((android.content.ContextWrapper) c).getBaseContext();
		return c instanceof Activity ? (Activity) c : top();
	}

	/** The view with this id name, searched from the topmost window down. */
	public View find(String idName) {
		return find(idName, 0);
	}

	/** The n-th shown view (0 first) with this id name, searched from the topmost window down. */
	public View find(String idName, int n) {
		// `getIdentifier` returns 0 for an unknown name; the search loop is then skipped and "no
		// such view" is printed.
		int id = RuntimeEnvironment.getApplication().getResources().getIdentifier(idName, "id",
				RuntimeEnvironment.getApplication().getPackageName());
		List<View> roots = windows();
		List<View> found = new ArrayList<View>();
		// The topmost window comes first, so index 0 is a match in a dialog before one in the
		// activity below; within a window the order is depth-first.
		for (int i = roots.size() - 1; i >= 0 && id != 0; i--)
			collect(roots.get(i), id, found);
		if (n < found.size())
			return found.get(n);
		out.println("no such view on screen: " + idName);
		return null;
	}

	private static void collect(View v, int id, List<View> found) {
		// A hidden view's whole subtree is skipped, so views behind hidden containers can't be
		// found or tapped.
		if (!v.isShown())
			return;
		if (v.getId() == id)
			found.add(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), id, found);
	}

	public void show() {
		out.println("screen: " + describeTop());
		for (View root : windows()) {
			out.println(root == (top() == null ? null : top().getWindow().getDecorView()) ? "[activity]" : "[window]");
			print(root, 1);
		}
	}

	/** Everything shown, as text: what `show` prints. */
	public String screenText() {
		PrintStream old = out;
		java.io.ByteArrayOutputStream buf = new java.io.ByteArrayOutputStream();
		out = new PrintStream(buf);
		show();
		out = old;
		return buf.toString();
	}

	private void print(View v, int depth) {
		if (!v.isShown())
			return;
		StringBuilder b = new StringBuilder();
		if (v.getId() != View.NO_ID) {
			try {
				b.append(v.getResources().getResourceEntryName(v.getId()));
			} catch (Exception e) {
				// Ids that are not resource entries, such as generated ids, print as hex.
				b.append("#").append(Integer.toHexString(v.getId()));
			}
		}
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			b.append(" \"").append(((TextView) v).getText()).append('"');
		if (v instanceof CompoundButton)
			b.append(((CompoundButton) v).isChecked() ? " [x]" : " [ ]");
		if (v instanceof AdapterView && ((AdapterView<?>) v).getAdapter() != null)
			b.append(" items=").append(((AdapterView<?>) v).getAdapter().getCount());
		// Views with nothing to show print no line, but their children are still printed, one
		// level deeper.
		if (b.length() > 0) {
			StringBuilder line = new StringBuilder();
			for (int i = 0; i < depth; i++)
				line.append("  ");
			out.println(line.append(v.getClass().getSimpleName()).append(' ').append(b.toString().trim()));
		}
		if (v instanceof ViewGroup && !(v instanceof AdapterView && b.length() > 0 && depth > 40))
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				print(((ViewGroup) v).getChildAt(i), depth + 1);
	}

	public void back() {
		List<View> roots = windows();
		// The last window is the topmost; when it is a dialog or popup rather than the decor, the
		// back key goes to that window, otherwise to the activity.
		View topRoot = roots.isEmpty() ? null : roots.get(roots.size() - 1);
		if (topRoot != null && top() != null && topRoot != top().getWindow().getDecorView()) {
			topRoot.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			topRoot.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		} else if (top() != null) {
			top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		}
	}

	public void rotate() {
		if (top() == null)
			return;
		boolean land = top().getResources().getConfiguration().orientation == android.content.res.Configuration.ORIENTATION_LANDSCAPE;
		// Adds the opposite orientation qualifier to the current configuration, then has the top
		// activity go through a configuration change.
		RuntimeEnvironment.setQualifiers(land ? "+port" : "+land");
		stack.get(stack.size() - 1).controller.configurationChange();
	}

	public void shot(String file) throws Exception {
		View decor = top().getWindow().getDecorView();
		// At least 1×1, because `createBitmap` rejects a zero size, which a decor has before
		// layout.
		int w = Math.max(1, decor.getWidth()), h = Math.max(1, decor.getHeight());
		Bitmap bmp = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);
		canvas.drawColor(Color.BLACK);
		for (View root : windows()) {
			int save = canvas.save();
			if (root != decor) {
				// Dims what is already drawn with 60% black, then centres the window; with a
				// 1080×1920 decor and an 800×600 dialog the offset is (140, 660).
				canvas.drawColor(0x99000000);
				canvas.translate((w - root.getWidth()) / 2f, (h - root.getHeight()) / 2f);
			}
			root.draw(canvas);
			// Restores the canvas so that one window's offset doesn't carry over to the next.
			canvas.restoreToCount(save);
		}
		try (FileOutputStream fos = new FileOutputStream(file)) {
			bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
		}
		out.println("saved " + file);
	}
}
