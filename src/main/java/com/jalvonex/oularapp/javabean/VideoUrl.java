/*
 * Adds a single play link to Result's error code and message.
 */
package com.jalvonex.oularapp.javabean;

public class VideoUrl extends Result {
    public String videoplaylink;
}
