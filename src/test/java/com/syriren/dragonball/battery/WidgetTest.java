/*
 * Checks the home-screen widget under Robolectric: what its provider draws and schedules when
 * placed, what the battery service draws into it from the sticky broadcast and stored preferences,
 * and that tapping it opens MainActivity. Before each test a 45-of-50 AC state is posted and one
 * widget is placed, so each test starts after the provider's update has run. runService then draws
 * the widget from whatever broadcast and preferences are current at that moment.
 */
package com.syriren.dragonball.battery;

import static com.syriren.dragonball.battery.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.view.View;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

	private int widgetId;

	@Before
	public void placeWidgetAt90PercentOnAc() {
		post(battery(45, 50, BatteryManager.BATTERY_PLUGGED_AC));
		widgetId = placeWidget();
	}

	@Test
	public void updateShowsLoadingSetsTheAlarmStartsTheServiceAndDisableCancelsTheAlarm() {
		// Right after placement, before any service run, the widget shows the loading text and the
		// scouter image.
		assertEquals(app().getString(R.string.loading), text(widget(widgetId, R.id.level_widget)));
		assertEquals(R.drawable.img_scouter, image(widget(widgetId, R.id.image_widget)));
		assertEquals(MyBatteryReceiver.class.getName(),
				shadowOf(app()).getNextStartedService().getComponent().getClassName());
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app().getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
		// The alarm repeats every 1000 ms and targets the same service, so the widget gets redrawn
		// each second.
		assertEquals(1000, alarm.interval);
		assertEquals(MyBatteryReceiver.class.getName(),
				shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
		assertOpensMainActivity();

		// The phone hands the disable broadcast to a new provider object.
		new AndroidBatteryWidgetProvider().onReceive(app(), new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
		assertTrue(alarms.getScheduledAlarms().isEmpty());
	}

	@Test
	public void serviceDrawsLevelCharacterChargingIconThenStops() {
		MyBatteryReceiver service = runService();

		// With no character stored, Goku is drawn; 45 of 50 gives 90%.
		assertEquals("90%", text(widget(widgetId, R.id.level_widget)));
		assertEquals(color(R.color.color_goku), ((TextView) widget(widgetId, R.id.level_widget)).getCurrentTextColor());
		assertEquals(R.drawable.ssj4_goku, image(widget(widgetId, R.id.image_widget)));
		assertEquals(View.VISIBLE, widget(widgetId, R.id.charging_widget).getVisibility());
		assertEquals(R.drawable.icon_load_goku, image(widget(widgetId, R.id.charging_widget)));
		// With no show-temperature flag stored, the temperature stays hidden.
		assertEquals(View.GONE, widget(widgetId, R.id.temperature_widget).getVisibility());
		assertTrue(shadowOf(service).isStoppedBySelf());
		assertOpensMainActivity();
	}

	@Test
	public void chargingIconOnlyOnAcOrUsb() {
		post(battery(45, 50, BatteryManager.BATTERY_PLUGGED_USB));
		runService();
		assertEquals(View.VISIBLE, widget(widgetId, R.id.charging_widget).getVisibility());

		post(battery(45, 50, 0));
		runService();
		// Unplugged (0) hides the icon as INVISIBLE rather than GONE, so it keeps its space in the
		// layout.
		assertEquals(View.INVISIBLE, widget(widgetId, R.id.charging_widget).getVisibility());
	}

	@Test
	public void temperatureInFahrenheitWhenTheFlagIsOnAndTheUnitIs1() {
		// Flag 1 shows the temperature, unit 1 picks Fahrenheit and character 1 gives Vegeta's
		// colour: 31.5 × 9/5 + 32 = 88.7 °F.
		prefs().edit().putInt(app().getString(R.string.show_temperature), 1)
				.putInt(app().getString(R.string.units_temperature), 1)
				.putInt(app().getString(R.string.character_prefs), 1).commit();
		runService();

		TextView temperature = (TextView) widget(widgetId, R.id.temperature_widget);
		assertEquals(View.VISIBLE, temperature.getVisibility());
		assertEquals("88.7 °F", text(temperature));
		assertEquals(color(R.color.color_vegeta), temperature.getCurrentTextColor());
	}

	@Test
	public void missingLevelKeepsTheLastLevel() {
		runService();
		Intent noLevel = battery(45, 50, 0);
		noLevel.removeExtra(BatteryManager.EXTRA_LEVEL);
		// No service run follows this post, yet the icon turns INVISIBLE, so the widget is redrawn
		// from the broadcast itself while the missing level leaves the last 90% in place.
		post(noLevel);

		assertEquals(View.INVISIBLE, widget(widgetId, R.id.charging_widget).getVisibility());
		assertEquals("90%", text(widget(widgetId, R.id.level_widget)));
	}

	@Test
	public void characterFormsChangeStrictlyAboveTheirCutOffs() {
		int[][] cases = { // character, level, image
				{ 0, 80, R.drawable.ssj3_goku }, { 1, 21, R.drawable.ssj1_vegeta },
				{ 2, 20, R.drawable.frieza_form_1 }, { 3, 75, R.drawable.cell_form_3 },
				{ 3, 26, R.drawable.cell_form_2 }, { 4, 86, R.drawable.buu_form_6 },
				{ 4, 45, R.drawable.buu_form_3 }, { 4, 16, R.drawable.buu_form_2 } };
		for (int[] c : cases) {
			prefs().edit().putInt(app().getString(R.string.character_prefs), c[0]).commit();
			// A scale of 100 makes each level its own percentage; the failure message names the
			// character and level of the failing case.
			post(battery(c[1], 100, 0));
			runService();
			assertEquals("character " + c[0] + " at " + c[1], c[2], image(widget(widgetId, R.id.image_widget)));
		}
	}

	private void assertOpensMainActivity() {
		// Clears earlier starts so the assertion sees only the one caused by this click on the
		// widget's root layout.
		shadowOf(app()).clearNextStartedActivities();
		widget(widgetId, R.id.lnrLayout_all).performClick();
		assertEquals(MainActivity.class.getName(),
				shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
	}
}
