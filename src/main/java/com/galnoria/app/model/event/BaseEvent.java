/*
 * Base for the app's event classes. It holds an error message and an int type code, whose
 * constants subclasses define, plus number and object fields that callers fill.
 */
package com.galnoria.app.model.event;

public class BaseEvent {


    public String errMsg; // 错误信息
    public int type; // 请求类型
    public int number;
    public Object object;


    public BaseEvent() {
    }

    public BaseEvent(String errMsg, int type ) {
        this.errMsg = errMsg;
        this.type = type;
    }
    public BaseEvent( int type) {
        this.type = type;
    }
}
