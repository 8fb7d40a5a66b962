/*
 * Holds one gallery entry's file path and its selection flag.
 */
package com.telronor.app.litech365_b.module.album;

public class CustomGallery {
	public boolean isSeleted = false;
	public String sdcardPath;

	public CustomGallery() {
	}
}
