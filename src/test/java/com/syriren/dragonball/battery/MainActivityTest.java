/*
 * Drives MainActivity under Robolectric as a user would, by clicking its views, answering its
 * dialogs and posting sticky battery broadcasts. It then checks what the screen shows, the intents
 * it starts, its toasts, the preferences it writes and the home-screen widget it redraws. Each
 * test opens the activity through open() or buildActivity, which also sets the activity field that
 * shown, click and started read, so those helpers need an opened activity first. Preferences,
 * placed widgets and installed packages live in the Robolectric application, so a second open() in
 * one test sees what the first one stored.
 */
package com.syriren.dragonball.battery;

import static com.syriren.dragonball.battery.Phone.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private MainActivity activity;

	/**
	 * Runs before any activity is built; because the broadcast is sticky, each activity gets this
	 * 45-of-50 level on AC as it opens, which every expected "90%" rests on.
	 */
	@Before
	public void batteryAt90PercentOnAc() {
		post(battery(45, 50, BatteryManager.BATTERY_PLUGGED_AC));
	}

	private MainActivity open() {
		// Builds a fresh activity through its whole start-up and replaces the field, so the
		// helpers then act on the newest screen.
		activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		return activity;
	}

	private String shown(int id) {
		return text(activity.findViewById(id));
	}

	private void click(int id) {
		activity.findViewById(id).performClick();
	}

	private Intent started() {
		return shadowOf(activity).getNextStartedActivity();
	}

	private int stored(int key) {
		// Returns -1 when the key was never written, so a counter after a single opening from
		// scratch reads 1.
		return prefs().getInt(app().getString(key), -1);
	}

	private void store(int key, int value) {
		// commit() writes synchronously, so the value is in place before the next open() reads it.
		prefs().edit().putInt(app().getString(key), value).commit();
	}

	private void assertOpens(String url) {
		Intent view = started();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(Uri.parse(url), view.getData());
	}

	private void assertNoConnectionToast() {
		assertEquals(app().getString(R.string.message_no_connected), ShadowToast.getTextOfLatestToast());
		// getNextStartedActivity removes what it returns, so null here means nothing was launched
		// since the last intent was taken.
		assertNull(started());
	}

	private static void press(AlertDialog dialog, int button) {
		dialog.getButton(button).performClick();
		// Idling the main looper runs what the click posted, such as the dialog's dismissal,
		// before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static int rateLimit() {
		// The opening count at which the rate prompt appears, read from resources so the tests
		// hold for whatever value it has.
		return app().getResources().getInteger(R.integer.times_open_rate);
	}

	@Test
	public void showsBatteryDetailsUntilDestroyed() {
		ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
		activity = screen.get();
		// 45 of 50 is 90%; 315 tenths of a degree is 31.50 °C, and 31.5 × 9/5 + 32 = 88.70 °F;
		// 4123 mV is 4.123V.
		assertEquals("90%", shown(R.id.txt_level));
		assertEquals("31.50 °C / 88.70 °F", shown(R.id.txt_temperature));
		assertEquals("4.123V", shown(R.id.txt_voltage));
		assertEquals("Good", shown(R.id.txt_health));
		assertEquals("Li-ion", shown(R.id.txt_technology));
		assertEquals("Charging", shown(R.id.txt_status));
		assertEquals("AC", shown(R.id.txt_plugged));

		screen.destroy();
		// No receiver for battery changes remains after destroy, so the activity must unregister
		// the one it registered.
		assertTrue(shadowOf(app()).getReceiversForIntent(new Intent(Intent.ACTION_BATTERY_CHANGED)).isEmpty());
	}

	@Test
	public void plugHealthAndStatusWords() {
		open();
		Object[][] cases = { // plugged, health, status, shown plug, health and status
				{ BatteryManager.BATTERY_PLUGGED_USB, BatteryManager.BATTERY_HEALTH_DEAD,
						BatteryManager.BATTERY_STATUS_DISCHARGING, "USB", "Dead", "Discharging" },
				{ 0, BatteryManager.BATTERY_HEALTH_OVERHEAT, BatteryManager.BATTERY_STATUS_FULL,
						"Battery", "Overheat", "Full" },
				{ BatteryManager.BATTERY_PLUGGED_WIRELESS, BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE,
						BatteryManager.BATTERY_STATUS_NOT_CHARGING, "Battery", "Over voltage", "Not charging" },
				{ 0, BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE, BatteryManager.BATTERY_STATUS_UNKNOWN,
						"Battery", "Failure", "Unknown" },
				{ 0, BatteryManager.BATTERY_HEALTH_COLD, BatteryManager.BATTERY_STATUS_CHARGING,
						"Battery", "Unknown", "Charging" } };
		// Each case is posted to the already open activity, so this checks live updates; a
		// wireless plug still shows "Battery", and a cold health shows "Unknown".
		for (Object[] c : cases) {
			post(battery(45, 50, (Integer) c[0]).putExtra(BatteryManager.EXTRA_HEALTH, (Integer) c[1])
					.putExtra(BatteryManager.EXTRA_STATUS, (Integer) c[2]));
			assertEquals(c[3], shown(R.id.txt_plugged));
			assertEquals(c[4], shown(R.id.txt_health));
			assertEquals(c[5], shown(R.id.txt_status));
		}
	}

	@Test
	public void usageAsksForThePowerUsageScreen() {
		open();
		click(R.id.btn_usage);
		assertEquals(Intent.ACTION_POWER_USAGE_SUMMARY, started().getAction());
	}

	@Test
	public void choosingACharacterStoresItRenamesTheButtonAndRedrawsTheWidget() {
		// Placed before the activity opens so the character choice has a widget to redraw.
		int widgetId = placeWidget();
		open();
		click(R.id.btn_select_character);
		ShadowAlertDialog dialog = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		// Item 2 is stored as index 2 and named Frieza; at 90% the widget draws frieza_form_5.
		dialog.clickOnItem(2);

		assertEquals(2, stored(R.string.character_prefs));
		assertEquals("Frieza", shown(R.id.btn_select_character));
		assertEquals(R.drawable.frieza_form_5, image(widget(widgetId, R.id.image_widget)));
		assertEquals("90%", text(widget(widgetId, R.id.level_widget)));
		assertEquals(color(R.color.color_frieza),
				((TextView) widget(widgetId, R.id.level_widget)).getCurrentTextColor());
	}

	@Test
	public void characterDialogPreselectsTheStoredOne() {
		// A stored index of 3 both names the button Cell and becomes the dialog's checked item.
		store(R.string.character_prefs, 3);
		open();
		assertEquals("Cell", shown(R.id.btn_select_character));
		click(R.id.btn_select_character);
		assertEquals(3, ShadowAlertDialog.getLatestAlertDialog().getListView().getCheckedItemPosition());
	}

	@Test
	public void temperatureUnitIsStoredHighlightedAndRestored() {
		open();
		// With no unit stored, Celsius is the highlighted choice.
		assertEquals(R.drawable.estilo_select_character, background(R.id.txt_select_celsius));
		click(R.id.txt_select_fahrenheit);
		assertEquals(1, stored(R.string.units_temperature));

		// A second opening reads the stored 1 back and moves the highlight to Fahrenheit.
		open();
		assertEquals(R.drawable.estilo_select_character, background(R.id.txt_select_fahrenheit));
		assertEquals(R.drawable.estilo_no_select_character, background(R.id.txt_select_celsius));
	}

	private int background(int id) {
		// Reads View's private mBackgroundResource by reflection, since the view offers no getter
		// for the resource id it was given.
		return ReflectionHelpers.getField(activity.findViewById(id), "mBackgroundResource");
	}

	@Test
	public void temperatureOnWidgetShowsItWithTheCurrentLevelInTheCharacterColour() {
		int widgetId = placeWidget();
		open();
		// With no character stored, the widget uses Goku's image and colour; it shows one decimal,
		// 31.5 °C, where the main screen shows two.
		click(R.id.cbox_temperature_on_widget);

		assertEquals(1, stored(R.string.show_temperature));
		TextView temperature = (TextView) widget(widgetId, R.id.temperature_widget);
		assertEquals(View.VISIBLE, temperature.getVisibility());
		assertEquals("31.5 °C", text(temperature));
		assertEquals(color(R.color.color_goku), temperature.getCurrentTextColor());
		assertEquals("90%", text(widget(widgetId, R.id.level_widget)));
		assertEquals(color(R.color.color_goku),
				((TextView) widget(widgetId, R.id.level_widget)).getCurrentTextColor());
		assertEquals(R.drawable.ssj4_goku, image(widget(widgetId, R.id.image_widget)));

		click(R.id.cbox_temperature_on_widget);
		assertEquals(0, stored(R.string.show_temperature));
		// The reference taken above is checked again, so the widget's view object is updated in
		// place.
		assertEquals(View.GONE, temperature.getVisibility());
		open();
		// Reopening reads the stored 0 and leaves the checkbox unchecked.
		assertFalse(((CheckBox) activity.findViewById(R.id.cbox_temperature_on_widget)).isChecked());
	}

	@Test
	public void shareOpensAChooserWithSubjectAndMessage() {
		open();
		click(R.id.img_share);
		Intent chooser = started();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The send intent is carried inside the chooser as EXTRA_INTENT, and that is where the
		// subject and message sit.
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(app().getString(R.string.share_subject), share.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals(app().getString(R.string.share_message), share.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void linksOpenOnlineAndToastOffline() {
		open();
		click(R.id.img_facebook);
		assertOpens(app().getString(R.string.urlFacebook));
		click(R.id.img_twitter);
		assertOpens(app().getString(R.string.urlTwitter));
		click(R.id.img_shop);
		assertOpens(app().getString(R.string.urlGooglePlaySyriRen));

		// Only the network changes while the activity stays open, so the connection is checked at
		// click time.
		offline();
		click(R.id.img_facebook);
		assertNoConnectionToast();
	}

	@Test
	public void rateOnlineSetsTheCounterPastTheLimitAndOpensTheStore() {
		open();
		click(R.id.img_rate);
		// Rating online stores the limit plus one, a value past the limit that stops later prompts
		// and counting.
		assertEquals(rateLimit() + 1, stored(R.string.preference_rate));
		assertOpens(app().getString(R.string.urlGooglePlay));
	}

	@Test
	public void rateOfflineToastsAndKeepsTheCounter() {
		open();
		offline();
		click(R.id.img_rate);
		// 1 is the count from this single opening; the offline click leaves it as it was.
		assertEquals(1, stored(R.string.preference_rate));
		assertNoConnectionToast();
	}

	@Test
	public void feedbackMailsTheDeveloperOnlineAndToastsOffline() {
		open();
		click(R.id.img_mail);
		// The mail intent is wrapped in the started intent's EXTRA_INTENT, with the developer
		// address as its first recipient.
		Intent email = started().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(app().getString(R.string.email_developer), email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals(app().getString(R.string.subject_email), email.getStringExtra(Intent.EXTRA_SUBJECT));

		offline();
		click(R.id.img_mail);
		assertNoConnectionToast();
	}

	@Test
	public void infoShowsADialogThatCloses() {
		open();
		click(R.id.img_info);
		AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app().getString(R.string.message_info), shadowOf(info).getMessage());
		press(info, AlertDialog.BUTTON_POSITIVE);
		assertFalse(info.isShowing());
	}

	@Test
	public void ratePromptOnTheOpeningAtTheLimitAndLaterRestartsTheCount() {
		// One below the limit, this opening raises the count to the limit without prompting.
		store(R.string.preference_rate, rateLimit() - 1);
		open();
		assertEquals(rateLimit(), stored(R.string.preference_rate));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// At the limit an opening shows the prompt; declining resets the count to 0 so counting
		// starts over.
		open();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app().getString(R.string.message_rate), shadowOf(prompt).getMessage());
		press(prompt, AlertDialog.BUTTON_NEGATIVE);
		assertEquals(0, stored(R.string.preference_rate));
	}

	@Test
	public void ratePromptRateOnlineOpensTheStoreAndOfflineRestartsTheCount() {
		store(R.string.preference_rate, rateLimit());
		open();
		// Online, pressing rate stores the limit plus one and opens the store.
		press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(rateLimit() + 1, stored(R.string.preference_rate));
		assertOpens(app().getString(R.string.urlGooglePlay));

		store(R.string.preference_rate, rateLimit());
		open();
		// Offline is set after opening, so the prompt still shows; the network is checked on the
		// press, which then resets the count to 0.
		offline();
		press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		assertEquals(0, stored(R.string.preference_rate));
		assertNoConnectionToast();
	}

	@Test
	public void noPromptAndNoCountingPastTheLimit() {
		store(R.string.preference_rate, rateLimit() + 1);
		// Past the limit an opening neither prompts nor changes the count.
		open();
		assertEquals(rateLimit() + 1, stored(R.string.preference_rate));
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	private void install(int packageName) {
		// Registers a launcher activity for the given package, so a query for launcher activities
		// lists that package as installed.
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.applicationInfo = new ApplicationInfo();
		info.activityInfo.applicationInfo.packageName = app().getString(packageName);
		shadowOf(app().getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), info);
	}

	private int visible(int id) {
		return activity.findViewById(id).getVisibility();
	}

	@Test
	public void aBannerOfAPromotedAppNotInstalledOpensItsStorePage() {
		install(R.string.package_football_logos_quiz);
		open();
		// Only the banner of the app not installed stays visible, and clicking it opens that app's
		// store page.
		assertEquals(View.GONE, visible(R.id.banner_football_logos_quiz));
		assertEquals(View.VISIBLE, visible(R.id.banner_games_logos_quiz));
		click(R.id.banner_games_logos_quiz);
		assertOpens(app().getString(R.string.urlGooglePlay_games_logos_quiz));
	}

	@Test
	public void bannersWithNoneOrBothPromotedAppsInstalled() {
		open();
		// With neither app installed exactly one banner shows; the test leaves open which one.
		assertEquals(1, (visible(R.id.banner_football_logos_quiz) == View.VISIBLE ? 1 : 0)
				+ (visible(R.id.banner_games_logos_quiz) == View.VISIBLE ? 1 : 0));

		install(R.string.package_football_logos_quiz);
		install(R.string.package_games_logos_quiz);
		open();
		assertEquals(View.GONE, visible(R.id.banner_football_logos_quiz));
		assertEquals(View.GONE, visible(R.id.banner_games_logos_quiz));
	}

	@Test
	public void failedAdHidesAndRetries60SecondsOnAReceivedOneHidesTheBanners() {
		open();
		View ad = activity.findViewById(R.id.mainmenu_ad);
		// The AdView in this build answers every load with a no-fill failure, so the activity has
		// hidden the ad by the time setup returns.
		assertEquals(View.GONE, ad.getVisibility());

		// Shown by hand so the retry is observable: it still shows at 59 seconds, and at 60 the
		// retried load fails the same way and hides it.
		ad.setVisibility(View.VISIBLE);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
		assertEquals(View.VISIBLE, ad.getVisibility());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(View.GONE, ad.getVisibility());

		// A received ad shows the ad view and hides both promotional banners.
		activity.onReceiveAd((com.google.ads.AdView) ad);
		assertEquals(View.VISIBLE, ad.getVisibility());
		assertEquals(View.GONE, visible(R.id.banner_football_logos_quiz));
		assertEquals(View.GONE, visible(R.id.banner_games_logos_quiz));
	}
}
