/*
 * Turns one comma-separated settings string into ad limits, timing values, a network name and an
 * ad id, with all spaces stripped from each field. It needs at least eight fields, and the first
 * six must parse as longs; any other input leaves every number at zero and both strings empty.
 */
package com.mellaza.mountainpictures.BeautifulMountainimages;

public class AdConfig {

    long maxShown;
    long messageMillis;
    long maxClicks;
    long delay;
    long nth;
    long cap;
    String network;
    String adId;

    public AdConfig( String s ) {
        // Example: "3, 2000, 1, 60, 0, 5, Net, x" splits into eight parts, giving maxShown 3,
        // messageMillis 2000, maxClicks 1, delay 60, nth 1 (raised from 0), cap 5, network "net"
        // and adId "x". Any fields after the eighth are ignored.
        String[] ss = s.split(",");
        if (ss.length > 7) {
            // Fields 0 to 5 must parse as longs. Otherwise every setting falls back to zero or
            // empty.
            if (isNumeric(ss[0].replace(" ", ""))
                    && isNumeric(ss[1].replace(" ", ""))
                    && isNumeric(ss[2].replace(" ", ""))
                    && isNumeric(ss[3].replace(" ", ""))
                    && isNumeric(ss[4].replace(" ", ""))
                    && isNumeric(ss[5].replace(" ", ""))) {
                this.maxShown = Long.parseLong(ss[0].replace(" ", ""));
                this.messageMillis = Long.parseLong(ss[1].replace(" ", ""));
                this.maxClicks = Long.parseLong(ss[2].replace(" ", ""));
                this.delay = Long.parseLong(ss[3].replace(" ", ""));
                this.nth = Long.parseLong(ss[4].replace(" ", ""));
                // Only the parsed path raises nth to at least 1, so "0" becomes 1. The
                // fallback leaves it at 0.
                if( this.nth < 1 )
                    this.nth = 1;
                this.cap = Long.parseLong(ss[5].replace(" ", ""));
                this.network = ss[6].replace(" ", "").toLowerCase();
                this.adId = ss[7].replace(" ", "");
                return;
            }
        }
        this.maxShown = 0;
        this.messageMillis = 0;
        this.maxClicks = 0;
        this.delay = 0;
        this.nth = 0;
        this.cap = 0;
        this.network = "";
        this.adId = "";
    }

    /**
     * Tries Long.parseLong and catches its failure, so "-5" counts as numeric, while an empty
     * string or a value outside the long range does not.
     */
    public boolean isNumeric( String s ) {
        try {
            Long.parseLong( s );
            return true;
        }
        catch( NumberFormatException e ) {
            return false;
        }
    }
}
