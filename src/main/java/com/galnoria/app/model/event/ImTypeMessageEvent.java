/*
 * Carries an IM conversation and a typed message. It has only the implicit constructor, so type
 * stays 0 unless assigned.
 */
package com.galnoria.app.model.event;

import com.avos.avoscloud.im.v2.AVIMConversation;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;

public class ImTypeMessageEvent extends BaseEvent {

    public AVIMConversation conversation;
    public AVIMTypedMessage message;
 }
