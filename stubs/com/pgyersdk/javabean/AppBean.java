// Stand-in for the Pgyer SDK's update description: only the download address is read.
package com.pgyersdk.javabean;

public class AppBean {
	private String downloadURL;

	public AppBean(String downloadURL) {
		this.downloadURL = downloadURL;
	}

	public String getDownloadURL() {
		return downloadURL;
	}
}
