/*
 * Reaches Settinghelp_activity the way a user does: it touches the readme view on
 * Setting_activity_new and builds the activity from the intent that screen started. The first test
 * checks the title, URL and JavaScript setting. The second walks every HTML asset, calls each
 * SSdemo method its scripts name on the bridge object by reflection, and checks that the page each
 * call loads exists. Back is then pressed twice to check it returns to the index before finishing.
 */
package com.selsalor.signalguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.io.InputStream;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Settinghelp_activity, opened through SignalGuardUtils.startHelpActivity with "title~file.html"
 * (here by the settings screen's help icon), shows the title and loads the page from the assets.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpPageTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void helpPageOpensWithTitleAndLoadsItsAsset() throws Exception {
		Settinghelp_activity help = openReadme();
		assertEquals(app.getString(R.string.help_url),
				((TextView) help.findViewById(R.id.txt_customTitle)).getText().toString());
		assertEquals("file:///android_asset/readme.html", shadowOf(help.webView).getLastLoadedUrl());
		assertTrue(help.webView.getSettings().getJavaScriptEnabled());
		assertTrue(asset("readme.html").contains("<body>"));
	}

	@Test
	public void pageLinksReachPagesAndBackReturnsToTheIndex() throws Exception {
		Settinghelp_activity help = openReadme();
		// The bridge object the pages reach under the name SSdemo.
		Object bridge = shadowOf(help.webView).getJavascriptInterface("SSdemo");
		// Every bridge call in the pages names a HelpNavigator method that loads an existing page.
		for (String page : app.getAssets().list("")) {
			if (!page.endsWith(".html")) {
				continue;
			}
			// Captures the method name of each call, so SSdemo.showTips( yields showTips.
			Matcher call = Pattern.compile("SSdemo\\.(\\w+)\\(").matcher(asset(page));
			while (call.find()) {
				// getMethod is given no parameter types, so only no-argument methods pass; an
				// unknown name throws and fails the test.
				bridge.getClass().getMethod(call.group(1)).invoke(bridge);
				String url = shadowOf(help.webView).getLastLoadedUrl();
				// Opening the asset throws if the loaded page is missing.
				asset(url.substring("file:///android_asset/".length()));
				assertEquals(1, help.helpState);
			}
		}
		View back = help.findViewById(R.id.Backbtn);
		touch(back);
		assertEquals("file:///android_asset/index_help.html", shadowOf(help.webView).getLastLoadedUrl());
		assertFalse(help.isFinishing());
		touch(back);
		assertTrue(help.isFinishing());
	}

	private Settinghelp_activity openReadme() {
		Intent intent = new Intent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).setClass(app, Setting_activity_new.class);
		Setting_activity_new settings = Robolectric.buildActivity(Setting_activity_new.class, intent).setup().get();
		touch(settings.readmeView);
		Intent started = shadowOf(app).getNextStartedActivity();
		assertEquals(Settinghelp_activity.class.getName(), started.getComponent().getClassName());
		return Robolectric.buildActivity(Settinghelp_activity.class, started).setup().get();
	}

	private static void touch(View view) {
		long now = SystemClock.uptimeMillis();
		// Only ACTION_DOWN is sent; the tests rely on the views reacting to the press alone.
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
	}

	private String asset(String name) throws Exception {
		try (InputStream in = app.getAssets().open(name)) {
			// The \A delimiter makes the whole stream one token; an empty asset would throw
			// instead of returning.
			return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
		}
	}
}
