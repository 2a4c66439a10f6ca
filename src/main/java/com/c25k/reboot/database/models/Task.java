package com.c25k.reboot.database.models;

/**
 * One step of a workout: its name ("warmup", "jogging", "walking", ...) and its count.
 */
public class Task {

    private final String name;
    private final int count;

    public Task(String name, int count) {
        this.name = name;
        this.count = count;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }
}
