/*
 * Holds one album record plus the error fields from Result. Result is not Serializable, so Java
 * serialization keeps only this class's own fields.
 */
package com.jalvonex.oularapp.javabean;

import java.io.Serializable;

public class Album extends Result implements Serializable {
    private static final long serialVersionUID = 1L;

    public String albumId;
    
    public String albumName;		//专辑名称

    public String imageLink;		//专辑图标
    
    public String desc;				//专辑介绍
    
    public int fav;					//收藏数
    
    public int commentCount;		//评论数
    
    public String appId;
    
    public int picCount;
    
    public String albumPubdate;
}
