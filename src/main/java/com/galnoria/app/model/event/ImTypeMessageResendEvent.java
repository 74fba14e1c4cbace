/*
 * Event with a SEND type code that carries the AVIMTextMessage to send again. message is public
 * and set after construction, and the no-argument constructor leaves type at 0.
 */
package com.galnoria.app.model.event;

import com.avos.avoscloud.im.v2.messages.AVIMTextMessage;

public class ImTypeMessageResendEvent extends BaseEvent {
    public static final int SEND=1;
    public ImTypeMessageResendEvent(String errMsg, int type) {
        super(errMsg, type);
    }

    public ImTypeMessageResendEvent(int type) {
        super(type);
    }

    public ImTypeMessageResendEvent() {
    }
    public AVIMTextMessage message;

}
