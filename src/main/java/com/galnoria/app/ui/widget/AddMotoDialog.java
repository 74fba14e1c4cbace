/*
 * Lets the user pick a brand, a model and an engine capacity from three WheelViews and adds that
 * pair of records to the current user through MotoService. Type and capacity records reach
 * onEvent(MotoTypeEvent) and onEvent(MotoCapEvent), which are called directly from initViews when
 * a sticky event already exists. These handlers fill the wheels and the typeList and capacityList
 * fields that findMoto and findCapacity later search. Confirm looks up the chosen records and
 * sends a query, whose MotosEvent comes back through listener into onEvent(MotosEvent). That
 * handler saves the pair only when the query finds no match, and the result of that add comes back
 * to the same handler.
 */
package com.galnoria.app.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import de.greenrobot.event.EventBus;
import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.avos.avoscloud.SaveCallback;
import com.galnoria.app.R;
import com.galnoria.app.model.MotoService;
import com.galnoria.app.model.event.MotoCapEvent;
import com.galnoria.app.model.event.MotoListEvent;
import com.galnoria.app.model.event.MotoTypeEvent;
import com.galnoria.app.model.event.MotosEvent;
import com.galnoria.app.util.ActivityNavigator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class AddMotoDialog extends Dialog implements View.OnClickListener {
    TextView cancelView, confirmView;
    private WheelView bandWheel, capacityWheel;
    WheelView typeWheel;
    /**
     * Maps each cnBand value to the cnName values of the type records with that band, in typeList
     * order; onEvent(MotoTypeEvent) rebuilds it and the band wheel's selection listener reads it.
     */
    Map<String, ArrayList<String>> bandTypes = new HashMap<String, ArrayList<String>>();
    MotoService service;
    /**
     * Raw records behind the type and capacity wheels, kept so the selected wheel text can be
     * mapped back to an AVObject on confirm.
     */
    List<AVObject> typeList, capacityList;
    /**
     * Passed to the current user's saveInBackground after an add; it stays null unless
     * setSaveCallback is called.
     */
    SaveCallback saveCallback;
    /**
     * Set on each confirm; onEvent(MotosEvent) uses them when saving, so they must still hold the
     * confirmed pair when the query result returns.
     */
    AVObject selectedMoto, selectedCapacity;
    /**
     * Routes MotosEvent results of MotoService calls into onEvent(MotosEvent), the same method
     * EventBus delivers MotosEvent posts to while the dialog is registered.
     */
    MotosCallback listener = new MotosCallback() {
        @Override
        public void onResult(MotosEvent e) {
            onEvent(e);
        }
    };

    public AddMotoDialog(Context context) {
        super(context);
        service = new MotoService();
        // Runs on every dismiss, including the one at the start of onEvent(MotosEvent), and pairs
        // with the EventBus.getDefault().registerSticky call in onStart, so a reused dialog is
        // registered again on each showing.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                EventBus.getDefault().unregister(AddMotoDialog.this);
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_moto_dialog);
        // Widens the window to the screen width and lets its height follow the content.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        initViews();
    }

    private void initViews() {
        cancelView = (TextView) findViewById(R.id.cancel_btn);
        cancelView.setOnClickListener(this);
        confirmView = (TextView) findViewById(R.id.confirm);
        confirmView.setOnClickListener(this);
        bandWheel = (WheelView) findViewById(R.id.wheel_band);
        typeWheel = (WheelView) findViewById(R.id.wheel_type);
        capacityWheel = (WheelView) findViewById(R.id.wheel_capacity);
        bandWheel.setOnSelectListener(new WheelListener() {
            @Override
            public void onItemSelected(int position, String band) {
                // A band with no entry in bandTypes leaves the type wheel as it was.
                ArrayList<String> typeStrings = bandTypes.get(band);
                if (typeStrings != null) {
                    typeWheel.setData(typeStrings);
                    typeWheel.setDefault(0);
                }
            }

            @Override
            public void onItemChanged(int position, String band) {

            }
        });
        // Uses the event EventBus.getDefault().getStickyEvent returns for this class when there is
        // one; otherwise the list is requested from the service.
        MotoTypeEvent typeEvent = EventBus.getDefault().getStickyEvent(MotoTypeEvent.class);
        if (typeEvent != null) {
            onEvent(typeEvent);
        } else {
            service.getMotoType(new MotoTypeEvent());
        }

        MotoCapEvent capEvent = EventBus.getDefault().getStickyEvent(MotoCapEvent.class);
        if (capEvent != null) {
            onEvent(capEvent);
        } else {
            service.getCapacity(new MotoCapEvent());
        }
    }


    /**
     * Dismisses first, so every result closes the dialog and unregisters it; an event with type
     * 1002 then only shows its errMsg.
     */
    public void onEvent(MotosEvent e) {
        dismiss();
        if (e.type == 1002) {
            ActivityNavigator.showToast(getContext(), e.errMsg);
        } else if (e.moto_type == MotosEvent.MOTO_TYPE_QUERY) {
            // A non-empty query result only shows a toast; a null or empty one turns the same
            // event into an add request.
            List<AVObject> objects = (List<AVObject>) e.object;
            if (objects != null && objects.size() > 0) {
                ActivityNavigator.showToast(getContext(), "您已添加该车型");
            } else {
                e.moto_type = MotosEvent.MOTO_TYPE_ADD;
                service.saveMoto(e, selectedMoto, selectedCapacity, listener);
                // Fills the user's moto and motoCapacity fields only while each is still null, so
                // later adds leave them unchanged; the user is saved in either case.
                if(AVUser.getCurrentUser().get("moto") == null){
                    AVUser.getCurrentUser().put("moto",selectedMoto);
                }
                if(AVUser.getCurrentUser().get("motoCapacity") == null){
                    AVUser.getCurrentUser().put("motoCapacity", selectedCapacity);
                }
                AVUser.getCurrentUser().saveInBackground(saveCallback);
            }
        } else if (e.moto_type == MotosEvent.MOTO_TYPE_ADD) {
            ActivityNavigator.showToast(getContext(), "添加成功");
            // Posts a refresh request to MotoListEvent subscribers after a successful add.
            EventBus.getDefault().post(new MotoListEvent(MotoListEvent.REFRESH));
        }
    }

    public void onEvent(MotoTypeEvent e) {
        // bandWheel is null until initViews runs, so an event that arrives earlier is ignored; a
        // sticky one is picked up again by initViews.
        if (bandWheel != null) {
            // Rebuilt from scratch each time, so a new event replaces the groups rather than
            // merging into them.
            bandTypes.clear();
            typeList = (List<AVObject>) e.object;
            if (typeList != null && typeList.size() > 0) {
                for (AVObject o : typeList) {
                    // Example: records (A, X), (B, Y), (A, Z) as cnBand and cnName give A -> [X,
                    // Z] and B -> [Y].
                    String band = o.getString("cnBand");
                    ArrayList<String> types = bandTypes.get(band);
                    if (types == null) {
                        types = new ArrayList<String>();
                        bandTypes.put(band, types);
                    }
                    String type = o.getString("cnName");
                    types.add(type);
                }
            }
            // Band order follows HashMap key order, not typeList order, so the first band shown
            // need not be the first record's band.
            Set<String> strings = bandTypes.keySet();
            ArrayList<String> bands = new ArrayList<String>();
            bands.addAll(strings);
            bandWheel.setData(bands);
            bandWheel.setDefault(0);
            // Fills the type wheel for band 0 here, so the two wheels match from the start.
            if (bands.size() > 0) {
                ArrayList<String> firstTypes = bandTypes.get(bands.get(0));
                if (firstTypes != null) {
                    typeWheel.setData(firstTypes);
                    typeWheel.setDefault(0);
                }
            }
        }
    }

    public void onEvent(MotoCapEvent e) {
        if (capacityWheel != null) {
            capacityList = (List<AVObject>) e.object;
            // An empty or null list leaves the capacity wheel showing its previous data, even
            // though capacityList is still replaced.
            if (capacityList != null && capacityList.size() > 0) {
                ArrayList<String> capacityArray = new ArrayList<String>();
                for (AVObject o : capacityList) {
                    String capacity = o.getString("capacity");
                    capacityArray.add(capacity);
                }
                capacityWheel.setData(capacityArray);
                capacityWheel.setDefault(0);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == cancelView) {
            dismiss();
        } else if (v == confirmView) {
            // An empty value in any wheel stops with a toast before any lookup is made.
            String band = bandWheel.getSelectedText();
            String type = typeWheel.getSelectedText();
            String capacity = capacityWheel.getSelectedText();
            if (TextUtils.isEmpty(band)) {
                ActivityNavigator.showToast(getContext(), "请选择品牌");
                return;
            }
            if (TextUtils.isEmpty(type)) {
                ActivityNavigator.showToast(getContext(), "请选择车系");
                return;
            }
            if (TextUtils.isEmpty(capacity)) {
                ActivityNavigator.showToast(getContext(), "请选择排量");
                return;
            }
            // If either lookup finds nothing, confirm does nothing further and the dialog stays
            // open.
            selectedMoto = findMoto(band, type);
            selectedCapacity = findCapacity(capacity);
            if (selectedMoto != null && selectedCapacity != null) {
                MotosEvent e = new MotosEvent();
                e.moto_type = MotosEvent.MOTO_TYPE_QUERY;
                // Starts the duplicate check; its result comes back through listener.
                service.getMotos(e, selectedMoto, selectedCapacity, listener);
            }

        }
    }

    /**
     * Scans all of capacityList and returns the last record whose capacity string equals the
     * argument, or null when nothing matches or the list is unset.
     */
    private AVObject findCapacity(String capacity) {
        AVObject capObj = null;
        if (capacityList != null && capacityList.size() > 0) {
            for (AVObject o : capacityList) {
                String cap = o.getString("capacity");
                if (capacity.equals(cap)) {
                    capObj = o;
                }
            }
        }
        return capObj;
    }

    /**
     * Returns the last typeList record whose cnBand and cnName both match, so repeated pairs
     * resolve to the later record; null when nothing matches.
     */
    private AVObject findMoto(String band, String type) {
        AVObject motoObj = null;
        if (typeList != null && typeList.size() > 0) {
            for (AVObject o : typeList) {
                String b = o.getString("cnBand");
                String t = o.getString("cnName");
                if (band.equals(b) && type.equals(t)) {
                    motoObj = o;
                }
            }
        }
        return motoObj;
    }

    public void setSaveCallback(SaveCallback saveCallback) {
        this.saveCallback = saveCallback;
    }
}
