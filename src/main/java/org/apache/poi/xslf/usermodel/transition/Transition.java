/*
 * Holds one slide transition: its attributes (advance on click, advance time, speed, duration) and
 * up to three children, which are the effect, a sound action and an extension list. Parsed
 * attributes arrive through addParsedAttribute and children through addChild2, and getAttributes
 * and getChildren2 hand the same data back for writing. Attributes that were never received stay
 * null and are skipped on output.
 */
package org.apache.poi.xslf.usermodel.transition;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.ExtLst;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

import unnamed.SlideNames;

public class Transition extends XSLFFullRoundtripContainer {
    TransitionEffect effect;
    private String spd;
    private String dur;
    private Boolean advClick;
    private Integer advTm;
    /**
     * soundRef and transitionsFlags are only held for callers through their getters and setters;
     * they are neither parsed nor written out.
     */
    private int soundRef;
    private int transitionsFlags;

    private int advanceTime;

    XPOIStubObject sndAc;
    ExtLst extLst;

    public Transition() {
        super(SlideNames.TRANSITION);
    }

    public Transition(TransitionEffect effect, String spd) {
        super(SlideNames.TRANSITION);
        this.effect = effect;
        this.spd = spd;
    }

    public Transition(XmlPullParser pullParser) {
        super(pullParser);
    }

    public final int getSoundRef() {
        return soundRef;
    }

    public final Integer getAdvTm() {
        return advTm;
    }

    /** The transition's duration in milliseconds (p14:dur), or null when not given. */
    public final Integer getDuration() {
        // Trims before parsing, so " 700 " gives 700; text that is not an integer throws
        // NumberFormatException.
        return dur == null ? null : Integer.valueOf(dur.trim());
    }

    public final String getSpd() {
        return spd;
    }

    @Override
    public final Hashtable<String, String> getAttributes() {
        Hashtable<String, String> attributes = new Hashtable<String, String>();
        if (advClick != null) {
            attributes.put("advClick", advClick.toString());
        }
        if (advTm != null) {
            attributes.put("advTm", advTm.toString());
        }
        if (spd != null) {
            attributes.put("spd", spd);
        }
        if (dur != null) {
            // The duration read under dur is written back under this prefixed name.
            attributes.put("p14:dur", dur);
        }
        return attributes;
    }

    @Override
    public final List<XPOIStubObject> getChildren2() {
        // Children are always emitted in the order effect, sound action, extension list, whatever
        // order they were parsed in.
        ArrayList<XPOIStubObject> children = new ArrayList<XPOIStubObject>();
        if (effect != null) {
            children.add(effect);
        }
        if (sndAc != null) {
            children.add(sndAc);
        }
        if (extLst != null) {
            children.add(extLst);
        }
        return children;
    }

    public final TransitionEffect getEffect() {
        return effect;
    }

    public final void setAdvTm(int advTm) {
        this.advTm = advTm;
    }

    @Override
    protected final void addParsedAttribute(String reallyName, String str, String attr) {
        if (reallyName.equals("advClick")) {
            advClick = str.equals("1") || str.equals("true");
        } else if (reallyName.equals("advTm")) {
            // Integer.parseInt throws NumberFormatException on text that is not an integer, such
            // as "1.5".
            advTm = Integer.parseInt(str);
        } else if (reallyName.equals("spd")) {
            this.spd = str;
        } else if (reallyName.equals("dur")) {
            dur = str;
        }
    }

    @Override
    protected final void addChild2(XPOIStubObject child) {
        // The sound action is recognised by its full name and checked first; a later child of the
        // same kind replaces an earlier one, so only the last effect, sound action or extension
        // list is kept, and any other child is dropped.
        if (child.getFullName().equals(SlideNames.SND_AC)) {
            sndAc = child;
        } else if (child instanceof ExtLst) {
            extLst = (ExtLst) child;
        } else if (child instanceof TransitionEffect) {
            effect = (TransitionEffect) child;
        }
    }

    public final int getTransitionsFlags() {
        return transitionsFlags;
    }

    public final void setSoundRef(int soundRef) {
        this.soundRef = soundRef;
    }

    public final void setTransitionsFlags(int transitionsFlags) {
        this.transitionsFlags = transitionsFlags;
    }

    @Override
    public String toString() {
        return "Transition{" +
                "effect=" + effect +
                ", spd='" + spd + '\'' +
                ", dur='" + dur + '\'' +
                '}';
    }
}
