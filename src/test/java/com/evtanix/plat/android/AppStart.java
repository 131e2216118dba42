/*
 * Starts the whole app as Android would and prints what it shows. Every answer set is registered,
 * and the StubServer and StubHttp addresses are written into the hexin_server_setting preferences
 * before Hexin is built. The CommunicationService that Hexin asked for is then created by hand
 * from the started intent. The test waits for the service's quote connection and for a first
 * frame, and then text() walks the tab bar and the frame container.
 */
package com.evtanix.plat.android;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubs.ChartAnswers;
import stubs.FirstPageAnswers;
import stubs.FundAnswers;
import stubs.LoanAnswers;
import stubs.RepaymentAnswers;
import stubs.SettingsAnswers;
import stubs.StubHttp;
import stubs.TableAnswers;
import stubs.XedTradeAnswers;
import unnamed.PreferenceHelper;
import unnamed.StubEnv;

// The README's start command (mvn -q test -Dtest=AppStart): plays the host's part only. It starts
// the stand-in servers, points the app's server settings at them, launches Hexin as Android's
// launcher would, lets the looper run, and prints the tabs and the text of the screen shown.
@RunWith(RobolectricTestRunner.class)
public class AppStart {

	@Test
	public void start() throws Exception {
		ChartAnswers.register();
		FirstPageAnswers.register();
		LoanAnswers.register();
		RepaymentAnswers.register();
		XedTradeAnswers.register();
		FundAnswers.register();
		TableAnswers.register();
		SettingsAnswers.register();
		StubEnv env = new StubEnv();
		StubHttp http = new StubHttp();
		env.server.start();
		PreferenceHelper.putString(RuntimeEnvironment.getApplication(), "hexin_server_setting", "server_list",
				env.server.serverList());
		PreferenceHelper.putString(RuntimeEnvironment.getApplication(), "hexin_server_setting", "http_server",
				"http://127.0.0.1:" + http.getPort());
		Hexin hexin = Robolectric.buildActivity(Hexin.class).setup().get();
		// Android creates the service that Hexin started
		Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		Robolectric.buildService(CommunicationService.class, started).create().startCommand(0, 1);
		// Waits first for the singleton to exist and then for its quote manager to report a
		// connection to the StubServer.
		StubEnv.waitFor(() -> CommunicationService.getInstance() != null
				&& CommunicationService.getInstance().getHangqingManager().isConnectToServer());
		// Hexin loads its frames once the service is there: let its next look come round
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		StubEnv.waitFor(() -> ((ViewGroup) hexin.findViewById(R.id.frame_container)).getChildCount() > 0);
		StringBuilder screen = new StringBuilder("tabs:");
		text(hexin.findViewById(R.id.tab_bar), screen);
		screen.append("\nscreen:");
		text(hexin.findViewById(R.id.frame_container), screen);
		System.out.println(screen);
		http.stop();
		env.server.stop();
	}

	private static void text(View view, StringBuilder out) {
		// An invisible view skips its whole subtree, so hidden frames and tabs add no text.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Buttons and other TextView subclasses count too, and each text is prefixed with a space.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			out.append(' ').append(((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				text(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}
}
