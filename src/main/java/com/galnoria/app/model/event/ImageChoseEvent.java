/*
 * Event with GETPICITURE and SENTPICITURE type codes and a list of selected strings in selectList,
 * which stays null until a caller assigns it.
 */
package com.galnoria.app.model.event;

import java.util.ArrayList;

public class ImageChoseEvent extends BaseEvent {
    public ImageChoseEvent(String errMsg, int type) {
        super(errMsg, type);
    }

    public ImageChoseEvent(int type) {
        super(type);
    }

    public static final int GETPICITURE=1;
    public static final int SENTPICITURE=2;

    public ArrayList<String >selectList;
}
