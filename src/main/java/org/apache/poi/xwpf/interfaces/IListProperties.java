package org.apache.poi.xwpf.interfaces;

import org.apache.poi.xwpf.usermodel.XCharacterProperties;

import unnamed.JsonPersistable;

/**
 * Extending Cloneable adds no clone() method, so code holding only this interface type cannot call
 * clone() through it.
 */
public interface IListProperties extends JsonPersistable, Cloneable {

    /**
     * @return the numberingId
     */
    public int getNumberingId();

    /**
     * @return the numberFormat
     */
    public String getNumberFormat();

    /**
     * @return the runProperties
     */
    public XCharacterProperties getRunProperties();

    /**
     * @return the isLegal
     */
    public boolean isLegal();

    /**
     * @return the levelOffset
     */
    public int getLevelOffset();

    /**
     * @return the levelText
     */
    public String getLevelText();

    /**
     * @return the tabStop
     */
    public int getTabStop();

}
