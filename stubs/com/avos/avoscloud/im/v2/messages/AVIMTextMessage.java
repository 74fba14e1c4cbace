// Stand-in for LeanCloud's com.avos.avoscloud.im.v2.messages.AVIMTextMessage: text with attributes.
package com.avos.avoscloud.im.v2.messages;

import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;

import java.util.HashMap;
import java.util.Map;

public class AVIMTextMessage extends AVIMTypedMessage {
    private String text;
    private Map<String, Object> attrs;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Map<String, Object> getAttrs() {
        return attrs;
    }

    public void setAttrs(Map<String, Object> attrs) {
        this.attrs = attrs;
    }

    @Override
    protected AVIMMessage copy() {
        AVIMTextMessage m = (AVIMTextMessage) super.copy();
        m.text = text;
        // Nested attribute values stay shared between copies here; SDK receivers parse their own.
        m.attrs = attrs == null ? null : new HashMap<>(attrs);
        return m;
    }
}
