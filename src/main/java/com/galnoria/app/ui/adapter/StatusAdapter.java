/*
 * Renders status posts in a RecyclerView, showing the author, text, image grid, journey stats,
 * comments, likes and relative time, and it owns the like logic. bindStatus fills a
 * StatusViewHolder from one AVObject and wires listeners for that row. The like listener calls
 * back into toggleLike, which picks addLike or removeLike. The save or delete callback then
 * updates the status's cached "comments" list, which holds both comments and likes, told apart by
 * commentType.
 */
package com.galnoria.app.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.widget.GridLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVStatus;
import com.avos.avoscloud.AVUser;
import com.galnoria.app.R;
import com.galnoria.app.model.imageloader.ImageLoaderFactory;
import com.galnoria.app.util.PhotoUtils;
import com.galnoria.app.util.TextFormatter;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 统一适配器
 */
public class StatusAdapter extends TypedRecyclerAdapter {
	/**
	 * Maps an image file's object id to its URL. FileLoadCallback fills it and bindImageGrid reads
	 * it, so an id already resolved is not fetched again. Entries are never removed here.
	 */
	Map<String, String> imageUrlCache = new HashMap<String, String>();
	/**
	 * The statuses currently shown; they are replaced only through setItems, and a null list
	 * counts as empty.
	 */
	List<AVObject> items;

	public StatusAdapter() {
	}


	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
		bindStatus((StatusViewHolder) holder, position);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup,
	                                                  int i) {
		return createStatusViewHolder(viewGroup, i);
	}

	public StatusViewHolder createStatusViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_status, parent, false);
		return new StatusViewHolder(view);
	}

	public void bindStatus(final StatusViewHolder holder,
	                        int position) {
		final AVObject status = items.get(position);
		AVUser source;
		// AVStatus keeps its author in its own source property; other status objects store the
		// author under the "source" key.
		if (status instanceof AVStatus) {
			source = ((AVStatus) status).getSource();
		} else {
			source = status.getAVUser("source");
		}
		holder.nickname.setText(source.get("nickname").toString());
		holder.content.setText(status.get("text").toString());
		String profileUrl = source.getString("profileUrl");
		// Uri.parse rejects null, so a missing avatar URL is passed as an empty string.
		if(profileUrl == null) profileUrl = "";
		ImageLoaderFactory.getLoader().load(holder.avatar.getContext(),
				holder.avatar, Uri.parse(profileUrl),
				true, R.drawable.icon, R.drawable.icon);
		String imageIds = (String) status.get("imageIds");
		// The "imageIds" field is a comma-separated list of file object ids; for example, "a,b,c"
		// yields three cells. Without the field the grid is hidden.
		if (imageIds != null) {
			String[] ids = imageIds.split(",");
			if (ids != null && ids.length > 0) {
				holder.imageGrid.setVisibility(View.VISIBLE);
				bindImageGrid(holder.imageGrid,
						PhotoUtils
								.calculateImageWidth(holder.commentList
										.getContext()), ids);
			} else {
				holder.imageGrid.setVisibility(View.GONE);
			}
		} else {
			holder.imageGrid.setVisibility(View.GONE);
		}
		// The journey is stored as a JSON string. If it fails to parse, json stays null and the
		// panel is hidden, just as when no journey exists.
		if (status.get("journey") != null) {
			String journey = status.get("journey").toString();
			JSONObject json = null;
			try {
				json = new JSONObject(journey);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (json != null) {
				String journeyName = json.optString("journeyName");
				final String journeyId = json.optString("journeyId");
				// A recycled row keeps its old listener, so the listener is replaced on every bind
				// and cleared to null when there is no journey id.
				holder.journeyLayout.setOnClickListener(TextUtils.isEmpty(journeyId) ? null : new JourneyClickListener(this, status, journeyId));
				if (journeyName != null)
					holder.journeyName.setText(journeyName);
				holder.journeySubtitle.setText("");
				// optDouble gives NaN for a missing key. The distance is divided by 1000 before
				// formatting, so 12500 becomes 12.5.
				double distance = json.optDouble("journeyDistance");
				holder.distance.setText(TextFormatter
						.formatSpeed(distance / 1000));

				double maxSpeed = json.optDouble("journeyMaxSpeed");
				holder.maxSpeed.setText(TextFormatter
						.formatSpeed(maxSpeed));

				// optInt gives 0 for a missing key, and a zero time leaves the average speed blank
				// instead of dividing by zero.
				int time = json.optInt("journeyTime");
				holder.duration.setText(""
						+ TextFormatter.formatDuration(time));

				holder.avgSpeed.setText(time != 0 ? TextFormatter
						.formatSpeed(averageSpeed(distance, time)) : "");

				double maxAngle = json.optDouble("maxAngle");
				double minAngle = json.optDouble("minAngle");
				holder.angle.setText(minAngle+"-"+maxAngle);

				// This rounded range is the text that remains; for example, min 12.4 and max 37.6
				// show as "12-38".
				holder.angle.setText(Math.round(minAngle)+"-"+Math.round(maxAngle));
				holder.journeyLayout.setVisibility(View.VISIBLE);
			} else {
				holder.journeyLayout.setVisibility(View.GONE);
			}
		} else {
			holder.journeyLayout.setVisibility(View.GONE);
		}
		// 单独处理评论
		List<AVObject> comments = (List<AVObject>) status.get("comments");
		// 处理评论信息
		List<AVObject> commentList = filterComments(comments, "Comment");
		if (commentList == null || commentList.size() == 0) {
			holder.commentList.setVisibility(View.GONE);
		} else {
			holder.commentList.setVisibility(View.VISIBLE);
			CommentListAdapter adapter = new CommentListAdapter(commentList,
					status);
			holder.commentList.setAdapter(adapter);
		}
		bindLikes(comments, holder);
		holder.commentButton.setOnClickListener(new CommentClickListener(this, status));
		// Both listeners are recreated on each bind so they hold this row's status; the like
		// listener also gets the comments list as it is now.
		holder.likeButton.setOnClickListener(new LikeToggleListener(this, status, holder, comments));

		long createDateTime = status.getCreatedAt().getTime();
		long nowDateTime = new Date().getTime();
		System.err.println(createDateTime+"---"+nowDateTime+"---"+position);
		// Elapsed time is shown in the largest whole unit reached, using integer division. For
		// example, 90,000,000 ms gives 1 day, 5,400,000 ms gives 1 hour and 1,800,000 ms gives 30
		// minutes; anything under a minute shows 0 minutes.
		if ((nowDateTime - createDateTime) / (24 * 60 * 60 * 1000l) >= 1l) {// 超过一天
			int day = (int) ((nowDateTime - createDateTime) / (24 * 60 * 60 * 1000l));
			holder.timeText.setText(day
					+ "天前");
		} else if ((nowDateTime - createDateTime) / (60 * 60 * 1000l) >= 1l) {// 超过一个小时
			int hour = (int) ((nowDateTime - createDateTime) / (60 * 60 * 1000l));
			holder.timeText.setText(hour
					+ "小时前");
		} else {
			int min = (int) ((nowDateTime - createDateTime) / (60 * 1000l));
			holder.timeText.setText(min
					+ "分钟前");
		}
	}

	/**
	 * Hides the like strip and its divider when there are no likes. Otherwise it shows the total
	 * count and up to six liker avatars. The first six children of likeLayout must be ImageViews.
	 * Slots past the like count are made INVISIBLE so they keep their space, and likes beyond six
	 * are counted but get no avatar. DeleteLikeCallback also calls this to redraw after a like is
	 * removed.
	 */
	public void bindLikes(List<AVObject> comments, StatusViewHolder holder) {
		List<AVObject> likes = filterComments(comments, "Like");
		if (likes == null || likes.size() == 0) {
			holder.likeLayout.setVisibility(View.GONE);
			holder.likeDivider.setVisibility(View.GONE);
		} else {
			holder.likeLayout.setVisibility(View.VISIBLE);
			holder.likeDivider.setVisibility(View.VISIBLE);
			TextView likeText = (TextView) holder.likeLayout
					.findViewById(R.id.item_status_like_text);
			likeText.setText(likes.size() + "赞");
			int likeCount = likes.size();
			for (int i = 0; i < 6; i++) {
				ImageView imageView = (ImageView) holder.likeLayout
						.getChildAt(i);
				if (likeCount > i) {
					AVObject like = likes.get(i);
					AVUser user = like.getAVUser("user");
					String profileUrl = user.getString("profileUrl");
					if(profileUrl == null) profileUrl = "";
					ImageLoaderFactory.getLoader().load(
							imageView.getContext(), imageView,
							Uri.parse(profileUrl), true, R.drawable.icon,
							R.drawable.icon);
					imageView.setVisibility(View.VISIBLE);
				} else {
					imageView.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	/**
	 * Removes the first Like in the list whose user has the current user's object id; otherwise it
	 * adds a new like. A null or empty list always leads to addLike. A signed-in user is required,
	 * which LikeToggleListener checks before calling.
	 */
	public void toggleLike(AVObject status, Context context,
	                           List<AVObject> comments, StatusViewHolder holder) {
		AVUser user = AVUser.getCurrentUser();
		List<AVObject> likes = filterComments(comments, "Like");
		if (likes == null || likes.size() == 0) {
			addLike(status, context);
		} else {
			AVObject like = null;
			for (AVObject o : likes) {
				if (o.getAVUser("user").getObjectId()
						.equals(user.getObjectId())) {
					like = o;
					break;
				}
			}
			if (like != null) {
				removeLike(context, status, like, holder);
			} else {
				addLike(status, context);
			}
		}
	}

	private void removeLike(Context context, final AVObject status,
	                        final AVObject like, final StatusViewHolder holder) {
		like.deleteInBackground(new DeleteLikeCallback(this, status, like, holder, context));
	}

	/**
	 * Saves the like as a StatusComment with commentType "Like", the status id and the current
	 * user. The local list changes only in SaveLikeCallback, after the save succeeds.
	 */
	public void addLike(final AVObject status, Context context) {
		final AVObject comment = new AVObject("StatusComment");
		comment.put("commentType", "Like");
		comment.put("statusId", status.getObjectId());
		comment.put("user", AVUser.getCurrentUser());
		comment.put("text", "赞");
		comment.saveInBackground(new SaveLikeCallback(this, status, comment, context));
	}

	/**
	 * Returns null for a null or empty input. Otherwise it returns a new list, possibly empty, of
	 * the entries whose commentType equals the given type, so callers check both null and size.
	 * Every entry must have a commentType.
	 */
	private List<AVObject> filterComments(List<AVObject> comments,
	                                      String commentType) {
		List<AVObject> result = null;
		if (comments != null && comments.size() > 0) {
			result = new ArrayList<AVObject>();
			for (AVObject comment : comments) {
				if (comment.get("commentType").toString()
						.equals(commentType)) {
					result.add(comment);
				}
			}
		}
		return result;
	}

	/**
	 * 计算平均速度
	 *
	 * @param distance
	 *            行驶距离
	 * @param time
	 *            行驶时间
	 * @return 公里/小时
	 */
	private double averageSpeed(double distance, int time) {
		// For example, 36000 over 3600 gives 10, and multiplying by 3.6 gives 36; callers skip a
		// zero time.
		double speed = distance / time;
		return speed * 3.6;
	}

	/**
	 * Configures all twelve cells on every bind, so the layout needs at least twelve ImageView
	 * children. Each cell gets a size-by-size square and a click listener for its index. The first
	 * imageIds.length cells are shown: a cached URL is loaded directly, and otherwise the file is
	 * looked up by id in the background and loaded by FileLoadCallback. The remaining cells are
	 * GONE, and ids beyond twelve get no cell.
	 */
	public void bindImageGrid(GridLayout layout, int size, final String[] imageIds) {
		int imageCount = imageIds.length;
		for (int i = 0; i < 12; i++) {
			ImageView view = (ImageView) layout.getChildAt(i);
			view.getLayoutParams().width = size;
			view.getLayoutParams().height = size;
			view.setOnClickListener(new ImageClickListener(this, layout, imageIds, i));
			if (imageCount > i) {
				view.setVisibility(View.VISIBLE);
				String imageId = imageIds[i];
				if (imageUrlCache.containsKey(imageId)) {
					ImageLoaderFactory.getLoader().load(layout.getContext(), view,
							Uri.parse(imageUrlCache.get(imageId)), true);
				} else {
					AVFile.withObjectIdInBackground(imageId, new FileLoadCallback(this, imageId, layout, view));
				}
			} else {
				view.setVisibility(View.GONE);
			}
		}

	}

	@Override
	public int getItemCount() {
		return items == null ? 0 : items.size();
	}

	public void setItems(List<AVObject> items) {
		this.items = items;
		notifyDataSetChanged();
	}

}
