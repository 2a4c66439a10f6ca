package com.c25k.model;

import java.io.Serializable;

/**
 * One day's workout of the plan, named by its week and day.
 */
public class Exercise implements Serializable {

    private final int week;
    private final int day;

    public Exercise(int week, int day) {
        this.week = week;
        this.day = day;
    }

    public int getWeek() {
        return week;
    }

    public int getDay() {
        return day;
    }
}
