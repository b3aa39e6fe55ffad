/*
 * Plain mutable record filled through its setters. award, mode and modeId can be read back through
 * getters, while awardId and note are only written here or read as public fields.
 */
package coin;

/**
 * 节操币兑换记录：某条考勤异常（Mode 为考勤结果，ModeID 为异常记录 id）已兑换的特权券
 */
public class AwardRecord {
    public String award;
    public int awardId;
    public String mode;
    public int modeId;
    public String note;

    public String getAward() {
        return award;
    }

    public void setAward(String award) {
        this.award = award;
    }

    public void setAwardId(int awardId) {
        this.awardId = awardId;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public int getModeId() {
        return modeId;
    }

    public void setModeId(int modeId) {
        this.modeId = modeId;
    }

    public void setNote(String note) {
        this.note = note;
    }
}
