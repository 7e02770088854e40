/*
 * Holds one record of seventeen String fields, each with a getter and setter that only read or
 * assign it. No value is checked, converted or computed from the others, and the class is not
 * Serializable.
 */
package com.example.dudao.bean;

/**
 * Only the implicit no-argument constructor exists, so a new instance has every field null, and
 * each value must be filled in through its setter.
 */
public class data {
    private String lineId;
    private String userImage;
    private String startStationName;
    private String endStationName;
    /**
     * Paces, bookCoin, walkDays and walkPercent are all held as text. Any arithmetic on them needs
     * parsing by the caller, which must also handle null and non-numeric strings.
     */
    private String paces;
    private String bookCoin;
    private String walkDays;
    private String lineStatus;
    private String passStations;
    private String walkPercent;
    /**
     * The map size is split across mapHeight and mapWidht, both Strings. Code that scales a map
     * has to read and parse both, since neither is checked or defaulted here.
     */
    private String mapHeight;
    /**
     * The accessor names follow this field's spelling, so the JavaBeans property is mapWidht.
     * Renaming the field or its getter and setter changes the property name that any
     * reflection-based binding looks for.
     */
    private String mapWidht;
    /**
     * LocationX and locationY are separate Strings with independent setters. Nothing keeps them in
     * step, so a caller can set one without the other and leave the second null.
     */
    private String locationX;
    private String locationY;
    private String headimg;
    private String lineTitle;
    private String lineMap;


    public String getLocationY() {
        return locationY;
    }

    public void setLocationY(String locationY) {
        this.locationY = locationY;
    }

    public String getLineMap() {
        return lineMap;
    }

    public void setLineMap(String lineMap) {
        this.lineMap = lineMap;
    }

    public String getUserImage() {
        return userImage;
    }

    public void setUserImage(String userImage) {
        this.userImage = userImage;
    }

    public String getLineTitle() {
        return lineTitle;
    }

    public void setLineTitle(String lineTitle) {
        this.lineTitle = lineTitle;
    }

    public String getEndStationName() {
        return endStationName;
    }

    public void setEndStationName(String endStationName) {
        this.endStationName = endStationName;
    }

    public String getHeadimg() {
        return headimg;
    }

    public void setHeadimg(String headimg) {
        this.headimg = headimg;
    }

    public String getWalkDays() {
        return walkDays;
    }

    public void setWalkDays(String walkDays) {
        this.walkDays = walkDays;
    }

    public String getPaces() {
        return paces;
    }

    public void setPaces(String paces) {
        this.paces = paces;
    }

    public String getPassStations() {
        return passStations;
    }

    public void setPassStations(String passStations) {
        this.passStations = passStations;
    }

    /**
     * Returns the text stored by setMapWidht unchanged, or null if it was never set.
     */
    public String getMapWidht() {
        return mapWidht;
    }

    public void setMapWidht(String mapWidht) {
        this.mapWidht = mapWidht;
    }

    /**
     * Returns whatever text was last set, with no parsing. A caller placing a marker must convert
     * it together with getLocationY.
     */
    public String getLocationX() {
        return locationX;
    }

    public void setLocationX(String locationX) {
        this.locationX = locationX;
    }

    public String getLineId() {
        return lineId;
    }

    public void setLineId(String lineId) {
        this.lineId = lineId;
    }

    public String getBookCoin() {
        return bookCoin;
    }

    public void setBookCoin(String bookCoin) {
        this.bookCoin = bookCoin;
    }

    public String getMapHeight() {
        return mapHeight;
    }

    public void setMapHeight(String mapHeight) {
        this.mapHeight = mapHeight;
    }

    public String getLineStatus() {
        return lineStatus;
    }

    public void setLineStatus(String lineStatus) {
        this.lineStatus = lineStatus;
    }

    public String getStartStationName() {
        return startStationName;
    }

    public void setStartStationName(String startStationName) {
        this.startStationName = startStationName;
    }

    public String getWalkPercent() {
        return walkPercent;
    }

    public void setWalkPercent(String walkPercent) {
        this.walkPercent = walkPercent;
    }

}
