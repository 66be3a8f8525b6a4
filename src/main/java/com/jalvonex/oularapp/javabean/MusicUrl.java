/*
 * Adds a track name, a play link and a page number to Result's error fields.
 */
package com.jalvonex.oularapp.javabean;

public class MusicUrl extends Result {
    public String track;	//音频名称

    public String audioplaylink;
    
    public int page;
}
