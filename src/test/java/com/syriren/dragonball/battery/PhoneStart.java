/*
 * Boots the app once with a battery state taken from system properties and prints the visible text
 * of the main screen and then of the widget, so the app can be looked at without a device. The
 * service is built from the intent that placing the widget queued, so it runs as the provider
 * asked. Only after it has drawn the widget is the activity opened.
 */
package com.syriren.dragonball.battery;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as a phone would, on Robolectric: posts the battery state given in the
 * battery.* system properties, places the widget, runs the service it starts, opens MainActivity
 * and prints what the main screen and the widget show. Run it with -Dtest=PhoneStart.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneStart {

	@Test
	public void start() {
		// Integer.getInteger falls back to the default when a property is unset or not a valid
		// integer; the level and scale defaults, 45 of 50, give 90%.
		Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
				.putExtra(BatteryManager.EXTRA_LEVEL, Integer.getInteger("battery.level", 45))
				.putExtra(BatteryManager.EXTRA_SCALE, Integer.getInteger("battery.scale", 50))
				.putExtra(BatteryManager.EXTRA_TEMPERATURE, Integer.getInteger("battery.temperature", 315))
				.putExtra(BatteryManager.EXTRA_VOLTAGE, Integer.getInteger("battery.voltage", 4123))
				.putExtra(BatteryManager.EXTRA_PLUGGED, Integer.getInteger("battery.plugged", 1))
				.putExtra(BatteryManager.EXTRA_STATUS, Integer.getInteger("battery.status", 2))
				.putExtra(BatteryManager.EXTRA_HEALTH, Integer.getInteger("battery.health", 2))
				.putExtra(BatteryManager.EXTRA_TECHNOLOGY, System.getProperty("battery.technology", "Li-ion"));
		Phone.post(battery);

		int widgetId = Phone.placeWidget();
		Robolectric.buildService(MyBatteryReceiver.class, shadowOf(Phone.app()).getNextStartedService())
				.create().startCommand(0, 1);

		Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		System.out.println("== Main screen ==");
		print(main.getWindow().getDecorView());
		System.out.println("== Widget ==");
		print(shadowOf(AppWidgetManager.getInstance(Phone.app())).getViewFor(widgetId));
	}

	private static void print(View view) {
		// A hidden or gone view is skipped with all its children, so only what is on screen is
		// printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			// Buttons extend TextView, so their labels print too, while other leaves such as
			// images print nothing.
			System.out.println(((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
