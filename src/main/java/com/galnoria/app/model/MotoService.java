/*
 * Runs background reads and writes against the cloud classes Motos, MotoCapacity and motosRank,
 * and reports each outcome by filling in the caller's event object. The event carries the rows, a
 * status code and error text, and goes to EventBus, EventPoster or a MotosCallback. The catalogue
 * loaders post sticky on success. The current user's own rows are looked up, listed or added. The
 * ranking methods build one filtered, sorted motosRank query, and getRankIds hands its rows to
 * getMyRank, which finds the user's row and numbers it by list position. The service keeps no
 * state of its own; only the passed-in events are changed, and that happens from the callbacks.
 */
package com.galnoria.app.model;

import android.text.TextUtils;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.SaveCallback;
import com.galnoria.app.model.event.BaseEvent;
import com.galnoria.app.model.event.MotosEvent;
import com.galnoria.app.model.event.RankListEvent;
import com.galnoria.app.ui.widget.MotosCallback;
import com.galnoria.app.util.ErrorMessages;
import com.galnoria.app.util.EventPoster;

import de.greenrobot.event.EventBus;

import java.util.List;

public class MotoService {

    /**
     * Loads Motos rows with no filter. As in the other methods, the callback sets type to 1001
     * when e is null and 1002 otherwise, and the list (null on failure) goes into object.
     */
    public void getMotoType(final BaseEvent event) {


        AVQuery<AVObject> query = new AVQuery<AVObject>("Motos");


        query.findInBackground(new FindCallback<AVObject>() {


            @Override
            public void done(List<AVObject> list, AVException e) {
                int type = 1002;
                if (e == null) {
                    type = 1001;
                }
                event.object = list;
                event.type = type;
                event.errMsg = ErrorMessages.messageFor(e);
                // Only a loaded list is kept for later readers; after a failure the next one asks again.
                if (e == null) EventBus.getDefault().postSticky(event);
                else EventBus.getDefault().post(event);
            }
        });

    }

    /**
     * Finds the current user's rank rows for one moto and capacity pair. The result goes to the
     * listener, not through EventBus.getDefault().
     */
    public void getMotos(final MotosEvent event,AVObject moto, AVObject motoCapacity,final MotosCallback listener) {


        AVQuery<AVObject> query = new AVQuery<AVObject>("motosRank");
        // Matches rows by the current user's pointer plus the exact moto and capacity objects
        // given, which is the shape of the rows saveMoto writes.
        query.whereEqualTo("user", AVUser.getCurrentUser());
        query.whereEqualTo("moto", moto);
        query.whereEqualTo("motoCapacity", motoCapacity);
        query.findInBackground(new FindCallback<AVObject>() {


            @Override
            public void done(List<AVObject> list, AVException e) {
                int type = 1002;
                if (e == null) {
                    type = 1001;
                }
                event.object = list;
                event.type = type;
                event.errMsg = ErrorMessages.messageFor(e);
                listener.onResult(event);
            }
        });

    }

    /**
     * Adds a new motosRank row linking the current user to this moto and capacity on every call.
     * On this path only type and errMsg change, and the event's object is left as it was.
     */
    public void saveMoto(final MotosEvent event,AVObject moto, AVObject motoCapacity,final MotosCallback listener) {


        AVObject post = new AVObject("motosRank");
        post.put("user", AVUser.getCurrentUser());
        post.put("moto", moto);
        post.put("motoCapacity", motoCapacity);
        post.saveInBackground(new SaveCallback() {


            @Override
            public void done(AVException e) {
                int type = 1002;
                if (e == null) {
                    type = 1001;
                }
                event.type = type;
                event.errMsg = ErrorMessages.messageFor(e);
                listener.onResult(event);
            }
        });

    }

    /**
     * Same pattern as getMotoType, over MotoCapacity: sticky post on success, plain post on
     * failure.
     */
    public void getCapacity(final BaseEvent event) {


        AVQuery<AVObject> query = new AVQuery<AVObject>("MotoCapacity");


        query.findInBackground(new FindCallback<AVObject>() {


            @Override
            public void done(List<AVObject> list, AVException e) {
                int type = 1002;
                if (e == null) {
                    type = 1001;
                }
                event.object = list;
                event.type = type;
                event.errMsg = ErrorMessages.messageFor(e);
                // Only a loaded list is kept for later readers; after a failure the next one asks again.
                if (e == null) EventBus.getDefault().postSticky(event);
                else EventBus.getDefault().post(event);
            }
        });

    }

    public void getMotoList(final BaseEvent event) {


        AVQuery<AVObject> query = new AVQuery<AVObject>("motosRank");
        query.whereEqualTo("user", AVUser.getCurrentUser());
        // The include calls return the moto and motoCapacity pointers as full objects, so readers
        // can use their fields without another fetch.
        query.include("moto");
        query.include("motoCapacity");
        query.findInBackground(new FindCallback<AVObject>() {


            @Override
            public void done(List<AVObject> list, AVException e) {
                int type = 1002;
                if (e == null) {
                    type = 1001;
                }
                event.object = list;
                event.type = type;
                event.errMsg = ErrorMessages.messageFor(e);
                // Posted plain, not sticky, so only subscribers registered at that moment receive
                // the list.
                EventBus.getDefault().post(event);
            }
        });

    }

    /*
    *
    * 获取排行榜
    */
    public void getRankList(final RankListEvent event, int skip, String cityCode, String pCode, String motoCnName, String motoBrand, AVObject motoCapacity, String orderBy) {


        AVQuery<AVObject> query = new AVQuery<AVObject>("motosRank");
        // Limit 10 with skip gives pages. For example, skip 20 returns rows 21 to 30 of the sorted
        // result.
        query.limit(10);
        query.skip(skip);

        // Location filter: a non-empty city code wins and pCode is then ignored. Either one is
        // applied as a subquery on _User, matched against the row's user pointer.
        if (!TextUtils.isEmpty(cityCode)) {
            AVQuery<AVUser> q = new AVQuery<AVUser>("_User");
            q.whereEqualTo("cityCode", cityCode);
            query.whereMatchesQuery("user", q);
        } else if (!TextUtils.isEmpty(pCode)) {
            AVQuery<AVUser> q = new AVQuery<AVUser>("_User");
            q.whereEqualTo("province_code", pCode);
            query.whereMatchesQuery("user", q);
        }

        // Same precedence for the moto: an exact cnName match first, else the brand via cnBand,
        // applied as a subquery on Motos.
        if (!TextUtils.isEmpty(motoCnName)) {
            AVQuery<AVObject> m = new AVQuery<AVObject>("Motos");
            m.whereEqualTo("cnName", motoCnName);
            query.whereMatchesQuery("moto", m);
        } else if (!TextUtils.isEmpty(motoBrand)) {
            AVQuery<AVObject> m = new AVQuery<AVObject>("Motos");
            m.whereEqualTo("cnBand", motoBrand);
            query.whereMatchesQuery("moto", m);
        }

        if (motoCapacity!=null) {
            query.whereEqualTo("motoCapacity", motoCapacity);
        }


        query.include("moto");
        query.include("user");
        // user.moto fetches the moto stored on each ranked user's profile, one level below the
        // user pointer.
        query.include("user.moto");
        // orderBy names the field to sort on, highest first, so a row's position in the results is
        // its place in the ranking.
        query.orderByDescending(orderBy);

        query.findInBackground(new FindCallback<AVObject>() {


            @Override
            public void done(List<AVObject> list, AVException e) {

                int type = 1002;
                if (e == null) {
                    type = 1001;
                }
                event.object = list;
                // Only object is set here; the status code, the exception and the event are handed
                // to EventPoster together.
                EventPoster.postResult(type, e, event);

            }
        });

    }

    /*
    *
    * 获取所有人的 scope
    * 然后，是和自己比。
    *
    */
    public void getRankIds(final RankListEvent event, String cityCode, String pCode, String motoCnName, String motoBrand, AVObject motoCapacity, String orderBy) {


        // Repeats getRankList's filters and sort but without skip and with a limit of 1000. The
        // rank found from list position therefore counts within those first 1000 rows.
        AVQuery<AVObject> query = new AVQuery<AVObject>("motosRank");


        if (!TextUtils.isEmpty(cityCode)) {
            AVQuery<AVUser> q = new AVQuery<AVUser>("_User");
            q.whereEqualTo("cityCode", cityCode);
            query.whereMatchesQuery("user", q);
        } else if (!TextUtils.isEmpty(pCode)) {
            AVQuery<AVUser> q = new AVQuery<AVUser>("_User");
            q.whereEqualTo("province_code", pCode);
            query.whereMatchesQuery("user", q);
        }

        if (!TextUtils.isEmpty(motoCnName)) {
            AVQuery<AVObject> m = new AVQuery<AVObject>("Motos");
            m.whereEqualTo("cnName", motoCnName);
            query.whereMatchesQuery("moto", m);
        } else if (!TextUtils.isEmpty(motoBrand)) {
            AVQuery<AVObject> m = new AVQuery<AVObject>("Motos");
            m.whereEqualTo("cnBand", motoBrand);
            query.whereMatchesQuery("moto", m);
        }

        if (motoCapacity!=null) {
            query.whereEqualTo("motoCapacity", motoCapacity);
        }

        query.orderByDescending(orderBy);


        query.limit(1000);
        query.findInBackground(new FindCallback<AVObject>() {


            @Override
            public void done(List<AVObject> list, AVException e) {
                // Only a successful query posts, tagged GET_MY_RANK. avRank can be null when
                // getMyRank finds no matching row.
                if (e == null) {
                    event.avRank = getMyRank(list);
                    EventPoster.postResult(RankListEvent.GET_MY_RANK, e, event);
                }
            }
        });

    }

    /**
     * Does nothing when nobody is signed in. Otherwise it filters the user's own rows by optional
     * moto name, or by brand when no name is given, and by optional capacity.
     */
    public void getMineRank(final RankListEvent event, String mFullName, String mBrandName, AVObject mMotoCapacity) {
        if (AVUser.getCurrentUser() !=null) {
            AVQuery<AVObject> query = new AVQuery<AVObject>("motosRank");
            query.whereEqualTo("user", AVUser.getCurrentUser());

            if (!TextUtils.isEmpty(mFullName)) {
                AVQuery<AVObject> m = new AVQuery<AVObject>("Motos");
                m.whereEqualTo("cnName", mFullName);
                query.whereMatchesQuery("moto", m);
            } else if (!TextUtils.isEmpty(mBrandName)) {
                AVQuery<AVObject> m = new AVQuery<AVObject>("Motos");
                m.whereEqualTo("cnBand", mBrandName);
                query.whereMatchesQuery("moto", m);
            }

            if (mMotoCapacity!=null) {
                query.whereEqualTo("motoCapacity", mMotoCapacity);
            }

            query.findInBackground(new FindCallback<AVObject>() {


                @Override
                public void done(List<AVObject> list, AVException e) {

                    // Posts HAS_RANK only when at least one row came back. The first row is taken
                    // as is, and no rank number is put on it.
                    if (e == null && list!=null && list.size()>0) {
                        event.avRank = list.get(0);
                        EventPoster.postResult(RankListEvent.HAS_RANK,e,event);
                    }

                }
            });
        }
    }

    /**
     * Scans the rows in their sorted order and returns the current user's row whose moto and
     * capacity ids equal those on the user's profile, with "rank" set to index plus one; a match
     * at index 4 gets rank 5. Returns null when the list, the profile moto or the profile capacity
     * is null, or when nothing matches.
     */
    public AVObject getMyRank(List<AVObject> list) {

            AVUser user = AVUser.getCurrentUser();
            // Signed out while the query ran: there is no rank of mine to find.
            if (user == null) return null;
            AVObject moto = user.getAVObject("moto");
            AVObject c = user.getAVObject("motoCapacity");
            AVObject result=null;
            if (list!=null && moto!=null && c!=null) {
            for (int i = 0; i < list.size(); i++) {
                AVObject avObject = list.get(i);
                AVUser item = avObject.getAVUser("user");
                // Rows are matched by comparing objectId strings, first for the user and then for
                // the moto and capacity.
                if (item.getObjectId().equals(user.getObjectId())) {
                    AVObject item_moto = avObject.getAVObject("moto");
                    AVObject item_c = avObject.getAVObject("motoCapacity");

                    if (item_moto.getObjectId().equals(moto.getObjectId())) {
                        if (item_c.getObjectId().equals(c.getObjectId())) {
                            // If more than one row matches, each one gets its own rank put on it,
                            // and the later row replaces result.
                            avObject.put("rank", i+1);
                            result = avObject;
                        }
                    }
                }
            }
        }
        return result;
    }
}
