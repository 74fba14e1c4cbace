package com.galnoria.app.util;

import com.avos.avoscloud.AVException;
import com.galnoria.app.model.event.BaseEvent;

public class EventPoster {
    /**
     * Overwrites type and errMsg on the given event, then posts it.
     */
    public static void postError(int errorType, AVException exception, BaseEvent event){
        event.type = errorType;
        event.errMsg = ErrorMessages.messageFor(exception);
        a.a.b.c_2.a().e(event);
    }
}
