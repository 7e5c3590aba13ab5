package com.mellaza.mountainpictures.BeautifulMountainimages;

/**
 * Public holder pairing a ConfigData with a long.
 */
public class VersionedConfig {
	public ConfigData crawl;
	public long verses;
}
