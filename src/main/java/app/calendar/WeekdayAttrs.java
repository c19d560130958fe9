package app.calendar;

public final class WeekdayAttrs {
    // Attribute resource ids, in index order
    public static final int[] attrs = {2130968827, 2130968828, 2130968829, 2130968830, 2130968831, 2130968832, 2130968833};
}
