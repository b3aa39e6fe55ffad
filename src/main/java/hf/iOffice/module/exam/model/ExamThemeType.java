/*
 * Nine constants, each holding an int code from 0 to 8 that matches its declaration order;
 * getValue returns the code.
 */
package hf.iOffice.module.exam.model;

public enum ExamThemeType {
    ExamThemeTypeWenda(0),
    ExamThemeTypeDanXuan(1),
    ExamThemeTypeDuoXuan(2),
    ExamThemeTypePaiXu(3),
    ExamThemeTypeShiFei(4),
    ExamThemeTypeTianKong(5),
    ExamThemeTypeMingCi(6),
    ExamThemeTypeLunShu(7),
    ExamThemeTypeDuoTian(8);


    public int mValue;

    private ExamThemeType(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
