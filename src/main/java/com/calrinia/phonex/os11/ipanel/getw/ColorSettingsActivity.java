/*
 * Settings screen for the overlay shown by NotificationService: its size, colour temperature,
 * intensity and screen position. Each control writes its value to SettingsHelper right away. If
 * the service is running, the screen also calls startService with an extra that names what
 * changed. The temperature colour comes from getcolor, which samples a gradient drawable, and is
 * shown on two preview images. initView must run before initData, because initData uses the seek
 * bars that initView finds.
 */
package com.calrinia.phonex.os11.ipanel.getw;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.calrinia.phonex.os11.ipanel.R;
import com.calrinia.phonex.os11.ipanel.hwe.SettingsHelper;
import com.calrinia.phonex.os11.ipanel.vbe.xcbndfjn;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class ColorSettingsActivity extends AppCompatActivity implements DiscreteSeekBar.OnProgressChangeListener {
    private DiscreteSeekBar dsb_size;
    private DiscreteSeekBar dsb_temperature;
    private DiscreteSeekBar dsb_intensity;
    private ImageView cimvtemperature;
    private ImageView cimvintensity;
    private TextView txttemperature;
    private TextView txtintensity;
    private SettingsHelper settings;
    private RadioGroup rg_position;
    private RadioButton rd_left;
    private RadioButton rd_right;
    private RadioButton rd_bottom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dzsvqavczax);
        settings = new SettingsHelper(this);

        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.xfnn, R.anim.zxwsqwe);
            }
        });
        initView();
        initData();
    }

    private void initData() {
        // The size listener is attached only after its saved value is restored, so restoring it
        // cannot reach onProgressChanged; the other two bars get their listener before their value
        // is set.
        dsb_size.setProgress(settings.getSizeView());
        dsb_size.setOnProgressChangeListener(this);

        dsb_temperature.setOnProgressChangeListener(this);
        dsb_temperature.setProgress(settings.getTemperature());

        dsb_intensity.setOnProgressChangeListener(this);
        dsb_intensity.setProgress(settings.getIntensity());

        int color = getcolor(getResources(), settings.getTemperature());
        // Keeps only red, green and blue as two lowercase hex digits each, dropping alpha; e.g.
        // r=255, g=128, b=0 gives "ff8000", and parsing "#ff8000" yields the opaque colour
        // 0xFFFF8000.
        String hex = String.format("%02x%02x%02x", Color.red(color), Color.green(color), Color.blue(color));
        int colorid = Color.parseColor("#" + hex);
        cimvtemperature.setBackgroundColor(colorid);
        cimvintensity.setBackgroundColor(colorid);
    }

    private void initView() {
        rg_position = (RadioGroup) findViewById(R.id.rg_position);
        rd_left = (RadioButton) findViewById(R.id.rd_left);
        rd_right = (RadioButton) findViewById(R.id.rd_right);
        rd_bottom = (RadioButton) findViewById(R.id.rd_bottom);
        // Stored index 0 is left, 1 is right and 2 is bottom; any other value leaves no button
        // checked.
        switch (settings.getIndexPosition()) {
            case 0:
                rd_left.setChecked(true);
                break;
            case 1:
                rd_right.setChecked(true);
                break;
            case 2:
                rd_bottom.setChecked(true);
                break;
            default:
                break;
        }
        rg_position.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override public void onCheckedChanged(RadioGroup radioGroup, @IdRes int id) {
                // An unrecognised id falls through with 0, so it is saved as left.
                int i = 0;
                switch (id) {
                    case R.id.rd_left:
                        i = 0;
                        break;
                    case R.id.rd_right:
                        i = 1;
                        break;
                    case R.id.rd_bottom:
                        i = 2;
                        break;
                    default:
                        break;
                }
                settings.setIndexPosition(i);
                // The service is only notified, never started, from here; when it is not running
                // only the stored value changes.
                if (xcbndfjn.isMyServiceRunning(ColorSettingsActivity.this, NotificationService.class)) {
                    Intent intent = new Intent(ColorSettingsActivity.this, NotificationService.class);
                    intent.putExtra(xcbndfjn.CHANGE_POSITION, xcbndfjn.CHANGE_POSITION);
                    startService(intent);
                }
            }
        });
        dsb_size = (DiscreteSeekBar) findViewById(R.id.dsb_size);
        dsb_temperature = (DiscreteSeekBar) findViewById(R.id.dsb_temperature);
        dsb_intensity = (DiscreteSeekBar) findViewById(R.id.dsb_intensity);
        cimvtemperature = (ImageView) findViewById(R.id.profile_image_temperature);
        cimvintensity = (ImageView) findViewById(R.id.profile_image_intensity);
        txtintensity = (TextView) findViewById(R.id.txt_intensity);
        txttemperature = (TextView) findViewById(R.id.txt_temperature);

        // Ranges: size 100 to 200, temperature 0 to 100, intensity 1 to 100, so intensity can
        // never reach 0.
        dsb_size.setMax(200);
        dsb_size.setMin(100);
        dsb_temperature.setMax(100);
        dsb_temperature.setMin(0);
        dsb_intensity.setMax(100);
        dsb_intensity.setMin(1);
    }


    @Override
    public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
        int color;
        int colorid;
        String hex;
        // One listener serves all three bars, so the bar's view id selects the setting.
        switch (seekBar.getId()) {
            case R.id.dsb_size:
                settings.setSizeView(value);
                if (xcbndfjn.isMyServiceRunning(this, NotificationService.class)) {
                    Intent intent = new Intent(this, NotificationService.class);
                    intent.putExtra(xcbndfjn.CHANGE_SIZE, xcbndfjn.CHANGE_SIZE);
                    startService(intent);
                }
                break;
            case R.id.dsb_temperature:
                color = getcolor(getResources(), value);
                hex = String.format("%02x%02x%02x", Color.red(color), Color.green(color), Color.blue(color));
                colorid = Color.parseColor("#" + hex);
                cimvtemperature.setBackgroundColor(colorid);
                cimvintensity.setBackgroundColor(colorid);
                settings.setTemperature(value);
                // Values up to 60 get one label suffix and higher values the other; the hex part
                // is always the sampled colour.
                if (value <= 60) {
                    txttemperature.setText("#" + hex + " " + getString(R.string.rela));
                } else {
                    txttemperature.setText("#" + hex + " " + getString(R.string.Ene));
                }
                if (xcbndfjn.isMyServiceRunning(this, NotificationService.class)) {
                    Intent intent = new Intent(this, NotificationService.class);
                    intent.putExtra(xcbndfjn.TEMPERATURE_VIEW, xcbndfjn.TEMPERATURE_VIEW);
                    startService(intent);
                }
                break;
            case R.id.dsb_intensity:
                // Higher intensity means a more transparent preview: value 1 gives alpha 0.99,
                // value 50 gives 0.5 and value 100 gives 0.
                float alpha = (100 - value) / 100.0f;
                cimvintensity.setAlpha(alpha);
                txtintensity.setText(value + "%");
                settings.setIntensity(value);
                if (xcbndfjn.isMyServiceRunning(this, NotificationService.class)) {
                    Intent intent = new Intent(this, NotificationService.class);
                    intent.putExtra(xcbndfjn.INTENSITY_VIEW, xcbndfjn.INTENSITY_VIEW);
                    startService(intent);
                }
                break;
            default:
                break;
        }
    }

    @Override public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

    }

    @Override public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

    }

    @Override
    public void onBackPressed() {
        // The base call finishes the activity; the transition is set afterwards so it overrides
        // the default one.
        super.onBackPressed();
        overridePendingTransition(R.anim.xfnn, R.anim.zxwsqwe);
    }

    // Samples the colour at the given percentage along the horizontal middle line of the gradient image
    static int getcolor(Resources resources, float percent) {
        // The gradient is decoded again on each call, and the colour is read from the row halfway
        // down it.
        Bitmap gradient = BitmapFactory.decodeResource(resources, R.drawable.bedvas);

        float mx = gradient.getWidth() * percent / 100;
        // Percent 100 maps one pixel past the edge, so it is clamped; e.g. with width 200, 50
        // gives x=100 and 100 gives 200, which becomes 199.
        if (mx >= gradient.getWidth()) {
            mx = gradient.getWidth() - 1;
        }
        return gradient.getPixel((int) mx, gradient.getHeight() / 2);
    }
}
