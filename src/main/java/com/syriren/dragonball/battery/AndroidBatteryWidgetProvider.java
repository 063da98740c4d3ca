package com.syriren.dragonball.battery;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import java.util.Calendar;

/**
 * Widget provider that schedules a repeating alarm to start MyBatteryReceiver and shows a loading
 * placeholder until the service draws the real level.
 */
public class AndroidBatteryWidgetProvider extends AppWidgetProvider {
	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,int[] appWidgetIds) {
		alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		
		//Debemos de ser precisos a la hora de iniciar nuestro receptor
		time = Calendar.getInstance();
		// Zeroing minute, second and millisecond makes the first trigger the start of the current
		// hour, which is already past, so the alarm fires right away.
		time.set(Calendar.MINUTE, 0);
		time.set(Calendar.SECOND, 0);
		time.set(Calendar.MILLISECOND, 0);
		
		//Noexiste componente como tal, entonces lo generamos
		intent = new Intent(context, MyBatteryReceiver.class);		
		
		// The field lives only as long as this provider instance, so this guard only stops a
		// second PendingIntent within the same instance.
		if (service == null) //Evitamos iniciar la Alarma varias veces
			service = PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
		
		
		//Asignamos un intervalo a la alarma, para iniciar el servicio MyBatteryReceiver
		alarmManager.setRepeating(AlarmManager.RTC, time.getTime().getTime(), 1000, service);
		// Shows the loading text and scouter image until the service posts the battery level.
		updateWidget(context);
		
		context.startService(new Intent(context, MyBatteryReceiver.class));//Inicia MyBatteryReceiver 
	}
	
	@Override
	public void onDisabled(Context context) {
		alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// The phone makes a new provider for each broadcast, so the PendingIntent that onUpdate
		// scheduled is looked up again: same request code, same Intent to MyBatteryReceiver.
		service = PendingIntent.getService(context, 0, new Intent(context, MyBatteryReceiver.class), 0);
		alarmManager.cancel(service);//cancel alarm
	}
	
	/**
	 * Places the placeholder view on every widget of this provider and makes a tap open
	 * MainActivity.
	 */
	public void updateWidget(Context context){
    	this.updateViews = new RemoteViews(context.getPackageName(), R.layout.battery_widget);
		this.updateViews.setTextViewText(R.id.level_widget, context.getString(R.string.loading));
		this.updateViews.setImageViewResource(R.id.image_widget, R.drawable.img_scouter);
		
		intent = new Intent(context, MainActivity.class);
        this.pendingIntent = PendingIntent.getActivity(context, 0, intent, 0);
        this.updateViews.setOnClickPendingIntent(R.id.lnrLayout_all, pendingIntent);
        
		this.myComponentName = new ComponentName(context, AndroidBatteryWidgetProvider.class);
		this.manager = AppWidgetManager.getInstance(context);
		manager.updateAppWidget(myComponentName, updateViews);
    }
    
	//Variables
	private Intent intent;
	private PendingIntent pendingIntent;
	private AlarmManager alarmManager;
	private ComponentName myComponentName;
	private RemoteViews updateViews;
	private AppWidgetManager manager;
	private Calendar time;
	private PendingIntent service = null;
}
