/*
 * Event with CHOSEPICITURE, CHOSE_SEE and RECORD type codes and a selectList of strings that stays
 * null until assigned. It has the same shape as ImageChoseEvent.
 */
package com.galnoria.app.model.event;

import java.util.ArrayList;

public class MtCriActityEvent extends BaseEvent {
    public MtCriActityEvent(String errMsg, int type) {
        super(errMsg, type);
    }

    public MtCriActityEvent(int type) {
        super(type);
    }

    public static final int CHOSEPICITURE=1;
    public static final int CHOSE_SEE=2;
    public static final int RECORD=3;

    public ArrayList<String >selectList;

}
