/*
 * Base class holding the error code and message shared by Album, MusicUrl and VideoUrl.
 */
package com.jalvonex.oularapp.javabean;

public class Result {
    public int err_code;

    public String err_msg;
}
