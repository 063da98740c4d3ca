/*
 * Keeps the home-screen battery widget in step with the battery-changed broadcast. Each start
 * registers myReceiver, and each broadcast copies level, scale, plug state and temperature into
 * fields. updateAppWidget then reads the character and temperature preferences and lets one cargar
 * method choose the image, text colour and charging icon. It builds RemoteViews, pushes them to
 * the AndroidBatteryWidgetProvider widgets and calls stopSelf, whose onDestroy unregisters the
 * receiver. The fields are shared between the receiver callback and updateAppWidget, and level
 * must be computed before the cargar methods read it.
 */
package com.syriren.dragonball.battery;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.BatteryManager;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;

import java.text.DecimalFormat;
import java.text.NumberFormat;

public class MyBatteryReceiver extends Service {
	
	private Intent intent;
	private RemoteViews updateViews;
	private PendingIntent pendingIntent;
	private ComponentName myComponentName;
    private AppWidgetManager manager;
    
    /**
     * These stay 0 until the first battery broadcast and keep their values between updates of the
     * same service instance.
     */
    private int imageId = 0;
    private int level = 0;
    private int plugged = 0;
    private int rawlevel = 0, scale = 0;
    /**
     * Holds the raw extra in tenths of a degree Celsius until updateAppWidget rescales it in
     * place.
     */
    private double temperature;
    
    private int character;
    private SharedPreferences prefs;
    private int textColor;
    private int idIconLoad;
    private int showTemperature, unitTemperature;
    private NumberFormat formatter;  
    private String strTemperature = "";
	 
    public void updateAppWidget(Context context) {
        updateViews = new RemoteViews(context.getPackageName(), R.layout.battery_widget);
        
        this.prefs = this.getSharedPreferences(this.getString(R.string.name_prefs), MODE_PRIVATE);
        this.character = this.prefs.getInt(this.getString(R.string.character_prefs), 0);
        
        // level is recomputed only when both extras are valid, so a missing extra (-1) keeps the
        // previous level. For example, rawlevel 45 and scale 50 give 4500 / 50 = 90, and integer
        // division truncates.
        if(rawlevel >= 0 && scale > 0){
        	level = (rawlevel * 100) / scale;
        }
        
        // A stored character outside 0..4 reaches default and leaves imageId, textColor and
        // idIconLoad as they were, which is 0 on the first run.
        switch(this.character){
	        case 0:
	        	this.cargarGoku();
	        	break;
	        	
	        case 1:
	        	this.cargarVegeta();
	        	break;
	        
	        case 2:
	        	this.cargarFrieza();
	        	break;
	        	
	        case 3:
	        	this.cargarCell();
	        	break;
	        
	        case 4:
	        	this.cargarBu();
	        	break;
	        	
	        default:
	        	break;
        }
        
        //Si está conectado a la red eléctrica o por USB
        if(plugged == BatteryManager.BATTERY_PLUGGED_AC || plugged == BatteryManager.BATTERY_PLUGGED_USB){        	
			// The icon is shown only for AC or USB. Any other plugged value, including -1 from a
			// missing extra, takes the else branch.
			updateViews.setImageViewResource(R.id.charging_widget, this.idIconLoad);
			updateViews.setViewVisibility(R.id.charging_widget, View.VISIBLE);
		} else{
			updateViews.setViewVisibility(R.id.charging_widget, View.INVISIBLE);
		}        
		
		//Setup temperatura
        this.showTemperature = this.prefs.getInt(this.getString(R.string.show_temperature), 0);        
        if(this.showTemperature == 1){//Si esta marcado el checkBox
        	this.unitTemperature = this.prefs.getInt(this.getString(R.string.units_temperature), 0);    			
	                
			// "#0.0" always prints one decimal and at least one integer digit.
			formatter = new DecimalFormat("#0.0");
			strTemperature = "";
			// Scaling in place is repeatable only because onReceive overwrites temperature before
			// every call. For example, 287 becomes 28.7.
			this.temperature *= 0.1;//Se divide entre 10 porque es entero
			
			if(this.unitTemperature == 0){//Celsius
		        strTemperature = formatter.format(temperature) + this.getString(R.string.celsius);
		    } else {//Fahrenheit
		    	this.temperature = this.convertCelsiusToFahrenheit(temperature);            	
		        strTemperature = formatter.format(temperature) + this.getString(R.string.fahrenheit);
		    }
			
			updateViews.setViewVisibility(R.id.temperature_widget, View.VISIBLE);
			updateViews.setTextColor(R.id.temperature_widget, this.textColor);
			updateViews.setTextViewText(R.id.temperature_widget, strTemperature);   	        
		} else{//No esta marcado
			// GONE, unlike the INVISIBLE used for the charging icon, also removes the space the
			// view takes.
			updateViews.setViewVisibility(R.id.temperature_widget, View.GONE);
		}
		
		//Setup nivel de la Batería
        updateViews.setTextColor(R.id.level_widget, this.textColor);		
        updateViews.setTextViewText(R.id.level_widget, String.valueOf(level) + this.getString(R.string.percent));
        updateViews.setImageViewResource(R.id.image_widget, imageId);        
                 
        //Para que al hacer clic en el widget inicie la app, instalada en el movil
        intent = new Intent(context, MainActivity.class);
        // This uses the same request code, flags and target activity as the provider's
        // updateWidget, so both describe one click action.
        pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        updateViews.setOnClickPendingIntent(R.id.lnrLayout_all, pendingIntent);
		
        //Hace que se actualice el widget de AndroidBatteryWidgetProvider
        myComponentName = new ComponentName(context, AndroidBatteryWidgetProvider.class);
        // Updating by ComponentName redraws every placed instance of the provider's widget.
        manager = AppWidgetManager.getInstance(this.getApplicationContext());
        manager.updateAppWidget(myComponentName, updateViews);
        
        // The service stops after one update and is started again by the provider's repeating
        // alarm.
        this.stopSelf();
    }   
    
    private double convertCelsiusToFahrenheit(double temperatureCelsius) {
        // For example, 28.7 °C gives 9 × 28.7 / 5 + 32 = 83.66, shown as "83.7".
        return ((9d * temperatureCelsius) / 5d) + 32d;
    }
	    
    //Registra el receptor de la batería al iniciar el servicio
    @Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		this.startUp(intent);
		// START_STICKY asks the system to recreate the service if it is killed while started.
		return START_STICKY;
	}	
	
	@Override
	public void onStart(Intent intent, int startId) {
		// This is the older start callback. Because onStartCommand is overridden without calling
		// super, startUp runs only once per start on platforms that use onStartCommand.
		startUp(intent);
	}
	
	private void startUp(final Intent intent) {
		this.registerListeners();
	}
	
	private BroadcastReceiver myReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// ACTION_BATTERY_CHANGED is sticky, so registering delivers the latest values at once
			// and triggers an update without waiting for a change. Absent extras read as -1.
			rawlevel = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1);
			scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1);
			plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, -1);
			temperature = intent.getIntExtra(BatteryManager.EXTRA_TEMPERATURE, -1);
					
			updateAppWidget(context);
		}
	};
	
    @Override
	public void onDestroy() {
		super.onDestroy();
		
		// This pairs with the registration made in registerListeners when the service started.
		unregisterReceiver(myReceiver);
	}
	
	private void registerListeners() {
		IntentFilter battery_filter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
		registerReceiver(myReceiver, battery_filter);
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		
		// Returning null means the service can only be started, not bound.
		return null;
	}	
	
    /**
     * The thresholds are strict: level 81 gives ssj4, 80 gives ssj3, and 20 or below gives normal.
     */
    private void cargarGoku(){
		if(this.level > 80){
	    	this.imageId = R.drawable.ssj4_goku;
	    }else if(this.level > 60){
	    	this.imageId = R.drawable.ssj3_goku;
	    }else if(this.level > 40){
	    	this.imageId = R.drawable.ssj2_goku;
	    }else if(this.level > 20){
	    	this.imageId = R.drawable.ssj1_goku;
	    }else{
	    	this.imageId = R.drawable.normal_goku;
	    }
		
		this.textColor = getResources().getColor(R.color.color_goku);
		this.idIconLoad = R.drawable.icon_load_goku;
	}
    
    private void cargarVegeta(){
    	if(this.level > 80){
	    	this.imageId = R.drawable.ssj4_vegeta;
	    }else if(this.level > 60){
	    	this.imageId = R.drawable.ssj3_vegeta;
	    }else if(this.level > 40){
	    	this.imageId = R.drawable.ssj2_vegeta;
	    }else if (this.level > 20){
	    	this.imageId = R.drawable.ssj1_vegeta;
	    }else{
	    	this.imageId = R.drawable.normal_vegeta;
	    }
		
		this.textColor = getResources().getColor(R.color.color_vegeta);
		this.idIconLoad = R.drawable.icon_load_vegeta;
	}
    
    private void cargarFrieza(){
    	if(this.level > 80){
	    	this.imageId = R.drawable.frieza_form_5;
	    }else if(this.level > 60){
	    	this.imageId = R.drawable.frieza_form_4;
	    }else if (this.level > 40){
	    	this.imageId = R.drawable.frieza_form_3;
	    }else if (this.level > 20){
	    	this.imageId = R.drawable.frieza_form_2;
	    }else{
	    	this.imageId = R.drawable.frieza_form_1;
	    }
		
		this.textColor = getResources().getColor(R.color.color_frieza);
		this.idIconLoad = R.drawable.icon_load_frieza;
	}
    
    private void cargarCell(){
    	// Cell uses quarters: 76 or more gives form 4, while exactly 75 falls to form 3.
    	if (this.level > 75){
	    	this.imageId = R.drawable.cell_form_4;
	    }else if(this.level > 50){
	    	this.imageId = R.drawable.cell_form_3;
	    }else if(this.level > 25){
	    	this.imageId = R.drawable.cell_form_2;
	    }else{
	    	this.imageId = R.drawable.cell_form_1;
	    }
		
		this.textColor = getResources().getColor(R.color.color_cell);
		this.idIconLoad = R.drawable.icon_load_cell;
	}
    
    private void cargarBu(){
    	// Bu has six uneven bands: 86 or more gives form 6, and 15 or below gives form 1.
    	if (this.level > 85){
	    	this.imageId = R.drawable.buu_form_6;
	    }else if (this.level > 60){
	    	this.imageId = R.drawable.buu_form_5;
	    }else if (this.level > 45){
	    	this.imageId = R.drawable.buu_form_4;
	    }else if (this.level > 30){
	    	this.imageId = R.drawable.buu_form_3;
	    }else if (this.level > 15){
	    	this.imageId = R.drawable.buu_form_2;
	    }else{
	    	this.imageId = R.drawable.buu_form_1;
	    }
		
		this.textColor = getResources().getColor(R.color.color_buu);
		this.idIconLoad = R.drawable.icon_load_buu;
	}
}
