/*
 * Fills an event's type and an error message derived from the exception, then posts it on the
 * default EventBus.
 */
package com.galnoria.app.util;

import de.greenrobot.event.EventBus;
import com.avos.avoscloud.AVException;
import com.galnoria.app.model.event.BaseEvent;

public class EventPoster {
    public static void postResult(int type, AVException exception, BaseEvent event){
        event.type = type;
        event.errMsg = ErrorMessages.messageFor(exception);
        EventBus.getDefault().post(event);
    }
}
