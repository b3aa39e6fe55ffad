/*
 * Holds one score row from a SOAP result: id, name, two score strings, an improvement flag and
 * improvement text. parse reads six properties and converts only "id" and "boolImprove" to ints.
 * The "getScore" property is stored as rawScore, and the setters let callers replace rawScore and
 * improve afterwards.
 */
package app.soapmodel;

import org.ksoap2.serialization.SoapObject;

public class ScoreInfo {


    public int id;
    public String name;
    public String score;

    public String rawScore;
    public int improveFlag;
    public String improve;

    public ScoreInfo(int id, String name, String score, String rawScore, int improveFlag, String improve) {
        this.id = id;
        this.name = name;
        this.score = score;
        this.rawScore = rawScore;
        this.improveFlag = improveFlag;
        this.improve = improve;
    }

    public static ScoreInfo parse(SoapObject soap, String value) {
        String id = soap.getProperty("id").toString();
        String name = soap.getProperty("name").toString();
        String score = soap.getProperty("score").toString();
        String getScore = soap.getProperty("getScore").toString();
        // A non-numeric flag throws NumberFormatException here; a non-numeric "id" throws later,
        // at the constructor call, after all six properties have been read.
        int boolImprove = Integer.parseInt(soap.getProperty("boolImprove").toString());
        String improve = soap.getProperty("improve").toString();

        return new ScoreInfo(Integer.parseInt(id), name, score, getScore, boolImprove, improve);
    }

    public String getRawScore() {
        return rawScore;
    }

    public int getId() {
        return id;
    }

    public String getImprove() {
        return improve;
    }

    public String getName() {
        return name;
    }

    public String getScore() {
        return score;
    }

    public void setRawScore(String rawScore) {
        this.rawScore = rawScore;
    }

    public void setImprove(String improve) {
        this.improve = improve;
    }

}
