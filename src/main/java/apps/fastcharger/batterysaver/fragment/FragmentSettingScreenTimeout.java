/*
 * Shows a screen-timeout picker with six rows, from 15 seconds to 30 minutes, marks the row whose
 * band holds a timeout given in milliseconds, and hands the chosen value back to the hosting
 * activity. newInstance puts the starting timeout into the arguments and a static field.
 * onCreateView reads it into mnTime, wires the rows and calls dispCheckMark. Row clicks pass fixed
 * millisecond values to dispCheckMark, which updates the rows and mnTime. Save returns mnTime
 * through setResult and finishes the activity, and Cancel only finishes it.
 */
package apps.fastcharger.batterysaver.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import apps.fastcharger.batterysaver.R;

public class FragmentSettingScreenTimeout extends Fragment implements
        View.OnClickListener {
    private TextView mSec15TextView;
    private TextView mSec30TextView;
    private TextView mMin1TextView;
    private TextView mMin2TextView;
    private TextView mMin10TextView;
    private TextView mMin30TextView;
    private ImageView mSec15CheckImageView;
    private ImageView mSec30CheckImageView;
    private ImageView mMin1CheckImageView;
    private ImageView mMin2CheckImageView;
    private ImageView mMin10CheckImageView;
    private ImageView mMin30CheckImageView;
    /**
     * The current selection in milliseconds for this instance. onCreateView and every
     * dispCheckMark call write it, and the Save branch reads it.
     */
    private long mnTime = 0;
    /**
     * Static default shared by all instances. onCreateView uses it only when the arguments lack
     * the screen_timeout key.
     */
    private static long mlScreenTimeOut = 0;

    /**
     * The incoming timeout goes into the static field and the arguments, which a recreated
     * fragment reads it back from.
     */
    public static FragmentSettingScreenTimeout newInstance(long lScreenTimeOut) {
        FragmentSettingScreenTimeout f = new FragmentSettingScreenTimeout();
        Bundle args = new Bundle();
        mlScreenTimeOut = lScreenTimeOut;
        args.putLong("screen_timeout", lScreenTimeOut);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_screen_timeout, container, false);
        // Reads getArguments() directly, so the fragment must come from newInstance.
        mnTime = getArguments().getLong("screen_timeout", mlScreenTimeOut);
        rootView.findViewById(R.id.tvCancel).setOnClickListener(this);
        rootView.findViewById(R.id.tvSave).setOnClickListener(this);
        rootView.findViewById(R.id.ll15SecCheck).setOnClickListener(this);
        rootView.findViewById(R.id.ll30SecCheck).setOnClickListener(this);
        rootView.findViewById(R.id.ll1minCheck).setOnClickListener(this);
        rootView.findViewById(R.id.ll2minCheck).setOnClickListener(this);
        rootView.findViewById(R.id.ll10minCheck).setOnClickListener(this);
        rootView.findViewById(R.id.ll30minCheck).setOnClickListener(this);

        mSec15TextView = (TextView) rootView.findViewById(R.id.tv15sec);
        // Each label is the number followed directly by the unit string, with no space, for
        // example 15 then the seconds text.
        mSec15TextView.setText(String.format("%d%s", 15, getString(R.string.text_sec)));
        mSec30TextView = (TextView) rootView.findViewById(R.id.tv30sec);
        mSec30TextView.setText(String.format("%d%s", 30, getString(R.string.text_sec)));
        mMin1TextView = (TextView) rootView.findViewById(R.id.tv1min);
        mMin1TextView.setText(String.format("%d%s", 1, getString(R.string.text_min)));
        mMin2TextView = (TextView) rootView.findViewById(R.id.tv2min);
        mMin2TextView.setText(String.format("%d%s", 2, getString(R.string.text_min)));
        mMin10TextView = (TextView) rootView.findViewById(R.id.tv10min);
        mMin10TextView.setText(String.format("%d%s", 10, getString(R.string.text_min)));
        mMin30TextView = (TextView) rootView.findViewById(R.id.tv30min);
        mMin30TextView.setText(String.format("%d%s", 30, getString(R.string.text_min)));

        mSec15CheckImageView = (ImageView) rootView.findViewById(R.id.iv15SecCheck);
        mSec30CheckImageView = (ImageView) rootView.findViewById(R.id.iv30SecCheck);
        mMin1CheckImageView = (ImageView) rootView.findViewById(R.id.iv1minCheck);
        mMin2CheckImageView = (ImageView) rootView.findViewById(R.id.iv2minCheck);
        mMin10CheckImageView = (ImageView) rootView.findViewById(R.id.iv10minCheck);
        mMin30CheckImageView = (ImageView) rootView.findViewById(R.id.iv30minCheck);
        dispCheckMark(mnTime);
        return rootView;
    }

    /**
     * Grays every row and clears every box, stores the value in mnTime, then highlights the row
     * whose band of seconds contains it.
     */
    private void dispCheckMark(long nMillSecond) {
        mSec15TextView.setTextColor(getResources().getColor(R.color.text_color_gray));
        mSec30TextView.setTextColor(getResources().getColor(R.color.text_color_gray));
        mMin1TextView.setTextColor(getResources().getColor(R.color.text_color_gray));
        mMin2TextView.setTextColor(getResources().getColor(R.color.text_color_gray));
        mMin10TextView.setTextColor(getResources().getColor(R.color.text_color_gray));
        mMin30TextView.setTextColor(getResources().getColor(R.color.text_color_gray));

        mSec15CheckImageView.setImageResource(R.drawable.mode_unselected_box);
        mSec30CheckImageView.setImageResource(R.drawable.mode_unselected_box);
        mMin1CheckImageView.setImageResource(R.drawable.mode_unselected_box);
        mMin2CheckImageView.setImageResource(R.drawable.mode_unselected_box);
        mMin10CheckImageView.setImageResource(R.drawable.mode_unselected_box);
        mMin30CheckImageView.setImageResource(R.drawable.mode_unselected_box);
        
        mnTime = nMillSecond;
        // The cast binds before the division, so the long is narrowed to int and then divided. For
        // example, 1800000 fits in an int and gives 1800.
        int nSecond = (int) nMillSecond / 1000;
        // The bands run from 0 upward with no gaps: 30000 ms gives 30 (16 to 45), 60000 gives 60
        // (46 to 85), 120000 gives 120 (86 to 350) and 600000 gives 600 (351 to 1799). A negative
        // second count matches no band and leaves every row gray.
        if (0 <= nSecond && nSecond <= 15) {
            mSec15TextView.setTextColor(getResources().getColor(R.color.text_color_blue));
            mSec15CheckImageView.setImageResource(R.drawable.mode_selected_box);
        } else if (16 <= nSecond && nSecond <= 45) {
            mSec30TextView.setTextColor(getResources().getColor(R.color.text_color_blue));
            mSec30CheckImageView.setImageResource(R.drawable.mode_selected_box);
        } else if (46 <= nSecond && nSecond <= 85) {
            mMin1TextView.setTextColor(getResources().getColor(R.color.text_color_blue));
            mMin1CheckImageView.setImageResource(R.drawable.mode_selected_box);
        } else if(86 <= nSecond && nSecond <= 350) {
            mMin2TextView.setTextColor(getResources().getColor(R.color.text_color_blue));
            mMin2CheckImageView.setImageResource(R.drawable.mode_selected_box);
        } else if(351 <= nSecond && nSecond <= 1799) {
            mMin10TextView.setTextColor(getResources().getColor(R.color.text_color_blue));
            mMin10CheckImageView.setImageResource(R.drawable.mode_selected_box);
        } else if (1800 <= nSecond) {
            mMin30TextView.setTextColor(getResources().getColor(R.color.text_color_blue));
            mMin30CheckImageView.setImageResource(R.drawable.mode_selected_box);
        }
        
    }

    /**
     * The extra carries the timeout in milliseconds as an int; the Save branch narrows mnTime with
     * a cast before calling this method.
     */
    private void setResult(int nMillSecond) {
        Intent intent = new Intent();
        intent.putExtra("intent_extra_screen_time_out_mill", nMillSecond);
        getActivity().setResult(Activity.RESULT_OK, intent);
    }

    @Override
    public void onClick(View view) {
        // Each row passes its duration in milliseconds, for example 2 minutes as 120000 and 30
        // minutes as 1800000. Each value falls inside its own row's band in dispCheckMark.
        switch (view.getId()) {
        case R.id.ll15SecCheck:
            dispCheckMark(15000L);
            break;
        case R.id.ll30SecCheck:
            dispCheckMark(30000L);
            break;
        case R.id.ll1minCheck:
            dispCheckMark(60000L);
            break;
        case R.id.ll2minCheck:
            dispCheckMark(120000L);
            break;
        case R.id.ll10minCheck:
            dispCheckMark(600000L);
            break;
        case R.id.ll30minCheck:
            dispCheckMark(1800000L);
            break;
        case R.id.tvSave:
            // mnTime holds the duration of the last row tapped, or the starting value if no row
            // was tapped.
            setResult((int) mnTime);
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
