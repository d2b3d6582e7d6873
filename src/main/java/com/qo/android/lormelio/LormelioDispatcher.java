package com.qo.android.lormelio;

/**
 * The launcher activity (MAIN/LAUNCHER in the manifest) and the target of every VIEW, EDIT and
 * GET_CONTENT intent: all routing is done by LormelioDispatcherBase.
 */
public class LormelioDispatcher
  extends LormelioDispatcherBase
{
}
