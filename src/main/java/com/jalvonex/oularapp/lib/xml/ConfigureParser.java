/*
 * Reads the custom.xml DOM and pushes its settings into an AppCustom: the frame and its styles, an
 * optional main module, every catalog module and the app info. All work happens in the stream
 * constructor, which parses the document and then runs the parse steps in a fixed order. The frame
 * step must come first, because the main-module, module and style steps all read the stored
 * frameElement. Module styles combine per-module cell colours with background settings taken from
 * the frame. The URL constructor only stores its arguments.
 */
package com.jalvonex.oularapp.lib.xml;

import com.jalvonex.oularapp.lib.AppCustom;
import com.jalvonex.oularapp.lib.AppFrame;
import com.jalvonex.oularapp.lib.AppInfo;
import com.jalvonex.oularapp.lib.AppModule;
import com.jalvonex.oularapp.lib.exception.ConfigureErrorException;
import com.jalvonex.oularapp.lib.module.MainModule;
import com.jalvonex.oularapp.lib.module.OularModule;
import com.jalvonex.oularapp.lib.style.AppFrameStyle;
import com.jalvonex.oularapp.lib.style.AppModuleCellStyle;
import com.jalvonex.oularapp.lib.style.AppModuleStyle;
import com.jalvonex.oularapp.lib.style.AppStyle;
import com.jalvonex.oularapp.lib.style.BackgroudStyle;
import com.jalvonex.oularapp.lib.utils.AppLog;
import com.jalvonex.oularapp.lib.utils.XmlUtils;

import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

public class ConfigureParser {
	private String configURL;
	private Document confDoc = null;
	/**
	 * Set by parseFrameConfig and read by every later module step.
	 */
	private Element frameElement;
	private Element shareElement;
	private Element infoElement;
	private AppCustom app;

	/**
	 * 通过XML 内容构造 ConfigureParser，并解析XML中的系统节点。
	 * @param app
	 * @param is
	 */
	public ConfigureParser(AppCustom app, InputStream is) {

		this.app = app;

		try {
			// Any parse failure is printed and leaves confDoc null.
			confDoc = XmlUtils.buildDocment(is);

		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}

		try {
			if (confDoc == null) {
				throw new ConfigureErrorException("Configure XML file Error");
			}
		} catch (ConfigureErrorException e) {
			e.printStackTrace();
		}

		parseFrameConfig();

		parseMainModuleConfig();

		// Modules are appended to the list owned by AppCustom, so their positions there become the
		// ids used by registerModules and lauchModule.
		parseModuleConfig();

		parseShareConfig();

		parseInfoConfig();
	}

	/**
	 * 通过XML文件的URL 构造 ConfigureParser。
	 * 
	 * @param configURL
	 */
	public ConfigureParser(AppCustom app, String configURL) {

		this.app = app;

		this.configURL = configURL;
	}

	private void parseFrameConfig() {
		// Only the first app:frame in the whole document is used; if there is none, no AppFrame is
		// set on the app.
		frameElement = (Element) confDoc.getElementsByTagName("app:frame")
				.item(0);

		if (frameElement != null) {
			AppFrame frame = new AppFrame();
			frame.setId(frameElement.getAttribute("id"));
			frame.setName(frameElement.getAttribute("name"));

			String styleNameStr = frameElement.getAttribute("class");
			
			// Any other class value leaves the style name unset.
			if ( "tab".equals(styleNameStr)) {				
				frame.setStyleName(AppFrameStyle.TAB);
			} else if (  "grid".equals(styleNameStr) ) {
				frame.setStyleName(AppFrameStyle.GRID);
			}
			
			AppStyle style = new AppStyle();
			// nav_bar_color may sit at any depth under the frame; its trimmed text becomes the
			// navigation bar colour, or null when it has no text.
			Node frameNaviBgNode = frameElement.getElementsByTagName(
					"nav_bar_color").item(0);
			BackgroudStyle naviBg = new BackgroudStyle();
			naviBg.setColor(XmlUtils.getTrimNodeValue(frameNaviBgNode));
			style.setNavibarBgStyle(naviBg);
			
			// The content background reads the first color and image elements under
			// app:content_bg; the image element's style attribute becomes the image pattern.
			Element frameContentBgElement = (Element) frameElement.getElementsByTagName("app:content_bg").item(0);
			BackgroudStyle contentBg = new BackgroudStyle();
			contentBg.setColor(XmlUtils.getTrimNodeValue(frameContentBgElement.getElementsByTagName("color").item(0)));
			Element contentImageBgElement = (Element) frameContentBgElement.getElementsByTagName("image").item(0);
			contentBg.setImage(XmlUtils.getTrimNodeValue(contentImageBgElement));
			contentBg.setImagePattern(contentImageBgElement.getAttribute("style"));
			style.setContentBgStyle(contentBg);
			
			frame.setStyle(style);

			app.setFrame(frame);
			
			AppLog.log("AppFrame:\t" + frame.toString());
			AppLog.log("AppStyle: " + style); 
		}
	}

	private void parseMainModuleConfig() {
		// Looks for a plain maincatalog element under the frame and, inside it, an app:maincatalog
		// element that holds the module itself.
		NodeList nodelist = frameElement.getElementsByTagName("maincatalog");

		// Having no main module is allowed: it is logged and the app's main module stays null.
		if (nodelist.getLength() < 1) {
			AppLog.log("NO MAIN MODULE");
			return;
		}

		Element mainModuleElement = (Element) nodelist.item(0);

		Element moduleElement = (Element) mainModuleElement
				.getElementsByTagName("app:maincatalog").item(0);
		AppModule mod = parseSingleModue(moduleElement);
		
		
		// The fields are copied into a MainModule because parseSingleModue returns a plain
		// AppModule or an OularModule, not this subtype.
		MainModule mainMod = new MainModule();
		mainMod.setModuleName(mod.getModuleName());
		mainMod.setId(mod.getId());
		mainMod.setIcon(mod.getIcon());
		mainMod.setName(mod.getName());
		mainMod.setSrc(mod.getSrc());
		mainMod.setStyle(mod.getStyle());
		// entry_image is read from the maincatalog wrapper, not from the inner module element.
		mainMod.setEntryImage(XmlUtils.getOnlyChildValue(mainModuleElement, "entry_image"));
		app.setMainModule(mainMod);
		
		AppLog.log("MainModule:\t" + mainMod.toString());

	}

	private void parseModuleConfig() {
		NodeList moduleNodeList = frameElement
				.getElementsByTagName("app:catalog");
		int num = moduleNodeList.getLength();

		for (int i = 0; i < num; i++) {

			AppModule module = parseSingleModue((Element) moduleNodeList
					.item(i));
			
			app.getModules().add(module);
			AppLog.log("AppModule: " + module);
		}
	}

	private AppModule parseSingleModue(Element moduleElement) {
		// The class attribute picks the parser and becomes the module name that AppCustom turns
		// into an Activity class name.
		String moduleName = moduleElement.getAttribute("class");
		AppModule module;
		// An "oular" module reads its cid and its style element from its app:oular_catalog child.
		if ( "oular".equals(moduleName) ) {
			module = parseSingleOularModule(moduleElement);
		} else {
			module = new AppModule();
			module.setModuleName(moduleName);
			module.setId(moduleElement.getAttribute("id"));
			module.setName(XmlUtils.getOnlyChildValue(moduleElement, "name"));
			module.setIcon(XmlUtils.getOnlyChildValue(moduleElement, "icon"));
			try {
				module.setSrc(XmlUtils.getOnlyChildValue(moduleElement, "src"));
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Other modules read their style element from their own subtree.
			module.setStyle(parserModuleStyle(moduleElement));
		}
		return module;
	}

	private OularModule parseSingleOularModule(Element oularModuleElement) {
		OularModule oularModule = new OularModule();
		oularModule.setModuleName(oularModuleElement.getAttribute("class"));
		oularModule.setId(oularModuleElement.getAttribute("id"));
		oularModule.setName(XmlUtils.getOnlyChildValue(oularModuleElement,"name"));
		oularModule.setIcon(XmlUtils.getOnlyChildValue(oularModuleElement, "icon"));
		Element oularElement =(Element)oularModuleElement.getElementsByTagName("app:oular_catalog").item(0);
		oularModule.setCid(XmlUtils.getOnlyChildValue(oularElement, "cid"));
		oularModule.setStyle(parserModuleStyle(oularElement));
		
		return oularModule;
	}
	
	private AppModuleStyle parserModuleStyle(Element moduleStyleParentElement) {
		AppModuleStyle moduleStyle = new AppModuleStyle();
		// Only the first style element below the given parent supplies the cell colours.
		Element styleElement = (Element) moduleStyleParentElement
				.getElementsByTagName("style").item(0);
		// Background settings are taken from the frame element, not from the module, so every
		// module gets the same navigation and content backgrounds.
		Element moduleNaviBgElement = (Element) frameElement
				.getElementsByTagName("app:navi_bar_bg").item(0);
		BackgroudStyle naviBg = new BackgroudStyle();
		naviBg.setColor(XmlUtils.getOnlyChildValue(moduleNaviBgElement, "color"));
		moduleStyle.setNavibarBgStyle(naviBg);
		
		Element moduleContentBgElement = (Element) frameElement
				.getElementsByTagName("app:content_bg").item(0);
		BackgroudStyle contentBg = new BackgroudStyle();		
		contentBg.setColor(XmlUtils.getOnlyChildValue(moduleContentBgElement, "color"));
		Element contentImageBgElement = (Element) moduleContentBgElement.getElementsByTagName("image").item(0);
		contentBg.setImage(XmlUtils.getTrimNodeValue(contentImageBgElement));
		contentBg.setImagePattern(contentImageBgElement.getAttribute("style"));
		moduleStyle.setContentBgStyle(contentBg);
			
			AppModuleCellStyle cellStyle = new AppModuleCellStyle();
			// Tag names are matched case-sensitively, including the capital B in the two
			// background tags.
			cellStyle.setTitleColor(XmlUtils.getOnlyChildValue(styleElement, "cell_title_color"));
			cellStyle.setContentColor(XmlUtils.getOnlyChildValue(styleElement, "cell_content_color"));
			cellStyle.setTimeColor(XmlUtils.getOnlyChildValue(styleElement, "cell_time_color"));
			cellStyle.setBackgroundColor(XmlUtils.getOnlyChildValue(styleElement,"cell_Background_color"));
			cellStyle.setBackgroundColor2(XmlUtils.getOnlyChildValue(styleElement, "cell_Background_color2"));
			cellStyle.setUserNameColor(XmlUtils.getOnlyChildValue(styleElement,	"cell_user_name_color"));
			cellStyle.setUserContentColor(XmlUtils.getOnlyChildValue(styleElement, "cell_user_content_color"));
			cellStyle.setOtherContentColor(XmlUtils.getOnlyChildValue(styleElement, "cell_other_content_color"));
			moduleStyle.setCellStyle(cellStyle);

		return moduleStyle;
	}
	
	
	
	private void parseShareConfig() {
		shareElement = (Element) confDoc.getElementsByTagName("app:share").item(0);
		
	}

	private void parseInfoConfig() {

		// Uses the first app:info element in the document; each field is the trimmed text of the
		// first appid, appname or appversion element below it.
		infoElement = (Element) confDoc.getElementsByTagName("app:info").item(0);
		
		AppInfo info = new AppInfo();
		info.setAppId(XmlUtils.getTrimNodeValue(infoElement.getElementsByTagName("appid").item(0)));
		info.setAppName( XmlUtils.getTrimNodeValue(infoElement.getElementsByTagName("appname").item(0)));
		info.setAppVersion( XmlUtils.getTrimNodeValue(infoElement.getElementsByTagName("appversion").item(0)));
		app.setInfo(info);
	}

	
	
}
