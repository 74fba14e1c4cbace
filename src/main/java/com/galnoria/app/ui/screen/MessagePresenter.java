/*
 * Builds a conversation list inside a pull-to-refresh layout and only displays what it is given.
 * Data arrives through setConversations, and the spinner is driven through setRefreshing. Pulls
 * and row taps are sent back over the default EventBus.
 */
package com.galnoria.app.ui.screen;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galnoria.app.R;
import com.galnoria.app.db.Conversation;
import com.galnoria.app.model.event.MessageListEvent;
import com.galnoria.app.ui.adapter.ConversationAdapter;
import com.galnoria.app.ui.page.ConversationListPageView;
import com.galnoria.app.ui.page.ItemClickListener;
import com.galnoria.app.util.ColorDividerDecoration;
import com.galnoria.app.util.DensityUtil;

import java.util.List;

import de.greenrobot.event.EventBus;

/**
 * Local conversation list. A pull posts MessageListEvent 1003 (reload), a tap posts 2 with the
 * conversation.
 */
public class MessagePresenter extends ConversationListPageView implements ItemClickListener {
    View rootView;
    SwipeRefreshLayout refreshLayout;
    RecyclerView conversationList;
    ConversationAdapter conversationAdapter;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        // Reuses the fragment_user_search layout, which provides the swipe_refresh and
        // message_list ids looked up here.
        rootView = inflater.inflate(R.layout.fragment_user_search, container, false);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swipe_refresh);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Only posts the event. The spinner keeps turning until setRefreshing(false) is
                // called.
                EventBus.getDefault().post(new MessageListEvent(1003));
            }
        });

        conversationList = (RecyclerView) rootView.findViewById(R.id.message_list);
        conversationList.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        // The divider height of 0.5 dp is converted to pixels for the screen density.
        conversationList.addItemDecoration(new ColorDividerDecoration(rootView.getResources().getColor(R.color.dividerColor), DensityUtil.dipToPx(rootView.getContext(), 0.5f)));
        // The adapter takes this page as its ItemClickListener, so row taps come back to
        // onItemClick.
        conversationAdapter = new ConversationAdapter(this);
        conversationList.setAdapter(conversationAdapter);
        return rootView;
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        // refreshLayout is set only in createView, so this must not be called before it.
        refreshLayout.setRefreshing(refreshing);
    }

    @Override
    public void setConversations(List<Conversation> conversations) {
        conversationAdapter.setConversations(conversations);
        // The whole list is notified so the visible rows are rebound to the new conversations.
        conversationAdapter.notifyDataSetChanged();
    }

    @Override
    public void onItemClick(View view, int position) {
        MessageListEvent event = new MessageListEvent(MessageListEvent.ITEM);
        // The click position is used directly as the adapter index, since this list has no header
        // row.
        event.object = conversationAdapter.getConversation(position);
        EventBus.getDefault().post(event);
    }
}
