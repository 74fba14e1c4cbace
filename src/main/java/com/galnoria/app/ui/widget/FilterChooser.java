/*
 * A filter bar with region, model and capacity buttons over one shared dropdown container. Presets
 * come from the current AVUser at construction. Clicking a button fills the container with a list
 * built freshly from the user. The button's selected state marks which list is open, and
 * hideDropdown clears all three. Picking an item updates the public fields and labels, then closes
 * the dropdown.
 */
package com.galnoria.app.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.avos.avoscloud.AVObject;
import com.avos.avoscloud.AVUser;
import com.galnoria.app.R;
import com.galnoria.app.model.entity.FilterItem;
import com.galnoria.app.model.event.RankListEvent;
import com.galnoria.app.ui.adapter.CapacityAdapter;
import com.galnoria.app.ui.adapter.FilterItemAdapter;
import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Three dropdown filters: region, model and capacity. Others read the selection from the public
 * fields. Every actual change posts RankListEvent(1003) through EventBus.getDefault().post.
 */
public class FilterChooser extends LinearLayout  implements View.OnClickListener{
	public String regionName ="全国";
	public String motoName ="全部车型";
	public String capacityName = "全部排量";
	
	/**
	 * After any region pick, at most one of cityCode and provinceCode is non-null, and both are
	 * null for 全国. Before any pick both start as empty strings.
	 */
	public String cityCode ="";
	public String provinceCode ="";
	/**
	 * Follows the same rule as the region codes: a model pick sets motoFilter, a brand pick sets
	 * brandFilter, and 全部车型 nulls both.
	 */
	public String motoFilter ="";
	public String brandFilter ="";
	/**
	 * Null means 全部排量. Otherwise it holds the AVObject whose capacity label is in capacityName.
	 */
	public AVObject selectedCapacity;
	public List<AVObject> capacityList = new ArrayList<AVObject>();
	
	RelativeLayout cityButton ,motoButton ,capacityButton;
	TextView cityText , motoText ,capacityText;
	LinearLayout dropdownContainer ;
	
	@SuppressLint("NewApi")
	public FilterChooser(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}
	
	public FilterChooser(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public FilterChooser(Context context) {
		super(context);
		initViews();
	}
	

	/**
	 * The whole layout is inflated without a parent, so its own MATCH_PARENT params are set before
	 * adding it.
	 */
	private void initViews() {
		View popView = LayoutInflater.from(getContext()).inflate(R.layout.view_filter_chooser, null);
		popView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT , LayoutParams.MATCH_PARENT));
		addView(popView);
		
		
		// Touches that reach the inflated root while a dropdown shows close it and are consumed.
		// With the dropdown hidden they pass on.
		popView.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if(dropdownContainer.isShown()) {
					hideDropdown();
					return true;
				}
				return false;
			}
		});
		
		cityButton = (RelativeLayout)popView.findViewById(R.id.region_button);
		motoButton = (RelativeLayout)popView.findViewById(R.id.moto_button);
		capacityButton = (RelativeLayout)popView.findViewById(R.id.capacity_button);
		
		
		cityButton.setOnClickListener(this);
		motoButton.setOnClickListener(this);
		capacityButton.setOnClickListener(this);
		
		cityText = (TextView)popView.findViewById(R.id.region_text);
		motoText = (TextView)popView.findViewById(R.id.moto_text);
		capacityText =(TextView) popView.findViewById(R.id.capacity_text);
		
		dropdownContainer =(LinearLayout) popView.findViewById(R.id.dropdown_container);
		
		// Presets come from the current user. A city applies only when both its name and code
		// exist. Otherwise the province applies when it has a name, and the region stays 全国
		// without one.
		AVUser user = AVUser.getCurrentUser();
		boolean loadCity=true;
		if(user != null) {
			String cityName = user.getString("cityName");
			String cityCode = user.getString("cityCode");
			
			if(cityName != null && cityCode != null) {
				this.cityCode = cityCode;
				// A city preset nulls provinceCode, matching what a later city pick does.
				this.provinceCode = null;
				this.regionName = cityName;
				loadCity = false;
			}
			
			// without a complete city, fall back to the province
			if(loadCity && user.getString("province_name") != null) {
				String provinceName = user.getString("province_name");
				String provinceCode = user.getString("province_code");
				// Only the province name is checked. The code is copied as read.
				this.provinceCode = provinceCode;
				this.cityCode = null;
				this.regionName = provinceName;
			}
			
			AVObject motoObject = user.getAVObject("moto");
			if(motoObject != null && motoObject.getString("cnName") != null) {
				motoName = motoObject.getString("cnName");
				motoFilter = motoName;
			} 
			AVObject motoCapacity = user.getAVObject("motoCapacity");
			if(motoCapacity != null ) {
				// Uses the same capacity + "CC" format as the click handler, so picking the preset
				// item compares equal and posts nothing.
				capacityName =motoCapacity.getString("capacity")+"CC";
				selectedCapacity = motoCapacity;
			}
		}
		
		hideDropdown();
		updateTexts();
	}
	
	public void updateTexts() {
		cityText.setText(this.regionName);
		motoText.setText(this.motoName);
		capacityText.setText(this.capacityName);
	}

	
	/**
	 * Marks one button as open. onClick uses this state to tell a second click from a first.
	 */
	public void setSelectedStates(boolean city ,boolean moto ,boolean capacity) {
		cityButton.setSelected(city);
		motoButton.setSelected(moto);
		capacityButton.setSelected(capacity);
	}
	
	public void hideDropdown() {
		cityButton.setSelected(false);
		motoButton.setSelected(false);
		capacityButton.setSelected(false);
		dropdownContainer.setVisibility(View.GONE);
		// Removing the views drops the list, so each open inflates and builds a new one.
		dropdownContainer.removeAllViews();
	}
	
	@Override
	public void onClick(View v) {
		// a second click on the open filter closes the dropdown
		if(v.isSelected()) {
			hideDropdown();
		} else {
			// Clears any other filter's list so the container holds only the new one.
			dropdownContainer.removeAllViews();
			
			View dropdown = null;
			
			switch (v.getId()) {
			case R.id.region_button:
				dropdown = createCityView();
				setSelectedStates(true ,false,false);
				break;

			case R.id.moto_button:
				dropdown = createBrandView();
				setSelectedStates(false ,true,false);
				break;
			case R.id.capacity_button:
				dropdown = createCapacityView();
				setSelectedStates(false ,false,true);
				break;
			default:
				break;
			}
			
			// An unknown id leaves dropdown null. The container is then emptied, but button states
			// and visibility stay unchanged.
			if(dropdown != null) {
				dropdownContainer.addView(dropdown);
				dropdownContainer.setVisibility(View.VISIBLE);
			}
		} 
		
	}
	
	/**
	 * With a user, the list is rebuilt holding just the user's capacity, when there is one.
	 * Without a user, the previous list is reused.
	 */
	private View createCapacityView() {
		View capacityView = inflate(getContext(), R.layout.view_dropdown_listview, null);
		ListView listView = (ListView) capacityView.findViewById(R.id.filter_listView);
		AVUser user = AVUser.getCurrentUser();
		if(user != null) {
			AVObject motoCapacity = user.getAVObject("motoCapacity");
			capacityList = new ArrayList<AVObject>();
			if(motoCapacity != null) capacityList.add(motoCapacity);
		}
		final CapacityAdapter adapter = new CapacityAdapter(capacityList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// A null item from the adapter is handled as the 全部排量 choice and clears
				// selectedCapacity.
				AVObject item = adapter.getObject(position);
				if(item != null ) {
					String label =item.getString("capacity")+"CC";
                    // Posts only when the label differs. Re-picking the current capacity still
                    // refreshes the texts and closes the dropdown.
                    if(!label.equals(FilterChooser.this.capacityName) ){
                        FilterChooser.this.capacityName =label;
                        selectedCapacity = item;
						EventBus.getDefault().post(new RankListEvent(1003));
                    } 
				} else {
					if(!FilterChooser.this.capacityName.equals("全部排量") ){
						FilterChooser.this.capacityName ="全部排量";
						selectedCapacity = null;
						EventBus.getDefault().post(new RankListEvent(1003));
                    } 
				}
				
				updateTexts();
				hideDropdown();
			}
		});
		
		return capacityView;
	}

	/**
	 * Lists the user's model name as type 1 and brand as type 2, each when present, using the same
	 * string as name and key. A trailing 全部车型 entry follows. With no user, only 全部车型 appears.
	 */
	private View createBrandView() {
		View brandView = inflate(getContext(), R.layout.view_dropdown_listview, null);
		ListView listView = (ListView) brandView.findViewById(R.id.filter_listView);
		List<FilterItem> items = new ArrayList<FilterItem>();
		AVUser user = AVUser.getCurrentUser();
		if(user != null) {
			AVObject motoObject = user.getAVObject("moto");
			
			if(motoObject != null) {
				String cnName = motoObject.getString("cnName");
				if(cnName != null) items.add(new FilterItem(cnName ,cnName ,1));
				String cnBand = motoObject.getString("cnBand");
				if(cnBand != null) items.add(new FilterItem(cnBand ,cnBand ,2));
			}
		}
		items.add(new FilterItem("全部车型", ""));
		final FilterItemAdapter adapter = new FilterItemAdapter(items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				FilterItem item = adapter.getFilter(position);
				String name = item.name;
				// Change is detected by display name alone, so the filter fields are rewritten
				// only when the name differs.
				if(!name.equals(FilterChooser.this.motoName)) {
					FilterChooser.this.motoName = name;
					if(item.type == 1) {
						FilterChooser.this.motoFilter = FilterChooser.this.motoName;
						FilterChooser.this.brandFilter = null;
					} else if (item.type == 2) {
						FilterChooser.this.brandFilter = FilterChooser.this.motoName;
						FilterChooser.this.motoFilter = null;
					} else {
						FilterChooser.this.motoFilter = null;
						FilterChooser.this.brandFilter = null;
					}
					EventBus.getDefault().post(new RankListEvent(1003));
				}
				
				updateTexts();
				hideDropdown();
			}
		});
		
		return brandView;
	}

	/**
	 * Adds a city (type 1) and a province (type 2) only when both name and code exist, then 全国.
	 * The item key carries the region code.
	 */
	private View createCityView() {
		View cityView = inflate(getContext(), R.layout.view_dropdown_listview, null);
		ListView listView = (ListView) cityView.findViewById(R.id.filter_listView);
		
		List<FilterItem> items = new ArrayList<FilterItem>();
		AVUser user = AVUser.getCurrentUser();
		if(user != null) {
			String cityName = user.getString("cityName");
			String cityCode = user.getString("cityCode");
			
			String provinceName = user.getString("province_name");
			String provinceCode = user.getString("province_code");
			if(cityName != null && cityCode != null) items.add(new FilterItem(cityName, cityCode ,1));
			if(provinceName != null && provinceCode != null) items.add(new FilterItem(provinceName, provinceCode ,2));
		}
		items.add(new FilterItem("全国", ""));
		final FilterItemAdapter adapter = new FilterItemAdapter(items);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				FilterItem item = adapter.getFilter(position);
				String name = item.name;
				if(!name.equals(FilterChooser.this.regionName)) {
					FilterChooser.this.regionName = name;
					
					if(item.type == 1) {
						// The item key becomes the city code, so the code follows the list entry
						// rather than the user profile at pick time.
						FilterChooser.this.cityCode = item.key;
						FilterChooser.this.provinceCode = null;
					} else if (item.type == 2) {
						FilterChooser.this.provinceCode = item.key;
						FilterChooser.this.cityCode = null;
					} else {
						// 全国 and any other type clear both codes to null, not to empty strings.
						FilterChooser.this.cityCode = null;
						FilterChooser.this.provinceCode = null;
					}
					EventBus.getDefault().post(new RankListEvent(1003));
				}
				
				updateTexts();
				hideDropdown();
			}
		});
		return cityView;
	}
    
    
}
