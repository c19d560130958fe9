/*
 * Shows a Android dialog with no title bar, an optional title, optional body text, a confirm
 * button and an optional cancel button, all styled from values fixed at construction. The
 * constructor copies each argument or, where its bit in defaultsMask is set, a default. onCreate
 * then inflates dialog_mainapp and applies those values to tvTitle, tvContent, tvConfirm and
 * tvCancel. Button clicks go through DialogClickListener, which reads onConfirm or onCancel from
 * this dialog at click time and then dismisses it.
 */
package app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.solnevex.mainapp.R;

import app.interceptor.HelperUtil2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ConfirmDialog extends Dialog {

    public final String title;
    public final Integer titleColor;
    public final Integer titleSize;
    public final boolean titleBold;
    public String content;

    public final Integer contentColor;
    public final Integer contentSize;
    public final boolean contentBold;

    public final String confirmText;
    /**
     * Not final, and DialogClickListener reads it only when the confirm button is clicked, so a
     * callback assigned after construction but before the click is the one invoked; null makes the
     * click only dismiss.
     */
    public Function0<Unit> onConfirm;

    public final Function0<Unit> onCancel;
    public final boolean showCancel;
    public final String cancelText;
    public final boolean cancelOnTouchOutside;

    // Each set bit of defaultsMask makes the matching argument take its default value
    public ConfirmDialog(Context context,
                         String title,
                         Integer titleColor,
                         Integer titleSize,
                         boolean titleBold,
                         String content,
                         Integer contentColor,
                         Integer contentSize,
                         boolean contentBold,
                         String confirmText,
                         Function0 onConfirm,
                         Function0 onCancel,
                         boolean showCancel,
                         String cancelText,
                         boolean cancelOnTouchOutside,
                         int defaultsMask) {

        super(context);

        // Bits used: title 0x2, titleColor 0x4, titleSize 0x8, titleBold 0x10, content 0x20,
        // contentColor 0x40, contentSize 0x80, contentBold 0x100, confirmText 0x200, onConfirm 0x400,
        // onCancel 0x800, showCancel 0x1000, cancelText 0x2000, cancelOnTouchOutside 0x4000. For
        // example, a mask of 0x1002 gives an empty title and showCancel false.
        this.title = (defaultsMask & 0x2) != 0 ? "" : title;
        this.titleColor = (defaultsMask & 0x4) != 0 ? null : titleColor;
        this.titleSize = (defaultsMask & 0x8) != 0 ? null : titleSize;
        this.titleBold = (defaultsMask & 0x10) != 0 ? false : titleBold;
        this.content = (defaultsMask & 0x20) != 0 ? "" : content;
        this.contentColor = (defaultsMask & 0x40) != 0 ? null : contentColor;
        this.contentSize = (defaultsMask & 0x80) != 0 ? null : contentSize;
        this.contentBold = (defaultsMask & 0x100) != 0 ? false : contentBold;
        this.confirmText = (defaultsMask & 0x200) != 0 ? "" : confirmText;
        this.onConfirm = (defaultsMask & 0x400) != 0 ? null : onConfirm;

        this.onCancel = (defaultsMask & 0x800) != 0 ? null : onCancel;
        this.showCancel = (defaultsMask & 0x1000) != 0 ? false : showCancel;
        this.cancelText = (defaultsMask & 0x2000) != 0 ? "" : cancelText;

        // This is the one default that is true: with bit 0x4000 set, an outside touch can dismiss
        // the dialog, and through setCancelable in onCreate the back key can too.
        this.cancelOnTouchOutside = (defaultsMask & 0x4000) != 0 ? true : cancelOnTouchOutside;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {


        // The no-title feature has to be requested before setContentView, because the platform
        // rejects window features requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_mainapp);

        // One flag drives both calls, so either outside touch and the back key can both close the
        // dialog or neither can; false leaves only the two buttons to close it.
        setCanceledOnTouchOutside(cancelOnTouchOutside);
        setCancelable(cancelOnTouchOutside);

        Window window = this.getWindow();
        if (window != null) {
            // A transparent window background leaves the layout's own background as the only
            // visible frame.
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // Set Title
        if (HelperUtil2.isEmpty(title)) {
            TextView tvTitle = findViewById(R.id.tvTitle);
            tvTitle.setVisibility(View.GONE);
        } else {
            TextView tvTitle = findViewById(R.id.tvTitle);
            tvTitle.setText(title);

            if (titleColor != null) {
                int col = titleColor.intValue();
                ((TextView) findViewById(R.id.tvTitle)).setTextColor(col);
            }

            if (titleSize != null) {
                int textSize = titleSize.intValue();

                TextView tv = ((TextView) findViewById(R.id.tvTitle));
                // The size is read as scaled pixels, so a titleSize of 18 becomes 18sp and follows
                // the user's font scale.
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            }

            if (titleBold) {
                TextView tv = ((TextView) findViewById(R.id.tvTitle));
                if (tv != null) {
                    // Passing the current typeface keeps the layout's font family and only adds
                    // the bold style.
                    tv.setTypeface(tv.getTypeface(), Typeface.BOLD);
                }
            }
        }

        // Set Content
        if (HelperUtil2.isEmpty(content)) {
            TextView tvContent = findViewById(R.id.tvContent);
            tvContent.setVisibility(View.GONE);
        } else {
            TextView tvContent = findViewById(R.id.tvContent);
            tvContent.setText(content);

            if (contentColor != null) {
                int col = contentColor.intValue();
                ((TextView) findViewById(R.id.tvContent)).setTextColor(col);
            }

            if (contentSize != null) {
                int textSize = contentSize.intValue();

                TextView tv = ((TextView) findViewById(R.id.tvContent));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
            }

            if (contentBold) {
                TextView tv = ((TextView) findViewById(R.id.tvContent));
                if (tv != null) {
                    tv.setTypeface(tv.getTypeface(), Typeface.BOLD);
                }
            }
        }


        TextView tvConfirm = findViewById(R.id.tvConfirm);
        // An empty confirmText falls back to the alert_ok string resource, so default bit 0x200
        // still gives a labelled button.
        tvConfirm.setText(HelperUtil2.isEmpty(confirmText) ?
                getContext().getString(R.string.alert_ok) : confirmText);

        ((TextView) findViewById(R.id.tvConfirm)).setOnClickListener(new DialogClickListener(0, this));
        ((TextView) findViewById(R.id.tvCancel)).setOnClickListener(new DialogClickListener(1, this));


        // The cancel listener is attached above whether or not the button is shown, and GONE is
        // what keeps a hidden button from taking clicks. An empty cancelText falls back to the
        // cancel string resource.
        if (showCancel) {
            TextView tvCancel = findViewById(R.id.tvCancel);
            tvCancel.setVisibility(View.VISIBLE);
            tvCancel.setText(HelperUtil2.isEmpty(cancelText) ?
                    getContext().getString(R.string.cancel) : cancelText);
        } else {
            TextView tvCancel = findViewById(R.id.tvCancel);
            tvCancel.setVisibility(View.GONE);
        }
    }
}
