/*
 * Holds the signed-in user's account fields, profile and line as twelve strings, with plain
 * accessors and no checks.
 */
package com.example.dudao.http;

/** The signed-in user as LoginDB stores it. */
public class User {
    /**
     * Every field starts as an empty string rather than null, so a fresh User reads "" from each
     * getter until set. A setter given null stores null, and the getter then returns it.
     */
    private String mobile = "";
    private String userPwd = "";
    private String flag = "";
    private String userID = "";
    private String pfkey = "";
    private String loginType = "";
    private String imageurl = "";
    /**
     * isvip is a string, not a boolean, so callers compare its text.
     */
    private String isvip = "";
    private String nickName = "";
    private String sex = "";
    private String lineId = "";
    /**
     * time is text, and nothing here parses or compares it.
     */
    private String time = "";

    public String getMobile() { return mobile; }
    public void setMobile(String mobile) { this.mobile = mobile; }
    public String getUserPwd() { return userPwd; }
    public void setUserPwd(String userPwd) { this.userPwd = userPwd; }
    public String getFlag() { return flag; }
    public void setFlag(String flag) { this.flag = flag; }
    public String getUserID() { return userID; }
    public void setUserID(String userID) { this.userID = userID; }
    public String getPfkey() { return pfkey; }
    public void setPfkey(String pfkey) { this.pfkey = pfkey; }
    public String getLoginType() { return loginType; }
    public void setLoginType(String loginType) { this.loginType = loginType; }
    public String getImageurl() { return imageurl; }
    public void setImageurl(String imageurl) { this.imageurl = imageurl; }
    public String getIsvip() { return isvip; }
    public void setIsvip(String isvip) { this.isvip = isvip; }
    public String getNickName() { return nickName; }
    public void setNickName(String nickName) { this.nickName = nickName; }
    public String getSex() { return sex; }
    public void setSex(String sex) { this.sex = sex; }
    public String getLineId() { return lineId; }
    public void setLineId(String lineId) { this.lineId = lineId; }
    public String getTime() { return time; }
    public void setTime(String time) { this.time = time; }
}
