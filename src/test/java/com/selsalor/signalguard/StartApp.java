/*
 * Launches the app the way the launcher does, then prints the visible texts of its first screen to
 * standard output. It asserts nothing, so it fails only if resolving the entry or starting the
 * activity throws.
 */
package com.selsalor.signalguard;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app in Robolectric, its host, the way Android does: the launcher entry of the
 * manifest is resolved and its activity created. Prints the visible texts of the first screen.
 * Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(RuntimeEnvironment.getApplication().getPackageName());
		ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
				.queryIntentActivities(launcher, 0).get(0);
		// asSubclass throws ClassCastException if the resolved class is not an Activity.
		Class<? extends Activity> main = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(main, launcher).setup().get();
		ShadowLooper.idleMainLooper();
		print(activity.findViewById(R.id.root_layout));
	}

	private static void print(View view) {
		// Returning here skips the whole subtree of an invisible or gone view, not just the view
		// itself.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Buttons and edit fields are TextViews too, so their non-empty texts are printed as well,
		// depth-first in child order.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
