/*
 * Reacts to a tap on a status's journey panel. If the status already holds a "kml" object, that
 * object is posted at once in a JOURNEY_OK CircleEvent on the default EventBus. Otherwise
 * JourneyService.getJourney is called with the journey id and the status.
 */
package com.galnoria.app.ui.adapter;

import android.view.View;

import com.avos.avoscloud.AVObject;
import com.galnoria.app.model.JourneyService;
import com.galnoria.app.model.event.CircleEvent;
import de.greenrobot.event.EventBus;

class JourneyClickListener implements View.OnClickListener {
    final StatusAdapter adapter;
    final AVObject status;
    final String journeyId;

    JourneyClickListener(StatusAdapter adapter, AVObject status, String journeyId) {
        this.adapter = adapter;
        this.status = status;
        this.journeyId = journeyId;
    }

    @Override
    public void onClick(View v) {
        if (status.getAVObject("kml") != null) {
            CircleEvent circleEvent = new CircleEvent(CircleEvent.JOURNEY_OK);
            circleEvent.avObject = status.getAVObject("kml");
            EventBus.getDefault().post(circleEvent);
        } else {
            new JourneyService().getJourney(journeyId, status);
        }
    }
}
