package com.qo.android.quicksheet.chart.strategy;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.Disable3DChartsStrategyCreator;

/**
 * Strategy that hides the three-dimensional chart types.
 */
public final class Disable3DChartsStrategy implements I3DChartsStrategy {
    public static final Parcelable.Creator CREATOR = new Disable3DChartsStrategyCreator();
    private static final Disable3DChartsStrategy instance = new Disable3DChartsStrategy((char) 0);

    /** The char only tells this constructor apart; the strategy has no state. */
    public Disable3DChartsStrategy(char unused) {
    }

    public static Disable3DChartsStrategy getInstance() {
        return instance;
    }

    @Override
    public boolean is3DAllowed() {
        return false;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** Nothing to write: the class alone says what the strategy is. */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
