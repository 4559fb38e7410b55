/*
 * Shows FragmentWhiteList as the whole content view.
 */
package apps.fastcharger.batterysaver.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import apps.fastcharger.batterysaver.fragment.FragmentWhiteList;

/**
 * The white list: the apps that stopping and optimizing leave running.
 */
public class WhiteListActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The fragment is added only on first creation; after recreation the restored one is kept.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.replace(android.R.id.content, FragmentWhiteList.newInstance()).commit();
		}
	}
}
