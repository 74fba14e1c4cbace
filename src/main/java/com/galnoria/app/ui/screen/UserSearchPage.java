/*
 * Shows a nickname search box over a user list and reports what the user does as SearchEvents on
 * the default EventBus: the keyboard search key sends SEARCH with the keyword, the cancel button
 * sends CANCEL, and a row tap sends ITEM with that row's AVUser. Results come back when the host
 * calls showUsers, which replaces the adapter's list. postSearch is the single place events are
 * built.
 */
package com.galnoria.app.ui.screen;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.avos.avoscloud.AVUser;
import com.galnoria.app.R;
import com.galnoria.app.model.event.SearchEvent;
import com.galnoria.app.ui.adapter.UserListAdapter;
import com.galnoria.app.ui.page.ItemClickListener;
import com.galnoria.app.ui.page.UserListPageView;
import com.galnoria.app.util.ActivityNavigator;
import com.galnoria.app.util.ColorDividerDecoration;
import com.galnoria.app.util.DensityUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

// 搜索玩家视图
public class UserSearchPage extends UserListPageView implements View.OnClickListener, ItemClickListener {

    View rootView;
    EditText searchEdit;
    RecyclerView resultList;
    TextView cancelButton;
    UserListAdapter resultAdapter;

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container) {
        rootView = inflater.inflate(R.layout.fragment_search, container, false);
        initViews();
        return rootView;
    }

    private void initViews() {
        searchEdit = (EditText) rootView.findViewById(R.id.searchEditText);
        // 监听键盘搜索键
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed; other actions return false so the default
                // editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    String keyword = searchEdit.getText().toString();
                    // The text is not trimmed: an empty box shows a toast, but "  " is sent as a
                    // keyword.
                    if (TextUtils.isEmpty(keyword)) ActivityNavigator.showToast(rootView.getContext(), "请输入昵称");
                    else searchKeyword(keyword);
                    return true;
                }
                return false;
            }
        });

        // 取消按钮
        cancelButton = (TextView) rootView.findViewById(R.id.search_button);
        cancelButton.setOnClickListener(this);

        // 列表
        resultList = (RecyclerView) rootView.findViewById(R.id.result_list);
        resultList.setLayoutManager(new LinearLayoutManager(rootView.getContext()));
        ColorDividerDecoration divider = new ColorDividerDecoration(
                resultList.getResources().getColor(R.color.divider_gray_color),
                DensityUtil.dipToPx(resultList.getContext(), 0.5f));
        resultList.addItemDecoration(divider);
        // The adapter gets this page as its ItemClickListener, which is how row taps reach
        // onItemClick.
        resultAdapter = new UserListAdapter(this);
        resultList.setAdapter(resultAdapter);
    }

    private void searchKeyword(String keyword) {
        postSearch(SearchEvent.SEARCH, keyword, null);
    }

    @Override
    public void onClick(View v) {
        // Type 2 is posted with no keyword: the cancel button closes the search.
        postSearch(SearchEvent.CANCEL, null, null);
    }

    @Override
    public void onItemClick(View itemView, int position) {
        // The position comes from the adapter, so getUser reads from the same list that showUsers
        // last set.
        postSearch(SearchEvent.ITEM, null, resultAdapter.getUser(position));
    }

    public void postSearch(int type, String keyword, AVUser user) {
        SearchEvent event = new SearchEvent(type);
        // Both fields are assigned even when null; the callers in this class fill in at most one
        // of them per event.
        event.keyword = keyword;
        event.object = user;
        EventBus.getDefault().post(event);
    }

    @Override
    public void showUsers(List<AVUser> results) {
        resultAdapter.setUsers(results);
        // The whole list is redrawn after each result set, with no per-item updates.
        resultAdapter.notifyDataSetChanged();
    }
}
