/*
 * Reads Journey records from the cloud store, each with its moto included. getJourneyList loads
 * the current user's journeys, leaves out those already held in a given list, and reports through
 * EventPoster. getJourney loads one journey by id, puts it on a caller's object under "kml" and
 * posts a CircleEvent on success, or shows a not-found toast on failure.
 */
package com.galnoria.app.model;

import de.greenrobot.event.EventBus;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.GetCallback;
import com.galnoria.app.MTApplication;
import com.galnoria.app.R;
import com.galnoria.app.db.Journey;
import com.galnoria.app.model.event.BaseEvent;
import com.galnoria.app.model.event.CircleEvent;
import com.galnoria.app.util.ActivityNavigator;
import com.galnoria.app.util.EventPoster;

import java.util.ArrayList;
import java.util.List;

public class JourneyService {

    /**
     * If nobody is logged in, nothing is queried and the event comes back as 1002. Journeys whose
     * ids appear in journeyList are left out of the result.
     */
    public void getJourneyList(final BaseEvent event, List<Journey> journeyList){
        AVUser user = AVUser.getCurrentUser();
        if(user != null){
            AVQuery<AVObject> q = new AVQuery<>("Journey");
            q.whereEqualTo("user", user);
            q.include("moto");
            // A null journeyList excludes nothing, and journeys with a null id are skipped. For
            // example, local journeys with ids a and b leave only the other journeys in the
            // result.
            if(journeyList != null){
                List<String> ids = new ArrayList<>();
                for (Journey j:journeyList) {
                    if(j.getJourneyId() != null){
                        ids.add(j.getJourneyId());
                    }
                }
                // The exclusion filter is added only when at least one id was collected.
                if(ids.size() > 0){
                    q.whereNotContainedIn("objectId", ids);
                }
            }
            q.findInBackground(new FindCallback<AVObject>() {
                @Override
                public void done(List<AVObject> avObjects, AVException e) {
                    int code = e == null ? 1001 : 1002;
                    // avObjects is stored on the event whether or not e is set.
                    event.object = avObjects;
                    EventPoster.postResult(code,e,event);
                }
            });
        } else {
            EventPoster.postResult(1002, null, event);
        }

    }

    /**
     * The result goes out through the default EventBus as a CircleEvent with JOURNEY_OK, not
     * through EventPoster. On failure there is only a toast and no event.
     */
    public void getJourney(final String journeyId, final AVObject object){
        AVQuery<AVObject> q = new AVQuery<>("Journey");
        q.whereEqualTo("objectId", journeyId);
        q.include("moto");
        q.getFirstInBackground(new GetCallback<AVObject>() {
            @Override
            public void done(AVObject avObject, AVException e) {
                if(e == null){
                    // Changes object in memory only, and nothing here saves it.
                    object.put("kml", avObject);
                    CircleEvent circleEvent = new CircleEvent(CircleEvent.JOURNEY_OK);
                    circleEvent.avObject = avObject;
                    EventBus.getDefault().post(circleEvent);
                }else{
                    ActivityNavigator.showToastResId(MTApplication.instance, R.string.not_found_data);
                }

            }
        });
    }



}
