/*
 * Holds one video entry plus an error code and message in private fields. Each field is reached
 * through a plain getter and setter that does no checks. The fav, comment and play counts are kept
 * as strings, so the class does no arithmetic and accepts any text. The class implements neither
 * Serializable nor Parcelable.
 */
package com.jalvonex.oularapp.javabean;

public class Collect {
	
	/**
	 * err_code stays 0 until setErr_code is called, and this class gives no value a meaning.
	 */
	private int err_code;
	private String err_msg;
	
	private String videoid;
	private String videotitle;
	private String videoplaylink;
	private String videoimagelink;
	
	private String videodesc;
	
	/**
	 * The three count fields are strings, so a count such as "12" must be parsed before it can be
	 * compared or summed.
	 */
	private String videofav;
	private String videocomcount;	
	private String videoplaycount;
	
	public int getErr_code() {
		return err_code;
	}
	
	public String getVideoid() {
		return videoid;
	}
	public void setVideoid(String videoid) {
		this.videoid = videoid;
	}
	public String getVideotitle() {
		return videotitle;
	}
	public void setVideotitle(String videotitle) {
		this.videotitle = videotitle;
	}
	public String getVideoplaylink() {
		return videoplaylink;
	}
	public void setVideoplaylink(String videoplaylink) {
		this.videoplaylink = videoplaylink;
	}
	public String getVideoimagelink() {
		return videoimagelink;
	}
	public void setVideoimagelink(String videoimagelink) {
		this.videoimagelink = videoimagelink;
	}
	
	public String getVideodesc() {
		return videodesc;
	}
	public void setVideodesc(String videodesc) {
		this.videodesc = videodesc;
	}
	public String getVideofav() {
		return videofav;
	}
	public void setVideofav(String videofav) {
		this.videofav = videofav;
	}
	public String getVideocomcount() {
		return videocomcount;
	}
	public void setVideocomcount(String videocomcount) {
		this.videocomcount = videocomcount;
	}
	
	public String getVideoplaycount() {
		return videoplaycount;
	}
	public void setVideoplaycount(String videoplaycount) {
		this.videoplaycount = videoplaycount;
	}
	
	public void setErr_code(int err_code) {
		this.err_code = err_code;
	}
	
	public String getErr_msg() {
		return err_msg;
	}
	public void setErr_msg(String err_msg) {
		this.err_msg = err_msg;
	}
	
	

	/**
	 * Prints every field in declaration order, and null fields print as the text null.
	 */
	@Override
	public String toString() {
		return "SumVideo [err_code=" + err_code + ", err_msg="
				+ err_msg + ", videoid=" + videoid
				+ ", videotitle=" + videotitle + ", videoplaylink="
				+ videoplaylink + ", videoimagelink=" + videoimagelink
				+ ", videodesc=" + videodesc + ", videofav="
				+ videofav + ", videocomcount=" + videocomcount
				+ ", videoplaycount=" + videoplaycount + "]";
	}

}
