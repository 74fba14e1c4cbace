// Stand-in part of LeanCloud's server (no SDK class of this name): the SMS codes and e-mails it
// would send, kept in order in a list that tests read. AVOSCloud.initialize empties it.
package com.avos.avoscloud;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class AVOutbox {
    public static final List<AVOutbox> sent = Collections.synchronizedList(new ArrayList<AVOutbox>());

    /** "sms" or "email". */
    public final String channel;
    public final String to;
    /** The SMS code, or the e-mail's reset token. */
    public final String code;

    AVOutbox(String channel, String to, String code) {
        this.channel = channel;
        this.to = to;
        this.code = code;
    }
}
