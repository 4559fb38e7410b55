/*
 * Hosts the recommended-apps screen. It sets up an action bar with an icon and a custom title
 * view, then shows either a no-connection notice or RecommendFragment, depending on network state.
 */
package apps.fastcharger.batterysaver.recommend;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import apps.fastcharger.batterysaver.R;

import jp.pridatra.ilibrary.utils.GDeviceManager;

public class RecommendAppActivity extends ActionBarActivity
{
    @Override
    protected void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );

        setContentView( R.layout.activity_recommend_app );

        ActionBar actionBar = getSupportActionBar( );

        actionBar.setDisplayHomeAsUpEnabled( false );
        actionBar.setDisplayShowCustomEnabled( true );
        actionBar.setDisplayShowTitleEnabled( false );
        
        actionBar.setIcon( R.drawable.appstore_iconhead );
        
        // The title view is inflated with the action bar's themed context so it takes the action
        // bar's styling; it then receives the recommend title text.
        LayoutInflater cLinf = ( LayoutInflater )getSupportActionBar( ).getThemedContext( ).getSystemService( LAYOUT_INFLATER_SERVICE );
        View cViewTitle      = cLinf.inflate( R.layout.custome_actionbar, null );

        ((TextView)cViewTitle.findViewById( R.id.apptitle )).setText( R.string.recommend_title );
        
        actionBar.setCustomView( cViewTitle );

        
        // With no network, the notice is shown and no fragment is added. The fragment is added
        // only when savedInstanceState is null, because after recreation the fragment manager
        // restores the earlier fragment.
        if ( !GDeviceManager.isNetWorkConnected( this ))
        {
            findViewById( R.id.ll_no_connection ).setVisibility( View.VISIBLE );
        }
        else
        {
            if ( savedInstanceState == null )
            {
                getSupportFragmentManager().beginTransaction()
                    .replace( R.id.content, new RecommendFragment( )).commit( );
            }
        }
    }
}
