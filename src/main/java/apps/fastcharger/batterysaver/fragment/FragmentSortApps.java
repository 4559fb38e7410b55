/*
 * Shows a three-row picker for the app sort mode (battery, name or size, as named by the
 * DefBattery constants) and keeps the choice in the preBattery preferences under
 * per_key_setting_app_sort. onCreateView reads the stored value, with a default of 0, and calls
 * dispCheckMark, which updates the rows and writes the value back. Every row click also goes
 * through dispCheckMark. Save and Cancel both only finish the activity, so the stored preference
 * is whatever the last call wrote.
 */
package apps.fastcharger.batterysaver.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import apps.fastcharger.batterysaver.DefBattery;
import apps.fastcharger.batterysaver.R;

import jp.pridatra.ilibrary.utils.GPreferences;

public class FragmentSortApps extends Fragment implements View.OnClickListener{
    /**
     * The row views reuse the brightness layout's names. As dispCheckMark pairs them, Auto is the
     * battery row, 10 is the name row and 20 is the size row.
     */
    private TextView mAutoTextView;
    private TextView mPersent10TextView;
    private TextView mPersent20TextView;
    private ImageView mAutoImageView;
    private ImageView mPersent10ImageView;
    private ImageView mPersent20ImageView;
    /**
     * The current choice. It starts at 0 and is replaced from preferences in onCreateView.
     */
    private int mnSortApps = 0;
    /**
     * Created in onCreateView. dispCheckMark writes through it, so it must be set before
     * dispCheckMark first runs.
     */
    private GPreferences mcsRPre;

    public static FragmentSortApps newInstance() {
        return new FragmentSortApps();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_apps_sort, container, false);
        mcsRPre = new GPreferences(getActivity(), "preBattery", Context.MODE_PRIVATE);
        rootView.findViewById(R.id.tvCancel).setOnClickListener(this);
        rootView.findViewById(R.id.tvSave).setOnClickListener(this);
        rootView.findViewById(R.id.llAuto).setOnClickListener(this);
        rootView.findViewById(R.id.ll10Persent).setOnClickListener(this);
        rootView.findViewById(R.id.ll20Persent).setOnClickListener(this);

        mAutoTextView = (TextView) rootView.findViewById(R.id.tvAuto);
        mPersent10TextView = (TextView) rootView.findViewById(R.id.tv10Persent);
        mPersent20TextView = (TextView) rootView.findViewById(R.id.tv20Persent);

        mAutoImageView = (ImageView) rootView.findViewById(R.id.ivAuto);
        mPersent10ImageView = (ImageView) rootView.findViewById(R.id.iv10Persent);
        mPersent20ImageView = (ImageView) rootView.findViewById(R.id.iv20Persent);
        // The default of 0 applies when nothing has been stored yet. Whether 0 highlights a row
        // depends on which DefBattery sort constant, if any, equals 0.
        mnSortApps = mcsRPre.getPreferencesInt("per_key_setting_app_sort", 0);
        dispCheckMark(mnSortApps);
        return rootView;
    }

    /**
     * Only the three sort modes highlight a row; any other value leaves all rows unselected but is
     * still stored.
     */
    private void dispCheckMark(int nSortApps) {
        mAutoTextView.setTextColor(getResources().getColor(R.color.text_color_gray));
        mPersent10TextView.setTextColor(getResources().getColor(R.color.text_color_gray));
        mPersent20TextView.setTextColor(getResources().getColor(R.color.text_color_gray));

        mAutoImageView.setImageResource(R.drawable.mode_unselected_box);
        mPersent10ImageView.setImageResource(R.drawable.mode_unselected_box);
        mPersent20ImageView.setImageResource(R.drawable.mode_unselected_box);

        mnSortApps = nSortApps;
        if (nSortApps == DefBattery.SORT_APPS_BATTERY) {
            mAutoTextView.setTextColor(getResources().getColor(R.color.text_color_blue));
            mAutoImageView.setImageResource(R.drawable.mode_selected_box);
        } else if (nSortApps == DefBattery.SORT_APPS_NAME) {
            mPersent10TextView.setTextColor(getResources().getColor(R.color.text_color_blue));
            mPersent10ImageView.setImageResource(R.drawable.mode_selected_box);
        } else if (nSortApps == DefBattery.SORT_APPS_SIZE) {
            mPersent20TextView.setTextColor(getResources().getColor(R.color.text_color_blue));
            mPersent20ImageView.setImageResource(R.drawable.mode_selected_box);
        } 
        // Writes on every call, including the first one from onCreateView, so opening the screen
        // rewrites the stored value unchanged.
        mcsRPre.setPreferencesInt("per_key_setting_app_sort", mnSortApps);
    }

    private void setResult(int nValue) {
        Intent intent = new Intent();
        intent.putExtra("intent_extra_brightness_persent", nValue);
        getActivity().setResult(Activity.RESULT_OK, intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.llAuto:
            dispCheckMark(DefBattery.SORT_APPS_BATTERY);
            break;
        case R.id.ll10Persent:
            dispCheckMark(DefBattery.SORT_APPS_NAME);
            break;
        case R.id.ll20Persent:
            dispCheckMark(DefBattery.SORT_APPS_SIZE);
            break;
        // No result is set here, because each row click has already saved the choice to
        // preferences.
        case R.id.tvSave:
            getActivity().finish();
            break;
        case R.id.tvCancel:
            getActivity().finish();
            break;

        default:
            break;
        }
    }
}
