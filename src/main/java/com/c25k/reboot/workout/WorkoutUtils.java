package com.c25k.reboot.workout;

import java.util.Locale;

public class WorkoutUtils {

    /**
     * Running burns about 1 kcal per kg of body weight per km; this counts a 70 kg runner.
     */
    private static final double KCAL_PER_KM = 70;

    public static String getFormattedCalories(double meters) {
        return String.valueOf(Math.round(meters / 1000 * KCAL_PER_KM));
    }

    public static String getWorkoutDistance(double meters) {
        return String.format(Locale.US, "%.2f km", meters / 1000);
    }
}
