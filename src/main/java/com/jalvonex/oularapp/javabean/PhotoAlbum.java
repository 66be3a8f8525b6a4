/*
 * Holds one image's id, full link and thumbnail link plus error fields. It can be passed as a
 * Parcel or serialized with Java serialization. Only the three image fields cross a Parcel.
 */
package com.jalvonex.oularapp.javabean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class PhotoAlbum implements Parcelable,Serializable{
	private static final long serialVersionUID = 1L;

	/**
	 * err_code and err_msg are not written to a Parcel, so a parcelled copy comes back with
	 * err_code 0 and err_msg null.
	 */
	private int err_code;
	
	private String err_msg;
	
	private String imgid;
	
	private String imglink;
	
	private String thumblink;

	public String getImglink() {
		return imglink;
	}

	public void setImglink(String imglink) {
		this.imglink = imglink;
	}

	public String getThumblink() {
		return thumblink;
	}

	public void setThumblink(String thumblink) {
		this.thumblink = thumblink;
	}

	public String getImgid() {
		return imgid;
	}

	public void setImgid(String imgid) {
		this.imgid = imgid;
	}

	public void setErr_code(int err_code) {
		this.err_code = err_code;
	}

	public int getErr_code() {
		return err_code;
	}

	public String getErr_msg() {
		return err_msg;
	}

	public void setErr_msg(String err_msg) {
		this.err_msg = err_msg;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes imgid, imglink and thumblink in that order. The Parcel constructor reads them back in
	 * the same order, so the two must change together or values land in the wrong fields.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(imgid);
		dest.writeString(imglink);
		dest.writeString(thumblink);
	}
	
	public static final Creator<PhotoAlbum> CREATOR = new Creator<PhotoAlbum>() {
		
		@Override
		public PhotoAlbum[] newArray(int size) {
			return new PhotoAlbum[size];
		}
		
		@Override
		public PhotoAlbum createFromParcel(Parcel source) {
			return new PhotoAlbum(source);
		}
	};

	public PhotoAlbum(Parcel pl) {
		imgid = pl.readString();
		imglink = pl.readString();
		thumblink = pl.readString();
	}
	
	public PhotoAlbum(){
		
	}
}
