/*
 * Marketplace screen for the library's MarketplaceBaseFragment, parallel to MarketFragment but
 * using the Marketplace2 types. It picks the typeface for app views and hands loading to a
 * MarketplaceLoader on a new thread. It shows a placeholder for featured icons. Both click
 * handlers route through onAppDownload, which logs an analytics event and opens the app's download
 * URI.
 */
package apps.fastcharger.batterysaver.recommend;

import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.widget.ImageView;
import android.widget.Toast;

import apps.fastcharger.batterysaver.BatteryApplication;
import apps.fastcharger.batterysaver.R;

import com.brilalor.marketplace.MarketplaceApp2;
import com.brilalor.marketplace.MarketplaceBaseFragment;
import com.brilalor.marketplace.MarketplaceFeaturedApp2;
import com.google.android.gms.analytics.HitBuilders;

public final class RecommendFragment extends MarketplaceBaseFragment
{
    /**
     * When set, this typeface is reused on every call instead of loading the font file.
     */
    public static Typeface sharedTypeface;
    private Typeface typeface;

    @Override
    protected final Typeface getTypefaceForAppView( ) 
    {
        // While sharedTypeface is null, the font asset is read again on each call; the loaded
        // typeface is kept only in this.typeface.
        Typeface typeface;
        if ( sharedTypeface != null ) 
        {
            this.typeface = sharedTypeface;
        }
        else
        {
            typeface = Typeface.createFromAsset( getActivity( ).getAssets( ), "fonts/Proxima Nova Regular.otf" );
            this.typeface = typeface;
        }
        return this.typeface;
    }

    @Override
    protected final void loadMarketplace( )
    {
        // MarketplaceLoader builds the Marketplace2 on this new thread and calls setMarketplace
        // from it.
        new Thread( new MarketplaceLoader( this ) ).start( );
    }
    
    @Override
    protected final void displayFeaturedAppIcon( ImageView imagView ) 
    {
        imagView.setBackgroundResource( R.drawable.mp__placeholder_featured );
    }
    
    @Override
    public final void onFeaturedAppClicked( MarketplaceFeaturedApp2 marketplaceFeaturedApp ) 
    {
        onAppDownload( marketplaceFeaturedApp.getAppDownloadUri( ) );
    }

    @Override
    public final void onAppDownloadClicked( MarketplaceApp2 marketplace ) {
        onAppDownload( marketplace.getAppDownloadUri( ));
    }

    private void onAppDownload( String url )
    {
        (( BatteryApplication )getActivity( ).getApplication( )).getTracker( )
                           .send( new HitBuilders.EventBuilder( )
                           .setCategory( "MoreApps DL" )
                           .setAction( "MoreAPPS画面のアプリのどれかをタップしてPLAYSTOREに飛んだ回数" )
                           .setLabel( "1.0" )
                           .build( ));
        
        final Intent intent = new Intent( Intent.ACTION_VIEW );
        intent.setData( Uri.parse( url ) );
        
        // Opens the URI only when some activity can handle it; otherwise a long toast reports that
        // the URL cannot be opened. The analytics event above is sent in either case.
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
}
