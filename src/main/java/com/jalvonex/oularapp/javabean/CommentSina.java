package com.jalvonex.oularapp.javabean;

/**
 * One comment of a weibo post; time is in epoch seconds.
 */
public class CommentSina {

	public String id;

	public String mid;

	public String icon;

	/**
	 * Epoch seconds kept as text. toString leaves out icon.
	 */
	public String time;

	public String content;

	public String name;

	@Override
	public String toString() {
		return "CommentSina [id=" + id + ", mid=" + mid + ", name=" + name
				+ ", time=" + time + ", content=" + content + "]";
	}
}
