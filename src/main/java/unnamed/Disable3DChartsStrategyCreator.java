/*
 * Parcelable creator that ignores the parcel and returns a new Disable3DChartsStrategy built with
 * a char 0 argument; newArray returns an empty typed array.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.qo.android.quicksheet.chart.strategy.Disable3DChartsStrategy;

public final class Disable3DChartsStrategyCreator implements Parcelable.Creator
{  
    @Override
    public final Object createFromParcel(Parcel p)
   { 
        return new Disable3DChartsStrategy((char) 0);  
   }  
   
   @Override
   public final Object[] newArray(int size) {
        return new Disable3DChartsStrategy[size];
    } 
}
