package com.jalvonex.oularapp.handler;

import com.jalvonex.oularapp.javabean.SumVideo;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that builds one SumVideo per track element. Some fields take the text gathered so
 * far in each characters call, others are gathered in a buffer and set when the element closes.
 */
public class SAXVideo extends DefaultHandler {
	private String tagName;
	private ArrayList<SumVideo> videos = new ArrayList<SumVideo>();
	private SumVideo video;
	private boolean isAlt = false;
	private StringBuffer sb = new StringBuffer();
	
	public ArrayList<SumVideo> getvideos(){
		return videos;
	}
	public void startDocument() throws SAXException {  
    }
    public void startElement(String uri,String localName,String qName,Attributes attributes) throws SAXException{
        // The open element's local name drives characters; endElement clears it, so text after a
        // closing tag is matched to no field.
        tagName=localName;
        sb.setLength(0);
        if(tagName.equals("track")){
         video=new SumVideo();
        } else if(tagName.equals("videoartist")){
         isAlt=true;
         // Each buffered element starts with an empty buffer, so text from the previous field does
         // not leak in.
         sb.setLength(0);
        } else if(tagName.equals("videoplaylink")){
         isAlt=true;
         sb.setLength(0);
        } else if(tagName.equals("videoimagelink")){
         isAlt=true;
         sb.setLength(0);
        } else if(tagName.equals("videodesc")){
         isAlt=true;
         sb.setLength(0);
        }
       }
   public void characters(char[] ch,int start,int length)throws SAXException{
        String data=new String(ch,start,length);
        if(isAlt){
         sb.append(data);
        } else {
         // id, title and the counts take the element's text gathered so far, so a value split
         // across several chunks is kept whole.
         data=sb.append(data).toString();
        }
        // For playlink, imagelink and desc the setters receive one chunk at a time; endElement
        // later overwrites it with the full buffered text.
        if(tagName.equals("videoid")){
         video.setVideoid(data);
        } else if(tagName.equals("videotitle")){
         video.setVideotitle(data);
        } else if(tagName.equals("videotitle")){
         video.setVideotitle(data);
        } else if(tagName.equals("videoplaylink")){
         video.setVideoplaylink(data);
        } else if(tagName.equals("videoimagelink")){
         video.setVideoimagelink(data);
        } else if(tagName.equals("videodesc")){
         video.setVideodesc(data);
        } else if(tagName.equals("videofav")){
         video.setVideofav(data);
        } else if(tagName.equals("videocomcount")){
         video.setVideocomcount(data);
        } else if(tagName.equals("videoplaycount")){
         video.setVideoplaycount(data);
        }
       }
    public void endElement(String uri,String localName,String qName) throws SAXException {  
        tagName=localName;
        // Each finished track is added as is; a track without any fields still adds an empty
        // SumVideo.
        if(tagName.equals("track")){
         videos.add(video);
        } else if(tagName.equals("videoartist")){
         isAlt=false;
         // The buffered text is used untrimmed, so surrounding whitespace inside the element is
         // kept.
         video.videoartist=sb.toString();
        } else if(tagName.equals("videoplaylink")){
         isAlt=false;
         video.videoplaylink=sb.toString();
        } else if(tagName.equals("videoimagelink")){
         isAlt=false;
         video.videoimagelink=sb.toString();
        } else if(tagName.equals("videodesc")){
         isAlt=false;
         video.videodesc=sb.toString();
        }
        tagName="";
       }
}
