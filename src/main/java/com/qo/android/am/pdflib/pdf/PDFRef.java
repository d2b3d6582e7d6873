/*
 * Identifies an indirect PDF object by its object number and generation, and prints it as num gen
 * R, for example 12 0 R.
 */
package com.qo.android.am.pdflib.pdf;

import java.io.Serializable;

public class PDFRef implements Serializable {
    private int num;

    private short gen;

    public PDFRef(int num, int gen) {
        this.num = num;
        // The narrowing cast keeps only the low 16 bits, so 65536 is stored as 0.
        this.gen = (short) gen;
    }

    public final int getNum() {
        return num;
    }

    public final short getGen() {
        return gen;
    }

    public final boolean matches(PDFRef ref) {
        return ref.num == num && ref.gen == gen;
    }

    @Override
    public boolean equals(Object obj) {
        return (obj instanceof PDFRef) && ((PDFRef) obj).num == num && ((PDFRef) obj).gen == gen;
    }

    @Override
    public String toString() {
        return num + " " + gen + " R";
    }
}
