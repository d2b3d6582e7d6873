/*
 * Parcelable creator that ignores the parcel and returns a new Enable3DChartsStrategy built with a
 * char 0 argument; newArray returns an empty typed array.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.qo.android.quicksheet.chart.strategy.Enable3DChartsStrategy;

public final class Enable3DChartsStrategyCreator implements Parcelable.Creator
{  
   @Override
   public final Object createFromParcel(Parcel p)
   {
        return new Enable3DChartsStrategy((char) 0);  
   }  
   
   @Override
   public final Object[] newArray(int size)
   {
        return new Enable3DChartsStrategy[size];
    }  
}
