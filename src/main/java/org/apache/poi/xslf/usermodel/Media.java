package org.apache.poi.xslf.usermodel;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xslf.model.XSLFFullRoundtripContainer;
import org.xmlpull.v1.XmlPullParser;

import unnamed.MediaNames;

/**
 * Holds a media reference with embedded and linked relationship ids. Every child is kept in
 * arrival order and written back unchanged.
 */
public class Media extends XSLFFullRoundtripContainer {

  private String embed;
  private String link;
  private ArrayList<XPOIStubObject> roundtrip = new ArrayList<XPOIStubObject>();

  public Media() {
    super(MediaNames.MEDIA);
  }

  public Media(final XmlPullParser parser) {
    super(parser);
  }

  @Override
  public final Hashtable<String, String> getAttributes() {
    final Hashtable<String, String> attributes = new Hashtable<String, String>();
    if (embed != null) {
      // Both ids are read by local name and get their "r:" prefix back here.
      attributes.put("r:embed", embed);
    }
    if (link != null) {
      attributes.put("r:link", link);
    }
    return attributes;
  }

  @Override
  public final List<XPOIStubObject> getChildren2() {
    // Returns a fresh copy, so callers cannot change the stored list.
    final List<XPOIStubObject> children = new ArrayList<XPOIStubObject>();

    children.addAll(roundtrip);

    return children;
  }

  @Override
  protected final void addChild2(final XPOIStubObject child) {
    // Every child, whatever its type, is appended, and the list is created if it is missing.
    if (roundtrip == null) {
      roundtrip = new ArrayList<XPOIStubObject>();
    }
    roundtrip.add(child);
  }

  @Override
  protected final void addParsedAttribute(final String local, final String attrValue,
      final String namespace) {
    if (local.equals("embed")) {
      embed = attrValue;
    } else if (local.equals("link")) {
      link = attrValue;
    }
  }

  @Override
    public final void resetState() {
    super.resetState();
    // A fresh empty list drops the children kept so far, after the superclass's reset.
    roundtrip = new ArrayList<XPOIStubObject>();
  }

}
