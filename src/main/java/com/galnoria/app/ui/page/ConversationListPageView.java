/*
 * Lazy, animated base page for a list of conversations; subclasses supply createView and both
 * setters.
 */
package com.galnoria.app.ui.page;

import com.galnoria.app.db.Conversation;

import java.util.List;

/**
 * ConversationListPageView
 */

public abstract class ConversationListPageView implements PageView {

    @Override
    public boolean isLazy() {
        return true;
    }

    @Override
    public boolean isAnimated() {
        return true;
    }

    /**
     * Empty default, so only subclasses that hold resources need to override it.
     */
    @Override
    public void onRelease() {
        // 由具体的子类实现
    }

    // set refreshing
    public abstract void setRefreshing(boolean refreshing);

    // set conversations
    public abstract void setConversations(List<Conversation> conversations);
}
