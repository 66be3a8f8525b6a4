/*
 * A plain holder of a download link and several version strings, with a toString that prints all
 * five fields.
 */
package com.jalvonex.oularapp.javabean;

public class Update {
	
		public String downUrl;
	
		public String version;	
		
		public String musicVer;		
		
		public String videoVer;
		
		public String albumVer;
		

		@Override
		public String toString() {
			return "Update [version=" + version + ", downurl=" + downUrl
					+ ", musicVer=" + musicVer + ", videoVer=" + videoVer
					+ ", albumVer=" + albumVer + "]";
		}
		
}
