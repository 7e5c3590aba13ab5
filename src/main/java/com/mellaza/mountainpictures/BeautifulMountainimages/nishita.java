package com.mellaza.mountainpictures.BeautifulMountainimages;

/**
 * Public holder pairing a kaushal with a long.
 */
public class nishita {
	public kaushal crawl;
	public long verses;
}
