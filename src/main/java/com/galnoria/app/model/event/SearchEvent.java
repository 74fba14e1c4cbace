/*
 * Event with SEARCH, CANCEL and ITEM type codes and a keyword string that stays null until
 * assigned after construction.
 */
package com.galnoria.app.model.event;

public class SearchEvent  extends BaseEvent{
//    search+ keyword
    public static final int SEARCH=1;
    public static final int CANCEL=2;
    public static final int ITEM=3;
    public SearchEvent() {
    }

    public SearchEvent(int type) {
        super(type);
    }

    public SearchEvent(String errMsg, int type) {
        super(errMsg, type);
    }

    public String keyword;
}
