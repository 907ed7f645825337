/*
 * Two-level tree for an address picker: provinces hold cities, and each city holds its area names
 * as plain strings.
 */
package com.norlatro.layout.bean;

import java.util.List;

/**
 * 省份数据(地址选择器), 来自 mixsdk_province
 */
public class ProvinceBean {
    private String name;
    private List<CityBean> cityList;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the list that was set, not a copy, and null before any set.
     */
    public List<CityBean> getCityList() {
        return cityList;
    }

    public void setCityList(List<CityBean> cityList) {
        this.cityList = cityList;
    }

    /**
     * 选择器上显示的文字
     */
    public String getPickerViewText() {
        // Returns the province name unchanged, or null when it was never set.
        return name;
    }

    /**
     * 城市及其地区
     */
    public static class CityBean {
        private String name;
        /**
         * Area names only; the tree has no deeper level.
         */
        private List<String> area;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public List<String> getArea() {
            return area;
        }

        public void setArea(List<String> area) {
            this.area = area;
        }
    }
}
