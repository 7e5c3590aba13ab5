/*
 * Gson fills this plain holder from a stored JSON string, and the only field read in the code
 * shown is ugly41, which holds the settings string for AdConfig.
 */
package com.mellaza.mountainpictures.BeautifulMountainimages;

// Field names match the keys of the stored JSON.
public class ConfigData {
    public String bedrooms;
    public String datatype;
    public long husbands;
    public long instructor;
    public long italicized;
    public String lomash;
    public long manga;
    public long trusts;
    public String ugly11;
    public String ugly12;
    public String ugly21;
    public String ugly22;
    public String ugly31;
    public String ugly32;
    public String ugly41;
    public String ugly42;
    public String vyasa;

}
