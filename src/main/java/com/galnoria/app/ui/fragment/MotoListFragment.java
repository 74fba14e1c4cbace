/*
 * Shows the user's motorcycles from MotoService and lets the user add one through AddMotoDialog.
 * loadData shows the loading view and requests the list, passing a MotoListEvent; onEvent handles
 * the 1001 list reply and 1002 failure, plus the UI actions FINISH, ADD and REFRESH. There is no
 * paging: each reply hands the whole list to the presenter.
 */
package com.galnoria.app.ui.fragment;

import android.view.Gravity;
import android.view.Window;

import com.avos.avoscloud.AVException;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.SaveCallback;
import com.galnoria.app.R;
import com.galnoria.app.model.MotoService;
import com.galnoria.app.model.event.MotoListEvent;
import com.galnoria.app.ui.page.ObjectsPageView;
import com.galnoria.app.ui.widget.AddMotoDialog;
import com.galnoria.app.util.ActivityNavigator;

import java.util.List;

public class MotoListFragment extends BaseFragment<ObjectsPageView> {
    MotoService motoService;
    AddMotoDialog chooser;
    /**
     * Shared with the dialog on every show; only a failed save gives feedback, a toast, and
     * success is silent here.
     */
    SaveCallback saveCallback = new SaveCallback() {
        @Override
        public void done(AVException e) {
            if (e != null) {
                ActivityNavigator.showToast(getContext(), "网络错误,修改失败");
            }
        }
    };

    @Override
    public int getTitleRes() {
        return R.string.text_moto;
    }


    @Override
    public ObjectsPageView createPresenter() {
        return new com.galnoria.app.ui.screen.MotoListPage();

    }

    @Override
    public void initModel() {
        motoService = new MotoService();
    }


    @Override
    public void loadData() {
        stateLayout.showLoading();
        loadMotoList();
    }

    private void loadMotoList() {
        motoService.getMotoList(new MotoListEvent());
    }


    public void onEvent(MotoListEvent event) {
        switch (event.type) {

            case MotoListEvent.FINISH:
                getActivity().finish();
                break;
            case MotoListEvent.ADD:
                showChooser();
                break;
            case MotoListEvent.REFRESH:
                // REFRESH requests the list again without showing the loading view first.
                loadMotoList();
                break;

            case 1001:
                stateLayout.showContent();
                List<AVObject> data = (List<AVObject>) event.object;
                presenter.setObjects(data);
                break;
            case 1002:
                // Failure: onDataResult(false) shows a toast if the list is shown, and otherwise
                // the error view.
                onDataResult(false);
                break;
        }
    }

    public void showChooser() {
        // The dialog is created once and reused; the callback, title and window settings are
        // reapplied on each show.
        if (chooser == null) {
            chooser = new AddMotoDialog(getActivity());
        }
        chooser.setSaveCallback(saveCallback);
        chooser.setTitle("选择车系");
        Window window = chooser.getWindow();
        // Docks the dialog at the bottom of the screen before it is shown.
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(2131296609);
        chooser.show();
    }

}
