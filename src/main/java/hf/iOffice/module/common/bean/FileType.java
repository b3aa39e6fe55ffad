/*
 * Five attachment kinds, each holding a fixed int code, 0 for office through 4 for other.
 */
package hf.iOffice.module.common.bean;

public enum FileType {

    FileTypeOffice(0), FileTypeImg(1), FileTypeAudio(2), FileTypeVideo(3), FileTypeOther(4);

    public int mValue;

    FileType(int iValue) {
        this.mValue = iValue;
    }

    public int getValue() {
        return mValue;
    }
}
