/*
 * Subclasses fill their field map through their Builders and pass it up here. sendStatistic
 * prefixes the map with the subclass's simple name and logs it at info level.
 */
package com.renrimex.blockchain.statistics;

import android.util.Log;

import java.util.Map;

/**
 * The statistics server can't be had here: an event is written to the log with its fields.
 */
public abstract class AbstractStatistic {

    public enum State {success, failure}

    public enum Tag {t24, t25}

    private final Map<String, String> fields;

    protected AbstractStatistic(Map<String, String> fields) {
        this.fields = fields;
    }

    public void sendStatistic() {
        Log.i("Statistic", getClass().getSimpleName() + " " + fields);
    }
}
