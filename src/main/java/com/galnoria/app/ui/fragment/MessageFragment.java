/*
 * Conversation list for the signed-in user. loadData asks MessageService for conversations,
 * passing a MessageListEvent, and onEventMainThread handles the replies and UI actions on the main
 * thread. With no user, or no service, the refresh indicator simply stops. Tapping a conversation
 * opens ChatFragment in a generic host activity, and the toolbar action opens the friend list, or
 * the login screen when signed out.
 */
package com.galnoria.app.ui.fragment;

import android.content.Intent;

import com.avos.avoscloud.AVUser;
import com.galnoria.app.R;
import com.galnoria.app.db.Conversation;
import com.galnoria.app.model.MessageService;
import com.galnoria.app.model.event.MessageListEvent;
import com.galnoria.app.ui.page.ConversationListPageView;
import com.galnoria.app.ui.screen.MessagePresenter;
import com.galnoria.app.util.ActivityNavigator;

import java.util.List;

public class MessageFragment extends BaseFragment<ConversationListPageView> {
    /**
     * Set true after the first 1001 reply and never cleared, so from then on BIND_OK no longer
     * starts a load.
     */
    boolean loading = false;
    MessageService messageService;


    @Override
    public void initModel() {
        messageService = new MessageService();
    }


    @Override
    public int getTitleRes() {
        return R.string.text_message;
    }

    @Override
    public ConversationListPageView createPresenter() {
        return new MessagePresenter();
    }

    @Override
    public void initView() {
        super.initView();
    }


    @Override
    public void loadData() {
        loadConversations();
    }

    private void loadConversations() {
        // Without a user, no request is made and the presenter's refresh indicator is stopped so
        // that it does not spin forever.
        if (messageService == null || AVUser.getCurrentUser() == null) {
            presenter.setRefreshing(false);
        } else {
            messageService.getConversation(getContext(), new MessageListEvent());
        }
    }


    @SuppressWarnings("unused")
    public void onEventMainThread(MessageListEvent event) {
        switch (event.type) {
            case MessageListEvent.BIND_OK:
                // BIND_OK starts a load only until the first list has arrived.
                if (!loading) loadConversations();
                break;
            //点击，进入私聊页面
            case MessageListEvent.ITEM:
                Conversation conversation = (Conversation) event.object;
                // The user passed to the chat screen carries only the id, nickname and avatar taken
                // from the conversation.
                AVUser friend = new AVUser();
                friend.setObjectId(conversation.getUserId());
                friend.put("nickname", conversation.getNickname());
                friend.put("profileUrl", conversation.getAva());
                // Opens the chat screen through a generic host intent named by the fragment class,
                // with the user in the "user" extra.
                Intent intent = ActivityNavigator.createCommonIntent(getContext(), ChatFragment.class.getName());
                intent.putExtra("user", friend);
                startActivity(intent);
                break;

            //查询会话成功获得数据
            case 1001:
                presenter.setRefreshing(false);
                loading = true;
                List<Conversation> data = (List<Conversation>) event.object;
                presenter.setConversations(data);
                break;

            case 1004:
                presenter.setRefreshing(false);
                // Failure path: onDataResult(false) shows a toast if content is shown, and
                // otherwise the error view.
                onDataResult(false);
                break;

            case 1003:
                // 1003 always reloads, whatever the loading flag is.
                loadConversations();
                break;
        }

    }



    @Override
    public int getMenuResId() {
        return R.menu.friend_list_menu;
    }

    @Override
    public void onToolbarAction() {
        if (AVUser.getCurrentUser() != null) {
            ActivityNavigator.startCommonActivity(getContext(), FriendListFragment.class.getName());
        } else {
            ActivityNavigator.startLoginActivity(getContext());
        }
    }
}
