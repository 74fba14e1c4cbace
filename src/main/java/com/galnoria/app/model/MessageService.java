/*
 * Keeps the user's conversation list. getConList asks the IM client for server conversations. The
 * other methods read and write local Conversation rows through a greenDAO session from DBManager.
 * Reads and writes run in background, and exceptions are printed and reported to MobclickAgent
 * instead of being thrown. Because onNext is called after the try block, the event is posted even
 * when the database work failed. The save methods set event.type to 1003 and post on the default
 * EventBus. Rows are looked up by sender user id, and clearUnreadCount resets a sender's unread
 * count.
 */
package com.galnoria.app.model;

import android.content.Context;

import de.greenrobot.event.EventBus;

import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMConversationQuery;
import com.avos.avoscloud.im.v2.AVIMException;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.callback.AVIMConversationQueryCallback;
import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;
import com.umeng.analytics.MobclickAgent;
import com.galnoria.app.ImClientManager;
import com.galnoria.app.MTApplication;
import com.galnoria.app.db.Conversation;
import com.galnoria.app.db.ConversationDao;
import com.galnoria.app.db.DaoSession;
import com.galnoria.app.model.db.DBManager;
import com.galnoria.app.model.event.BaseEvent;
import com.galnoria.app.model.event.MessageListEvent;
import com.galnoria.app.util.EventPoster;

import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MessageService {
    /**
     * 获取会话
     */
    public void getConList(final BaseEvent event) {
        AVUser currentUser = AVUser.getCurrentUser();
        // With nobody logged in, nothing is queried and no event is posted.
        if (currentUser != null) {
            // Without an IM client, this call only starts the connection and posts nothing.
            if (ImClientManager.getInstance().getClient() == null) {
                MTApplication.instance.initImConnection();
            }else{
                AVIMConversationQuery q = ImClientManager.getInstance().getClient().getQuery();
                // At most 100 conversations are returned.
                q.setLimit(100);
                q.findInBackground(new AVIMConversationQueryCallback() {
                    @Override
                    public void done(List<AVIMConversation> list, AVIMException e) {
                        int code = e == null ? 1001 : 1002;
                        event.object = list;
                        EventPoster.postResult(code,e,event);
                    }
                });
            }

        }
    }


    /**
     * Reads every local conversation on an io thread. It always posts 1001 on the main thread, even
     * when loading failed, and then event.object keeps its previous value.
     */
    public void getConversation(final Context context,final BaseEvent event){
        Observable.create(new Observable.OnSubscribe<List<Conversation>>() {
            @Override
            public void call(Subscriber<? super List<Conversation>> subscriber) {
                try {
                    DaoSession session = DBManager.getInstance().getSession(context, true);
                    List<Conversation> list = session.getConversationDao().loadAll();
                    // The list is stored on the event from the io thread. The value emitted below
                    // is null and is ignored.
                    event.object = list;
                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(context, e);
                }
                // Reached even after an exception, so the 1001 post always follows.
                subscriber.onNext(null);
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Conversation>>() {
                    @Override
                    public void call(List<Conversation> list) {
                        EventPoster.postResult(1001,null,event);
                    }
                });

    }


    /**
     * A null context, message or attrs returns without posting anything. userId is not checked.
     */
    public void saveMessage(final Context context, final String message, final String userId, final Map<String, Object> attrs, final BaseEvent event) {
        if (context == null || message == null || attrs == null) {
            return;
        }
        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                try {
                    DaoSession session = DBManager.getInstance().getSession(context, true);
                    Conversation c = new Conversation();
                    String sender = userId;
                    // Attribute values are cast to String. A value of another type throws inside
                    // the try, is reported, and the event is still posted.
                    String ava = (String) attrs.get("sender_avatar");
                    c.setUserId(sender);
                    c.setAva(ava);
                    c.setMessage(message);
                    String nickname = (String) attrs.get("sender_nickname");
                    c.setNickname(nickname);
                    c.setTitle("");
                    List<Conversation> list = session.queryBuilder(Conversation.class).where(ConversationDao.Properties.UserId.eq(sender)).list();
                    // When the sender already has a row, the new object takes that row's unread
                    // count and is written with update. Otherwise it is inserted.
                    if (list != null && list.size() > 0) {
                        Conversation first = list.get(0);
                        int unread = first.getUnRead();
                        c.setUnRead(unread);
                        session.getConversationDao().update(c);
                    } else {
                        session.getConversationDao().insert(c);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    MobclickAgent.reportError(context, e);
                }
                subscriber.onNext(null);
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Action1<Void>() {
            @Override
            public void call(Void o) {
                // Overwrites any type the caller set on the event.
                event.type = 1003;
                EventBus.getDefault().post(event);
            }
        });
    }


    /**
     * 将收到的消息保存为本地会话
     */
    public void saveMessageList(final Context context,final List<AVIMMessage> list, final int unRead,final MessageListEvent event) {
        // A null context or list returns without posting the event.
        if (context == null || list == null) {
            return;
        }
        Observable.create(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                try {
                    DaoSession session = DBManager.getInstance().getSession(context, true);
                    int len = list.size();

                    for (int i = 0; i < len; i++) {
                        // Each message is cast to AVIMTextMessage. A message of another type
                        // throws, is caught below, and stops the loop, so later messages are not
                        // written.
                        AVIMTextMessage avimMessage = (AVIMTextMessage) list.get(i);
                        String message = avimMessage.getText();
                        Map<String, Object> attrs = avimMessage.getAttrs();
                        // Messages without attributes are skipped.
                        if (attrs == null) {
                            continue;
                        }
                        String sender = avimMessage.getFrom();
                        Conversation c = new Conversation();
                        String ava = (String) attrs.get("sender_avatar");
                        c.setUserId(sender);
                        c.setAva(ava);
                        c.setMessage(message);
                        String nickname = (String) attrs.get("sender_nickname");
                        c.setNickname(nickname);
                        c.setTitle("");
                        // Every row written in this call gets the same unRead value passed in.
                        c.setUnRead(unRead);
                        // Unlike saveMessage, this does no lookup by sender first and lets
                        // insertOrReplace decide between insert and replace.
                        session.getConversationDao().insertOrReplace(c);
                    }

                } catch (Exception e) {
                    MobclickAgent.reportError(context, e);
                    e.printStackTrace();
                }
                subscriber.onNext(null);
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Action1<Object>() {
            @Override
            public void call(Object o) {
                event.type = 1003;
                EventBus.getDefault().post(event);
            }
        });
    }



    /**
     * Runs synchronously on the caller's thread. A null user makes getObjectId throw inside the
     * try, and it is reported like any other error.
     */
    public void clearUnreadCount(AVUser user,Context context){
        try {
            DaoSession daoSession = DBManager.getInstance().getSession(context, true);
            String sender = user.getObjectId();
            List<Conversation> list = daoSession.queryBuilder(Conversation.class).where(ConversationDao.Properties.UserId.eq(sender)).list();
            // Only the first row found for the user is reset to 0. With no row, nothing changes.
            if (list != null && list.size() > 0) {
                Conversation c = list.get(0);
                c.setUnRead(0);
                daoSession.getConversationDao().update(c);
            }
        } catch (Exception e) {
            e.printStackTrace();
            MobclickAgent.reportError(context, e);
        }
    }
}
