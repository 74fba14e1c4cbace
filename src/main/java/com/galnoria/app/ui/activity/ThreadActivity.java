/*
 * Shows the signed-in user's FeedbackReply thread in a ListView and lets them add to it. onCreate
 * attaches the adapter, wires the send button and calls loadThread. loadThread queries the user's
 * replies oldest first and swaps them into replies before notifying the adapter. send saves a new
 * "user" reply and, once the save succeeds, clears the input and calls loadThread again. The
 * adapter reads the replies field on every call, so replacing that reference is enough for it to
 * show new data.
 */
package com.galnoria.app.ui.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.FindCallback;
import com.avos.avoscloud.SaveCallback;
import com.galnoria.app.R;
import com.galnoria.app.model.imageloader.ImageLoaderFactory;
import com.galnoria.app.ui.fragment.BaseFragment;
import com.galnoria.app.util.ActivityNavigator;
import com.galnoria.app.util.DateFormatter;
import com.galnoria.app.util.ErrorMessages;

import java.util.ArrayList;
import java.util.List;

/**
 * 意见反馈: the signed-in user's feedback thread, kept in the back end as FeedbackReply objects
 * (content, type "user" or "dev", user), oldest first, with an input to send another message.
 */
public class ThreadActivity extends BaseFragmentActivity {
    List<AVObject> replies = new ArrayList<AVObject>();
    EditText inputView;

    BaseAdapter adapter = new BaseAdapter() {
        @Override
        public int getCount() {
            return replies.size();
        }

        @Override
        public Object getItem(int position) {
            return replies.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ThreadViewHolder holder;
            // Rows are recycled. A row is inflated, and its holder stored as the view's tag, only
            // when there is no convertView to reuse; otherwise the holder is read back from the
            // tag.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.item_thread, parent, false);
                holder = new ThreadViewHolder(ThreadActivity.this);
                holder.titleView = (TextView) convertView.findViewById(R.id.thread_title);
                holder.subtitleView = (TextView) convertView.findViewById(R.id.thread_subtitle);
                holder.avatarView = (ImageView) convertView.findViewById(R.id.thread_avatar);
                convertView.setTag(holder);
            } else {
                holder = (ThreadViewHolder) convertView.getTag();
            }
            AVObject reply = replies.get(position);
            holder.titleView.setText(reply.getString("content"));
            holder.subtitleView.setText(DateFormatter.formatDateTime(reply.getCreatedAt().getTime()));
            // My messages show my avatar, the replies the app's icon.
            String url = "dev".equals(reply.getString("type")) ? null : AVUser.getCurrentUser().getString("profileUrl");
            // A "dev" reply leaves url null, and so does a missing profileUrl. Either way an empty
            // Uri is passed, with R.drawable.icon given for both drawable arguments.
            ImageLoaderFactory.getLoader().load(ThreadActivity.this, holder.avatarView,
                    Uri.parse(url == null ? "" : url), true, R.drawable.icon, R.drawable.icon);
            return convertView;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thread);
        // The inherited toolbar and title fields are filled from this layout before initToolbar
        // and setTitle run. loadThread comes last, after the adapter is attached, so its
        // callback's notify refreshes the visible list.
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        initToolbar();
        titleView = (TextView) findViewById(R.id.title);
        setTitle(getString(R.string.title_thread));
        ((ListView) findViewById(R.id.thread_list)).setAdapter(adapter);
        inputView = (EditText) findViewById(R.id.thread_input);
        findViewById(R.id.thread_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(inputView.getText().toString());
            }
        });
        loadThread();
    }

    @Override
    public String getFragmentTag() {
        return getClass().getSimpleName();
    }

    @Override
    public BaseFragment createFragment() {
        return null;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow closes the screen, and the item is still passed on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    void loadThread() {
        // With nobody signed in, the query is skipped and the list stays as it was, which is empty
        // on first open.
        if (AVUser.getCurrentUser() == null) {
            return;
        }
        AVQuery<AVObject> query = new AVQuery<AVObject>("FeedbackReply");
        // Only replies whose user pointer is the current user are fetched, in ascending creation
        // time, so the oldest message is the first row.
        query.whereEqualTo("user", AVUser.getCurrentUser());
        query.orderByAscending("createdAt");
        query.findInBackground(new FindCallback<AVObject>() {
            @Override
            public void done(List<AVObject> list, AVException e) {
                if (e == null) {
                    // The fetched list replaces the old one outright. On failure the old rows stay
                    // and a toast shows the back end's error.
                    replies = list;
                    adapter.notifyDataSetChanged();
                } else {
                    ActivityNavigator.showToast(ThreadActivity.this, ErrorMessages.messageFor(e));
                }
            }
        });
    }

    void send(String text) {
        // Empty or null text only warns, and a signed-out user is sent to the login screen. In
        // both cases nothing is saved and the input keeps its text.
        if (TextUtils.isEmpty(text)) {
            ActivityNavigator.showToast(this, "请输入内容!");
        } else if (AVUser.getCurrentUser() == null) {
            ActivityNavigator.startLoginActivity(this);
        } else {
            AVObject reply = new AVObject("FeedbackReply");
            reply.put("content", text);
            reply.put("type", "user");
            reply.put("user", AVUser.getCurrentUser());
            reply.saveInBackground(new SaveCallback() {
                @Override
                public void done(AVException e) {
                    if (e == null) {
                        // After a successful save, the input is cleared and the whole thread is
                        // fetched again, so the new message appears in its server order. A failed
                        // save keeps the text for another try.
                        inputView.setText("");
                        loadThread();
                    } else {
                        ActivityNavigator.showToast(ThreadActivity.this, "网络错误,发送失败");
                    }
                }
            });
        }
    }
}
