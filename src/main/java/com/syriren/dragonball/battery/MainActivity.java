/*
 * Shows live battery details in an activity and pushes a character image, the battery level and an
 * optional temperature to the home-screen battery widget. The battery-changed receiver registered
 * in onCreate fills the detail text views. cargarPersonaje reads the battery state on demand and
 * picks an image and text color, which the two widget-update methods then place into RemoteViews.
 * The character, temperature unit, show-temperature flag, rate counter and installed-app flags are
 * kept in one SharedPreferences file and read back on start and resume. A Handler retries ad loads
 * every 60 seconds until the first ad arrives, and promotion banners for apps that are not
 * installed are shown until an ad is received.
 */
package com.syriren.dragonball.battery;

import android.app.Activity;
import android.app.AlertDialog;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdView;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

/**
 * Acts as the click listener for its buttons, labels, checkbox and banners, and also as the ad
 * listener; onClick dispatches on the view id.
 */
public class MainActivity extends Activity implements View.OnClickListener, AdListener {

	private ComponentName thisWidget;
	/**
	 * A new instance is built from the widget layout on every widget update, so no setting carries
	 * over from one update to the next.
	 */
	private RemoteViews remoteViews;
	private IntentFilter ifilter;
	/**
	 * This is the last battery intent read by cargarPersonaje. mostrarTemperaturaWidget reads the
	 * temperature from it, so cargarPersonaje must run first.
	 */
	private Intent batteryStatus;
	private AppWidgetManager appWidgetManager;
	private Context context;
	private SharedPreferences prefs;
	private Button btnUsage, btnSelectCharacter;
	private TextView txtLevel, txtTemperature, txtVoltage, txtHealth, txtTechnology,
			txtStatus, txtPlugged, txtSelectCelsius, txtSelectFarenheit;
	private CheckBox cboxTemperatureOnWidget;
	private ImageButton imgMail, imgFacebook, imgInfo, imgRate, imgShare, imgShop, imgTwitter;
	private ImageView imgBannerFootballLogosQuiz, imgBannerGamesLogosQuiz;
	private Resources resources;
	/**
	 * character and unitTemperature hold stored preference indices. level, imageId and textColor
	 * are outputs of cargarPersonaje and the cargar methods, and the widget methods read them
	 * right afterwards. level keeps its previous value when the battery intent has no valid level
	 * or scale.
	 */
	private int character, unitTemperature, level = 0, imageId = 0, rawlevel = 0,
			scale = 0, textColor = 0;
	private String strTemperature = "";
	/**
	 * Set in onCreate to one decimal place, so the widget shows a value like 31.5; the receiver
	 * uses its own local formats.
	 */
	private NumberFormat formatter;
	private double temperature;
	private AdView adView;
	/**
	 * Created while the activity is constructed on the main thread, so refreshRunnable runs on
	 * that thread, where the AdView can be used.
	 */
	private final Handler refreshHandler = new Handler();
	private AlertDialog alertRate, alertInfo;
	private Locale localeEs, locale;
	
	/**
	 * A single shared instance, so that removeCallbacks in onStop and onFailedToReceiveAd can
	 * cancel any pending post of it.
	 */
	private final Runnable refreshRunnable = new RefreshRunnable();
	
	/**
	 * Refresh rate in seconds.
	 */
	private static final int REFRESH_RATE_IN_SECONDS = 60;
	
	/**
	 * Once true, onStart stops posting loads and failures stop scheduling retries; nothing in this
	 * class sets it back to false.
	 */
	private boolean firstAdReceived = false;
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);

		// The application context is used by comprobarConexion and cargarPersonaje for system
		// services and the battery read.
		context = getApplicationContext();
		prefs = getSharedPreferences(getString(R.string.name_prefs), Context.MODE_PRIVATE);
		resources = getResources();
		localeEs = new Locale("es", "ES");
		locale = Locale.getDefault();

		adView = (AdView) findViewById(R.id.mainmenu_ad);
		adView.setAdListener(this);
		imgBannerFootballLogosQuiz = (ImageView) findViewById(R.id.banner_football_logos_quiz);
		imgBannerGamesLogosQuiz = (ImageView) findViewById(R.id.banner_games_logos_quiz);
		// Must come after both banner views are looked up, because it sets their listeners and
		// visibility.
		loadsMyBanners();
		txtLevel = (TextView) findViewById(R.id.txt_level);
		txtTemperature = (TextView) findViewById(R.id.txt_temperature);
		txtVoltage = (TextView) findViewById(R.id.txt_voltage);
		txtHealth = (TextView) findViewById(R.id.txt_health);
		txtTechnology = (TextView) findViewById(R.id.txt_technology);
		txtStatus = (TextView) findViewById(R.id.txt_status);
		txtPlugged = (TextView) findViewById(R.id.txt_plugged);
		txtSelectCelsius = (TextView) findViewById(R.id.txt_select_celsius);
		txtSelectFarenheit = (TextView) findViewById(R.id.txt_select_fahrenheit);
		btnUsage = (Button) findViewById(R.id.btn_usage);
		btnSelectCharacter = (Button) findViewById(R.id.btn_select_character);
		cboxTemperatureOnWidget = (CheckBox) findViewById(R.id.cbox_temperature_on_widget);
		imgMail = (ImageButton) findViewById(R.id.img_mail);
		imgFacebook = (ImageButton) findViewById(R.id.img_facebook);
		imgInfo = (ImageButton) findViewById(R.id.img_info);
		imgRate = (ImageButton) findViewById(R.id.img_rate);
		imgShare = (ImageButton) findViewById(R.id.img_share);
		imgShop = (ImageButton) findViewById(R.id.img_shop);
		imgTwitter = (ImageButton) findViewById(R.id.img_twitter);
		btnUsage.setOnClickListener(this);
		btnSelectCharacter.setOnClickListener(this);
		imgMail.setOnClickListener(this);
		imgFacebook.setOnClickListener(this);
		imgInfo.setOnClickListener(this);
		imgRate.setOnClickListener(this);
		imgShare.setOnClickListener(this);
		imgShop.setOnClickListener(this);
		imgTwitter.setOnClickListener(this);
		cboxTemperatureOnWidget.setOnClickListener(this);
		txtSelectCelsius.setOnClickListener(this);
		txtSelectFarenheit.setOnClickListener(this);

		// Counts this launch toward the rate prompt, or shows the prompt when the count has
		// reached its limit.
		showDialogRate();
		
		// Intent de información de batería
		registerReceiver(mBatInfoReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

		// The checkbox mirrors the stored flag: 1 means show, and any other value, including the
		// default 0, reads as hidden.
		int showTemperature = prefs.getInt(getString(R.string.show_temperature), 0);

		if (showTemperature == 1) {
			cboxTemperatureOnWidget.setChecked(true);
		} else {
			cboxTemperatureOnWidget.setChecked(false);
		}

		// Cargamos el personaje guardado
		character = prefs.getInt(getString(R.string.character_prefs), 0);

		// The stored index follows the order of the characters array in createAlertDialogCharacter (0
		// Goku to 4 Buu). Any other value leaves the button text from the layout.
		switch (character) {
		case 0:
			btnSelectCharacter.setText(getString(R.string.goku));
			break;

		case 1:
			btnSelectCharacter.setText(getString(R.string.vegeta));
			break;

		case 2:
			btnSelectCharacter.setText(getString(R.string.frieza));
			break;

		case 3:
			btnSelectCharacter.setText(getString(R.string.cell));
			break;

		case 4:
			btnSelectCharacter.setText(getString(R.string.buu));
			break;
		}

		formatter = new DecimalFormat("#0.0");
		// The stored unit is 0 for Celsius or 1 for Fahrenheit; any other value leaves both labels
		// with their layout backgrounds.
		unitTemperature = prefs.getInt(getString(R.string.units_temperature), 0);

		switch (unitTemperature) {
		case 0: // ºC

			seleccionarTemperatura(txtSelectCelsius, txtSelectFarenheit);
			break;

		case 1: // ºF

			seleccionarTemperatura(txtSelectFarenheit, txtSelectCelsius);
			break;
		}
	}

	/**
	 * Actualiza el widget con la imagen del personaje sin temperatura.
	 */
	private void actualizarImagenWidget(int character) {

		// Sets nothing on the temperature view, so that view stays as the layout declares it.
		remoteViews = new RemoteViews(getApplicationContext().getPackageName(),
				R.layout.battery_widget);

		// Must run before the setters below, because it refreshes level and sets imageId and
		// textColor for the given character.
		cargarPersonaje(character);

		remoteViews.setTextColor(R.id.level_widget, textColor);
		remoteViews.setTextViewText(R.id.level_widget, String
				.valueOf(level) + getString(R.string.percent));
		remoteViews.setImageViewResource(R.id.image_widget, imageId);

		appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
		// Updating by ComponentName sends the same views to every placed instance of
		// AndroidBatteryWidgetProvider.
		thisWidget = new ComponentName(getApplicationContext(),
				AndroidBatteryWidgetProvider.class);
		appWidgetManager.updateAppWidget(thisWidget, remoteViews);
	}

	/**
	 * Lee el nivel actual de la batería y carga la imagen y el color del personaje.
	 */
	private void cargarPersonaje(int character) {

		// Registering a null receiver only returns the current sticky ACTION_BATTERY_CHANGED
		// intent; no receiver stays registered.
		ifilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		batteryStatus = context.registerReceiver(null, ifilter);
		rawlevel = batteryStatus.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
		scale = batteryStatus.getIntExtra(BatteryManager.EXTRA_SCALE, -1);

		// Guards against missing extras (-1) and division by zero. For example, rawlevel 45 with
		// scale 50 gives 4500 / 50 = 90.
		if (rawlevel >= 0 && scale > 0) {

			level = (rawlevel * 100) / scale;
		}

		// A value outside 0 to 4 matches no case and leaves imageId and textColor from the
		// previous call.
		switch (character) {
		case 0: // Goku
			cargarGoku();
			break;

		case 1: // Vegeta
			cargarVegeta();
			break;

		case 2: // Frieza
			cargarFrieza();
			break;

		case 3: // Cell
			cargarCell();
			break;

		case 4: // Bu
			cargarBu();
			break;
		}
	}

	/**
	 * Actualiza el widget con la imagen del personaje y la temperatura
	 */
	private void mostrarTemperaturaWidget() {

		remoteViews = new RemoteViews(getApplicationContext().getPackageName(),
				R.layout.battery_widget);

		// Uses the stored character rather than the field, so the widget matches the saved choice.
		cargarPersonaje(prefs.getInt(getString(R.string.character_prefs), 0));

		int showTemperature = prefs.getInt(getString(R.string.show_temperature), 0);

		if (showTemperature == 1) {
			// Reads from the intent that cargarPersonaje has just fetched. The extra is in tenths
			// of a degree Celsius, so 315 becomes 31.5 after the scaling below.
			temperature = batteryStatus.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);
			unitTemperature = prefs.getInt(getString(R.string.units_temperature), 0);
			strTemperature = "";
			temperature = temperature * 0.1;

			if (unitTemperature == 0) { // ºC
				strTemperature = formatter.format(temperature) + getString(R.string.celsius);
			} else { // ºF
				// For example, 31.5 °C becomes 9 * 31.5 / 5 + 32 = 88.7 °F.
				temperature = convertCelsiusToFahrenheit(temperature);
				strTemperature = formatter.format(temperature) + getString(R.string.fahrenheit);
			}

			remoteViews.setViewVisibility(R.id.temperature_widget, View.VISIBLE);
			remoteViews.setTextColor(R.id.temperature_widget, textColor);
			remoteViews.setTextViewText(R.id.temperature_widget, strTemperature);

		} else {
			// GONE makes the hidden temperature take no space in the widget layout.
			remoteViews.setViewVisibility(R.id.temperature_widget, View.GONE);
		}
		// Level, image and text color come from cargarPersonaje, with the stored character.
		remoteViews.setTextColor(R.id.level_widget, textColor);
		remoteViews.setTextViewText(R.id.level_widget, String
				.valueOf(level) + getString(R.string.percent));
		remoteViews.setImageViewResource(R.id.image_widget, imageId);

		appWidgetManager = AppWidgetManager.getInstance(getApplicationContext());
		thisWidget = new ComponentName(getApplicationContext(),
				AndroidBatteryWidgetProvider.class);
		appWidgetManager.updateAppWidget(thisWidget, remoteViews);
	}

	/**
	 * Converts a temperature value from celsius to fahrenheit.
	 * 
	 * @param temperature
	 *            in celsius
	 * @return temperature in fahrenheit
	 */
	private double convertCelsiusToFahrenheit(double temperature) {

		// The parameter is a double, so 9 * temperature / 5 does not truncate: 25 gives 45 + 32 =
		// 77.
		return (((9 * temperature) / 5) + 32);
	}

	/**
	 * Each threshold is a strict greater-than, so a level of exactly 80 shows the ssj3 image, and
	 * 20 or below shows the normal one.
	 */
	private void cargarGoku() {

		if (level > 80) { // ssj4
			imageId = R.drawable.ssj4_goku;

		} else if (level > 60) { // ssj3
			imageId = R.drawable.ssj3_goku;

		} else if (level > 40) { // ssj2
			imageId = R.drawable.ssj2_goku;

		} else if (level > 20) { // ssj
			imageId = R.drawable.ssj1_goku;

		} else { // Normal
			imageId = R.drawable.normal_goku;
		}
		textColor = getResources().getColor(R.color.color_goku);
	}

	/**
	 * Uses the same five bands as cargarGoku, with Vegeta's images and color.
	 */
	private void cargarVegeta() {

		if (level > 80) { // ssj4
			imageId = R.drawable.ssj4_vegeta;

		} else if (level > 60) { // ssj3
			imageId = R.drawable.ssj3_vegeta;

		} else if (level > 40) { // ssj2
			imageId = R.drawable.ssj2_vegeta;

		} else if (level > 20) { // ssj
			imageId = R.drawable.ssj1_vegeta;

		} else { // Normal
			imageId = R.drawable.normal_vegeta;
		}
		textColor = getResources().getColor(R.color.color_vegeta);
	}

	/**
	 * Uses the same five bands at 80, 60, 40 and 20; for example, a level of 41 shows form 3.
	 */
	private void cargarFrieza() {

		if (level > 80) { // forma_5
			imageId = R.drawable.frieza_form_5;

		} else if (level > 60) { // forma_4
			imageId = R.drawable.frieza_form_4;

		} else if (level > 40) { // forma_3
			imageId = R.drawable.frieza_form_3;

		} else if (level > 20) { // forma_2
			imageId = R.drawable.frieza_form_2;

		} else { // forma_1
			imageId = R.drawable.frieza_form_1;
		}
		textColor = getResources().getColor(R.color.color_frieza);
	}

	/**
	 * Only four bands, split at 75, 50 and 25, so a level of exactly 75 falls to form 3.
	 */
	private void cargarCell() {

		if (level > 75) { // forma_4
			imageId = R.drawable.cell_form_4;

		} else if (level > 50) { // forma_3
			imageId = R.drawable.cell_form_3;

		} else if (level > 25) { // forma_2
			imageId = R.drawable.cell_form_2;

		} else { // forma_1
			imageId = R.drawable.cell_form_1;
		}
		textColor = getResources().getColor(R.color.color_cell);
	}

	/**
	 * Six uneven bands, split at 85, 60, 45, 30 and 15. For example, a level of 50 is above 45 but
	 * not above 60, so it shows form 4.
	 */
	private void cargarBu() {

		if (level > 85) { // forma_6
			imageId = R.drawable.buu_form_6;

		} else if (level > 60) { // forma_5
			imageId = R.drawable.buu_form_5;

		} else if (level > 45) { // forma_4
			imageId = R.drawable.buu_form_4;

		} else if (level > 30) { // forma_3
			imageId = R.drawable.buu_form_3;

		} else if (level > 15) { // forma_2
			imageId = R.drawable.buu_form_2;

		} else { // forma_1
			imageId = R.drawable.buu_form_1;
		}
		textColor = getResources().getColor(R.color.color_buu);
	}

	/**
	 * Runs on each battery-changed broadcast while it is registered and fills the detail views. It
	 * uses only the broadcast intent and its own locals, which shadow the fields of the same
	 * names, so the widget state is not changed.
	 */
	private BroadcastReceiver mBatInfoReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {

			String technology = intent.getStringExtra(BatteryManager.EXTRA_TECHNOLOGY);
			int plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
			int scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
			// The extra is in millivolts; it is divided by 1000 below, so 4123 is shown as 4.123V.
			double voltage = intent.getIntExtra(BatteryManager.EXTRA_VOLTAGE, -1);
			int health = intent.getIntExtra(BatteryManager.EXTRA_HEALTH, 0);
			int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, 0);

			int rawlevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
			int level = 0;
			double temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, 0);

			if (rawlevel >= 0 && scale > 0) {
				level = (rawlevel * 100) / scale;
			}

			txtLevel.setText(String.valueOf(level) + getString(R.string.percent));
			// Two decimals here, so 315 tenths shows as 31.50 and 88.70.
			NumberFormat formatter = new DecimalFormat("#0.00");
			double temperatureinCelsius = temperature * 0.1;
			double temperatureInFarenheit = convertCelsiusToFahrenheit(temperatureinCelsius);

			txtTemperature.setText(formatter.format(temperatureinCelsius)
					+ getString(R.string.celsius) + " " + getString(R.string.slash) + " "
					+ formatter.format(temperatureInFarenheit) + getString(R.string.fahrenheit));

			formatter = new DecimalFormat("#0.000");
			voltage = voltage / 1000;

			txtVoltage.setText(formatter.format(voltage) + "V");
			txtHealth.setText(getHealthString(health));
			txtTechnology.setText(technology);
			txtStatus.setText(getStatusString(status));
			txtPlugged.setText(getPlugTypeString(plugged));
		}

		// Any value other than AC or USB, including -1 when the extra is missing, shows the
		// battery string.
		private String getPlugTypeString(int plugType) {

			String plugTypeString = getString(R.string.battery);

			switch (plugType) {

			case BatteryManager.BATTERY_PLUGGED_AC:
				plugTypeString = getString(R.string.ac);
				break;

			case BatteryManager.BATTERY_PLUGGED_USB:
				plugTypeString = getString(R.string.usb);
				break;
			}
			return plugTypeString;
		}

		// Unmatched codes, including the default 0, fall back to the unknown string.
		private String getHealthString(int healthType) {

			String healthString = getString(R.string.unknown);

			switch (healthType) {

			case BatteryManager.BATTERY_HEALTH_DEAD:
				healthString = getString(R.string.dead);
				break;

			case BatteryManager.BATTERY_HEALTH_GOOD:
				healthString = getString(R.string.good_condition);
				break;

			case BatteryManager.BATTERY_HEALTH_OVERHEAT:
				healthString = getString(R.string.over_heat);
				break;

			case BatteryManager.BATTERY_HEALTH_OVER_VOLTAGE:
				healthString = getString(R.string.over_voltage);
				break;

			case BatteryManager.BATTERY_HEALTH_UNSPECIFIED_FAILURE:
				healthString = getString(R.string.failure);
				break;
			}
			return healthString;
		}

		// Unmatched codes, including the default 0, fall back to the unknown string.
		private String getStatusString(int status) {

			String statusString = getString(R.string.unknown);

			switch (status) {

			case BatteryManager.BATTERY_STATUS_CHARGING:
				statusString = getString(R.string.charging);
				break;

			case BatteryManager.BATTERY_STATUS_DISCHARGING:
				statusString = getString(R.string.discharging);
				break;

			case BatteryManager.BATTERY_STATUS_FULL:
				statusString = getString(R.string.full);
				break;

			case BatteryManager.BATTERY_STATUS_NOT_CHARGING:
				statusString = getString(R.string.not_charging);
				break;
			}
			return statusString;
		}
	};

	/**
	 * Función para seleccionar que unidad de temperatura se va usar.
	 * 
	 * @param seleccionar
	 * @param noSeleccionar
	 */
	private void seleccionarTemperatura(View seleccionar, View noSeleccionar) {

		// Only swaps the backgrounds; changeUnitTemperature stores the unit separately.
		seleccionar.setBackgroundResource(R.drawable.estilo_select_character);
		noSeleccionar.setBackgroundResource(R.drawable.estilo_no_select_character);
	}

	/**
	 * Guarda el personaje seleccionado y actualiza el widget si ha cambiado.
	 * 
	 * @param idCharacter
	 */
	private void actualizarPersonaje(int idCharacter) {

		// Compares with the stored value, not the field, so choosing the current character again
		// writes nothing and skips the widget update.
		character = prefs.getInt(getString(R.string.character_prefs), 0);

		if (character != idCharacter) {
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt(getString(R.string.character_prefs), idCharacter);
			// commit writes before returning, so the new index is stored before the widget is
			// redrawn.
			editor.commit();
			actualizarImagenWidget(idCharacter);
		}
	}

	/**
	 * Recupera un alertdialog para seleccionar un personaje.
	 */
	private AlertDialog createAlertDialogCharacter() {

		// The positions in this array are the indices stored in preferences and read by
		// cargarPersonaje.
		final CharSequence[] characters = { getString(R.string.goku), getString(R.string.vegeta),
				getString(R.string.frieza), getString(R.string.cell), getString(R.string.buu) };

		AlertDialog.Builder builder = new AlertDialog.Builder(MainActivity.this);
		builder.setTitle(getString(R.string.select_character));

		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {

			public void onClick(DialogInterface dialog, int item) {

				// Stores the choice first, then relabels the button, and closes the dialog as soon
				// as an item is tapped.
				actualizarPersonaje(item);

				switch (item) {
				case 0:
					btnSelectCharacter.setText(getString(R.string.goku));
					break;

				case 1:
					btnSelectCharacter.setText(getString(R.string.vegeta));
					break;

				case 2:
					btnSelectCharacter.setText(getString(R.string.frieza));
					break;

				case 3:
					btnSelectCharacter.setText(getString(R.string.cell));
					break;

				case 4:
					btnSelectCharacter.setText(getString(R.string.buu));
					break;
				}
				dialog.cancel();
			}
		};

		character = prefs.getInt(getString(R.string.character_prefs), 0);

		// Each case preselects the item that matches the stored index. A stored value outside 0 to
		// 4 adds no list, so the dialog shows only its title.
		switch (character) {
		case 0:
			builder.setSingleChoiceItems(characters, 0, listener);
			break;

		case 1:
			builder.setSingleChoiceItems(characters, 1, listener);
			break;

		case 2:
			builder.setSingleChoiceItems(characters, 2, listener);
			break;

		case 3:
			builder.setSingleChoiceItems(characters, 3, listener);
			break;

		case 4:
			builder.setSingleChoiceItems(characters, 4, listener);
			break;
		}
		return builder.create();
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		switch (id) {
		case R.id.btn_usage:
			// Opens the system battery usage screen.
			startActivity(new Intent(Intent.ACTION_POWER_USAGE_SUMMARY));
			break;

		case R.id.btn_select_character:
			createAlertDialogCharacter().show();
			break;

		case R.id.txt_select_celsius:
			// Stores the unit and restyles the labels. The widget text changes only when
			// mostrarTemperaturaWidget runs next.
			changeUnitTemperature(0);
			seleccionarTemperatura(txtSelectCelsius, txtSelectFarenheit);
			break;

		case R.id.txt_select_fahrenheit:
			changeUnitTemperature(1);
			seleccionarTemperatura(txtSelectFarenheit, txtSelectCelsius);
			break;

		case R.id.cbox_temperature_on_widget:

			// Order matters: the flag must be committed before mostrarTemperaturaWidget reads it
			// back from preferences.
			showHideTemperature();
			mostrarTemperaturaWidget();
			break;

		case R.id.img_share:

			shareApp();
			break;

		case R.id.img_facebook:

			goTo(getString(R.string.urlFacebook));
			break;

		case R.id.img_twitter:

			goTo(getString(R.string.urlTwitter));
			break;

		case R.id.img_rate:
			rateApp();
			break;

		case R.id.img_shop:

			goTo(getString(R.string.urlGooglePlaySyriRen));
			break;

		case R.id.img_mail:
			sendFeedback();
			break;

		case R.id.img_info:

			// A new dialog is built on each tap and kept in alertInfo before it is shown.
			crearDialogInfo();
			alertInfo.show();
			break;

		case R.id.banner_football_logos_quiz:

			// Banner taps open the store link directly, without the connection check that goTo
			// makes.
			irAGooglePlay(getString(R.string.urlGooglePlay_football_logos_quiz));
			break;

		case R.id.banner_games_logos_quiz:

			irAGooglePlay(getString(R.string.urlGooglePlay_games_logos_quiz));
			break;
		}
	}

	private void showHideTemperature() {

		SharedPreferences.Editor editor = prefs.edit();

		// Stores 1 or 0 to match the checkbox state after the click.
		if (cboxTemperatureOnWidget.isChecked()) {
			editor.putInt(getString(R.string.show_temperature), 1);

		} else {
			editor.putInt(getString(R.string.show_temperature), 0);
		}
		editor.commit();
	}

	private void changeUnitTemperature(int unit) {

		SharedPreferences.Editor editor = prefs.edit();

		editor.putInt(getString(R.string.units_temperature), unit);
		editor.commit();
	}

	private void sendFeedback() {
		
		// The email chooser opens only when mobile data or Wi-Fi is connected; otherwise a toast
		// is shown.
		if (comprobarConexion()) {
			// Email intent
			Intent email = new Intent(Intent.ACTION_SEND);
			email.putExtra(Intent.EXTRA_EMAIL, new String[] { getString(R.string.email_developer) });
			email.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.subject_email));

			// Request intent
			email.setType("text/plain");
			startActivity(Intent.createChooser(email, getString(R.string.choose_email_client)));
			
		} else {
			
			CharSequence text = getString(R.string.message_no_connected);
			mostrarToast(text);
		}
	}

	private void crearDialogInfo() {

		// The dialog cannot be cancelled, so only the close button dismisses it.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.message_info))
				.setTitle(getString(R.string.info)).setIcon(resources.getDrawable(R.drawable.img_info))
				.setCancelable(false)
				.setPositiveButton(getString(R.string.close), new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int id) {
						
						dialog.cancel();
					}
				});

		alertInfo = builder.create();
	}
	
	/**
	 * Función que recibe una uri y si hay conexión
	 * abre la uri.
	 * 
	 * @param uri
	 */
	private void goTo(String uri) {
		
		// Opens the link only when connected; otherwise it shows the same toast as sendFeedback.
		if (comprobarConexion()) {

			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)));
		} else {
			
			CharSequence text = getString(R.string.message_no_connected);
			mostrarToast(text);
		}
	}
	
	/**
	 * Comprueba la conexión de datos 3g o wifi.
	 */
	private boolean comprobarConexion() {
		boolean conectado = false;
		
		ConnectivityManager connectManager = (ConnectivityManager) 
				context.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		// Un tipo de red puede no existir en el dispositivo (p. ej. sin datos móviles)
		NetworkInfo mobileInfo = connectManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo wifiInfo = connectManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
		
		// Only mobile data and Wi-Fi are checked, and only a CONNECTED state counts, so a
		// connecting network returns false.
		if ((mobileInfo != null && mobileInfo.getState() == NetworkInfo.State.CONNECTED) ||
				(wifiInfo != null && wifiInfo.getState() == NetworkInfo.State.CONNECTED)) {

			conectado = true;
		}
		return conectado;
	}
	
	/**
	 * Función que muestra un toast con el texto recibido por
	 * parámetro.
	 * 
	 * @param text
	 */
	private void mostrarToast(CharSequence text) {

		Toast toast = Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT);
		// Centers the toast on screen with no offset.
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	private void irAGooglePlay(String url) {

		// Opens the given store URL without checking for a connection.
		startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	private void shareApp() {

		// Lets the user pick any app that accepts plain text, with the subject and message taken
		// from resources.
		Intent shareIntent = new Intent(Intent.ACTION_SEND);
		shareIntent.setType("text/plain");
		shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_subject));

		String shareMessage = getString(R.string.share_message);

		shareIntent.putExtra(Intent.EXTRA_TEXT, shareMessage);
		startActivity(Intent.createChooser(shareIntent, getString(R.string.share_title)));
	}

	private void rateApp() {
		
		SharedPreferences.Editor editor = prefs.edit();
		
		if (comprobarConexion()) {
			// Stores the threshold plus one, which is above the limit, so showDialogRate never
			// counts or prompts again. With a threshold of 5, the stored value is 6.
			editor.putInt(
					getString(R.string.preference_rate),
					(resources
							.getInteger(R.integer.times_open_rate) + 1));

			startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse(getString(R.string.urlGooglePlay))));

		} else {
			
			CharSequence text = getString(R.string.message_no_connected);
			mostrarToast(text);
		}
		// Without a connection nothing is put, so this commit leaves the counter unchanged.
		editor.commit();
	}

	private void showDialogRate() {

		// Counts launches up to the threshold and prompts only on the launch where the counter
		// equals it. With a threshold of 5, launches that find 0 to 4 add one; the launch that
		// finds 5 shows the dialog, whose buttons then set the counter. Any value above the
		// threshold does nothing.
		int numRate = prefs.getInt(getString(R.string.preference_rate), 0);

		if (numRate < resources.getInteger(R.integer.times_open_rate)) {

			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt(getString(R.string.preference_rate), (numRate + 1));
			editor.commit();

		} else if (numRate == resources.getInteger(R.integer.times_open_rate)) {

			crearDialogRate();
			alertRate.show();
		}
	}

	private void crearDialogRate() {

		// The dialog cannot be cancelled, so one of its buttons must be pressed. Rate with a
		// connection stops the prompts; no connection or later resets the counter to 0, so the
		// count starts over.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(getString(R.string.message_rate))
				.setTitle(getString(R.string.rate_this_app))
				.setIcon(resources.getDrawable(R.drawable.img_info))
				.setCancelable(false)
				.setPositiveButton(getString(R.string.rate),
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int id) {

								SharedPreferences.Editor editor = prefs.edit();
								
								if (comprobarConexion()) {
								
									editor.putInt(
											getString(R.string.preference_rate),
											(resources
													.getInteger(R.integer.times_open_rate) + 1));
	
									startActivity(new Intent(Intent.ACTION_VIEW, Uri
											.parse(getString(R.string.urlGooglePlay))));
									
								} else {
									
									// Resets the count, so the prompt returns after another full
									// run of launches.
									editor.putInt(getString(R.string.preference_rate), 0);
									CharSequence text = getString(R.string.message_no_connected);
									mostrarToast(text);
								}
								editor.commit();
							}
						})
				.setNegativeButton(getString(R.string.later),
						new DialogInterface.OnClickListener() {

							public void onClick(DialogInterface dialog, int id) {
								SharedPreferences.Editor editor = prefs.edit();
								editor.putInt(getString(R.string.preference_rate), 0);
								editor.commit();

								dialog.cancel();
							}
						});

		alertRate = builder.create();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Rechecks the installed apps on each resume, so the banner of an app installed in the
		// meantime is hidden.
		loadsMyBanners();
		
		// Syncs the checkbox with the stored flag again in case it has changed.
		int showTemperature = prefs.getInt(getString(R.string.show_temperature), 0);

		if (showTemperature == 1) {
			cboxTemperatureOnWidget.setChecked(true);
		} else {
			cboxTemperatureOnWidget.setChecked(false);
		}
	}
	
	// Provide methods for a custom ad refresh strategy.

	@Override
	public void onStop() {
		// Together with onStart, this means an ad is loaded only while the activity is started.
		super.onStop();
		// Cancel a previously scheduled refresh.
		refreshHandler.removeCallbacks(refreshRunnable);
	}

	@Override
	public void onDestroy() {
		// Registered in onCreate for the battery details.
		unregisterReceiver(mBatInfoReceiver);
		super.onDestroy();
	}

	@Override
	public void onStart() {
		// Posting with no delay starts a load on every start until the first ad has been received.
		super.onStart();

		if (!firstAdReceived) {
			// Refresh the ad soon after starting.
			refreshHandler.post(refreshRunnable);
		}
	}

	// Implement the AdListener interface methods.

	public void onReceiveAd(Ad ad) {
		
		// Display the ad; no further refreshes are started.
		firstAdReceived = true;
		
		// Ocultamos los banners de aplicaciones
		imgBannerFootballLogosQuiz.setVisibility(View.GONE);
		imgBannerGamesLogosQuiz.setVisibility(View.GONE);
		// The ad view becomes visible only after a successful load; failures hide it again.
		adView.setVisibility(View.VISIBLE);
	}

	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
		
		// Hide the ad and schedule another refresh.
		if (!firstAdReceived) {
			// removeCallbacks first keeps at most one retry pending, and that retry runs after 60
			// * 1000 = 60000 ms.
			adView.setVisibility(View.GONE);

			refreshHandler.removeCallbacks(refreshRunnable);
			refreshHandler.postDelayed(refreshRunnable, REFRESH_RATE_IN_SECONDS * 1000);
		}
	}

	/**
	 * The remaining AdListener callbacks need no action here.
	 */
	public void onDismissScreen(Ad ad) {
	}

	public void onLeaveApplication(Ad ad) {
	}

	public void onPresentScreen(Ad ad) {
	}

	private class RefreshRunnable implements Runnable {

		public void run() {
			// Each run sends a new default request; the result comes back through onReceiveAd or
			// onFailedToReceiveAd.
			adView.loadAd(new AdRequest());
		}
	}
	
	/**
	 * Checks if some applications are installed.
	 */
	private void comprobarAplicacionesInstaladas() {
		
		// Resets both flags to 0 and sets each to 1 only if a launcher activity of that package is
		// found, so an app that has been removed reads 0 again.
		SharedPreferences.Editor editor = prefs.edit();
		
		PackageManager pm = getPackageManager();
		Intent intent = new Intent(Intent.ACTION_MAIN, null);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);

		// Lists activities that handle MAIN with the LAUNCHER category, meaning apps that have a
		// launcher entry.
		List<ResolveInfo> list = pm.queryIntentActivities(intent, 0);
		
		String pckFootballLogosQuiz = getString(R.string.package_football_logos_quiz);
		String pckGamesLogosQuiz = getString(R.string.package_games_logos_quiz);

		editor.putInt(getString(R.string.instalado_football_logos_quiz), 0);
		editor.putInt(getString(R.string.instalado_games_logos_quiz), 0);
		
		for(ResolveInfo rInfo : list) {
			
			if (rInfo.activityInfo.applicationInfo.packageName.equals(pckFootballLogosQuiz)) {
				editor.putInt(getString(R.string.instalado_football_logos_quiz), 1);
				
			} else if (rInfo.activityInfo.applicationInfo.packageName.equals(pckGamesLogosQuiz)) {
				editor.putInt(getString(R.string.instalado_games_logos_quiz), 1);
			}
		}
		// Committed before loadsMyBanners reads the flags back.
		editor.commit();
	}
	
	/**
	 * Loads the random promotion banners from other applications.
	 */
	private void loadsMyBanners() {
		
		// Must run first, because the flags read below come from this check.
		comprobarAplicacionesInstaladas();
		
		int instaladoFootballLogosQuiz = prefs.getInt(getString(R.string.instalado_football_logos_quiz), 0);
		int instaladoGamesLogosQuiz = prefs.getInt(getString(R.string.instalado_games_logos_quiz), 0);
		
		// Comprobamos que aplicaciones estan sin instalar
		List<Integer> appsNoInstaladas = new ArrayList<Integer>();
		
		if (instaladoFootballLogosQuiz == 0) {
			// Codes 0 and 1 match the banner cases of the switch below.
			appsNoInstaladas.add(0);
		}
		
		if (instaladoGamesLogosQuiz == 0) {
			appsNoInstaladas.add(1);
		}
		
		// Establecemos los listener para abrir cada aplicación en Google Play
		imgBannerFootballLogosQuiz.setOnClickListener(this);
		imgBannerGamesLogosQuiz.setOnClickListener(this);
		
		Random myRandom;
		int myIdRandomApp;
		
		// Picks one uninstalled app at random. For example, with the list [0, 1], nextInt(2)
		// returning 1 shows the games banner; with only [1], it is always 1.
		if (appsNoInstaladas != null && appsNoInstaladas.size() != 0) {
			
			myRandom = new Random();
			myIdRandomApp = myRandom.nextInt(appsNoInstaladas.size());
			myIdRandomApp = appsNoInstaladas.get(myIdRandomApp);
		} else {
			
			// Si no hay apps sin instalar no se muestra ningún banner propio
			myIdRandomApp = 2;
		}
		
		// Code 2 falls to the default case and hides both banners.
		switch (myIdRandomApp) {
		
		case 0:
			imgBannerFootballLogosQuiz.setVisibility(View.VISIBLE);
			imgBannerGamesLogosQuiz.setVisibility(View.GONE);
			break;
			
		case 1:
			imgBannerFootballLogosQuiz.setVisibility(View.GONE);
			imgBannerGamesLogosQuiz.setVisibility(View.VISIBLE);
			break;

		default:
			
			imgBannerFootballLogosQuiz.setVisibility(View.GONE);
			imgBannerGamesLogosQuiz.setVisibility(View.GONE);
			break;
		}
	}
}
