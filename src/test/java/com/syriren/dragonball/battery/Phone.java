/*
 * Static helpers the tests use to act as the device and to read back what it shows: the
 * application and the app's shared preferences, sticky battery broadcasts, a network with no
 * connection, a placed widget, a service run, and the views drawn on the widget. Robolectric gives
 * each test a fresh application, so state set through these helpers lasts only for the test that
 * set it.
 */
package com.syriren.dragonball.battery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

/**
 * What the tests do as the phone: the battery's sticky broadcast, the network, the home screen.
 */
final class Phone {

	private Phone() {
	}

	static Application app() {
		return RuntimeEnvironment.getApplication();
	}

	static SharedPreferences prefs() {
		return app().getSharedPreferences(app().getString(R.string.name_prefs), Context.MODE_PRIVATE);
	}

	/** A battery state at 31.5 °C, 4.123 V, charging, good, Li-ion. */
	static Intent battery(int level, int scale, int plugged) {
		// Temperature is in tenths of a degree and voltage in millivolts, so 315 and 4123 read as
		// 31.5 °C and 4.123 V; level is a fraction of scale, so 45 of 50 is 90%.
		return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
				.putExtra(BatteryManager.EXTRA_SCALE, scale)
				.putExtra(BatteryManager.EXTRA_TEMPERATURE, 315)
				.putExtra(BatteryManager.EXTRA_VOLTAGE, 4123)
				.putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
				.putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING)
				.putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
				.putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion");
	}

	static void post(Intent battery) {
		// Sticky, so receivers registered later still get this state; idling the main looper
		// delivers it to current receivers before the call returns.
		app().sendStickyBroadcast(battery);
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void offline() {
		ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null network info for both mobile and Wi-Fi leaves no connection for the app to find.
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
		shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
	}

	static int placeWidget() {
		// Returns the new widget's id; placing it already runs the provider's update, as
		// WidgetTest sees right after placement.
		return shadowOf(AppWidgetManager.getInstance(app())).createWidget(
				AndroidBatteryWidgetProvider.class, R.layout.battery_widget);
	}

	/** Runs the service as the provider or its alarm starts it. */
	static MyBatteryReceiver runService() {
		return Robolectric.buildService(MyBatteryReceiver.class, new Intent(app(), MyBatteryReceiver.class))
				.create().startCommand(0, 1).get();
	}

	static View widget(int widgetId, int viewId) {
		return shadowOf(AppWidgetManager.getInstance(app())).getViewFor(widgetId).findViewById(viewId);
	}

	static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	/** The drawable resource an ImageView was last given. */
	static int image(View imageView) {
		return ReflectionHelpers.getField(imageView, "mResource");
	}

	static int color(int colorId) {
		// Resolves the colour resource to the int that getCurrentTextColor returns, so the two
		// compare directly.
		return app().getColor(colorId);
	}
}
