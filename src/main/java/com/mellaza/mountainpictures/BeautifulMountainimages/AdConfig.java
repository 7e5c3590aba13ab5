package com.mellaza.mountainpictures.BeautifulMountainimages;

/**
 * Built from one comma-separated string with at least eight fields. Spaces are removed from each
 * field before use.
 */
public class AdConfig {

    long threshold;
    long frequency;
    long maxCount;
    long flagValue;
    long delaySeconds;
    long windowSize;
    String category;
    String target;

    public AdConfig( String s ) {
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
                this.threshold = Long.parseLong(ss[0].replace(" ", ""));
                this.frequency = Long.parseLong(ss[1].replace(" ", ""));
                this.maxCount = Long.parseLong(ss[2].replace(" ", ""));
                this.flagValue = Long.parseLong(ss[3].replace(" ", ""));
                this.delaySeconds = Long.parseLong(ss[4].replace(" ", ""));
                // Only the parsed path raises delaySeconds to at least 1, so "0" becomes 1. The
                // fallback leaves it at 0.
                if( this.delaySeconds < 1 )
                    this.delaySeconds = 1;
                this.windowSize = Long.parseLong(ss[5].replace(" ", ""));
                this.category = ss[6].replace(" ", "").toLowerCase();
                this.target = ss[7].replace(" ", "");
                return;
            }
        }
        this.threshold = 0;
        this.frequency = 0;
        this.maxCount = 0;
        this.flagValue = 0;
        this.delaySeconds = 0;
        this.windowSize = 0;
        this.category = "";
        this.target = "";
    }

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
