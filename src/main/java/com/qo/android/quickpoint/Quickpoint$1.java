package com.qo.android.quickpoint;

import java.util.HashMap;

/**
 * Float factors keyed by exact font family name; lookups must match spelling exactly.
 */
public final class Quickpoint$1 extends HashMap<String, Float>
{

    Quickpoint$1()
    {
        put("Times New Roman", Float.valueOf(0.81F));
        put("Arial", Float.valueOf(0.94F));
        put((new StringBuilder()).append('\uAD74').append('\uB9BC').toString(), Float.valueOf(0.8F));
        put("Calibri", Float.valueOf(0.88F));
        put("Tw Cen MT", Float.valueOf(0.87F));
    }
}
