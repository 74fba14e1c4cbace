/*
 * Controller for the profile screen. The page reports row clicks to onClick, which opens the image
 * picker, a text editor activity, the gender dialog, the area picker or MotoListFragment. Changes
 * are written to the current AVUser and saved in the background with the shared saveCallback,
 * which reloads the page. The avatar goes through three steps before its URL is saved: pick
 * (request 2), crop (request 3) and upload.
 */
package com.galnoria.app.ui.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;

import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.SaveCallback;
import com.galnoria.app.R;
import com.galnoria.app.ui.page.ProfilePageView;
import com.galnoria.app.ui.screen.UserProfilePage;
import com.galnoria.app.util.ActivityNavigator;
import com.galnoria.app.util.ImageUtils;

import java.util.Date;

public class ProfileFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * A single instance shared by every user save started here and by AreaSelectCallback and
	 * AvatarUploadCallback.
	 */
	SaveCallback saveCallback = new UserSaveCallback(this);
	/**
	 * Created on the first city click and reused after that; onDestroy dismisses it.
	 */
	AreaPickerDialogFragment areaDialog;

	public ProfileFragment() {
	}

    @Override
    public void initView() {
        super.initView();
        ((ProfilePageView) presenter).setActionListener(this);
    }

    @Override
    public int getTitleRes() {
        return R.string.f_profile;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the page from the user each time the fragment resumes; the check skips this
        // while presenter is null.
        if (presenter != null) {
            ((ProfilePageView) presenter).reloadUser();
        }
    }

    public ProfilePageView createPresenter() {
        return new UserProfilePage();
    }

    @Override
    public void onClick(View view) {
        // Built on every click, but only the nickname and signature rows start it, each passing
        // the current text to SignatureFragment.
        Intent intent = ActivityNavigator
                .createCommonIntent(getContext(), SignatureFragment.class.getName());
        switch (view.getId()) {
            case R.id.avatarRow:
                pickImage();
                break;
            case R.id.nicknameRow:
                intent.putExtra("text", ((ProfilePageView) presenter)
                        .getNickname());
                startActivity(intent);
                break;
            case R.id.genderRow:
                showGenderDialog();
                break;
            case R.id.cityRow:
                if (areaDialog == null) {
                    // No preset code, so the picker opens with nothing preselected.
                    areaDialog = AreaPickerDialogFragment.newInstance(null);
                }
                // The listener is replaced on every open, so the reused dialog always calls back
                // into this fragment.
                areaDialog.setListener(new AreaSelectCallback(this));
                areaDialog.show(getFragmentManager(), "area");
                break;
            case R.id.motoRow:
                ActivityNavigator.startCommonActivity(getContext(),
                        MotoListFragment.class.getName());
                break;
            case R.id.signatureRow:
                intent.putExtra("text", ((ProfilePageView) presenter)
                        .getSignature());
                // Only the signature row adds this flag; the nickname row sends the text alone.
                intent.putExtra("signature", true);
                startActivity(intent);
                break;
        }
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (areaDialog != null) {
			areaDialog.dismiss();
		}
	}

	private void showGenderDialog() {
		// The tapped item's index, 0 or 1, is the value saveGender stores.
		String genders[] = new String[] { "女", "男" };
		AlertDialog dialog = new AlertDialog.Builder(getActivity())
				.setItems(genders, new GenderClickListener(this)).create();
		dialog.show();
	}

	/**
	 * 从相册选择图片
	 */
	private void pickImage() {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.PICK");
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		// Request code 2 sends the result to the crop step in onActivityResult.
		startActivityForResult(intent, 2);
	}

	/**
	 * Stores which as a number on the current user and saves the user in the background.
	 */
	void saveGender(int which) {
		AVUser user = AVUser.getCurrentUser();
		user.put("gender", which);
		user.saveInBackground(saveCallback);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked; only null data stops a step.
		switch (requestCode) {
		case 2:
			if (data != null) {
				// Crops the picked image to size 150 for this fragment; request code 3, handled
				// below, takes the cropped result.
				ImageUtils.cropImage(data.getData(), 150, this);
			}
			break;
		case 3:
			if (data != null) {
				Bundle extras = data.getExtras();
				if (extras != null) {
					Bitmap bitPhoto = extras.getParcelable("data");
					if (bitPhoto != null) {
						// The file is named after the current time in milliseconds, with a .jpg
						// extension.
						AVFile file = new AVFile(new Date().getTime() + ".jpg",
								ImageUtils.bitmapToBytes(bitPhoto));
						// The file is passed along so its URL can be read once the upload
						// finishes.
						file.saveInBackground(new AvatarUploadCallback(this, file));
					}
				}
			}
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
