/*
 * Robolectric tests that drive the circle tab, the status tab and the image chooser through their
 * real views. Each test seeds users, posts, comments and journeys in the store with the Screens
 * helpers and the local shortcuts below. It then opens a tab or activity through the Screens rule,
 * clicks, types, flings or pulls, and asserts on row text, started intents and the objects written
 * back. Rows come in asynchronously, so tests wait with posts() or await(), or run idle(), before
 * they read views or the store.
 */
package com.galnoria.app.ui.fragment;

import static com.galnoria.app.Screens.await;
import static com.galnoria.app.Screens.click;
import static com.galnoria.app.Screens.count;
import static com.galnoria.app.Screens.idle;
import static com.galnoria.app.Screens.journey;
import static com.galnoria.app.Screens.pull;
import static com.galnoria.app.Screens.rider;
import static com.galnoria.app.Screens.row;
import static com.galnoria.app.Screens.stored;
import static com.galnoria.app.Screens.text;
import static com.galnoria.app.Screens.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVQuery;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.GetFileCallback;
import com.galnoria.app.R;
import com.galnoria.app.Screens;
import com.galnoria.app.ui.activity.GalleryActivity;
import com.galnoria.app.ui.activity.ImageChoseActivity;
import com.galnoria.app.ui.activity.LoginActivity;
import com.galnoria.app.ui.activity.RidingTabActivity;
import com.galnoria.app.ui.widget.CommentDialog;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

/** The circle: timeline, like and comment, a post's journey and images, posting, my posts. */
@RunWith(RobolectricTestRunner.class)
public class CircleFragmentTest {
    /**
     * Fixed bytes used as picture content: they are written to disk, uploaded and shown, and the
     * posting test compares the uploaded file's bytes back against them.
     */
    private static final byte[] PNG = Base64.getDecoder().decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");
    /**
     * Gives each test its screens (tab, start, next, back) and the app state they run against.
     */
    @Rule
    public final Screens screens = new Screens();

    /** A rider who lets the nearby timeline show his posts; he stays signed in. */
    private static AVUser sharing(String nickname) throws Exception {
        AVUser u = rider(nickname);
        u.put("allowNearbyTimeline", true);
        // put() only changes this object; save() writes the flag to the store, where other users'
        // timelines look for it.
        u.save();
        return u;
    }

    /**
     * Returns the saved status so tests can key comments, likes and queries on its objectId.
     */
    private static AVObject post(AVUser by, String text) throws Exception {
        return stored("_Status", "source", by, "text", text);
    }

    /**
     * Reads the store directly, bypassing the UI, to check what a tap actually wrote.
     */
    private static List<AVObject> find(String className, String key, Object value) throws Exception {
        return new AVQuery<AVObject>(className).whereEqualTo(key, value).find();
    }

    /** The timeline, once its first page has come (the posts' journeys are read on an Rx io thread). */
    private static RecyclerView posts(Activity a) throws Exception {
        RecyclerView list = (RecyclerView) a.findViewById(R.id.recycler_view);
        // Without this wait, item counts and row lookups could see the list before its first page
        // arrives.
        await(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    @Test
    public void timelineOfSharedAndOwnPostsPagedAndRefreshed() throws Exception {
        // Seeds eleven shared posts, one post from a rider who does not share, and my post with
        // eight StatusComment rows.
        AVUser friend = sharing("老王");
        for (int i = 0; i < 11; i++) post(friend, "老王" + i);
        post(rider("隐身"), "不给看");
        AVUser me = rider("阿明");
        AVObject mine = post(me, "我的");
        // Eight entries, seven "Comment" and one "Like", so my row should show one like and seven
        // comments.
        for (String type : new String[]{"Comment", "Like", "Comment", "Comment", "Comment", "Comment", "Comment", "Comment"})
            stored("StatusComment", "commentType", type, "statusId", mine.getObjectId(), "user", friend, "text", "好车");

        Activity main = screens.tab(R.string.text_circle);
        RecyclerView list = posts(main);
        // Twelve posts are visible (eleven shared plus mine; the non-sharing rider's is excluded),
        // and the first page holds ten of them.
        assertEquals(10, list.getAdapter().getItemCount());
        View first = row(main, R.id.recycler_view, 0);
        assertEquals("我的", text(first, R.id.item_status_txt_content));
        assertEquals("1赞", text(first, R.id.item_status_like_text));
        ListView comments = (ListView) first.findViewById(R.id.item_status_comment_list);
        // Each comment renders as nickname, colon, text.
        assertEquals("老王:好车", text(comments.getChildAt(0), R.id.tv_comment));
        // seven comments: the toggle row shows them all, and the comment then in its place toggles nothing
        assertEquals("显示全部7条评论", text(comments.getChildAt(6), R.id.tv_comment));
        click(comments.getChildAt(6).findViewById(R.id.tv_comment));
        assertEquals(8, comments.getChildCount());
        click(comments.getChildAt(6).findViewById(R.id.tv_comment));
        assertEquals(8, comments.getChildCount());
        // Rows run newest first: mine was stored last, so it heads the list, and the friend's last
        // post, "老王10", comes next.
        assertEquals("老王10", text(row(main, R.id.recycler_view, 1), R.id.item_status_txt_content));

        // The layout pass and short idle let the list measure its rows before the fling. A 20000
        // px/s fling reaches the end, and three seconds of idling let the scroll finish and the
        // next page load.
        list.requestLayout();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list.fling(0, 20000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        // The second page adds the remaining two posts, giving twelve, with the oldest, "老王0", at
        // index 11.
        await(() -> list.getAdapter().getItemCount() == 12);
        assertEquals("老王0", text(row(main, R.id.recycler_view, 11), R.id.item_status_txt_content));

        // After a new post there are thirteen, yet the refresh brings the count back to ten. It
        // starts over from a fresh first page rather than adding to the twelve already loaded.
        post(friend, "新的");
        pull((SwipeRefreshLayout) main.findViewById(R.id.swipe_refresh_layout));
        await(() -> list.getAdapter().getItemCount() == 10);
        assertEquals("新的", text(row(main, R.id.recycler_view, 0), R.id.item_status_txt_content));

        // Once signed out, the action item opens the login screen instead of the composer.
        AVUser.logOut();
        click(main.findViewById(R.id.actionItem));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void likeUnlikeAndCommentShowOnTheRow() throws Exception {
        AVObject status = post(sharing("老王"), "出发");
        AVUser me = rider("阿明");
        Activity main = screens.tab(R.string.text_circle);
        posts(main);

        // A like is stored as one StatusComment row on the status, which find() reads straight
        // from the store.
        click(row(main, R.id.recycler_view, 0).findViewById(R.id.item_status_btn_like));
        assertEquals(1, find("StatusComment", "statusId", status.getObjectId()).size());
        View row = row(main, R.id.recycler_view, 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_status_likes).getVisibility());
        assertEquals("1赞", text(row, R.id.item_status_like_text));

        // A second tap on the same button removes that row and hides the likes area entirely.
        click(row.findViewById(R.id.item_status_btn_like));
        assertTrue(find("StatusComment", "statusId", status.getObjectId()).isEmpty());
        assertEquals(View.GONE, row(main, R.id.recycler_view, 0).findViewById(R.id.item_status_likes).getVisibility());

        click(row(main, R.id.recycler_view, 0).findViewById(R.id.item_status_btn_comment));
        CommentDialog dialog = (CommentDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.comment_content)).setText("一路顺风");
        click(dialog.findViewById(R.id.comment_send));
        assertFalse(dialog.isShowing());
        // get(0) is the new comment, because the unlike above left no other row for this status.
        AVObject comment = find("StatusComment", "statusId", status.getObjectId()).get(0);
        assertEquals("Comment", comment.get("commentType"));
        // The comment is credited to the signed-in rider, not to the post's author.
        assertEquals(me.getObjectId(), comment.getAVUser("user").getObjectId());
        ListView comments = (ListView) row(main, R.id.recycler_view, 0).findViewById(R.id.item_status_comment_list);
        assertEquals("阿明:一路顺风", text(comments.getChildAt(0), R.id.tv_comment));
    }

    @Test
    public void aPostOpensItsJourneyAndItsImages() throws Exception {
        AVUser friend = sharing("老王");
        // The journey holds a nested Motos object, so the test can check that the opened journey
        // arrives with its moto readable.
        AVObject journey = stored("Journey", "name", "环湖", "moto", stored("Motos", "cnBand", "本田", "cnName", "CB400"));
        AVFile image = new AVFile("a.png", PNG);
        image.saveInBackground(null);
        // The post's journey field is a JSON string holding the journey's id and name; the row
        // shows the name.
        stored("_Status", "source", friend, "text", "环湖一圈", "imageIds", image.getObjectId(),
                "journey", new JSONObject().put("journeyId", journey.getObjectId()).put("journeyName", "环湖").toString());

        Activity main = screens.tab(R.string.text_circle);
        posts(main);
        View row = row(main, R.id.recycler_view, 0);
        assertEquals("环湖", text(row, R.id.item_journey_name));
        // Tapping the journey area starts RidingTabActivity with the whole journey as the
        // "avObject" extra, moto included.
        click(row.findViewById(R.id.item_status_layout_journey));
        Intent ride = shadowOf(main).getNextStartedActivity();
        assertEquals(RidingTabActivity.class.getName(), ride.getComponent().getClassName());
        AVObject opened = ride.getParcelableExtra("avObject");
        assertEquals(journey.getObjectId(), opened.getObjectId());
        assertEquals("CB400", opened.getAVObject("moto").getString("cnName"));

        // The first cell of the image grid opens the gallery, which loads the picture and caches
        // its URL under the file's objectId.
        click(((ViewGroup) row.findViewById(R.id.item_status_image_grid)).getChildAt(0));
        Activity gallery = screens.next(main);
        assertTrue(gallery instanceof GalleryActivity);
        ImageView photo = (ImageView) gallery.findViewById(R.id.mainImageView);
        await(() -> photo.getDrawable() != null);
        assertEquals(image.getUrl(), GalleryActivity.urlCache.get(image.getObjectId()));
    }

    @Test
    public void postWithPictureJourneyAndAudienceAppearsOnTheTimeline() throws Exception {
        AVUser me = rider("阿明");
        // The journey later picked from the history list; the post must record its name and the id
        // "j1".
        journey("环湖", "j1", 0);
        final File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "p1.png");
        Files.write(picture.toPath(), PNG);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, new ContentProvider() {
            public boolean onCreate() { return true; }
            public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
                MatrixCursor c = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
                c.addRow(new Object[]{picture.getPath()});
                return c;
            }
            // The other provider operations are inert; the chooser only queries.
            public String getType(Uri u) { return null; }
            public Uri insert(Uri u, ContentValues v) { return null; }
            public int delete(Uri u, String s, String[] a) { return 0; }
            public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
        });

        Activity main = screens.tab(R.string.text_circle);
        click(main.findViewById(R.id.actionItem));
        Activity composer = screens.next(main);
        type(composer, R.id.input_text, "今天天气好");

        // The first cell of the tag grid starts the chooser for a result.
        click(((ViewGroup) composer.findViewById(R.id.dscover_tag_grid)).getChildAt(0).findViewById(R.id.grid_image_view));
        // The request intent is peeked before next() opens the chooser, because receiveResult
        // later needs that same intent.
        Intent request = shadowOf(composer).peekNextStartedActivityForResult().intent;
        Activity chooser = screens.next(composer);
        ViewGroup grid = (ViewGroup) chooser.findViewById(R.id.image_chose_grid);
        await(() -> grid.getChildCount() == 1);
        click(grid.getChildAt(0).findViewById(R.id.checkbox));
        click(chooser.findViewById(R.id.image_chose_done));
        // The chooser finishes with result code 200. receiveResult then hands its result intent to
        // the composer as the activity result.
        assertEquals(200, shadowOf(chooser).getResultCode());
        shadowOf(composer).receiveResult(request, 200, shadowOf(chooser).getResultIntent());
        idle();

        click(composer.findViewById(R.id.discover_nearby_layout));
        request = shadowOf(composer).peekNextStartedActivityForResult().intent;
        Activity history = screens.next(composer);
        await(() -> count(history, R.id.recycler_view) == 1);
        // The title view itself may not be clickable; the loop below walks up to the first
        // ancestor with a click listener, which selects the journey.
        View journey = row(history, R.id.recycler_view, 0).findViewById(R.id.item_journey_title_tv);
        while (!journey.hasOnClickListeners()) journey = (View) journey.getParent();
        click(journey);
        shadowOf(composer).receiveResult(request, 200, shadowOf(history).getResultIntent());
        idle();
        assertEquals("环湖", ((TextView) composer.findViewById(R.id.discover_journey_name_text)).getText().toString());

        // The audience starts as friends only; tapping the friends layout switches it to nearby
        // riders.
        assertEquals("仅好友", ((TextView) composer.findViewById(R.id.discover_nearby_text)).getText().toString());
        click(composer.findViewById(R.id.discover_friends_layout));
        assertEquals("附近摩友", ((TextView) composer.findViewById(R.id.discover_nearby_text)).getText().toString());

        // The send menu item saves the post and finishes the composer; the test waits for
        // isFinishing before querying.
        shadowOf(composer).clickMenuItem(R.id.menu_item_action);
        await(composer::isFinishing);
        AVObject status = find("_Status", "text", "今天天气好").get(0);
        assertEquals("环湖", new JSONObject((String) status.get("journey")).getString("journeyName"));
        assertEquals("j1", new JSONObject((String) status.get("journey")).getString("journeyId"));
        // Fetches the uploaded file by the id stored in imageIds and compares the bytes at its
        // URL's path with PNG.
        final AVFile[] uploaded = new AVFile[1];
        AVFile.withObjectIdInBackground((String) status.get("imageIds"), new GetFileCallback<AVFile>() {
            public void done(AVFile file, AVException e) { uploaded[0] = file; }
        });
        idle();
        assertArrayEquals(PNG, Files.readAllBytes(new File(Uri.parse(uploaded[0].getUrl()).getPath()).toPath()));
        // Posting to nearby riders also sets allowNearbyTimeline on my own user in the store.
        assertTrue(find("_User", "objectId", me.getObjectId()).get(0).getBoolean("allowNearbyTimeline"));

        // posts() returns once the first row is there; the await then pins the count to exactly
        // one.
        RecyclerView list = posts(main);
        await(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("今天天气好", text(row(main, R.id.recycler_view, 0), R.id.item_status_txt_content));

        // a post left while its photo uploads is not sent
        click(main.findViewById(R.id.actionItem));
        Activity again = screens.next(main);
        type(again, R.id.input_text, "再来");
        click(((ViewGroup) again.findViewById(R.id.dscover_tag_grid)).getChildAt(0).findViewById(R.id.grid_image_view));
        request = shadowOf(again).peekNextStartedActivityForResult().intent;
        shadowOf(again).receiveResult(request, 200, new Intent().putStringArrayListExtra("selectList", new ArrayList<>(Collections.singletonList(picture.getPath()))));
        idle();
        shadowOf(again).clickMenuItem(R.id.menu_item_action);
        screens.back(again);
        idle();
        assertTrue(find("_Status", "text", "再来").isEmpty());
    }

    @Test
    public void cameraPhotoIsAddedAndChosen() throws Exception {
        // Starts the chooser on its own, with no composer waiting for its result.
        Activity chooser = screens.start(ImageChoseActivity.class);
        click(chooser.findViewById(R.id.image_chose_camera));
        Intent camera = shadowOf(chooser).peekNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The capture intent names its output URI. The test writes PNG to the file with that last
        // path segment in the external Pictures directory, as a camera would.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        File photo = new File(chooser.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment());
        Files.write(photo.toPath(), PNG);
        // RESULT_OK with null data: the chooser must take the photo from the output URI it chose,
        // not from the result intent.
        shadowOf(chooser).receiveResult(camera, Activity.RESULT_OK, null);
        idle();
        click(chooser.findViewById(R.id.image_chose_done));
        // Done returns a one-path list under "selectList", so the new photo has been added and
        // selected.
        assertEquals(Collections.singletonList(photo.getPath()), shadowOf(chooser).getResultIntent().getStringArrayListExtra("selectList"));
    }

    @Test
    public void myPostsNewestFirst() throws Exception {
        // Another rider's shared post is seeded so the status tab can be seen to leave it out.
        post(sharing("老王"), "别人的");
        AVUser me = rider("阿明");
        post(me, "第一条");
        post(me, "第二条");
        Activity main = screens.tab(R.string.tab_status);
        RecyclerView list = posts(main);
        // Only my two posts are listed, the later one first.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("第二条", text(row(main, R.id.recycler_view, 0), R.id.item_status_txt_content));
        assertEquals("第一条", text(row(main, R.id.recycler_view, 1), R.id.item_status_txt_content));
    }

    /** Taps 评论 on the first row of the tab shown; returns how many dialogs the tap opened. */
    private static int commentDialogs(Activity main) {
        // Counting the difference, rather than checking the latest dialog, shows whether a single
        // tap opened more than one dialog.
        int dialogs = ShadowDialog.getShownDialogs().size();
        click(row(main, R.id.recycler_view, 0).findViewById(R.id.item_status_btn_comment));
        return ShadowDialog.getShownDialogs().size() - dialogs;
    }

    @Test
    public void myPostCommentedLikedAndItsJourneyOpenedFromTheStatusTab() throws Exception {
        AVUser me = rider("阿明");
        AVObject journey = stored("Journey", "name", "环湖");
        stored("_Status", "source", me, "text", "环湖一圈",
                "journey", new JSONObject().put("journeyId", journey.getObjectId()).put("journeyName", "环湖").toString());
        Activity main = screens.tab(R.string.tab_status);
        posts(main);

        // Exactly one dialog per tap.
        assertEquals(1, commentDialogs(main));
        CommentDialog dialog = (CommentDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.comment_content)).setText("一路顺风");
        click(dialog.findViewById(R.id.comment_send));
        // Here the comment appears asynchronously, so the test polls instead of asserting at once.
        await(() -> ((ListView) row(main, R.id.recycler_view, 0).findViewById(R.id.item_status_comment_list)).getChildCount() == 1);
        assertEquals("阿明:一路顺风", text(((ListView) row(main, R.id.recycler_view, 0).findViewById(R.id.item_status_comment_list)).getChildAt(0), R.id.tv_comment));

        click(row(main, R.id.recycler_view, 0).findViewById(R.id.item_status_btn_like));
        await(() -> text(row(main, R.id.recycler_view, 0), R.id.item_status_like_text).equals("1赞"));
        click(row(main, R.id.recycler_view, 0).findViewById(R.id.item_status_btn_like));
        assertEquals(View.GONE, row(main, R.id.recycler_view, 0).findViewById(R.id.item_status_likes).getVisibility());

        TabLayout tabs = (TabLayout) main.findViewById(R.id.tabs);
        // Switches to tab 1 and then to tab 5, idling after each; the assertions that follow run
        // on the tab then shown.
        for (int tab : new int[]{1, 5}) {
            tabs.getTabAt(tab).select();
            idle();
        }
        posts(main);
        assertEquals(1, commentDialogs(main));
        ShadowDialog.getLatestDialog().dismiss();
        click(row(main, R.id.recycler_view, 0).findViewById(R.id.item_status_layout_journey));
        Intent ride = shadowOf(main).getNextStartedActivity();
        assertEquals(RidingTabActivity.class.getName(), ride.getComponent().getClassName());
        // The journey tap starts one activity and no second one.
        assertEquals(null, shadowOf(main).getNextStartedActivity());

        // signed out, a pull on the tab ends at once
        AVUser.logOut();
        // The timeline's parent is the SwipeRefreshLayout.
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) posts(main).getParent();
        pull(swipe);
        // With no user signed in, the refresh indicator is already off right after the pull.
        assertFalse(swipe.isRefreshing());
    }
}
