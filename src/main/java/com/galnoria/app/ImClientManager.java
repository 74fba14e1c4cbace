/*
 * Lazily created process-wide holder for one AVIMClient and the client id it was opened with. open
 * must run before getClientId, which otherwise throws IllegalStateException. Each open call
 * replaces both stored values.
 */
package com.galnoria.app;

import android.text.TextUtils;

import com.avos.avoscloud.im.v2.AVIMClient;
import com.avos.avoscloud.im.v2.callback.AVIMClientCallback;

public class ImClientManager {
    private AVIMClient client;
    private static ImClientManager instance;
    private String clientId;

    public static synchronized ImClientManager getInstance(){
        if (instance == null) {
            instance = new ImClientManager();
        }
        return instance;
    }

    private ImClientManager() {
    }

    public void open(String clientId, AVIMClientCallback callback){
        this.clientId = clientId;
        client = AVIMClient.getInstance(clientId);
        client.open(callback);
    }

    public AVIMClient getClient() { return client ;}
    public String getClientId(){
        // TextUtils.isEmpty treats both null and "" as not yet opened.
        if (TextUtils.isEmpty(clientId)){
            throw new IllegalStateException("Please call ImClientManager.open first");
        }
        return clientId;
    }
}
