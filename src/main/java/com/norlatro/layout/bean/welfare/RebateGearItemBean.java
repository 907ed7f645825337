/*
 * Read-only description of one rebate gear: its id, name, price, time window and prop list, with a
 * nested Prop type for each prop. Fields have getters only.
 */
package com.norlatro.layout.bean.welfare;

import java.util.ArrayList;

/**
 * 返利档位: 充值满 price 元可申请, 活动时间 startTime 到 endTime, 返 propList 里的道具
 */
public class RebateGearItemBean {
    private int gearId;
    private String gearName;
    /**
     * A string, so callers must parse it before comparing amounts; an unset price reads null.
     */
    private String price;
    /**
     * Both times are unparsed strings; nothing here checks that startTime comes before endTime.
     */
    private String startTime;
    private String endTime;
    private ArrayList<Prop> propList;

    /**
     * 一档返的一种道具
     */
    public static class Prop {
        /**
         * Read-only: propId and propNum read 0 and propName reads null until filled.
         */
        private int propId;
        private String propName;
        private int propNum;

        public int getPropId() {
            return propId;
        }

        public String getPropName() {
            return propName;
        }

        public int getPropNum() {
            return propNum;
        }
    }

    public int getGearId() {
        return gearId;
    }

    public String getGearName() {
        return gearName;
    }

    public String getPrice() {
        return price;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public ArrayList<Prop> getPropList() {
        return propList;
    }
}
