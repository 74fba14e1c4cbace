/*
 * Shows a post's comments in a list adapter, each as one TextView reading nickname, colon and
 * text, with the two parts coloured through LinkSpan. When there are more than six comments, one
 * extra last row toggles between showing six comments and showing all of them. The toggle state
 * lives in the adapter's expanded flag and ExpandToggleListener mirrors it into the post's
 * "expand" field, so an adapter built later for the same post starts in the same state.
 */
package com.galnoria.app.ui.adapter;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.galnoria.app.R;

import java.util.List;

public class CommentListAdapter  extends BaseAdapter{
    List<AVObject> comments;
    AVObject post;
    boolean expanded=false;
    public CommentListAdapter(List<AVObject> comments,AVObject post){
        this.comments=comments;
        this.post=post;
        // Only a Boolean is taken, so a missing or non-boolean "expand" value leaves the list
        // collapsed.
        Object e=post.get("expand");
        if(null!=e&&e instanceof Boolean){
            expanded=(Boolean)e;
        }
    }
    @Override
    public int getCount() {
        if(null==comments)return 0;
        int size=comments.size();
        // With six comments or fewer, every comment is a row and there is no toggle. Above six,
        // one toggle row is added: 10 comments give 7 rows when collapsed (comments 0 to 5, toggle
        // at 6) and 11 rows when expanded (toggle at 10).
        if(size>6){
            if(expanded){
                return size+1;
            }else{
                return 7;
            }
        }
        return size;
    }

    @Override
    public Object getItem(int position) {
        // Positions past the end of the list, such as the toggle row's, give null.
        return comments.size() > position ? comments.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View v=convertView;
        if(null==v){
            v= LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_comment,null);
        }
        bindView(position,v);
        return v;
    }
    public void bindView(int position,View view){
        TextView tv=(TextView)view.findViewById(R.id.tv_comment);
        // Clears any toggle listener left on a recycled view before deciding what this row is.
        tv.setOnClickListener(null);
        if(comments.size()>6){
            // The last row is the toggle only when there are more than six comments. Its label
            // shows the total count while collapsed and a collapse label while expanded.
            if(position==(getCount()-1)){
                tv.getLayoutParams().width= ViewGroup.LayoutParams.MATCH_PARENT;
                tv.setGravity(Gravity.RIGHT);
                if(!expanded){
                    tv.setText("显示全部" + comments.size() + "条评论");
                }
                else{
                    tv.setText("收起评论");
                }
                tv.setOnClickListener(new ExpandToggleListener(this));
            }else{
                AVObject comment=(AVObject)getItem(position);
                AVUser user=comment.getAVUser("user");
                tv.getLayoutParams().width= ViewGroup.LayoutParams.MATCH_PARENT;
                tv.setGravity(Gravity.LEFT);
                // The nickname comes from the comment's "user" object, so that user must carry a
                // "nickname" value.
                setCommentText(tv,user.get("nickname").toString(),null,comment.getString("text"),false);
            }
        }else{
            AVObject comment=(AVObject)getItem(position);
            AVUser user=comment.getAVUser("user");
            tv.getLayoutParams().width= ViewGroup.LayoutParams.MATCH_PARENT;
            tv.setGravity(Gravity.LEFT);
            setCommentText(tv,user.get("nickname").toString(),null,comment.getString("text"),false);
        }
    }
    private void setCommentText(TextView tv,String from,String to,String text,boolean replyto){
        SpannableStringBuilder ssb=new SpannableStringBuilder();
        // In the reply form the text reads to, the two-character reply word, from, a colon, then
        // the text, and four spans alternate the two colours over it. With to "Bo" and from "Al",
        // the spans cover [0,2), [2,4), [4,6) and [6,end).
        if(replyto) {
            String fullname=to+"回复"+from+":"+text;
            ssb.append(fullname);
            StringBuilder counter=new StringBuilder();
            //to
            ssb.setSpan(new LinkSpan(null,"#25c36a",tv.getContext(),null),0,to.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            counter.append(to);
            //标准颜色
            ssb.setSpan(new LinkSpan(null,"#a5a6a7",tv.getContext(),null),counter.length(),counter.length()+2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            counter.append("回复");
            ssb.setSpan(new LinkSpan(null,"#25c36a",tv.getContext(),null),counter.length(),counter.length()+from.length(),Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            counter.append(from);

            //标准颜色
            ssb.setSpan(new LinkSpan(null,"#a5a6a7",tv.getContext(),null),counter.length(),ssb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        else{
            // With from "Al" and text "hi" the string is "Al:hi". The first colour covers [0,2)
            // and the second starts after the colon at 3, so the colon itself carries no span.
            String fullname=from+":"+text;
            ssb.append(fullname);
            StringBuilder counter=new StringBuilder();
            ssb.setSpan(new LinkSpan(null,"#25c36a",tv.getContext(),null),0,from.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            //标准颜色
            ssb.setSpan(new LinkSpan(null,"#a5a6a7",tv.getContext(),null),counter.append(from+":").length(),ssb.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        }
        // 设置Text
        tv.setText(ssb);
        // 设置高亮状态选定的背景色为背景色
        tv.setHighlightColor(0x00000000);
        // 使的链接可以响应事件
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

}
