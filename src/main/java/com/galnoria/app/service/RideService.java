/*
 * Runs a foreground service that records one ride at a time. A start intent carrying a journey
 * starts location updates every two seconds, and an intent with a "stop" extra ends them. Each
 * valid fix updates the speed, altitude and heading extremes, and recordLocation then turns it
 * into a point. On the first fix it schedules a one-second RideTimerTask, and it adds distance
 * only once the rider is at least 30 metres from the last kept fix. Totals are copied into the
 * journey and broadcast to DataReceive as type 1 on each tick, type 2 with a kept point, and type
 * 3 on stop.
 */
package com.galnoria.app.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.avos.avoscloud.LogUtil;
import com.galnoria.app.DataReceive;
import com.galnoria.app.R;
import com.galnoria.app.db.Journey;
import com.galnoria.app.db.Point;
import com.galnoria.app.ui.activity.MainActivity;

import java.util.Date;
import java.util.Timer;

public class RideService extends Service implements AMapLocationListener {

	/**
	 * The ride being recorded. It is null while no ride runs, which makes recordLocation and the
	 * timer broadcasts do nothing.
	 */
	Journey journey;
	/**
	 * Metres, summed only from kept segments of 30 metres or more.
	 */
	float distance;
	/**
	 * Heading extremes from atan2, so each lies between -π and π.
	 */
	float maxAngle;
	float minAngle;
	/**
	 * Speeds here and in avgSpeed and currentSpeed are km/h.
	 */
	float maxSpeed;
	double avgSpeed;
	float maxAltitude;
	float minAltitude;
	float currentSpeed;
	/**
	 * Created by startJourney but only scheduled by recordLocation, so duration counts from the
	 * first fix rather than from the start command.
	 */
	Timer timer;
	AMapLocationClient locationClient;
	AMapLocationClientOption locationOption;
	/**
	 * Start of the next segment. It stays put until a fix is 30 metres away, so small moves add up
	 * instead of being lost.
	 */
	AMapLocation lastLocation;

	int notificationId = 1;
	/**
	 * Whole seconds, incremented by RideTimerTask on the timer thread.
	 */
	int duration = 0;
	boolean running = false;
	/**
	 * Lets recordLocation schedule the timer task once per journey; stopJourney clears it.
	 */
	boolean timerStarted = false;
	
	double defaultLongitude = 114.3096193;
	double defaultLatitude = 30.589674;
	float defaultFactor = 1.2f;
	/**
	 * Created with the service on the main thread, so timer ticks broadcast on the main thread
	 * rather than the timer thread.
	 */
	Handler handler = new Handler();

	@Override
	public void onCreate() {
		super.onCreate();
		// The client exists before any start command, so startLocating, stopJourney and onDestroy
		// can all use it.
		initLocationClient();
		LogUtil.log.d(getClass().getName(), "   onCreate");
	}

	private void initLocationClient() {
		locationClient = new AMapLocationClient(this.getApplicationContext());
		locationOption = new AMapLocationClientOption();
		locationOption.setNeedAddress(false);
		locationOption.setGpsFirst(true);
		locationOption.setInterval(2 * 1000);
		locationOption.setLocationMode(AMapLocationMode.Device_Sensors);
		locationClient.setLocationOption(locationOption);
		locationClient.setLocationListener(this);
	}

	@Override
	public void onLocationChanged(AMapLocation location) {
		if (null != location && location.getErrorCode() == 0) {
			// -1 means no earlier fix, and recordLocation treats that as the start of a track.
			float segment = -1;
			if ( lastLocation != null ) {
				segment = AMapUtils.calculateLineDistance(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()),
														  new LatLng(location.getLatitude(), location.getLongitude()));
				// Angles need an earlier fix, so the first fix of a journey leaves them unchanged.
				this.updateAngles(location);
			}
			// getSpeed is m/s; for example 10 m/s times 3.6 gives 36 km/h.
			float speed = 3.6f * location.getSpeed();
			if(speed >= maxSpeed) {
				maxSpeed = speed;
			}
			float altitude = (float)location.getAltitude();
			// The first fix of a new journey sets both extremes.
			boolean first = journey != null && journey.getStartDate() == 0L;
			if(first || altitude >= maxAltitude) {
				maxAltitude = altitude;
			}
			if(first || altitude <= minAltitude) {
				minAltitude = altitude;
			}
			currentSpeed = speed;
			// The fix now carries km/h, so the recorded point and a first-fix avgSpeed are in km/h
			// as well.
			location.setSpeed(speed);
			// Runs after the extremes are set. It is what fills in the start date, so the
			// first-fix check above holds for one fix only.
			recordLocation(location, segment);
		}
	}

	// Direction of movement since the last recorded location, in radians
	public void updateAngles(AMapLocation currentLocation) {
		double Δy = currentLocation.getLatitude() - lastLocation.getLatitude();
		// Δx is scaled by the cosine of latitude. At 60° that cosine is 0.5, so 0.001° of
		// longitude weighs the same as 0.0005° of latitude.
		double Δx = Math.cos(Math.PI / 180 * lastLocation.getLatitude()) * (currentLocation.getLongitude() - lastLocation.getLongitude());
		// 0 means due east and π/2 due north.
		float angle = (float) Math.atan2(Δy,  Δx);
		// Both still 0: no angle yet, so the first one sets both.
		boolean first = maxAngle == 0 && minAngle == 0;
		if(first || angle >= maxAngle){
			this.maxAngle = angle;
		}
		if(first || angle <= minAngle){
			this.minAngle = angle;
		}
	}

	@Override
	public IBinder onBind(Intent arg0) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		LogUtil.log.e("!!!!!!!!!!!!!!!!");
		// A null intent comes when the system restarts the sticky service; nothing is started
		// then.
		if (intent != null) {
			if (intent.hasExtra("stop")) {
				stopJourney();
			} else {
				Journey newJourney = intent.getParcelableExtra("journey");
				// A start while running is ignored, so the current journey keeps recording.
				if ( newJourney != null && ! running ) {
					journey = newJourney;
					startJourney();
				}
			}
		}		
		return super.onStartCommand(intent, flags, startId);
	}

	/**
	 * Seeds every total from the journey, so a journey that already holds 5000 m and 600 s carries
	 * on from those values.
	 */
	public void startJourney() {
		running = true;
		timer = new Timer(true);
		duration = journey.getTotalTime();
		distance = journey.getDistance();
		maxAngle = journey.getMaxAngle();
		minAngle = journey.getMinAngle();
		maxSpeed = journey.getMaxSpeed();
		avgSpeed = journey.getAvgSpeed();
		maxAltitude = journey.getMaxAltitude();
		minAltitude = journey.getMinAltitude();
		startForegroundNotification();
		startLocating();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		locationClient.onDestroy();
		cancelTimer();
		running = false;
	}

	public void startLocating() {
		locationClient.startLocation();
	}

	public void startForegroundNotification() {
		Intent notificationIntent = new Intent();
		notificationIntent.setAction(Intent.ACTION_MAIN);
		notificationIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		notificationIntent.setClass(this, MainActivity.class);
		PendingIntent pi = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
		String channelId = "ride";
		// Notification channels exist only from API 26. Creating the same channel again does
		// nothing.
		if (Build.VERSION.SDK_INT >= 26) {
			((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).createNotificationChannel(
					new NotificationChannel(channelId, getString(R.string.status_bar_notification_info), NotificationManager.IMPORTANCE_LOW));
		}
		Notification notification = new NotificationCompat.Builder(this, channelId)
				.setSmallIcon(R.mipmap.ic_stat_status_24dp)
				.setOngoing(true)
				.setContentTitle(this.getString(R.string.status_bar_notification_info))
				.setContentText(this.getString(R.string.status_bar_notification_info))
				.setContentIntent(pi).build();
		this.startForeground(notificationId, notification);
	}

	public void stopJourney() {
		cancelTimer();
		// Sends type 3 with no point before the fields are reset, so receivers get the final
		// totals. A stop with no journey (service re-created empty) has nothing to send.
		if (journey != null) {
			broadcastJourney(null, 3);
		}
		// A timer tick posted before the stop then finds no journey, and sends no zeroed totals.
		journey = null;
		this.stopForeground(true);
		locationClient.stopLocation();
		timerStarted = false;
		running = false;
		// The extremes are not reset here because startJourney reloads them all from the next
		// journey.
		duration = 0;
		distance = 0;
		lastLocation = null;
		defaultLongitude = 114.3096193;
		defaultLatitude = 30.589674;
		defaultFactor = 1.2f;
		// onDestroy then runs and releases the location client.
		stopSelf();
	}
	
	public void cancelTimer() {
		// Clearing the reference makes a second call, from onDestroy after stopJourney, do
		// nothing.
		if ( timer != null ) {
			timer.cancel();
			timer = null;
		}
	}
	
	public void recordLocation(final AMapLocation location, final float segment) {
		if ( journey == null ) {
			return;
		}
		Point point = new Point();
		point.setAltitude(location.getAltitude());
		point.setSpeed(location.getSpeed());
		point.setLatitude(location.getLatitude());
		point.setLongitude(location.getLongitude());
		point.setAccuracy(location.getAccuracy());
		point.setBearing(location.getBearing());
		point.setTime(location.getTime());
		point.setJourneyId(journey.getId());
		if ( journey.getStartDate() == 0L ) {
			journey.setStartDate(new Date().getTime());
		}
		journey.setCurrentLat(location.getLatitude());
		journey.setCurrentLong(location.getLongitude());
		if ( ! timerStarted && timer != null ) {
			// The first run is immediate, then one every 1000 ms.
			timer.schedule(new RideTimerTask(this), new Date(), 1000);
			timerStarted = true;
		}
		// With fixes 12, 25 and then 40 metres from the kept fix, only the 40 m one is kept and
		// added.
		if ( segment == -1 || segment >= 30 ) {
			lastLocation = location;
			if ( segment != -1 ) {
				distance += segment;
				avgSpeed = computeAvgSpeed();
			} else {
				avgSpeed = location.getSpeed();
			}

			// Fixes that are not kept only move the journey's current position, which goes out
			// with the next tick.
			broadcastJourney(point, 2);
		}
	}

	// m/s to km/h
	private double computeAvgSpeed() {
		// For example, 1200 m over 300 s is 4 m/s, which gives about 14.4 km/h.
		return distance / duration * (double) 3.6f;
	}

	public void broadcastJourney(Point point, int type) {
		// Writes the live totals into the shared journey object before sending it. Callers must
		// check that journey is non-null first.
		journey.setTotalTime(duration);
		journey.setMinAngle(minAngle);
		journey.setMaxAngle(maxAngle);
		journey.setDistance(distance);
		journey.setMaxSpeed(maxSpeed);
		journey.setAvgSpeed(avgSpeed);
		journey.setMaxAltitude(maxAltitude);
		journey.setMinAltitude(minAltitude);
		journey.setCurrentSpeed(currentSpeed);
		Intent intent = new Intent(RideService.this, DataReceive.class);
		intent.putExtra("journey", journey);
		intent.putExtra("point", point);
		intent.putExtra("type", type);
		sendBroadcast(intent);
	}

}
