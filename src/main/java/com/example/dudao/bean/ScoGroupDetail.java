/*
 * Holds the details of one group as twenty-seven text fields, each behind a plain getter and
 * setter with no checks or conversion. Its fields are those of RecommendSocGroup, with groupId in
 * place of users; because the two share no supertype, converting between them means copying each
 * field.
 */
package com.example.dudao.bean;

/** A community's or a chat group's details (0416, 0415). */
public class ScoGroupDetail {
	/**
	 * All fields are Strings that start null, counts and flags included; any numeric or yes/no use
	 * needs parsing by the caller, with null handled for values that were never set.
	 */
	private String affiliations, affiliationscount, allowinvites, bigimgurl, createDate, description, groupId, grouptype, id, imgurl, inviteneedconfirm, isNewRecord, iscreate, isjoin, jointype, mainnum, maxusers, membersonly, name, ownerimageurl, ownernickname, owneruserId, ownerusername, publicstr, remarks, replynum, updateDate;

	public String getAffiliations() {
		return affiliations;
	}

	public void setAffiliations(String affiliations) {
		this.affiliations = affiliations;
	}

	public String getAffiliationscount() {
		return affiliationscount;
	}

	public void setAffiliationscount(String affiliationscount) {
		this.affiliationscount = affiliationscount;
	}

	public String getAllowinvites() {
		return allowinvites;
	}

	public void setAllowinvites(String allowinvites) {
		this.allowinvites = allowinvites;
	}

	public String getBigimgurl() {
		return bigimgurl;
	}

	public void setBigimgurl(String bigimgurl) {
		this.bigimgurl = bigimgurl;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getGrouptype() {
		return grouptype;
	}

	public void setGrouptype(String grouptype) {
		this.grouptype = grouptype;
	}

	/**
	 * id and groupId are separate fields; nothing here copies one into the other or checks that
	 * they agree, so each must be set on its own.
	 */
	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getInviteneedconfirm() {
		return inviteneedconfirm;
	}

	public void setInviteneedconfirm(String inviteneedconfirm) {
		this.inviteneedconfirm = inviteneedconfirm;
	}

	/**
	 * isNewRecord is a String here, read through getIsNewRecord, not a boolean as in QuestionBean.
	 */
	public String getIsNewRecord() {
		return isNewRecord;
	}

	public void setIsNewRecord(String isNewRecord) {
		this.isNewRecord = isNewRecord;
	}

	public String getIscreate() {
		return iscreate;
	}

	public void setIscreate(String iscreate) {
		this.iscreate = iscreate;
	}

	/**
	 * isjoin and jointype are stored independently, so setting one never changes the other.
	 */
	public String getIsjoin() {
		return isjoin;
	}

	public void setIsjoin(String isjoin) {
		this.isjoin = isjoin;
	}

	public String getJointype() {
		return jointype;
	}

	public void setJointype(String jointype) {
		this.jointype = jointype;
	}

	public String getMainnum() {
		return mainnum;
	}

	public void setMainnum(String mainnum) {
		this.mainnum = mainnum;
	}

	/**
	 * maxusers is not compared with affiliationscount or mainnum, and no limit is enforced in this
	 * class.
	 */
	public String getMaxusers() {
		return maxusers;
	}

	public void setMaxusers(String maxusers) {
		this.maxusers = maxusers;
	}

	public String getMembersonly() {
		return membersonly;
	}

	public void setMembersonly(String membersonly) {
		this.membersonly = membersonly;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOwnerimageurl() {
		return ownerimageurl;
	}

	public void setOwnerimageurl(String ownerimageurl) {
		this.ownerimageurl = ownerimageurl;
	}

	public String getOwnernickname() {
		return ownernickname;
	}

	public void setOwnernickname(String ownernickname) {
		this.ownernickname = ownernickname;
	}

	public String getOwneruserId() {
		return owneruserId;
	}

	public void setOwneruserId(String owneruserId) {
		this.owneruserId = owneruserId;
	}

	public String getOwnerusername() {
		return ownerusername;
	}

	public void setOwnerusername(String ownerusername) {
		this.ownerusername = ownerusername;
	}

	public String getPublicstr() {
		return publicstr;
	}

	public void setPublicstr(String publicstr) {
		this.publicstr = publicstr;
	}

	public String getRemarks() {
		return remarks;
	}

	public void setRemarks(String remarks) {
		this.remarks = remarks;
	}

	/**
	 * replynum, like the other counts here, is text, so parse it before adding to it.
	 */
	public String getReplynum() {
		return replynum;
	}

	public void setReplynum(String replynum) {
		this.replynum = replynum;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	/**
	 * groupId is the field this class has where RecommendSocGroup has users, and it is stored
	 * unchanged.
	 */
	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}
}
