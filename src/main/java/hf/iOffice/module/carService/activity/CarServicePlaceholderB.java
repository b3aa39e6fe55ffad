package hf.iOffice.module.carService.activity;

/**
 * 车辆管理占位B。
 */
public final class CarServicePlaceholderB {
}
