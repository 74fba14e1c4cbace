/*
 * Wraps the app's social calls against the cloud backend: friend checks, invitations, friend
 * requests, nearby users, friend lists and nickname search. Each public method builds a query or
 * object for the signed-in user and runs it in the background. It hands the result back by filling
 * a field of the event it was given (list, object or number) and posting it through EventPoster,
 * with 1001 when the callback's exception is null and 1002 otherwise. A friend request is a
 * FriendShip row from requestUser to targetUser; agreeApply marks it connected=1 and makes the
 * acceptor follow the requester, and the other queries read that state. When a method's guard
 * fails (no signed-in user, or a null location or request object) it returns without posting, so
 * the event never arrives.
 */
package com.galnoria.app.model;

import com.amap.api.location.AMapLocation;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVGeoPoint;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.CountCallback;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.FollowCallback;
import com.avos.avoscloud.SaveCallback;
import com.galnoria.app.model.event.BaseEvent;
import com.galnoria.app.model.event.UserInfoEvent;
import com.galnoria.app.util.EventPoster;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class UserService {

    public void checkFriend(final AVUser user, final UserInfoEvent event) {

        AVUser thisUser = AVUser.getCurrentUser();

        if (thisUser != null) {
            // A non-empty result means one of the two follows the other: agreeing to a request
            // makes only the accepting user follow the requester.
            AVQuery<AVObject> query = new AVQuery<>("_Follower");
            // _Follower rows pair a user with a follower; this query finds the other user
            // following the current one, and the reverse query finds the opposite direction.
            query.whereEqualTo("user", thisUser);
            query.whereEqualTo("follower", user);
            AVQuery<AVObject> reverse = new AVQuery<>("_Follower");
            reverse.whereEqualTo("user", user);
            reverse.whereEqualTo("follower", thisUser);
            AVQuery.or(Arrays.asList(query, reverse)).findInBackground(new FindCallback<AVObject>() {
                @Override
                public void done(List<AVObject> list, AVException e) {
                    // The rows are passed on as the callback gives them; the caller reads
                    // friendship from whether the list is empty.
                    event.list = list;
                    EventPoster.postResult(e == null ? 1001 : 1002, e, event);
                }
            });
        }
    }

    /**
     * Only creates the request row; nothing here checks for an earlier request or an existing
     * friendship, so repeated calls add further FriendShip rows for the same pair.
     */
    public void sendInvite(AVUser toUser, final BaseEvent event) {

        AVUser thisUser = AVUser.getCurrentUser();
        if (thisUser != null) {
            AVObject friendShip = new AVObject("FriendShip");
            friendShip.put("requestUser", thisUser);
            friendShip.put("targetUser", toUser);
            friendShip.saveInBackground(new SaveCallback() {

                @Override
                public void done(AVException e) {
                    EventPoster.postResult(e == null ? 1001 : 1002, e, event);
                }
            });
        }
    }

    /**
     * Lists users who opted in through findMeThrouthNearby and whose stored location lies within
     * 100 km of the given fix, capped at 100 results, each with its moto object fetched.
     */
    public void getCloseUserList(AMapLocation aMapLocation, final BaseEvent event) {

        if (aMapLocation != null) {

            AVGeoPoint point = new AVGeoPoint(aMapLocation.getLatitude(),aMapLocation.getLongitude());

            AVQuery<AVUser> query = new AVQuery<>("_User");
            query.whereEqualTo("findMeThrouthNearby",true);
            query.whereWithinKilometers("location", point, 100.0);
            query.setLimit(100);
            query.include("moto");
            query.findInBackground(new FindCallback<AVUser>() {
                @Override
                public void done(List<AVUser> list, AVException e) {
                    event.object = list;
                    EventPoster.postResult(e == null ? 1001 : 1002, e, event);
                }
            });
        }
    }

    /**
     * Counts pending requests to the current user; agreeApply sets connected to 1, so accepted
     * rows drop out of this count.
     */
    public void getInviteCount(final BaseEvent event, Date latestTime) {
        AVUser thisUser = AVUser.getCurrentUser();
        if (thisUser != null) {

            AVQuery<AVObject> query = new AVQuery<>("FriendShip");
            query.whereEqualTo("targetUser", thisUser);

            // Passing the creation time of the newest request already seen counts only later ones;
            // null counts every pending request.
            if (latestTime != null) {
                query.whereGreaterThan("createdAt", latestTime);
            }

            query.whereNotEqualTo("connected",1);
            query.countInBackground(new CountCallback() {
                @Override
                public void done(int i, AVException e) {
                    event.number = i;
                    EventPoster.postResult(e == null ? 1001 : 1002, e, event);
                }
            });

        }
    }

    public void getFriendList(final BaseEvent event) {

        AVUser thisUser = AVUser.getCurrentUser();

        if (thisUser != null) {
            // Users I follow and users who follow me: agreeing to a request makes only the
            // accepting user follow the requester.
            AVQuery<AVObject> query = new AVQuery<>("_Followee");
            query.whereEqualTo("user", thisUser);
            AVQuery<AVObject> reverse = new AVQuery<>("_Followee");
            reverse.whereEqualTo("followee", thisUser);
            query = AVQuery.or(Arrays.asList(query, reverse));
            // These includes fetch both user objects and their moto objects with the rows, so the
            // list can be shown without further requests.
            query.include("followee");
            query.include("user");
            query.include("followee.moto");
            query.include("user.moto");
            query.findInBackground(new FindCallback<AVObject>() {
                @Override
                public void done(List<AVObject> list, AVException e) {
                    List<AVUser> friendList = null;
                    // An empty or failed result leaves friendList null rather than an empty list.
                    if (list != null && list.size() > 0) {
                        friendList = new ArrayList<>();
                        for (AVObject item : list) {
                            AVUser followee = item.getAVUser("followee");
                            // Each row names two users and the friend is whichever is not the
                            // current user: a row with user=B, followee=me yields B, one with
                            // user=me, followee=C yields C. Nothing is merged, so a pair who
                            // follow each other both ways give two entries for the same user.
                            friendList.add(thisUser.getObjectId().equals(followee.getObjectId()) ? item.getAVUser("user") : followee);
                        }
                    }
                    event.object = friendList;
                    EventPoster.postResult(e == null ? 1001 : 1002, e, event);
                }
            });
        }
    }

    /**
     * Returns pending requests to the current user, newest first, with the requester fetched.
     * latestTime narrows the result as in getInviteCount, and these rows are what agreeApply
     * takes.
     */
    public void getFriendApplyList(final BaseEvent event, Date latestTime) {

        AVUser thisUser = AVUser.getCurrentUser();
        if (thisUser != null) {

            AVQuery<AVObject> query = new AVQuery<>("FriendShip");
            query.whereEqualTo("targetUser", thisUser);
            query.whereNotEqualTo("connected",1);
            query.orderByDescending("createdAt");
            query.include("requestUser");

            if (latestTime != null) {
                query.whereGreaterThan("createdAt", latestTime);
            }

            // selectKeys limits each returned row to requestUser, the one key the follow step in
            // agreeApply reads.
            query.selectKeys(Arrays.asList("requestUser"));
            query.findInBackground(new FindCallback<AVObject>() {
                @Override
                public void done(List<AVObject> list, AVException e) {
                    event.object = list;
                    EventPoster.postResult(e == null ? 1001 : 1002, e, event);
                }
            });
        }
    }

    /**
     * Accepting is two chained steps: the FriendShip row is saved with connected=1, and only after
     * that succeeds does the current user follow requestUser. A failed save posts 1002 and skips
     * the follow; a failed follow leaves the row already marked connected.
     */
    public void agreeApply(final BaseEvent event, final AVObject object) {

        if(object!=null){

            final AVUser thisUser = AVUser.getCurrentUser();
            if (thisUser != null) {
                object.put("connected",1);
                object.saveInBackground(new SaveCallback() {
                    @Override
                    public void done(AVException e) {
                        if(e!=null){
                            EventPoster.postResult(1002, e, event);
                        }else{

                            // requestUser is read from the row passed in, so that row must carry
                            // the key, as rows from getFriendApplyList do.
                            AVUser requestUser = object.getAVUser("requestUser");
                            thisUser.followInBackground(requestUser.getObjectId(), new FollowCallback() {
                                @Override
                                public void done(AVObject avObject, AVException e) {
                                    // code 137 means the follow already exists
                                    EventPoster.postResult(e == null||e.getCode()==137 ? 1001 : 1002, e, event);
                                }
                            });

                        }
                    }
                });

            }
        }
    }

    /**
     * Finds users whose nickname contains the given text, with their moto objects; unlike the
     * other methods it needs no signed-in user.
     */
    public void search(String nick,final BaseEvent event){

        AVQuery<AVUser> query = new AVQuery<>("_User");
        query.whereContains("nickname",nick);
        query.include("moto");
        query.findInBackground(new FindCallback<AVUser>() {
            @Override
            public void done(List<AVUser> list, AVException e) {
                event.object = list;
                EventPoster.postResult(e == null ? 1001 : 1002, e, event);
            }
        });

    }
}
