/*
 * Shows a countdown on a TextView. While it ticks, the underlined count_down_timer text carries
 * the seconds left, turns grey and ignores clicks. On finish the underlined text returns without
 * seconds, in black, and becomes clickable. Counting begins as soon as the object is built.
 */
package app.support;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.solnevex.mainapp.R;

public final class CountDownTextTimer extends CountDownTimer {

    public final TextView view;
    public Context context;

    @Override
    public void onFinish() {

        final String text = context.getString(R.string.count_down_timer);
        SpannableString content = new SpannableString(text);
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        this.view.setClickable(true);
        this.view.setText(content);
        view.setTextColor(ContextCompat.getColor(context, R.color.colorBlack));
    }

    @Override
    public void onTick(long millisUntilFinished) {

        this.view.setClickable(false);

        // Whole seconds by integer division: 5500 ms left shows "(5s)", and anything under 1000 ms
        // shows "(0s)".
        final String text = context.getString(R.string.count_down_timer) + "(" + String.valueOf(millisUntilFinished / 1000) + "s)";
        SpannableString content = new SpannableString(text);
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        this.view.setText(content);
        view.setTextColor(ContextCompat.getColor(context, R.color.grey));
    }

    public CountDownTextTimer(TextView textView, long millisInFuture, long countDownInterval, Context context) {
        super(millisInFuture, countDownInterval);

        this.view = textView;
        this.context = context;
        // Starting here means that creating the timer begins the countdown, with onTick every
        // countDownInterval until onFinish.
        this.start();
    }
}
