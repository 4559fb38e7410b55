/*
 * Marketplace screen built on the library's MarketplaceFragment. It supplies the typeface for app
 * views and creates a Marketplace on a background thread, handing it back through setMarketplace.
 * It shows fixed placeholder drawables instead of real icons. Any download click becomes an
 * analytics event followed by opening the app's download URI. Two nested interfaces describe
 * requests returning Promotions and Style.
 */
package apps.fastcharger.batterysaver.recommend;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.Toast;

import apps.fastcharger.batterysaver.BatteryApplication;
import apps.fastcharger.batterysaver.R;

import com.brilalor.marketplace.Marketplace;
import com.brilalor.marketplace.MarketplaceApp;
import com.brilalor.marketplace.MarketplaceFeaturedApp;
import com.brilalor.marketplace.MarketplaceFragment;
import com.google.android.gms.analytics.HitBuilders;

public class MarketFragment extends MarketplaceFragment
{
    /**
     * Shared typeface that, when set, is used instead of loading the font file.
     */
    public static Typeface armata;
    public static final String STORE_APP_ID = "";
    public static final String BASE_URL = "";
    public static final String ARMATA = "fonts/Proxima Nova Regular.otf";
    private Typeface typeface;
    
    @Override
    protected Typeface getTypefaceForAppView() 
    {
        // While armata is null, the font is loaded from assets on every call, because the result
        // is kept only in this instance's field and armata is never assigned here.
        if ( armata != null ) 
        {
            typeface = armata;
        }
        else
        {
            typeface = Typeface.createFromAsset( getActivity( ).getAssets( ), ARMATA );
        }
        return typeface;
    }

    @Override
    protected void loadMarketplace() 
    {
        // The Marketplace is built off the calling thread, so setMarketplace is called from that
        // new thread.
        new Thread( 
            new Runnable( )
            {
                @Override
                public void run( )
                {
                    final Marketplace marketplace = new Marketplace( );
        
                    setMarketplace( marketplace );
                }
            }
        ).start( );
    }

    @Override 
    protected void displayFeaturedAppIcon( ImageView imagView, MarketplaceFeaturedApp featuredApp ) 
    {
        // Always the placeholder drawable; the featured app argument is not used.
        imagView.setBackgroundResource( R.drawable.mp__placeholder_featured );
    }

    @Override 
    public void displayAppIcon( ImageView imagView, MarketplaceApp mplApp ) 
    {
        imagView.setBackgroundResource( R.drawable.mp__placeholder_app );
    }

    @Override
    public void onFeaturedAppDownloadClicked( MarketplaceFeaturedApp featuredApp ) 
    {
        onAppDownload( featuredApp.getAppDownloadUri( ));
    }

    @Override
    public void onAppDownloadClicked( MarketplaceApp mpApp ) 
    {
        onAppDownload( mpApp.getAppDownloadUri( ));
    }

    /**
     * Both click handlers end here. The analytics event is sent on every click, even when no
     * activity can open the URI.
     */
    private void onAppDownload( String downloadUri ) 
    {
        ( ( BatteryApplication )getActivity( ).getApplication( )).getTracker( )
                           .send( new HitBuilders.EventBuilder( )
                           .setCategory( "MoreApps DL" )
                           .setAction( "MoreAPPS画面のアプリのどれかをタップしてPLAYSTOREに飛んだ回数" )
                           .setLabel( "1.0" )
                           .build( ));
        
        final Intent intent = new Intent( Intent.ACTION_VIEW );

        intent.setData( Uri.parse( downloadUri ));

        // A null from resolveActivity means no installed activity handles the URI, so a toast is
        // shown instead of calling startActivity.
        if ( getActivity( ).getPackageManager( ).resolveActivity( intent, 0 ) != null ) 
        {
            startActivity( intent );
        } 
        else 
        {
            android.widget.Toast.makeText( getActivity( ), "Cannot open app download url",
            Toast.LENGTH_LONG ).show( );
        }
    }

    /**
     * Service API for retrieving Promos
     */
    public interface PromosRequest 
    {
        Promotions getMarketplace( );
    }

    /**
     * Service API for retrieving Style
     */
    private interface StyleRequest 
    {
        Style getMarketplaceStyle( );
    }
}
