package constants2;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 状态常量定义
 */
@Deprecated
@Retention(RetentionPolicy.SOURCE)
public @interface StateFlags {

    /**
     * 数值为不存在
     */
    int NO_VALUE = -1;

    /**
     * 数值0
     */
    int VALUE_ZERO = 0;

    /**
     * 数值1
     */
    int VALUE_ONE = 1;

    /**
     * 数值2
     */
    int VALUE_TWO = 2;
}
