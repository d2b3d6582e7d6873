package com.qo.android.quicksheet.chart.strategy;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.Enable3DChartsStrategyCreator;

/**
 * Strategy that offers the three-dimensional chart types.
 */
public final class Enable3DChartsStrategy implements I3DChartsStrategy {
    public static final Parcelable.Creator CREATOR = new Enable3DChartsStrategyCreator();
    private static final Enable3DChartsStrategy instance = new Enable3DChartsStrategy((char) 0);

    /** The char only tells this constructor apart; the strategy has no state. */
    public Enable3DChartsStrategy(char unused) {
    }

    public static Enable3DChartsStrategy getInstance() {
        return instance;
    }

    @Override
    public boolean is3DAllowed() {
        return true;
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
