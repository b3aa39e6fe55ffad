package com.almetix.iapprevision_iwebrevision;

/**
 * The four comma-separated parameters of a signature record: image coordinate, code id, frame
 * location and the coordinate it is shown at.
 */
public class Characters {
    public String imgCoordinate;
    public String nCodeID;
    public String frameLocation;
    public String imgShowCoordinate;

    public Characters(String imgCoordinate, String nCodeID, String frameLocation, String imgShowCoordinate) {
        this.imgCoordinate = imgCoordinate;
        this.nCodeID = nCodeID;
        this.frameLocation = frameLocation;
        this.imgShowCoordinate = imgShowCoordinate;
    }
}
