package com.jalvonex.oularapp.lib.style;

import java.io.Serializable;

/**
 * A background: colour, image (an asset path) and how the image is laid out.
 */
public class BackgroudStyle implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Only image has a getter; color and imagePattern can be set but are read back only through
	 * toString.
	 */
	private String color;
	private String image;
	private String imagePattern;

	public void setColor(String color) {
		this.color = color;
	}

	public String getImage() {
		return image;
	}

	public void setImage(String image) {
		this.image = image;
	}

	public void setImagePattern(String imagePattern) {
		this.imagePattern = imagePattern;
	}

	@Override
	public String toString() {
		return "BackgroudStyle [color=" + color + ", image=" + image
				+ ", imagePattern=" + imagePattern + "]";
	}
}
