package hf.iOffice.module.carService.activity;

/**
 * 车辆管理占位A。
 */
public final class CarServicePlaceholderA {
}
