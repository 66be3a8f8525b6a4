/*
 * Holds one audio track's metadata plus an error code and message: ids, name, artist, album, the
 * play and lyric links, and the counts as strings. It can be serialized whole with Java
 * serialization or passed as a Parcel. The Parcel form keeps only the name, artist and id. Getters
 * and setters do no checks, so any value, including null, is stored as given.
 */
package com.jalvonex.oularapp.javabean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class SongAlbum implements Parcelable, Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * err_code and err_msg are not written by writeToParcel, so a copy built from a Parcel has 0
	 * and null here.
	 */
	private int err_code;
	
	private String err_msg;
	
	private int appid;
	
	private String audioid;
	
	private String audioname;
	
	private String audioartist;
	
	private String audioalbum;
	
	private String audioplaylink;
	
	private String audiolrc;
	
	private String audiodesc;
	
	/**
	 * The count fields are strings, so a value such as "3" needs parsing before any numeric use.
	 */
	private String audiofav;
	
	private String audioup;
	
	private String audiodown;
	
	private String audiocomcount;
	
	private String audioplaycount;

	public int getErr_code() {
		return err_code;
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

	public int getAppid() {
		return appid;
	}

	public void setAppid(int appid) {
		this.appid = appid;
	}

	public String getAudioid() {
		return audioid;
	}

	public void setAudioid(String audioid) {
		this.audioid = audioid;
	}

	public String getAudioname() {
		return audioname;
	}

	public void setAudioname(String audioname) {
		this.audioname = audioname;
	}

	public String getAudioartist() {
		return audioartist;
	}

	public void setAudioartist(String audioartist) {
		this.audioartist = audioartist;
	}

	public String getAudioalbum() {
		return audioalbum;
	}

	public void setAudioalbum(String audioalbum) {
		this.audioalbum = audioalbum;
	}

	public String getAudioplaylink() {
		return audioplaylink;
	}

	public void setAudioplaylink(String audioplaylink) {
		this.audioplaylink = audioplaylink;
	}

	public String getAudiolrc() {
		return audiolrc;
	}

	public void setAudiolrc(String audiolrc) {
		this.audiolrc = audiolrc;
	}

	public String getAudiofav() {
		return audiofav;
	}

	public void setAudiofav(String audiofav) {
		this.audiofav = audiofav;
	}

	public String getAudioup() {
		return audioup;
	}

	public void setAudioup(String audioup) {
		this.audioup = audioup;
	}

	public String getAudiodown() {
		return audiodown;
	}

	public void setAudiodown(String audiodown) {
		this.audiodown = audiodown;
	}

	public String getAudiocomcount() {
		return audiocomcount;
	}

	public void setAudiocomcount(String audiocomcount) {
		this.audiocomcount = audiocomcount;
	}

	public String getAudioplaycount() {
		return audioplaycount;
	}

	public void setAudioplaycount(String audioplaycount) {
		this.audioplaycount = audioplaycount;
	}

	/**
	 * Prints every field except appid, and null fields show as the text null.
	 */
	@Override
	public String toString() {
		return "SongAlbum [err_code=" + err_code + ", err_msg=" + err_msg
				+ ", audioid=" + audioid + ", audioname=" + audioname
				+ ", audioartist=" + audioartist + ", audioalbum="
				+ audioalbum + ", audioplaylink=" + audioplaylink
				+ ", audiolrc=" + audiolrc + ", audiodesc=" + audiodesc
				+ ", audiofav=" + audiofav + ", audioup=" + audioup
				+ ", audiodown=" + audiodown + ", audiocomcount=" + audiocomcount
				+ ", audioplaycount=" + audioplaycount + "]";
	}

	/**
	 * Declared explicitly because the Parcel constructor suppresses the default one. All fields
	 * start null or 0 for the setters to fill.
	 */
	public SongAlbum(){
		
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes name, artist and id in that order, and the Parcel constructor reads them in the same
	 * order. Reordering only one side swaps values; for example, the name would land in
	 * audioartist.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(audioname);
		dest.writeString(audioartist);
		dest.writeString(audioid);
	}
	
	/**
	 * Android uses CREATOR to rebuild instances from a Parcel. newArray returns a null-filled
	 * array of the requested size.
	 */
	public static final Creator<SongAlbum> CREATOR = new Creator<SongAlbum>() {
		@Override
		public SongAlbum[] newArray(int size) {
			return new SongAlbum[size];
		}
		
		@Override
		public SongAlbum createFromParcel(Parcel source) {
			return new SongAlbum(source);
		}
	};

	public SongAlbum(Parcel pl) {
		audioname = pl.readString();
		audioartist = pl.readString();
		audioid = pl.readString();
	}
}
