package com.mellaza.mountainpictures.BeautifulMountainimages;

/**
 * Public holder pairing a ConfigData with a long.
 */
public class nishita {
	public ConfigData crawl;
	public long verses;
}
