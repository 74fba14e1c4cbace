package com.galnoria.app.ui.page;

import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.im.v2.AVIMMessage;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;

import java.util.List;

/**
 * ChatPageView
 */

public abstract class ChatPageView implements PageView {

    /**
     * Animation on, lazy loading off. All seven chat methods below are abstract, so a subclass
     * must implement every one of them plus createView.
     */
    @Override
    public boolean isLazy() {
        return false;
    }

    @Override
    public boolean isAnimated() {
        return true;
    }

    @Override
    public void onRelease() {
        // 由具体的子类实现
    }
    // scroll to the last message
    public abstract void scrollToBottom();

    // set peer user
    public abstract void setPeer(AVUser user);

    // set messages
    public abstract void setMessages(List<AVIMMessage> messages);

    // enable / disable pull-to-refresh
    public abstract void setRefreshEnabled(boolean enabled);

    // redraw the messages and scroll to the last
    public abstract void refreshMessages();

    // append one message
    public abstract void appendMessage(AVIMTypedMessage message);

    // set refreshing state
    public abstract void setRefreshing(boolean refreshing);
}
