/*
 * Checks how AdConfig parses its comma-separated string of eight fields. Numbers are read with
 * spaces removed, the network name is lowercased, and nth is raised to at least 1. Any malformed
 * string leaves every field at zero or empty.
 */
package com.mellaza.mountainpictures.BeautifulMountainimages;

import static org.junit.Assert.*;

import org.junit.Test;

/** Job 18: the ad config strings. */
public class AdConfigTest {
    @Test
    public void readsEightFieldsWithoutSpacesAndLowercasesNetwork() {
        // Spaces inside a field are removed, not only trimmed: " Face Book " becomes "facebook"
        // and "id 7#pl" becomes "id7#pl".
        AdConfig c = new AdConfig(" 5, 3000 ,2,1, 3 ,40, Face Book ,id 7#pl");
        assertEquals(5, c.maxShown);
        assertEquals(3000, c.messageMillis);
        assertEquals(2, c.maxClicks);
        assertEquals(1, c.delay);
        assertEquals(3, c.nth);
        assertEquals(40, c.cap);
        assertEquals("facebook", c.network);
        assertEquals("id7#pl", c.adId);
    }

    @Test
    public void nthIsAtLeastOne() {
        // Both a zero and a negative nth come out as 1.
        assertEquals(1, new AdConfig("5,0,5,0,0,9,admob,x").nth);
        assertEquals(1, new AdConfig("5,0,5,0,-4,9,admob,x").nth);
    }

    @Test
    public void malformedStringsFallBackToAllZero() {
        // Seven fields, a blank field, an empty field and a non-number in a numeric field each
        // count as malformed.
        for (String s : new String[] {"", "5,0,5,0,1,9,admob", "x,0,5,0,1,9,admob,id",
                "5,0,5, ,1,9,admob,id", "5,0,5,0,,9,admob,id", "5,0,5,x,1,9,admob,id",
                "5,0,5,0,y,9,admob,id", "5,0,5,0,1,,admob,id", "5,0,5,0,1,z,admob,id"}) {
            AdConfig c = new AdConfig(s);
            // The input string is the assertion message, so a failure names its case.
            assertEquals(s, 0, c.maxShown + c.messageMillis + c.maxClicks + c.delay
                    + c.nth + c.cap);
            assertEquals(s, "", c.network + c.adId);
        }
    }
}
