/*
 * Holds one module's settings: five strings and a style, each with a plain getter and setter.
 * Instances are Serializable, and a toString lists all six fields. OularModule extends it with a
 * catalog id.
 */
package com.jalvonex.oularapp.lib;

import com.jalvonex.oularapp.lib.style.AppModuleStyle;

import java.io.Serializable;

/**
 * One module of custom.xml; moduleName is its class attribute (news -> NewsActivity).
 */
public class AppModule implements Serializable {
	/**
	 * The serial version is fixed, and the style field is serialized with the module, so its type
	 * must be Serializable too.
	 */
	private static final long serialVersionUID = 1L;

	private String moduleName;
	private String id;
	private String name;
	private String icon;
	private String src;
	private AppModuleStyle style;

	public String getModuleName() {
		return moduleName;
	}

	public void setModuleName(String moduleName) {
		this.moduleName = moduleName;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getSrc() {
		return src;
	}

	public void setSrc(String src) {
		this.src = src;
	}

	public AppModuleStyle getStyle() {
		return style;
	}

	public void setStyle(AppModuleStyle style) {
		this.style = style;
	}

	/**
	 * OularModule puts its own cid first and embeds this string inside its own brackets.
	 */
	@Override
	public String toString() {
		return "AppModule [moduleName=" + moduleName + ", id=" + id + ", name="
				+ name + ", icon=" + icon + ", src=" + src + ", style=" + style
				+ "]";
	}
}
