/*
 * Keeps RideService's ride clock. Each one-second run adds a second to its duration and posts a
 * type 1 broadcast to the service's handler.
 */
package com.galnoria.app.service;

import java.util.TimerTask;

class RideTimerTask extends TimerTask {
	
	final RideService service;
	
	RideTimerTask(RideService service) {
		this.service = service;
	}

	@Override
	public void run() {
		service.duration ++;
		service.handler.post(new Runnable() {
			@Override
			public void run() {
				if ( service.journey != null ) {
					service.broadcastJourney(null, 1);
				}
			}
		});
	}
}
