/*
 * Loads pages of statuses for a timeline and attaches each status's comments before handing the
 * page back. getCircleList builds a query for statuses whose source is the current user or a user
 * who allows the nearby timeline. findStatuses then runs that query in the background, fetches
 * comments for each status on an io thread, and counts the results on the main thread. The
 * callback fires once the count reaches the page size. Results reach callers through EventPoster,
 * with 1001 when there was no error and 1002 otherwise.
 */
package com.galnoria.app.model;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.LogUtil;
import com.galnoria.app.model.event.BaseEvent;
import com.galnoria.app.util.EventPoster;

import java.util.Arrays;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class CircleService {

    /**
     * skip is the offset into the newest-first list. With skip 20, the 20 newest matching statuses
     * are passed over and the next 10 are returned.
     */
    public void getCircleList(final BaseEvent event, final int skip) {
            AVQuery<AVObject> q = new AVQuery<>("_User");
            q.whereEqualTo("allowNearbyTimeline", true);
            AVUser cUser = AVUser.getCurrentUser();
            AVQuery<AVObject> currentUserQuery = null;
            // With nobody logged in, only users who allow the nearby timeline match.
            if (cUser != null) {
                currentUserQuery = new AVQuery<>("_User");
                currentUserQuery.whereEqualTo("objectId", cUser.getObjectId());
            }
            if (currentUserQuery != null) {
                // Combining the two queries with or() keeps the current user's own statuses even
                // if that user has turned allowNearbyTimeline off.
                q = AVQuery.or(Arrays.asList(new AVQuery[]{currentUserQuery, q}));
            }
            // Caps the user query at 1000 results, and it is used only as the source filter below.
            q.setLimit(1000);
            AVQuery<AVObject> squery = new AVQuery<>("_Status");
            squery.limit(10);
            squery.skip(skip);
            // A status matches only when its source pointer is one of the users found by q.
            squery.whereMatchesQuery("source", q);
            findStatuses(squery, new FindCallback<AVObject>() {
                @Override
                public void done(List<AVObject> list, AVException e) {
                    // A null or empty page counts as success.
                    event.object = list;
                    EventPoster.postResult(e == null ? 1001 : 1002, e, event);
                }
            });
    }

    /**
     * Finds the statuses of squery newest first, with source included, and hands them to the
     * callback on the main thread once each carries its comments.
     */
    public void findStatuses(AVQuery<AVObject> squery, final FindCallback<AVObject> callback) {
            // The include calls make source and journey come back as fetched objects rather than
            // bare pointers.
            squery.include("source");
            squery.include("journey");
            squery.orderByDescending("createdAt");
            squery.findInBackground(new FindCallback<AVObject>() {
              public void done(final List<AVObject> list, AVException e) {
                  if (e != null) {
                      // A failed status query reaches the callback with a null list and skips the
                      // comment step.
                      callback.done(null, e);
                  } else {
                      if (list != null && list.size() > 0) {
                          final int size = list.size();
                          // Each page counts its own statuses, so an overlapping page load
                          // can't end this one early or late.
                          final int[] completedCount = {0};
                          Observable
                                  .from(list)
                                  .flatMap(new Func1<AVObject, Observable<AVObject>>() {
                                      @Override
                                      public Observable<AVObject> call(AVObject avObject) {
                                          String statusId = avObject.getObjectId();
                                          AVQuery<AVObject> sq = new AVQuery<AVObject>("StatusComment");
                                          sq.whereEqualTo("statusId", statusId);
                                          sq.orderByDescending("createdAt");
                                          sq.include("user");
                                          try {
                                              // Comments come back newest first, with user
                                              // included. If the query fails, the error is only
                                              // printed and the status has no "comments" key.
                                              List<AVObject> clist = sq.find();
                                              avObject.put("comments", clist);

                                          } catch (AVException e1) {
                                              e1.printStackTrace();
                                          }
                                          // The status is emitted even when its comments failed to
                                          // load, so the count below can still reach size.
                                          return Observable.just(avObject);
                                      }
                                  })
                                  .subscribeOn(Schedulers.io())
                                  .observeOn(AndroidSchedulers.mainThread())
                                  .subscribe(new Action1<AVObject>() {
                                      @Override
                                      public void call(AVObject avObject) {
                                          LogUtil.log.e(avObject.getObjectId());
                                          // With three statuses, the third arrival makes the count
                                          // 3, which equals size.
                                          completedCount[0]++;
                                          // The callback runs once, after the last status, with
                                          // the original list, whose objects now carry their
                                          // comments.
                                          if(completedCount[0] == size){
                                              callback.done(list, null);
                                          }


                                      }
                                  }, new Action1<Throwable>() {
                                      @Override
                                      public void call(Throwable throwable) {
                                        // An error ends the stream, so no success follows for
                                        // this page.
                                        callback.done(null, new AVException(0, throwable.getMessage()));
                                      }
                                  });

                      } else {
                          // A null or empty page is passed through unchanged as a success.
                          callback.done(list, null);
                      }

                  }
              }
            });
    }
}
