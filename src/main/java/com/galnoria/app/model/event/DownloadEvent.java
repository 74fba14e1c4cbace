/*
 * Event with ITEM and REFRESH type codes that carries a download's name, status, completion code
 * and DownLoadItem. These public fields are set after construction.
 */
package com.galnoria.app.model.event;

import com.galnoria.app.model.entity.DownLoadItem;

public class DownloadEvent extends BaseEvent{


    public DownloadEvent( ) {
    }

    public DownloadEvent(String errMsg, int type) {
        super(errMsg, type);
    }

    public DownloadEvent(int type){
        super(type);
    }

    public static final int ITEM = 1;
    public static final int REFRESH = 2;

    public String name;
    public int status;
    public int completeCode;
    public DownLoadItem item;
}
