/*
 * Plain mutable record with a getter and a setter for each of its four public fields; nothing is
 * checked, so fields that are never set keep Java's defaults of 0 and null.
 */
package coin;

/**
 * 节操币特权券项目：适用的考勤结果（Mode）、名称和所需节操币
 */
public class CoinItem {
    public int id;
    public String mode;
    public String award;
    public int awardValue;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getAward() {
        return award;
    }

    public void setAward(String award) {
        this.award = award;
    }

    public int getAwardValue() {
        return awardValue;
    }

    public void setAwardValue(int awardValue) {
        this.awardValue = awardValue;
    }
}
