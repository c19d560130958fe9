/*
 * Static helpers for a calendar view: debounced clicks, inflating and placing child views, showing
 * or hiding views, theme colors and fonts with fallbacks, weekday arithmetic, and conversion
 * between Calendar and month or date snapshots. The class has no fields, and each receiver is
 * passed as the first parameter. daysFromWeekday maps raw values back through dayOfWeekFor.
 * attachTopDivider runs updateTopDivider once, then again on each scroll.
 */
package app.calendar;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.res.ResourcesCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.date.data.DayOfWeek;
import com.afollestad.date.util.Debouncer;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.NoSuchElementException;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.jetbrains.annotations.NotNull;

import com.afollestad.date.data.snapshot.DateSnapshot;
import com.afollestad.date.data.snapshot.MonthSnapshot;

/**
 * CalendarView 延伸函數
 */
public final class CalendarViewKt {
    /**
     * Replaces any click listener already on the view. Each click runs `click` only when
     * Debouncer.canPerform allows it. The same view is returned so calls can be chained.
     */
    public static final <T extends View> T onClickDebounced(@NotNull T $this$onClickDebounced, @NotNull Function1<? super T, Unit> click) {
        $this$onClickDebounced.setOnClickListener(view -> { if (Debouncer.INSTANCE.canPerform(view)) click.invoke((T) view); });
        return $this$onClickDebounced;
    }

    /**
     * Maps by ordinal position, not by name: ordinal 0 gives MONDAY, 1 gives TUESDAY, and so on up
     * to 6, which gives SUNDAY. Any other ordinal throws NoWhenBranchMatchedException.
     */
    @NotNull
    public static final DayOfWeek getNextDayOfWeek(@NotNull DayOfWeek $this$nextDayOfWeek) {
        DayOfWeek nextDay;
        switch ($this$nextDayOfWeek.ordinal()) {
            case 0:
                nextDay = DayOfWeek.MONDAY;
                break;
            case 1:
                nextDay = DayOfWeek.TUESDAY;
                break;
            case 2:
                nextDay = DayOfWeek.WEDNESDAY;
                break;
            case 3:
                nextDay = DayOfWeek.THURSDAY;
                break;
            case 4:
                nextDay = DayOfWeek.FRIDAY;
                break;
            case 5:
                nextDay = DayOfWeek.SATURDAY;
                break;
            case 6:
                nextDay = DayOfWeek.SUNDAY;
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }

        return nextDay;
    }

    /**
     * The parent supplies layout params for the inflated root. Because attachToRoot is false, the
     * view is not added to the parent, so the caller must add it.
     */
    @NotNull
    public static final View inflate(@NotNull ViewGroup $this$inflate, int layoutRes) {
        return LayoutInflater.from($this$inflate.getContext()).inflate(layoutRes, $this$inflate, false);
    }

    /**
     * A resolved color of 0 counts as unset, so fully transparent black (0x00000000) also falls
     * back. The fallback is invoked only in that case.
     */
    public static final int getColorOrFallback(@NotNull TypedArray $this$color, int attrId, @NotNull Function0<Integer> fallback) {
        int color = $this$color.getColor(attrId, 0);
        return color == 0 ? fallback.invoke() : color;
    }

    /**
     * Falls back both when the attribute has no resource id (0) and when ResourcesCompat.getFont
     * returns null for that id.
     */
    @NotNull
    public static final Typeface getFontOrFallback(@NotNull TypedArray $this$font, @NotNull Context context, int attrId, @NotNull Function0<? extends Typeface> fallback) {
        int typefaceId = $this$font.getResourceId(attrId, 0);
        Typeface typeface;
        if (typefaceId != 0) {
            Typeface font = ResourcesCompat.getFont(context, typefaceId);
            if (font != null) {
                typeface = font;
                return typeface;
            }
        }

        typeface = fallback.invoke();
        return typeface;
    }

    @NotNull
    public static final List<DayOfWeek> daysFromWeekday(@NotNull DayOfWeek $this$andTheRest) {
        // Walks getRawValue() values from this day up to SATURDAY's, then from SUNDAY's up to, but
        // excluding, this day. If the seven values are consecutive, the result is the whole week
        // rotated to start here, e.g. TUESDAY gives TUESDAY…SATURDAY, SUNDAY, MONDAY.
        List<DayOfWeek> result = new ArrayList<>();
        int dayValue = $this$andTheRest.getRawValue();
        int lastDay = DayOfWeek.SATURDAY.getRawValue();
        // If this day's value is above SATURDAY's, the first loop is skipped. The break stops the
        // do-while right after SATURDAY is added.
        if (dayValue <= lastDay) {
            int current = dayValue;

            do {
                result.add(dayOfWeekFor(current));
                if (current == lastDay) {
                    break;
                }

                ++current;
            } while(true);
        }

        dayValue = DayOfWeek.SUNDAY.getRawValue();
        int endDay = $this$andTheRest.getRawValue();

        // This loop adds nothing when this day's value equals SUNDAY's. dayOfWeekFor throws if any
        // value in either range has no matching DayOfWeek.
        while(dayValue < endDay) {
            result.add(dayOfWeekFor(dayValue));
            ++dayValue;
        }

        return result;
    }

    @NotNull
    public static final Calendar asCalendar(@NotNull MonthSnapshot $this$asCalendar, int dayOfMonth) {
        // MONTH is zero-based, and the time of day is kept from now. Leniency rolls overflow
        // forward, e.g. day 31 with month 3 (April) becomes May 1.
        Calendar calendar = Calendar.getInstance(Locale.getDefault());
        int year = $this$asCalendar.getYear();
        calendar.set(Calendar.YEAR, year);
        int month = $this$asCalendar.getMonth();
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
        return calendar;
    }

    /**
     * The zero-based Calendar.MONTH is copied as is, so a Calendar on the 5th of March gives month
     * 2 and day 5. The argument order is month, day, year.
     */
    @NotNull
    public static final DateSnapshot snapshot(@NotNull Calendar $this$snapshot) {
        int month = $this$snapshot.get(Calendar.MONTH);
        int day = $this$snapshot.get(Calendar.DAY_OF_MONTH);
        return new DateSnapshot(month, day, $this$snapshot.get(Calendar.YEAR));
    }

    /**
     * Keeps only the zero-based month and the year, dropping the day and the time.
     */
    @NotNull
    public static final MonthSnapshot snapshotMonth(@NotNull Calendar $this$snapshotMonth) {
        int month = $this$snapshotMonth.get(Calendar.MONTH);
        return new MonthSnapshot(month, $this$snapshotMonth.get(Calendar.YEAR));
    }

    /**
     * Mask bits mark arguments to replace with defaults. Bit 2 sets left to 0, bit 4 uses the
     * measured width and bit 8 uses the measured height; measured sizes stay 0 until the view is
     * measured. For example, left 10, top 20, width 100 and height 50 give right 110 and bottom
     * 70.
     */
    public static void placeAt$default(View view, int top, int left, int width, int height, int mask) {
        if ((mask & 2) != 0) {
            left = 0;
        }

        if ((mask & 4) != 0) {
            width = view.getMeasuredWidth();
        }

        if ((mask & 8) != 0) {
            height = view.getMeasuredHeight();
        }

        view.layout(left, top, width + left, height + top);
    }

    public static int resolveColor$default(Context context, int attr, Function0 fallback, int mask) {
        // Mask bit 2 drops the fallback. recycle() runs in finally, so the TypedArray is released
        // even if getColor throws. Without a color the fallback's color is used, or 0 without one.
        if ((mask & 2) != 0) {
            fallback = null;
        }
        TypedArray colorArray = context.getTheme().obtainStyledAttributes(new int[]{attr});

        int color;
        try {
            color = colorArray.getColor(0, 0);
            if (color == 0 && fallback != null) {
                color = ((Number) fallback.invoke()).intValue();
            }
        } finally {
            colorArray.recycle();
        }

        return color;
    }

    public static final void showOrConceal(@NotNull View $this$showOrConceal, boolean show) {
        // Uses INVISIBLE, which keeps the view's layout space, unlike GONE. Visibility is only
        // set when it changes.
        if (show) {
            if ($this$showOrConceal.getVisibility() != View.VISIBLE) {
                $this$showOrConceal.setVisibility(View.VISIBLE);
            }
        } else {
            if ($this$showOrConceal.getVisibility() != View.INVISIBLE) {
                $this$showOrConceal.setVisibility(View.INVISIBLE);
            }
        }

    }

    /**
     * Keeps scanning after a match so that duplicate raw values are caught. No match throws
     * NoSuchElementException, and more than one match throws IllegalArgumentException.
     */
    @NotNull
    public static final DayOfWeek dayOfWeekFor(int intVal) {
        DayOfWeek[] values = DayOfWeek.values();
        DayOfWeek match = null;
        boolean found = false;
        for (DayOfWeek candidate : values) {
            if (candidate.getRawValue() == intVal) {
                if (found) {
                    throw new IllegalArgumentException("Array contains more than one matching element.");
                }

                match = candidate;
                found = true;
            }
        }

        if (!found) {
            throw new NoSuchElementException("Array contains no element matching the predicate.");
        }

        return match;
    }

    /**
     * A list that is not VISIBLE always sets the divider to GONE. Otherwise the divider shows once
     * the vertical scroll offset exceeds twice its measured height, so a 2 px divider appears past
     * 4 px of scroll. A divider with a measured height of 0 shows at any positive offset.
     */
    public static final void updateTopDivider(@NotNull RecyclerView $this$invalidateTopDividerNow, @NotNull View divider) {
        if ($this$invalidateTopDividerNow.getVisibility() != View.VISIBLE) {
            if (divider.getVisibility() != View.GONE) {
                divider.setVisibility(View.GONE);
            }

        } else {
            boolean shouldShow = $this$invalidateTopDividerNow.computeVerticalScrollOffset() > divider.getMeasuredHeight() * 2;
            if (shouldShow) {
                if (divider.getVisibility() != View.VISIBLE) {
                    divider.setVisibility(View.VISIBLE);
                }
            } else {
                if (divider.getVisibility() != View.GONE) {
                    divider.setVisibility(View.GONE);
                }
            }

        }
    }

    public static final void attachTopDivider(@NotNull RecyclerView $this$attachTopDivider, @NotNull View divider) {
        // Sets the divider's state now so it is correct before the first scroll, then updates it on
        // every scroll.
        updateTopDivider($this$attachTopDivider, divider);
        $this$attachTopDivider.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NotNull RecyclerView recyclerView, int dx, int dy) {
                updateTopDivider(recyclerView, divider);
            }
        });
    }
}
