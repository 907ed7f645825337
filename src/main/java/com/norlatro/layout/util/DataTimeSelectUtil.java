/*
 * Builds and shows two wheel-picker dialogs anchored to the bottom of the screen. One is a
 * three-level province, city and area selector filled from a JSON asset; the other picks year,
 * month and day. Both report the chosen text through SelectCallback. startLoading posts a message
 * to mHandler, which starts one background thread. That thread parses the asset into provinces,
 * cities and areas, then posts a ready message that sets dataReady. showAddressPicker only shows a
 * toast until that flag is set, so startLoading must come first. The date picker needs no loading.
 */
package com.norlatro.layout.util;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pudding.resloader.ReflectResource;
import com.pudding.toast.ToastUtils;
import com.norlatro.layout.bean.ProvinceBean;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.constant.ServerConstants;
import com.yzleru.pickwheellibrary.pickview.builder.OptionsPickerBuilder;
import com.yzleru.pickwheellibrary.pickview.builder.TimePickerBuilder;
import com.yzleru.pickwheellibrary.pickview.listener.CustomListener;
import com.yzleru.pickwheellibrary.pickview.listener.OnOptionsSelectListener;
import com.yzleru.pickwheellibrary.pickview.listener.OnTimeSelectListener;
import com.yzleru.pickwheellibrary.pickview.view.OptionsPickerView;
import com.yzleru.pickwheellibrary.pickview.view.TimePickerView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

public class DataTimeSelectUtil {

    /**
     * Kept in a field so the confirm and cancel handlers inside the custom layout can reach the
     * picker they belong to. timePicker is kept for the same reason.
     */
    OptionsPickerView addressPicker;
    TimePickerView timePicker;
    /**
     * Message codes for mHandler: start the loader thread, mark the address data ready, and report
     * a parse failure with a toast.
     */
    private static final int MSG_LOAD_PROVINCES = 1;
    private static final int MSG_DATA_READY = 2;
    private static final int MSG_DATA_FAILED = 3;

    /**
     * Set only when mHandler handles MSG_DATA_READY, which parseAddressData posts after filling
     * cities and areas.
     */
    private boolean dataReady;
    Context mContext;
    /**
     * Parallel lists indexed by the three wheel positions. cities.get(p) holds the city names of
     * provinces.get(p), and areas.get(p).get(c) holds the area names of that city.
     */
    private List<ProvinceBean> provinces = new ArrayList<>();
    private ArrayList<ArrayList<String>> cities = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<String>>> areas = new ArrayList<>();
    SelectCallback callback;
    /**
     * Built without an explicit Looper, so it handles messages on the thread that constructed this
     * object; dataReady is therefore written on that thread, not on the loader thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_LOAD_PROVINCES:
                    // 处理加载省份
                    if (loadThread == null) {
                        // Only the first MSG_LOAD_PROVINCES starts a thread; loadThread is never
                        // reset, so later startLoading calls do nothing.
                        loadThread = new Thread(new Runnable() {
                            @Override
                            public void run() {
                                parseAddressData();
                            }
                        });
                        loadThread.start();
                    }
                    break;
                case MSG_DATA_READY:
                    dataReady = true;
                    break;

                case MSG_DATA_FAILED:
                    ToastUtils.show("(MIXSDK)数据初始化失败！");
                    break;

            }

        }
    };
    private Thread loadThread;


    /**
     * The context is used to read the asset, look up layouts, views and animations by name, and
     * build the dialogs.
     */
    public DataTimeSelectUtil(Context context) {
        mContext = context;
    }

    public void startLoading() {
        mHandler.sendEmptyMessage(MSG_LOAD_PROVINCES);
    }

    public void showAddressPicker() {
        if (dataReady) {
            buildAndShowAddressPicker();
        } else {
            ToastUtils.show("(MIXSDK)数据初始化中，稍后再试！");
        }
    }

    private void buildAndShowAddressPicker() {
        String layoutName = ServerConstants.screenOrientation == ScreenType.SCREEN_LAND ?
                "mixsdk_dialog_select_address_new_land" : "mixsdk_dialog_select_address_new";
        //条件选择器
        addressPicker = new OptionsPickerBuilder(mContext, new OnOptionsSelectListener() {
            // Joins the three wheel positions into "province-city-area", using an empty part when
            // a list is empty. For example, positions 0, 1, 0 give provinces[0], cities[0][1] and
            // areas[0][1][0] as "A-B-C". A city stored with the placeholder "" gives "A-B-".
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                //返回的分别是三个级别的选中位置
                String tx = (provinces.size() > 0 ? provinces.get(options1).getPickerViewText() : "");
                tx += "-";
                tx += (cities.size() > 0 && cities.get(options1).size() > 0
                        ? cities.get(options1).get(option2) : "");
                tx += "-";
                tx += (cities.size() > 0 && areas.get(options1).size() > 0
                        && areas.get(options1).get(option2).size() > 0
                        ? areas.get(options1).get(option2).get(options3) : "");
                if (null != callback) {

                    callback.selectAddress(tx);
                }
            }
        }).setLayoutRes(ReflectResource.getInstance(mContext).getLayoutId(layoutName), new CustomListener() {
            // Confirm and cancel are found by id name through ReflectResource. Confirm calls
            // returnData before dismiss; cancel only dismisses, so it never reaches callback.
            @Override
            public void customLayout(View v) {
                //自定义布局中的控件定义
                TextView tvConfirm = (TextView) ReflectResource.getInstance(mContext).getWidgetView(v,"mixsdk_id_btn_confirm");
                TextView tvCancel = (TextView) ReflectResource.getInstance(mContext).getWidgetView(v,"mixsdk_id_btn_cancel");
                tvConfirm.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addressPicker.returnData();
                        addressPicker.dismiss();
                    }
                });
                tvCancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addressPicker.dismiss();
                    }
                });

            }
        })
                .isDialog(true)
                .setTitleText("城市选择")
                .setLineSpacingMultiplier(2f) //设置两横线之间的间隔倍数
                .setDividerColor(Color.TRANSPARENT)//设置分割线的颜色
                .setTextColorOut(Color.parseColor("#999999")) //设置未选中项文字颜色
                .setTextColorCenter(Color.parseColor("#4D4D4D")) // 设置选中项文字颜色
                .build();
        // 缓存对话框实例以便后续修改样式
        Dialog pickerDialog = addressPicker.getDialog();
        // Stretches the container to full width at the bottom with zero side margins. The window
        // then gets a slide-in animation, bottom gravity, a 0.3 dim and a hidden soft keyboard.
        if (pickerDialog != null) {
            // 更新布局参数
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            addressPicker.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = pickerDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(ReflectResource.getInstance(mContext).getAnimId("mixsdk_anim_pickerview_slide_in_bottom")); // 从底部向上滑入
                dialogWindow.setGravity(Gravity.BOTTOM);
                dialogWindow.setDimAmount(0.3f); // 设置背景变暗强度
                dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            }
        }
        // The three lists must stay aligned in length, or a wheel position in one level would
        // index past the end of the next.
        addressPicker.setPicker(provinces, cities, areas);//三级选择器
        addressPicker.show();
    }


    /**
     * Runs on loadThread. It reads the province asset through AssetJsonLoader and turns the beans
     * into the parallel lists.
     */
    private void parseAddressData() {
        String string = new AssetJsonLoader().readJson(mContext, "mixsdk_province");
        // provinces is replaced, while cities and areas are only appended to, so each list gains
        // one entry per province in the same order.
        provinces = parseProvinceBeans(string);
        for (int i = 0; i < provinces.size(); i++) {//遍历省份
            ArrayList<String> city_AddressList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<String>> provice_AreaList = new ArrayList<>();//该省的所有地区列表（第三级）

            // Each city adds one name to city_AddressList and one area list to provice_AreaList at
            // the same index c, which keeps the second and third wheels aligned.
            for (int c = 0; c < provinces.get(i).getCityList().size(); c++) {//遍历该省份的所有城市
                String cityName = provinces.get(i).getCityList().get(c).getName();
                city_AddressList.add(cityName);//添加城市
                ArrayList<String> city_AreaList = new ArrayList<>();//该城市的所有地区列表

                //如果无地区数据，添加空字符串，防止数据为null 导致三个选项长度不匹配造成崩溃
                if (provinces.get(i).getCityList().get(c).getArea() == null || provinces.get(i).getCityList().get(c).getArea().size() == 0) {
                    // A one-item list holding "" keeps the third wheel non-empty for that city.
                    city_AreaList.add("");
                } else {
                    city_AreaList.addAll(provinces.get(i).getCityList().get(c).getArea());
                }
                provice_AreaList.add(city_AreaList);//添加该省所有地区数据
            }
            cities.add(city_AddressList);//添加城市数据
            areas.add(provice_AreaList);//添加地区数据
        }
        // Posted back instead of setting dataReady here, so the flag is written on mHandler's
        // thread.
        mHandler.sendEmptyMessage(MSG_DATA_READY);
    }

    /**
     * Converts each element of the JSON array into a ProvinceBean with Gson.
     */
    public ArrayList<ProvinceBean> parseProvinceBeans(String res) {
        ArrayList<ProvinceBean> beans = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(res);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                // A non-object element makes optJSONObject return null, and calling toString on it
                // throws into the catch below.
                ProvinceBean entity = gson.fromJson(data.optJSONObject(i).toString(), ProvinceBean.class);
                beans.add(entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any parse error posts MSG_DATA_FAILED, and the method still returns the beans parsed
            // so far, which may be none.
            mHandler.sendEmptyMessage(MSG_DATA_FAILED);
        }

        return beans;
    }

    /**
     * Drops every pending message and callback on mHandler; it does not touch loadThread.
     */
    public void destroy() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * May be left null; both pickers check it before calling.
     */
    public void setSelectCallback(SelectCallback callback) {
        this.callback = callback;
    }

    /**
     * selectAddress receives the hyphen-joined "province-city-area" text, and selectTime receives
     * a zero-padded year-month-day string.
     */
    public interface SelectCallback {
        //确定选择地址
        void selectAddress(String s);

        //确定选择时间
        void selectTime(String s);
    }

    /**
     * Shown at once, without checking dataReady. The wheel starts at the date parsed from the
     * argument by DateUtil.parseDate, within the range set by startDate and endDate.
     */
    public void showTimePicker(String date) {
        String layoutName = ServerConstants.screenOrientation == ScreenType.SCREEN_LAND ? "mixsdk_dialog_select_time_new_land" : "mixsdk_dialog_select_time_new";

        Calendar selectedDate = Calendar.getInstance();
        //初始选中日期
        selectedDate.setTime(DateUtil.parseDate(date));
        Calendar startDate = Calendar.getInstance();
        // Calendar.set changes only year, month and day, so startDate and endDate keep the current
        // time of day.
        startDate.set(1950, Calendar.JANUARY, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(2050, Calendar.DECEMBER, 31);
        // setType shows only the year, month and day columns, with hour, minute and second turned
        // off.
        timePicker = new TimePickerBuilder(mContext, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                // Formatted with the pattern "yyyy-MM-dd", so month and day are always two digits.
                String selectTx = (new SimpleDateFormat("yyyy-MM-dd",java.util.Locale.getDefault())).format(date);

                if (null != callback) {

                    callback.selectTime(selectTx);
                }
            }
        }).setDate(selectedDate)
                .setRangDate(startDate, endDate)
                .setLayoutRes(ReflectResource.getInstance(mContext).getLayoutId(layoutName), new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        //自定义布局中的控件定义
                        TextView tvConfirm = (TextView) ReflectResource.getInstance(mContext).getWidgetView(v,"mixsdk_id_btn_confirm");
                        TextView tvCancel = (TextView) ReflectResource.getInstance(mContext).getWidgetView(v,"mixsdk_id_btn_cancel");
                        tvConfirm.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                timePicker.returnData();
                                timePicker.dismiss();
                            }
                        });
                        tvCancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                timePicker.dismiss();
                            }
                        });

                    }
                })
                .setType(new boolean[]{true, true, true, false, false, false})//只显示年月日
                .isDialog(true) //是否显示为对话框样式
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setDividerColor(Color.TRANSPARENT)//设置分割线的颜色
                .setTextColorOut(Color.parseColor("#999999")) //设置未选中项文字颜色
                .setTextColorCenter(Color.parseColor("#4D4D4D")) // 设置选中项文字颜色
                .build();

        // 缓存对话框实例以便后续修改样式
        Dialog pickerDialog = timePicker.getDialog();
        // Applies the same bottom-sheet styling as the address picker: full width, zero side
        // margins, slide-in, 0.3 dim and a hidden keyboard.
        if (pickerDialog != null) {
            // 更新布局参数
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    Gravity.BOTTOM);
            params.leftMargin = 0;
            params.rightMargin = 0;
            timePicker.getDialogContainerLayout().setLayoutParams(params);

            Window dialogWindow = pickerDialog.getWindow();
            if (dialogWindow != null) {
                dialogWindow.setWindowAnimations(ReflectResource.getInstance(mContext).getAnimId("mixsdk_anim_pickerview_slide_in_bottom")); // 从底部向上滑入
                dialogWindow.setGravity(Gravity.BOTTOM);
                dialogWindow.setDimAmount(0.3f); // 设置背景变暗强度
                dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            }
        }


        timePicker.show();
    }
}
