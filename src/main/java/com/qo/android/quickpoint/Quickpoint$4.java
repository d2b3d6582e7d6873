package com.qo.android.quickpoint;

import android.os.Bundle;
import android.os.ResultReceiver;

import unnamed.AppLog;

/**
 * Codes 0 and 2 mark the IME as shown; 1 and 3 as hidden.
 */
class Quickpoint$4 extends ResultReceiver
{

    @Override
    protected void onReceiveResult(int resultCode, Bundle resultData)
    {
        switch (resultCode)
        {
        default:
            AppLog.logErrorMessage((new StringBuilder()).append("Unexpected resultCode from IME ").append(resultCode).toString());
            return;

        case 0:
        case 2:
            quickpoint.setImeVisible(true);
            return;

        case 1:
        case 3:
            quickpoint.setImeVisible(false);
            break;
        }
    }

    private Quickpoint quickpoint;

    Quickpoint$4(Quickpoint quickpoint1)
    {
        // With a null Handler, results arrive on whichever thread sends them.
        super(null);
        quickpoint = quickpoint1;
    }
}
