/*
 * Two modes sent as the examType extra: ExamTypeTakePart is 0 and ExamTypeResult is 1.
 */
package hf.iOffice.module.exam.model;

public enum ExamType {
    ExamTypeTakePart(0),
    ExamTypeResult(1);

    public int mValue;

    private ExamType(int value) {
        mValue = value;
    }

    public int getValue() {
        return mValue;
    }
}
