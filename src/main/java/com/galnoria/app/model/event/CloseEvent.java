/*
 * Event with type codes ITEM and LIST that can carry an AVUser and a list of AVObjects. Both
 * constructors take a type, so one is always set.
 */
package com.galnoria.app.model.event;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;

import java.util.List;

public class CloseEvent extends BaseEvent {

    public static final int ITEM=1;
    public static final int LIST=4;

    public CloseEvent(String errMsg, int type) {
        super(errMsg, type);
    }

    public CloseEvent(int type) {
        super(type);
    }

    public AVUser avUser;
    public List<AVObject> list;

}
