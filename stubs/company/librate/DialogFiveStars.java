// Stand-in for the librate rating-dialog library (not served by any registry here): five stars and
// a button; submitting records that the app was rated, then opens the store page for four or five
// stars (the web page when no store app is there) or an email to the given address for fewer.
package company.librate;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

public class DialogFiveStars extends Dialog {
    private static final String PREFS = "librate";
    private static final String KEY_RATED = "rated";
    private final Context context;
    private final String email;
    private final SharedPreferences preferences;

    public DialogFiveStars(Context context, String email) {
        super(context);
        this.context = context;
        this.email = email;
        preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(context);
        title.setText("Rate this app");
        final RatingBar ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        Button submit = new Button(context);
        submit.setText("Submit");
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit((int) ratingBar.getRating());
            }
        });
        int wrap = ViewGroup.LayoutParams.WRAP_CONTENT;
        content.addView(title);
        content.addView(ratingBar, new LinearLayout.LayoutParams(wrap, wrap));
        content.addView(submit);
        setContentView(content);
    }

    public boolean isRate() {
        return preferences.getBoolean(KEY_RATED, false);
    }

    private void submit(int stars) {
        preferences.edit().putBoolean(KEY_RATED, true).commit();
        dismiss();
        String id = context.getPackageName();
        try {
            if (stars >= 4) {
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + id)));
                } catch (ActivityNotFoundException e) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + id)));
                }
            } else {
                context.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email)));
            }
        } catch (ActivityNotFoundException e) {
            // nothing on the device can show the page or write the email
        }
    }
}
