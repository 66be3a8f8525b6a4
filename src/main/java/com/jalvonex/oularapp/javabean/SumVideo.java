/*
 * Holds one video record with its error code and message, and is serializable as a whole with Java
 * serialization. Fields are public, and most also have plain getters and setters that read and
 * write the same fields without checks. videopubdate, videoup, videodown and videoartist are
 * reached only directly.
 */
package com.jalvonex.oularapp.javabean;

import java.io.Serializable;

public class SumVideo implements Serializable{
	
	/**
	 * Fixed at 1, so serialized copies stay readable while field changes remain compatible.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * err_code stays 0 until it is set, and this class gives no value a meaning.
	 */
	public int err_code;
	
	public String err_msg;
	
	public String videoid;
	
	public String videotitle;
	
	public String videoplaylink;
	
	public String videoimagelink;
	
	public String videopubdate;
	
	/**
	 * The up, down, fav, comment and play counts are strings, so a value like "10" must be parsed
	 * before comparing.
	 */
	public String videoup;
	
	public String videodown;
	
	public String videodesc;
	
	public String videofav;
	
	public String videocomcount;
	
	public String videoartist;
	
	public String videoplaycount;
	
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
	 * Leaves out videopubdate, videoup, videodown and videoartist, and null values print as the
	 * text null.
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
