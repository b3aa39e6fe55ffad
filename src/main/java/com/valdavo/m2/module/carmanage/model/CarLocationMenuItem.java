/*
 * Holds one car-management menu entry made of a type, a title and a badge count, and formats the
 * badge for display.
 */
package com.valdavo.m2.module.carmanage.model;

public class CarLocationMenuItem {

    /**
     * Each type carries a fixed int code from 0 to 8, read through getValue.
     */
    public enum CarManageMenuItemType {
        CarManageMenuTypeAddUp(0),
        CarManageMenuTypeSendCar(1),
        CarManageMenuTypeCarOut(2),
        CarManageMenuTypeCarBack(3),
        CarManageMenuTypeFlowProcess(4),
        CarManageMenuTypeCheckWheelPath(5),
        CarManageMenuTypeDriverEvaluate(6),//驾驶员评价
        CarManageMenuTypeDriverPosition(7),//定位
        CarItinerary(8);//行程表

        private int value = 0;

        private CarManageMenuItemType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }

    public CarManageMenuItemType menuType;
    public String title;
    public int badgeCount;

    public int getBadgeCount() {
        return badgeCount;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Counts above 99 are capped: 150 gives "99+", 99 gives "99" and 0 gives "0".
     */
    public String getBadgeText() {

        return badgeCount > 99 ? "99+" : badgeCount + "";
    }

    public CarManageMenuItemType getMenuType() {

        return menuType;
    }

    /**
     * The badge count stays at 0 with this constructor.
     */
    public CarLocationMenuItem(CarManageMenuItemType type, String title) {

        this.menuType = type;
        this.title = title;
    }

    public CarLocationMenuItem(CarManageMenuItemType type, String title, int badge) {

        this.menuType = type;
        this.title = title;
        this.badgeCount = badge;
    }
}
