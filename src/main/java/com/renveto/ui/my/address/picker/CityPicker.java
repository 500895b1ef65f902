/*
 * Shows a three-wheel province, city and district dialog over a region tree that is parsed once
 * from an asset into CityBean nodes, and reports the chosen names and region ids through
 * CityPickCallback. show inflates the dialog, binds the wheel views, reads any preselected ids
 * from the TextView tag and then calls setupWheels, which positions the wheels and attaches
 * listeners. A province change reloads the city list and cascades to the district list through
 * onProvinceChanged and onCityChanged. The confirm button indexes those shared lists with the
 * wheel positions. getAddressName turns a stored id triple back into a joined name.
 */
package com.renveto.ui.my.address.picker;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.WheelVerticalView;
import antistatic.spinnerwheel.OnWheelChangedListener;
import antistatic.spinnerwheel.OnWheelScrollListener;
import antistatic.spinnerwheel.adapters.ListWheelAdapter;

import app.util.FileUtil;
import app.util.StringUtil;

import com.google.gson.Gson;
import com.elsanex.app.android.R;
import com.renveto.bean.CityBean;

import java.util.ArrayList;

/**
 * Held as a process-wide singleton, so each show replaces the wheel views, adapters, selection
 * fields and dialog, and all of them then refer to the dialog shown last.
 */
public class CityPicker {
    private Context context;
    private Dialog dialog;

    private int textSize = 18;

    private ListWheelAdapter<CityBean> provinceAdapter;
    private ListWheelAdapter<CityBean> cityAdapter;
    private ListWheelAdapter<CityBean> districtAdapter;

    private WheelVerticalView wheelProvince;
    private WheelVerticalView wheelCity;
    private WheelVerticalView wheelDistrict;

    /**
     * True between onScrollingStarted and onScrollingFinished of the province wheel; while it is
     * set, onChanged skips the cascade, so the city list is rebuilt once when the scroll ends and
     * not for every item passed.
     */
    private boolean provinceScrolling = false;
    /**
     * Same role for the city wheel, gating the district cascade.
     */
    private boolean cityScrolling = false;

    /**
     * Region ids, not names, taken from the TextView tag in show and matched against region_id in
     * setupWheels; null leaves that wheel at index 0.
     */
    private String selectedProvince;
    private String selectedCity;
    private String selectedDistrict;

    /**
     * provinces is the top level of the tree; cities and districts hold the child lists of the
     * province and city cascaded last, and the confirm button indexes them with the wheel
     * positions.
     */
    public ArrayList<CityBean> provinces = new ArrayList<>();
    public ArrayList<CityBean> cities = new ArrayList<>();
    public ArrayList<CityBean> districts = new ArrayList<>();

    private static CityPicker instance;

    /**
     * Only the application context of the first context passed to getInstance is kept. If the
     * asset parses to null, provinces stays empty and show() returns early.
     */
    private CityPicker(Context context) {
        this.context = context;
        String json = FileUtil.readAssetText(context, "ly02.txt");
        CityBean parent = new Gson().fromJson(json, CityBean.class);
        if (parent != null) {
            provinces = parent.child;
        }
    }

    /**
     * Builds from the Activity passed to show rather than the stored application context, since an
     * AlertDialog needs an Activity context to be shown.
     */
    private Dialog showDialog(Activity activity, View view) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(view);
        Dialog dialog = builder.create();
        dialog.show();
        return dialog;
    }

    public static final CityPicker getInstance(Context context) {
        // double-checked lazy initialization
        if (instance == null) {
            synchronized (CityPicker.class) {
                if (instance == null) {
                    instance = new CityPicker(context.getApplicationContext());
                }
            }
        }
        return instance;
    }


    private void setupWheels() {
        // Each index stays 0 when no id was preselected or none matches; the loops do not break,
        // so with duplicate ids the last match wins.
        int index00 = 0;
        int index01 = 0;
        int index02 = 0;

        // Province 查找省的索引
        if (StringUtil.isNotEmpty(selectedProvince)) {
            for (int i = 0; i < provinces.size(); i++) {
                if (provinces.get(i).region_id.equals(selectedProvince)) {
                    index00 = i;
                }
            }
        }
        // Unlike the city and district adapters, this one is never refilled afterwards; the
        // province list does not change.
        ListWheelAdapter<CityBean> provinceAdapter = this.provinceAdapter = new ListWheelAdapter<>(context, provinces);
        wheelProvince.setViewAdapter(provinceAdapter);
        this.provinceAdapter.setTextSize(textSize);
        wheelProvince.setCurrentItem(index00);

        // City 查找城市索引
        cities = provinces.get(index00).child;
        if (StringUtil.isNotEmpty(selectedCity)) {
            for (int i = 0; i < cities.size(); i++) {
                if (cities.get(i).region_id.equals(selectedCity)) {
                    index01 = i;
                }
            }
        }
        // onProvinceChanged and onCityChanged reuse these adapters through setItems, so the text
        // size set here carries over to refilled lists.
        cityAdapter = new ListWheelAdapter<>(context, cities);
        cityAdapter.setTextSize(textSize);
        wheelCity.setViewAdapter(cityAdapter);
        wheelCity.setCurrentItem(index01);

        // District 查找去区域索引
        districts = cities.get(index01).child;
        if (StringUtil.isNotEmpty(selectedDistrict)) {
            for (int i = 0; i < districts.size(); i++) {
                if (districts.get(i).region_id.equals(selectedDistrict)) {
                    index02 = i;
                }
            }
        }
        districtAdapter = new ListWheelAdapter<>(context, districts);
        districtAdapter.setTextSize(textSize);
        wheelDistrict.setViewAdapter(districtAdapter);
        // Positions are set before any listener is attached below, so these setCurrentItem calls
        // cannot reach onProvinceChanged or onCityChanged, which would reset the lower wheels to
        // index 0 and drop the preselected city and district.
        wheelDistrict.setCurrentItem(index02);



        // Add listener
        wheelProvince.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                // A change with no scroll in progress cascades at once; during a scroll the
                // cascade waits for onScrollingFinished.
                if (!provinceScrolling) {
                    onProvinceChanged();
                }
            }
        });

        wheelProvince.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingFinished(AbstractWheel wheel) {
                provinceScrolling = false;
                // Runs the cascade once, for the position the scroll settled on.
                onProvinceChanged();
            }

            @Override
            public void onScrollingStarted(AbstractWheel wheel) {
                provinceScrolling = true;
            }
        });

        wheelCity.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                if (!cityScrolling) {
                    onCityChanged();
                }
            }
        });

        wheelCity.addScrollingListener(new OnWheelScrollListener() {
            @Override
            public void onScrollingFinished(AbstractWheel wheel) {
                cityScrolling = false;
                onCityChanged();
            }

            @Override
            public void onScrollingStarted(AbstractWheel wheel) {
                cityScrolling = true;
            }
        });
    }

    /**
     * Loads the current province's cities into the reused adapter, resets the city wheel to 0 and
     * then calls onCityChanged; cities must be reassigned first because onCityChanged indexes it.
     * Example: moving to province 3 loads provinces[3].child, selects city 0 and that city's first
     * district.
     */
    private void onProvinceChanged() {
        int pCurrent = wheelProvince.getCurrentItem();
        cities = provinces.get(pCurrent).child;

        ArrayList<CityBean> cities = this.cities;

        cityAdapter.setItems(cities);
        wheelCity.setViewAdapter(cityAdapter);
        wheelCity.setCurrentItem(0);
        onCityChanged();
    }

    /**
     * Loads the districts of the current city and resets the district wheel to 0; the province and
     * city wheels are left as they are.
     */
    private void onCityChanged() {
        int cCurrent = wheelCity.getCurrentItem();
        districts = cities.get(cCurrent).child;

        ArrayList<CityBean> districts = this.districts;

        districtAdapter.setItems(districts);
        wheelDistrict.setViewAdapter(districtAdapter);
        wheelDistrict.setCurrentItem(0);
    }

    /**
     * Walks the tree level by level comparing ids and appends each matched region_name with no
     * separator, returning as soon as the district matches; for names "A", "B" and "C" the result
     * is "ABC", and with no province match it is "". Ids are compared with equals on the argument,
     * so a null id throws once its level is searched.
     */
    public String getAddressName(String provinceId,String cityId,String districtId){
        ArrayList<CityBean> adds=provinces;
        String addrname="";
        CityBean bean;
        for (int i=0;i<adds.size();i++){
            if(provinceId.equals(adds.get(i).region_id)){
                bean=adds.get(i);
                addrname+=bean.region_name;
                adds=adds.get(i).child;
                for (int j=0;j<adds.size();j++){
                    if(cityId.equals(adds.get(j).region_id)){
                        bean=adds.get(j);
                        addrname+=bean.region_name;
                        adds=adds.get(j).child;

                        for (int k=0;k<adds.size();k++){
                            if(districtId.equals(adds.get(k).region_id)){
                                bean=adds.get(k);
                                addrname+=bean.region_name;
                                return addrname;
                            }
                        }
                    }
                }
            }
        }
        return addrname;

    }

    /**
     * Does nothing when the asset gave no provinces. The TextView is only read for its tag and is
     * not updated here; the chosen values reach the caller only through the callback.
     */
    public void show(Activity activity, TextView textView,String title, final CityPickCallback callback) {
        if (provinces.size() == 0)
            return;

        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_city, null);

        TextView tvTitle = (TextView) view.findViewById(R.id.title);
        TextView bt_cancel = (TextView) view.findViewById(R.id.bt_cancel);
        TextView bt_confirm = (TextView) view.findViewById(R.id.bt_confirm);
        tvTitle.setText(title);

        wheelProvince = (WheelVerticalView) view.findViewById(R.id.wheel00);
        wheelCity = (WheelVerticalView) view.findViewById(R.id.wheel01);
        wheelDistrict = (WheelVerticalView) view.findViewById(R.id.wheel02);

        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        bt_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A scroll that has not finished yet is cascaded first, so cities and districts
                // match the current wheel positions.
                if (provinceScrolling) {
                    onProvinceChanged();
                } else if (cityScrolling) {
                    onCityChanged();
                }
                // Reads names and ids at the current wheel positions from the lists cascaded last;
                // after a province change the city and district are the first entries unless moved
                // again.
                String provinceName = provinces.get(wheelProvince.getCurrentItem()).region_name;
                String provinceId = provinces.get(wheelProvince.getCurrentItem()).region_id;
                String cityName = cities.get(wheelCity.getCurrentItem()).region_name;
                String cityId = cities.get(wheelCity.getCurrentItem()).region_id;
                String districtName = districts.get(wheelDistrict.getCurrentItem()).region_name;
                String districtId=districts.get(wheelDistrict.getCurrentItem()).region_id;

                if (callback != null) {
                    callback.onPicked(provinceName, cityName, districtName,provinceId,cityId,districtId);
                }
                dialog.dismiss();
            }
        });

        // Assigned after the button listeners are built; they read the field when clicked, and by
        // then it holds this dialog.
        dialog = showDialog(activity, view);

        // A set tag must be a String of at least three '#'-separated ids, province first; "p#c#"
        // splits into two parts because split drops trailing empty strings, and strs[2] then
        // throws.
        if(textView.getTag()!=null){
            String str= (String) textView.getTag();
            String strs[]=str.split("#");
            selectedProvince=strs[0];
            selectedCity=strs[1];
            selectedDistrict=strs[2];
        }else {
            selectedProvince=null;
            selectedCity=null;
            selectedDistrict=null;
        }
        // Runs last because it reads both the wheel fields and the selection ids set above.
        setupWheels();

    }
}
