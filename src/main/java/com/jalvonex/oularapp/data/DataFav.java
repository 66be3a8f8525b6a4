/*
 * Keeps a shared static list of favourites and converts a favourites list to XML, which it can
 * write over a fixed file. writeToString builds the text that SAXFav reads back: a fav root with
 * one fav_id element per entry and one child element per field. writeToXml takes that string and
 * reports success as a boolean, never throwing. Nothing in this class fills FavList; clear only
 * empties it.
 */
package com.jalvonex.oularapp.data;

import android.content.Context;
import android.util.Xml;

import com.jalvonex.oularapp.api.API;
import com.jalvonex.oularapp.javabean.Fav;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import org.xmlpull.v1.XmlSerializer;

/**
 * 收藏数据保存
 *
 */
public class DataFav {
	
	//读取收藏数据
	public static ArrayList<Fav> FavList = new ArrayList<Fav>();//读取收藏数据List,有需求自己存
	
	//清空Fav数据
	public static void clear(){
		// Only empties the shared list; the file written by writeToXml is left as it is.
		FavList.clear();
	}
	
	//把收藏数据转化为xml
	public static String writeToString(List<Fav> values){
		// The serializer writes into an in-memory StringWriter, so the result comes back as a
		// string and nothing touches storage here.
		XmlSerializer serializer=Xml.newSerializer();
		StringWriter writer=new StringWriter();
		try {
			serializer.setOutput(writer);
			// The declaration names utf-8 and standalone=true; the root element is fav, and an
			// empty list yields a root with no children.
			serializer.startDocument("utf-8", true);
			serializer.startTag("", "fav");
			for(Fav val:values){
				serializer.startTag("", "fav_id");
				// Each favourite is one fav_id element whose fav_id attribute carries the key, and
				// the fields are nested as child elements; a null field is written empty, as SAXFav
				// reads an empty one back.
				serializer.attribute("", "fav_id",val.fav_id);
				serializer.startTag("", "id");
				serializer.text(String.valueOf(val.id));
				serializer.endTag("", "id");
				serializer.startTag("", "type");
				serializer.text(String.valueOf(val.type));
				serializer.endTag("", "type");
				serializer.startTag("", "mod_id");
				serializer.text(String.valueOf(val.mod_id));
				serializer.endTag("", "mod_id");
				serializer.startTag("", "title");
				serializer.text(Objects.toString(val.title, ""));
				serializer.endTag("", "title");
				serializer.startTag("", "left");
				serializer.text(Objects.toString(val.left, ""));
				serializer.endTag("", "left");
				serializer.startTag("", "right");
				serializer.text(Objects.toString(val.right, ""));
				serializer.endTag("", "right");
				serializer.startTag("", "content");
				serializer.text(Objects.toString(val.content, ""));
				serializer.endTag("", "content");
				serializer.startTag("", "url");
				serializer.text(Objects.toString(val.url, ""));
				serializer.endTag("", "url");
				serializer.startTag("", "icon");
				serializer.text(Objects.toString(val.icon, ""));
				serializer.endTag("", "icon");
				serializer.startTag("", "small_image");
				serializer.text(Objects.toString(val.small_image, ""));
				serializer.endTag("", "small_image");
				serializer.startTag("", "middle_image");
				serializer.text(Objects.toString(val.middle_image, ""));
				serializer.endTag("", "middle_image");
				serializer.startTag("", "big_image");
				serializer.text(Objects.toString(val.big_image, ""));
				serializer.endTag("", "big_image");
				serializer.startTag("", "other");
				serializer.text(Objects.toString(val.other, ""));
				serializer.endTag("", "other");
				serializer.startTag("", "beitai");
				serializer.text(Objects.toString(val.beitai, ""));
				serializer.endTag("", "beitai");
				serializer.endTag("", "fav_id");
			}
			serializer.endTag("", "fav");
			serializer.endDocument();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return writer.toString();
	}
	
	//把收藏数据写入文档
	public static boolean writeToXml(Context context,String favXml) 
	{
		boolean b = false;
		try
		{
			// The path is fixed, so each call replaces the same file's whole content;
			// FileOutputStream without append truncates it first.
			File file = new File(API.STORE + "weibo/fav.xml");
			try (FileOutputStream output = new FileOutputStream(file)) {
				// try-with-resources closes the stream before b is set, so a failing write or a
				// failing close both land in the catch and yield false.
				output.write(favXml.getBytes());
			}
			b = true;
		}
		catch(Exception e)
		{
			b = false;
		}
		
		return b;
	}
}
