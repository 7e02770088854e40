/*
 * Carries one book record as forty-three string fields, each with a plain getter and setter that
 * store and return the value unchanged. No field is parsed, defaulted or cross-checked. Numbers,
 * prices, flags and dates all reach the caller as text, and any field left unset reads back as
 * null.
 */
package com.example.dudao.bean;

/** A book, as the book lists answer it (0801). */
public class BooksBean {
	/**
	 * Because every value is a String, no setter can fail on odd input. The work of turning prices
	 * or counts into numbers, and of deciding what null or empty text means, falls to each reader.
	 */
	private String authorname, authornation, authorsynopsis, binding, content, describes, folio, foreignname, id, isbn, name, pages, picture, press, price, pubdate, seriesname, stock, translate, voiceurl, bookcoin, code, discount, editchoice, freight, groupId, groupName, hotnum, iselite, ishot, ishttj, isnew, isrmfl, packing, paper, revision, salesnum, suit, textlang, typeId, typeName, vipprice, wordcount;

	public String getAuthorname() {
		return authorname;
	}

	public void setAuthorname(String authorname) {
		this.authorname = authorname;
	}

	public String getAuthornation() {
		return authornation;
	}

	public void setAuthornation(String authornation) {
		this.authornation = authornation;
	}

	public String getAuthorsynopsis() {
		return authorsynopsis;
	}

	public void setAuthorsynopsis(String authorsynopsis) {
		this.authorsynopsis = authorsynopsis;
	}

	public String getBinding() {
		return binding;
	}

	public void setBinding(String binding) {
		this.binding = binding;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getDescribes() {
		return describes;
	}

	public void setDescribes(String describes) {
		this.describes = describes;
	}

	public String getFolio() {
		return folio;
	}

	public void setFolio(String folio) {
		this.folio = folio;
	}

	public String getForeignname() {
		return foreignname;
	}

	public void setForeignname(String foreignname) {
		this.foreignname = foreignname;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	/**
	 * Stored as text, so leading zeros and hyphens survive as given; no check digit is verified.
	 */
	public String getIsbn() {
		return isbn;
	}

	public void setIsbn(String isbn) {
		this.isbn = isbn;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Pages and word count are text, so a caller needing a number must parse them and decide how
	 * to treat null or non-digit content.
	 */
	public String getPages() {
		return pages;
	}

	public void setPages(String pages) {
		this.pages = pages;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getPress() {
		return press;
	}

	public void setPress(String press) {
		this.press = press;
	}

	/**
	 * price, vipprice, discount and freight are separate strings with no arithmetic between them
	 * here. A total of price plus freight, for example, must be computed by the caller: "30.00"
	 * and "5.00" give 35.00 only once both are converted.
	 */
	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getPubdate() {
		return pubdate;
	}

	public void setPubdate(String pubdate) {
		this.pubdate = pubdate;
	}

	public String getSeriesname() {
		return seriesname;
	}

	public void setSeriesname(String seriesname) {
		this.seriesname = seriesname;
	}

	/**
	 * Counts such as stock, hotnum and salesnum are text, so sorting them directly is lexical and
	 * puts "10" before "9". Parse them first when ordering or comparing.
	 */
	public String getStock() {
		return stock;
	}

	public void setStock(String stock) {
		this.stock = stock;
	}

	public String getTranslate() {
		return translate;
	}

	public void setTranslate(String translate) {
		this.translate = translate;
	}

	/**
	 * Stored unvalidated, so an empty or malformed address is returned as it was set.
	 */
	public String getVoiceurl() {
		return voiceurl;
	}

	public void setVoiceurl(String voiceurl) {
		this.voiceurl = voiceurl;
	}

	public String getBookcoin() {
		return bookcoin;
	}

	public void setBookcoin(String bookcoin) {
		this.bookcoin = bookcoin;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public String getEditchoice() {
		return editchoice;
	}

	public void setEditchoice(String editchoice) {
		this.editchoice = editchoice;
	}

	public String getFreight() {
		return freight;
	}

	public void setFreight(String freight) {
		this.freight = freight;
	}

	/**
	 * The group and the type each come as an id and a name set by separate calls; nothing keeps a
	 * pair consistent.
	 */
	public String getGroupId() {
		return groupId;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public String getHotnum() {
		return hotnum;
	}

	public void setHotnum(String hotnum) {
		this.hotnum = hotnum;
	}

	/**
	 * The is-prefixed fields are strings rather than booleans, and this class gives their values
	 * no meaning, so any test must compare text.
	 */
	public String getIselite() {
		return iselite;
	}

	public void setIselite(String iselite) {
		this.iselite = iselite;
	}

	public String getIshot() {
		return ishot;
	}

	public void setIshot(String ishot) {
		this.ishot = ishot;
	}

	public String getIshttj() {
		return ishttj;
	}

	public void setIshttj(String ishttj) {
		this.ishttj = ishttj;
	}

	public String getIsnew() {
		return isnew;
	}

	public void setIsnew(String isnew) {
		this.isnew = isnew;
	}

	public String getIsrmfl() {
		return isrmfl;
	}

	public void setIsrmfl(String isrmfl) {
		this.isrmfl = isrmfl;
	}

	public String getPacking() {
		return packing;
	}

	public void setPacking(String packing) {
		this.packing = packing;
	}

	public String getPaper() {
		return paper;
	}

	public void setPaper(String paper) {
		this.paper = paper;
	}

	public String getRevision() {
		return revision;
	}

	public void setRevision(String revision) {
		this.revision = revision;
	}

	public String getSalesnum() {
		return salesnum;
	}

	public void setSalesnum(String salesnum) {
		this.salesnum = salesnum;
	}

	public String getSuit() {
		return suit;
	}

	public void setSuit(String suit) {
		this.suit = suit;
	}

	public String getTextlang() {
		return textlang;
	}

	public void setTextlang(String textlang) {
		this.textlang = textlang;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public String getVipprice() {
		return vipprice;
	}

	public void setVipprice(String vipprice) {
		this.vipprice = vipprice;
	}

	public String getWordcount() {
		return wordcount;
	}

	public void setWordcount(String wordcount) {
		this.wordcount = wordcount;
	}
}
