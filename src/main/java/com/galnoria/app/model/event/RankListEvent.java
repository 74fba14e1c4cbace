/*
 * Event with REFRESH_LIST, GET_MY_RANK and HAS_RANK type codes and an AVObject in avRank that
 * stays null until assigned.
 */
package com.galnoria.app.model.event;

import com.avos.avoscloud.AVObject;

public class RankListEvent extends BaseEvent {

    public static final int REFRESH_LIST=1;
    public static final int GET_MY_RANK=2;
    public static final int HAS_RANK=3;
    public RankListEvent() {
    }

  public AVObject avRank;

    public RankListEvent(int type) {
        super(type);
    }

}
