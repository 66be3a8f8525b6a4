/*
 * Serializable holder of one weibo post. The author, avatar, text, image links, time, link and
 * paging token sit behind accessors, and three public fields hold the comment count, rt and the
 * reposted post.
 */
package com.jalvonex.oularapp.javabean;

import java.io.Serializable;

/**
 * One weibo post; weiboOther is the post it reposts, if any. page is the next page token.
 */
public class Weibo implements Serializable {
	/**
	 * The fixed serialVersionUID keeps serialized posts readable as long as the field set stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	private String aid;
	private String uid;
	private String name;
	private String icon;
	private String content;
	private String image;
	private String bigimgae;
	private String time;
	private String link;
	private String page;

	/**
	 * comnum and rt are public and are read and written directly, not through accessors.
	 */
	public String comnum;
	public String rt;
	/**
	 * Serializing a Weibo also serializes this field. A WeiboOther set here must therefore be
	 * serializable, or writeObject throws NotSerializableException.
	 */
	public WeiboOther weiboOther;

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public String getBigimgae() {
		return bigimgae;
	}

	public void setBigimgae(String bigimgae) {
		this.bigimgae = bigimgae;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getPage() {
		return page;
	}

	public void setPage(String page) {
		this.page = page;
	}
}
