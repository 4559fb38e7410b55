/*
 * Shows a brightness picker with an automatic row and five fixed-percent rows, marks the row that
 * matches a raw brightness value, and hands the chosen value back to the hosting activity.
 * newInstance stores the starting value, and onCreateView reads it, wires the click handlers and
 * views, and calls dispCheckMark to show the first selection. Each row click calls dispCheckMark
 * with a raw value (0 to 255, or DefBattery.AUTO_BRIGHTNESS), and that call updates mnBrightness.
 * Save passes that value to setResult and finishes the activity, while Cancel finishes without
 * setting a result here.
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

import apps.fastcharger.batterysaver.DefBattery;
import apps.fastcharger.batterysaver.R;
import apps.fastcharger.batterysaver.utils.Utils;

public class FragmentSettingBrightness extends Fragment implements
        View.OnClickListener{
    private TextView mAutoTextView;
    private TextView mPersent10TextView;
    private TextView mPersent20TextView;
    private TextView mPersent50TextView;
    private TextView mPersent80TextView;
    private TextView mPersent100TextView;
    private ImageView mAutoImageView;
    private ImageView mPersent10ImageView;
    private ImageView mPersent20ImageView;
    private ImageView mPersent50ImageView;
    private ImageView mPersent80ImageView;
    private ImageView mPersent100ImageView;
    /**
     * Static, so every instance of this fragment shares one current value. newInstance and
     * dispCheckMark both overwrite it, and onCreateView falls back to it only when the arguments
     * lack the brightness key.
     */
    private static int mnBrightness = 0;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * The incoming value is kept in the static field and in the arguments, which the view reads
     * it back from.
     */
    public static FragmentSettingBrightness newInstance(int nBrightness) {
        FragmentSettingBrightness f = new FragmentSettingBrightness();
        Bundle args = new Bundle();
        mnBrightness = nBrightness;
        args.putInt("brightness", nBrightness);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_brightness_setting, container, false);
        // This needs the fragment to have been built through newInstance, which sets the arguments
        // read here; getArguments() is used directly, with no check.
        mnBrightness = getArguments().getInt("brightness", mnBrightness);

        // All eight clickable views send their clicks to this fragment's onClick, which tells them
        // apart by view id.
        rootView.findViewById(R.id.tvCancel).setOnClickListener(this);
        rootView.findViewById(R.id.tvSave).setOnClickListener(this);
        rootView.findViewById(R.id.llAuto).setOnClickListener(this);
        rootView.findViewById(R.id.ll10Persent).setOnClickListener(this);
        rootView.findViewById(R.id.ll20Persent).setOnClickListener(this);
        rootView.findViewById(R.id.ll50Persent).setOnClickListener(this);
        rootView.findViewById(R.id.ll80Persent).setOnClickListener(this);
        rootView.findViewById(R.id.ll100Persent).setOnClickListener(this);

        // The labels are set in code: the automatic row uses a string resource, and the other rows
        // format 10, 20, 50, 80 and 100 into the text_format_persent string.
        mAutoTextView = (TextView) rootView.findViewById(R.id.tvAuto);
        mAutoTextView.setText(getString(R.string.text_auto));
        mPersent10TextView = (TextView) rootView.findViewById(R.id.tv10Persent);
        mPersent10TextView.setText(String.format(getString(R.string.text_format_persent), 10));
        mPersent20TextView = (TextView) rootView.findViewById(R.id.tv20Persent);
        mPersent20TextView.setText(String.format(getString(R.string.text_format_persent), 20));
        mPersent50TextView = (TextView) rootView.findViewById(R.id.tv50Persent);
        mPersent50TextView.setText(String.format(getString(R.string.text_format_persent), 50));
        mPersent80TextView = (TextView) rootView.findViewById(R.id.tv80Persent);
        mPersent80TextView.setText(String.format(getString(R.string.text_format_persent), 80));
        mPersent100TextView = (TextView) rootView.findViewById(R.id.tv100Persent);
        mPersent100TextView.setText(String.format(getString(R.string.text_format_persent), 100));

        // These image views show the selected or unselected box beside each row. dispCheckMark
        // sets all six, so each must be assigned before it first runs.
        mAutoImageView = (ImageView) rootView.findViewById(R.id.ivAuto);
        mPersent10ImageView = (ImageView) rootView.findViewById(R.id.iv10Persent);
        mPersent20ImageView = (ImageView) rootView.findViewById(R.id.iv20Persent);
        mPersent50ImageView = (ImageView) rootView.findViewById(R.id.iv50Persent);
        mPersent80ImageView = (ImageView) rootView.findViewById(R.id.iv80Persent);
        mPersent100ImageView = (ImageView) rootView.findViewById(R.id.iv100Persent);

        mPersent100ImageView.setImageResource(R.drawable.mode_unselected_box);
        // Shows the starting selection. It must come after every view field above is assigned,
        // because dispCheckMark touches all twelve.
        dispCheckMark(mnBrightness);
        return rootView;
    }

    /**
     * Resets all six rows to gray text and an unselected box, then highlights one row. The final
     * else covers every other type, so exactly one row is highlighted after each call.
     */
    private void dispCheckMark(int nBrightness) {
        mAutoTextView.setTextColor(getResources().getColor(R.color.text_color_gray));
        mPersent10TextView.setTextColor(getResources().getColor(R.color.text_color_gray));
        mPersent20TextView.setTextColor(getResources().getColor(R.color.text_color_gray));
        mPersent50TextView.setTextColor(getResources().getColor(R.color.text_color_gray));
        mPersent80TextView.setTextColor(getResources().getColor(R.color.text_color_gray));
        mPersent100TextView.setTextColor(getResources().getColor(R.color.text_color_gray));
        
        mAutoImageView.setImageResource(R.drawable.mode_unselected_box);
        mPersent10ImageView.setImageResource(R.drawable.mode_unselected_box);
        mPersent20ImageView.setImageResource(R.drawable.mode_unselected_box);
        mPersent50ImageView.setImageResource(R.drawable.mode_unselected_box);
        mPersent80ImageView.setImageResource(R.drawable.mode_unselected_box);
        mPersent100ImageView.setImageResource(R.drawable.mode_unselected_box);

        // Storing the value here is what lets a later Save click report the last row tapped.
        mnBrightness = nBrightness;
        // Utils.getBrightnessType receives a flag for the automatic value plus a percent, computed
        // as the raw value times 100 divided by 255.
        int nType = Utils.getBrightnessType(mnBrightness == DefBattery.AUTO_BRIGHTNESS, (mnBrightness * 100) / 255);
        // Every type but those below falls through to the 100 row. The percent uses integer
        // division: 204 gives 80, 127 gives 49, and 25 gives 9. For AUTO_BRIGHTNESS the percent is
        // 3920, but the automatic flag is passed alongside it.
        if (nType == DefBattery.BRIGHTNESS_TYPE_AUTO) {
            mAutoTextView.setTextColor(getResources().getColor(R.color.text_color_blue));
            mAutoImageView.setImageResource(R.drawable.mode_selected_box);
        } else if (nType == DefBattery.BRIGHTNESS_TYPE_10) {
            mPersent10TextView.setTextColor(getResources().getColor(R.color.text_color_blue));
            mPersent10ImageView.setImageResource(R.drawable.mode_selected_box);
        } else if (nType == DefBattery.BRIGHTNESS_TYPE_20) {
            mPersent20TextView.setTextColor(getResources().getColor(R.color.text_color_blue));
            mPersent20ImageView.setImageResource(R.drawable.mode_selected_box);
        } else if (nType == DefBattery.BRIGHTNESS_TYPE_50) {
            mPersent50TextView.setTextColor(getResources().getColor(R.color.text_color_blue));
            mPersent50ImageView.setImageResource(R.drawable.mode_selected_box);
        } else if (nType == DefBattery.BRIGHTNESS_TYPE_80) {
            mPersent80TextView.setTextColor(getResources().getColor(R.color.text_color_blue));
            mPersent80ImageView.setImageResource(R.drawable.mode_selected_box);
        } else {
            mPersent100TextView.setTextColor(getResources().getColor(R.color.text_color_blue));
            mPersent100ImageView.setImageResource(R.drawable.mode_selected_box);
        }
    }

    /**
     * The extra holds the raw brightness value (0..255 or AUTO_BRIGHTNESS), not a percent.
     */
    private void setResult(int nBrightness) {
        Intent intent = new Intent();
        intent.putExtra("intent_extra_brightness_persent", nBrightness);
        // The result reaches the caller only once the activity finishes, which onClick does right
        // after this call.
        getActivity().setResult(Activity.RESULT_OK, intent);
    }

    @Override
    public void onClick(View view) {
        // Each percent row maps to a fixed raw value: 25, 51, 127, 204 and 255. Through
        // dispCheckMark's formula these become percents 9, 20, 49, 80 and 100. The matching row
        // lights up only if Utils.getBrightnessType maps each of those percents to its own type.
        switch (view.getId()) {
        case R.id.llAuto:
            dispCheckMark(DefBattery.AUTO_BRIGHTNESS);
            break;
        case R.id.ll10Persent:
            dispCheckMark(25);
            break;
        case R.id.ll20Persent:
            dispCheckMark(51);
            break;
        case R.id.ll50Persent:
            dispCheckMark(127);
            break;
        case R.id.ll80Persent:
            dispCheckMark(204);
            break;
        case R.id.ll100Persent:
            dispCheckMark(255);
            break;
        case R.id.tvSave:
            // Saves whatever dispCheckMark last stored, which is the starting value if no row was
            // tapped.
            setResult(mnBrightness);
            getActivity().finish();
            break;
        // Finishes without calling setResult in this fragment.
        case R.id.tvCancel:
            getActivity().finish();
            break;

        default:
            break;
        }
    }
}
