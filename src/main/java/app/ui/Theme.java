/*
 * Central palette of colour integers, parsed once when the class initialises and read by the
 * screens as static constants. Public constants can be used from any package, while the
 * package-private ones are reachable only from app.ui. Several names hold the same string, so
 * changing one does not change the others.
 */
package app.ui;

import android.graphics.Color;

public abstract class Theme {
    //--- Colors
    public static final Integer colorPrimary       = Color.parseColor("#4788C7");
    public static final Integer colorLightBlue     = Color.parseColor("#b2e5ff");
    public static final Integer colorPaleBlue      = Color.parseColor("#d9f2ff");
    /**
     * The constants are boxed Integer values; passing them to colour setters that take int unboxes
     * them.
     */
    public static final Integer colorNone          = Color.TRANSPARENT;
    /**
     * MenuScreen uses colorBlack for the voucher text.
     */
    public static final Integer colorBlack         = Color.BLACK;
    /**
     * colorDarkGray colours the CalendarScreen year underline and the MenuScreen info box border.
     */
    public static final Integer colorDarkGray      = Color.parseColor("#383838");
    /**
     * colorGray draws both MenuScreen dividers.
     */
    public static final Integer colorGray          = Color.parseColor("#a3a3a3");
    public static final Integer colorMint          = Color.parseColor("#9bf0d0");
    /**
     * colorCream fills the MenuScreen business info box.
     */
    public static final Integer colorCream         = Color.parseColor("#fff9d8");
    /**
     * The colorNote constants are package-private, so only code in app.ui can reach them.
     */
    static final Integer colorNote1         = Color.parseColor("#0078ef");
    static final Integer colorNote5         = Color.parseColor("#0080ff");
    static final Integer colorNote10        = Color.parseColor("#00d8d8");
    static final Integer colorNote20        = Color.parseColor("#7ae7f8");
    static final Integer colorNote50        = Color.parseColor("#0d6dba");
    static final Integer colorNote100       = Color.parseColor("#0458dc");
    /**
     * Eight-digit strings put the alpha byte before red, green and blue, so this colour is
     * translucent; colorAlphaTransp holds the same string.
     */
    static final Integer colorAlphaLightBlue= Color.parseColor("#CCb2e5ff");
    public static final Integer colorBlue          = Color.parseColor("#0094FF");
    static final Integer colorNote500       = Color.parseColor("#a500ff");
    public static final Integer colorMintLight     = Color.parseColor("#b3f5de");
    static final Integer colorNote1000      = Color.parseColor("#00ffa5");
    static final Integer colorNote2000      = Color.parseColor("#199619");
    static final Integer colorNote5000      = Color.parseColor("#b2ffb2");
    static final Integer colorNote10000     = Color.parseColor("#007d00");
    static final Integer colorNote20000     = Color.parseColor("#7FFF00");
    static final Integer colorNote50000     = Color.parseColor("#cc8400");
    static final Integer colorNote100000    = Color.parseColor("#ffa500");
    static final Integer colorNote200000    = Color.parseColor("#ffbf00");
    static final Integer colorNote500000    = Color.parseColor("#FFD700");
    public static final Integer colorRed           = Color.parseColor("#ff0000");
    static final Integer colorLightRed      = Color.parseColor("#ffb2b2");
    static final Integer colorMediumRed     = Color.parseColor("#ff1919");
    static final Integer colorDarkRed       = Color.parseColor("#e50000");
    static final Integer colorLightCyan     = Color.parseColor("#66ffff");
    static final Integer colorLighterCyan   = Color.parseColor("#7fffff");
    static final Integer colorWashedCyan    = Color.parseColor("#99ffff");
    static final Integer colorFrostCyan     = Color.parseColor("#b2ffff");
    static final Integer colorBubbleCyan    = Color.parseColor("#ccffff");
    static final Integer colorMistCyan      = Color.parseColor("#e5ffff");
    public static final Integer colorWhite         = Color.WHITE;
    /**
     * Same value as colorBlack.
     */
    static final Integer colorTextBlack     = Color.BLACK;
    static final Integer colorCharcoal      = Color.parseColor("#262626");
    static final Integer colorSteel         = Color.parseColor("#4c4c4c");
    static final Integer colorIron          = Color.parseColor("#666666");
    static final Integer colorPewter        = Color.parseColor("#7f7f7f");
    static final Integer colorSilver        = Color.parseColor("#999999");
    static final Integer colorSnow          = Color.parseColor("#e5e5e5");
    static final Integer colorWarmOrange    = Color.parseColor("#d66a00");
    static final Integer colorPaleCyan      = Color.parseColor("#b3ffff");
    /**
     * Same string as colorWarmOrange.
     */
    static final Integer colorAmber         = Color.parseColor("#d66a00");
    static final Integer colorAlphaAsh      = Color.parseColor("#CCa3a5a5");
    static final Integer colorLeafGreen     = Color.parseColor("#328332");
    public static final Integer colorIndigo        = Color.parseColor("#3232ff");
    public static final Integer colorLightGray     = Color.parseColor("#d3d3d3");
    /**
     * Numbered steps 01 to 09; step 09 holds the same string as colorOffWhite and colorPanel.
     */
    static final Integer colorLightGray01   = Color.parseColor("#d7d7d7");
    static final Integer colorLightGray02   = Color.parseColor("#dbdbdb");
    static final Integer colorLightGray03   = Color.parseColor("#e0e0e0");
    static final Integer colorLightGray04   = Color.parseColor("#e4e4e4");
    static final Integer colorLightGray05   = Color.parseColor("#e9e9e9");
    static final Integer colorLightGray06   = Color.parseColor("#ededed");
    static final Integer colorLightGray07   = Color.parseColor("#f1f1f1");
    static final Integer colorLightGray08   = Color.parseColor("#f6f6f6");
    static final Integer colorLightGray09   = Color.parseColor("#fafafa");
    static final Integer colorPale          = Color.parseColor("#f5f5f5");;
    /**
     * colorOffWhite alternates with colorSurface as the MenuScreen row backgrounds.
     */
    public static final Integer colorOffWhite      = Color.parseColor("#fafafa");
    public static final Integer colorSurface       = Color.parseColor("#f0f0f0");
    public static final Integer colorPanel         = Color.parseColor("#fafafa");
    /**
     * Same string as colorLightBlue.
     */
    public static final Integer colorLightBlueAlt  = Color.parseColor("#b2e5ff");
    static final Integer colorSkyBlue       = Color.parseColor("#edf9ff");
    static final Integer colorYellow        = Color.parseColor("#FFFF99");
    static final Integer colorPaleYellow    = Color.parseColor("#ffffe5");
    static final Integer colorMellowYellow  = Color.parseColor("#ffe96b");
    static final Integer colorWashGreen     = Color.parseColor("#cfffbf");
    static final Integer colorWheat         = Color.parseColor("#f5deb3");
    static final Integer colorLightWheat1   = Color.parseColor("#f6e1ba");
    static final Integer colorLightWheat2   = Color.parseColor("#f9ebd1");
    static final Integer colorLighterWheat  = Color.parseColor("#fbf1e0");
    static final Integer colorAlphaDarker   = Color.parseColor("#CC191919");
    /**
     * Same string as colorAlphaLightBlue.
     */
    static final Integer colorAlphaTransp   = Color.parseColor("#CCb2e5ff");
}
