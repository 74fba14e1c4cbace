// Stand-in for LeanCloud's com.avos.avoscloud.AVStatus: an object of class _Status whose "source"
// is the posting user.
package com.avos.avoscloud;

public class AVStatus extends AVObject {
    AVStatus() {
        super("_Status");
    }

    public AVUser getSource() {
        return getAVUser("source");
    }
}
