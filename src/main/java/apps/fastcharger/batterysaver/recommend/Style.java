/*
 * Marketplace style whose four colors arrive as hex strings without a leading '#'. Each getter
 * parses its string once with Color.parseColor and caches the resulting int in the matching
 * private field.
 */
package apps.fastcharger.batterysaver.recommend;

import android.graphics.Color;
import android.text.TextUtils;
import android.util.Log;

import com.brilalor.marketplace.MarketplaceStyle;

public class Style implements MarketplaceStyle 
{
    public String indicatorBkgColor;
    public String indicatorStripColor;
    public String titleColor;
    public String descriptionColor;
    
    /**
     * -1 marks a color not yet parsed. Getters also return -1 when the matching string is null or
     * empty.
     */
    private int bkg   = -1;
    private int strip = -1;
    private int title = -1;
    private int desc  = -1;
    
    @Override
    public int getIndicatorBackgroundColor() 
    {
        // A null or empty string returns -1 without parsing. Otherwise '#' is prepended, so an
        // indicatorBkgColor of FF8800 parses to 0xFFFF8800 and is cached in bkg. A string that
        // Color.parseColor does not recognise throws IllegalArgumentException out of this getter.
        if( !TextUtils.isEmpty( indicatorBkgColor ))
        {
            if( bkg != -1 )
            {
                return bkg;
            }
            
            Log.d( "getIndicatorBkgColor", "#" + indicatorBkgColor );
            bkg    = Color.parseColor( "#" + indicatorBkgColor );
            return bkg;
        }
        
        return -1;
    }

    @Override
    public int getIndicatorStripColor( ) 
    {
        // Same parse-once pattern as the background color, with the result cached in strip.
        if ( !TextUtils.isEmpty( indicatorStripColor ))
        {
            if ( strip != -1 )
            {
                return strip;
            }
            
            Log.d( "getIndicatorStripColor", "#" + indicatorStripColor );
            strip    = Color.parseColor( "#" + indicatorStripColor );
            return strip;
        }
        
        return -1;
    }

    @Override
    public int getTitleTextColor( ) 
    {
        // Parsed and cached in title the same way, without the debug log.
        if ( !TextUtils.isEmpty( titleColor ))
        {
            if ( title != -1 )
            {
                return title;
            }
            
            title    = Color.parseColor( "#" + titleColor );
            return title;
        }
        
        return -1;
    }
    
    @Override
    public int getDescriptionTextColor() {
        if( !TextUtils.isEmpty( descriptionColor ))
        {
            if( desc != -1 )
            {
                return desc;
            }
            
            desc    = Color.parseColor( "#" + descriptionColor );
            return desc;
        }
        
        return -1;
    }
}
