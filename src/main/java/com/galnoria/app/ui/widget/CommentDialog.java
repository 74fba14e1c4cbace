/*
 * Bottom-anchored dialog with a text box that saves a StatusComment record for a given status,
 * optionally as a reply carrying parentId, and then adds it to the status's local comments list.
 * showAbove sizes and shows it with the soft keyboard up, and a successful save dismisses it and
 * posts a CircleEvent refresh. Every dismiss, whether after sending or by a touch outside, posts
 * the dialog instance itself to EventBus.
 */
package com.galnoria.app.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import de.greenrobot.event.EventBus;
import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.SaveCallback;
import com.galnoria.app.R;
import com.galnoria.app.model.event.CircleEvent;

import java.util.ArrayList;
import java.util.List;

public class CommentDialog extends Dialog implements DialogInterface.OnDismissListener, View.OnClickListener {

    FrameLayout container;

    LinearLayout progressLayout;

    EditText commentInput;

    TextView sendButton;

    /**
     * status is the record being commented on and is read on send; replyName only changes the
     * input hint.
     */
    Context context;
    AVObject status;
    String parentId;
    String replyName;

    public CommentDialog(Context context, int theme, AVObject status, String parentId, String replyName) {
        super(context, theme);
        this.context = context;
        this.status = status;
        this.parentId = parentId;
        this.replyName = replyName;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.comment_dialog);
        initViews();
    }


    private void initViews() {
        commentInput = (EditText) findViewById(R.id.comment_content);
        commentInput.setOnClickListener(this);
        // A null replyName gives an empty hint; otherwise the hint is prefixed with the reply
        // label.
        if (replyName != null) {
            commentInput.setHint("回复:" + replyName);
        } else {
            commentInput.setHint("");
        }
        sendButton = (TextView) findViewById(R.id.comment_send);
        sendButton.setOnClickListener(this);
        progressLayout = (LinearLayout) findViewById(R.id.comment_layout_progress);
        setOnDismissListener(this);
        setCanceledOnTouchOutside(true);
        container = (FrameLayout) findViewById(R.id.dialog_container);
    }

    public void showAbove(Activity context) {
        // Shows nothing for a null or finishing activity.
        if (context == null || context.isFinishing()) {
            return;
        }
        // Shown before its window attributes change; the width becomes the display's full width.
        show();
        Display display = context.getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = display.getWidth();
        getWindow().setAttributes(attributes);
        getWindow().setGravity(Gravity.BOTTOM);
        // Clear the flags that keep the window from taking focus and the soft keyboard
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Posts the dialog object itself, so EventBus subscribers taking CommentDialog hear of
        // every dismiss.
        EventBus.getDefault().post(this);
    }

    @Override
    public void onClick(View v) {
        if (v == sendButton) {
            final String inputContent = commentInput.getText().toString();
            if (TextUtils.isEmpty(inputContent)) {
                Toast.makeText(getContext(), "请输入评论!", Toast.LENGTH_SHORT).show();
                return;
            }
            // The progress overlay is hidden again only on failure, since success dismisses the
            // dialog.
            progressLayout.setVisibility(View.VISIBLE);
            //设置Comment
            final AVObject comment = new AVObject("StatusComment");
            comment.put("commentType", "Comment");
            // statusId stores the object id string rather than the status object; parentId is
            // added only for replies.
            comment.put("statusId", status.getObjectId());
            comment.put("user", AVUser.getCurrentUser());
            comment.put("text", inputContent);
            if (parentId != null) {
                comment.put("parentId", parentId);
            }
            comment.saveInBackground(new SaveCallback() {
                @Override
                public void done(AVException e) {
                    if (e == null) {
                        // Puts the new comment at index 0 of the local comments list, creating the
                        // list when the key is missing or holds null; only the in-memory status
                        // changes, and nothing here saves it.
                        if (status.containsKey("comments")) {
                            List<AVObject> objects = (List<AVObject>) status.get("comments");
                            if (objects == null) {
                                objects = new ArrayList<AVObject>();
                                status.put("comments", objects);
                            }
                            objects.add(0, comment);
                        } else {
                            List<AVObject> objects = new ArrayList<AVObject>();
                            objects.add(comment);
                            status.put("comments", objects);
                        }
                        CommentDialog.this.dismiss();
                        EventBus.getDefault().post(new CircleEvent(CircleEvent.REFRESH_LIST));
                    } else {
                        // On failure the dialog stays open with the typed text, ready to send again.
                        progressLayout.setVisibility(View.GONE);
                        Toast.makeText(getContext(), "评论失败", Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }
    }
}
