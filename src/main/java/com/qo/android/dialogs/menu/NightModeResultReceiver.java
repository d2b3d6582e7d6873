/*
 * Relays a result to another ResultReceiver with a translated code. A code of -1 goes on as 1 and
 * leaves night mode alone. Any other code is passed to DocumentActions.setNightMode, then 1 is
 * sent as 3, 2 as 2 and the rest as 1; a code of 0 also sets FG and BG to -1 in the bundle.
 */
package com.qo.android.dialogs.menu;

import android.os.Bundle;
import android.os.ResultReceiver;

import unnamed.DocumentActions;

public class NightModeResultReceiver extends ResultReceiver
{
	private DocumentActions action;
	private ResultReceiver resultReceiver;

	public NightModeResultReceiver(DocumentActions action, ResultReceiver resultReceiver)
	{
		super(null);
		this.action = action;
		this.resultReceiver = resultReceiver;
	}

	@Override
	protected void onReceiveResult(int resultCode, Bundle data)
	{
		int forwardedCode = 1;
		if (resultCode != -1)
		{
			// map the received code onto the code passed on
			switch (resultCode)
			{
				case 0:
					data.putInt("FG", -1);
					data.putInt("BG", -1);
					break;
				case 1:
					forwardedCode = 3;
					break;
				case 2:
					forwardedCode = 2;
					break;
				default:
					break;
			}
			DocumentActions.setNightMode(resultCode);
		}
		resultReceiver.send(forwardedCode, data);
	}
}
