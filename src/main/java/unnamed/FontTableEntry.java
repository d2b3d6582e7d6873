/*
 * Converts one font-table entry between the Ffn record form and a w:font XML fragment. The Ffn
 * constructor turns numeric codes into words and bytes into uppercase hex strings, and toFfn
 * parses those strings back. parse and toXml read and write the XML, so the string fields are the
 * common form all four paths share. Setters let a caller build an entry by hand after the
 * no-argument constructor.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringReader;
import java.nio.ByteBuffer;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class FontTableEntry
{
  /**
   * Attribute names of the six signature words, in the order used by the signature array and by
   * w:sig output.
   */
  private static final String[] SIG_KEYS = { "usb0", "usb1", "usb2", "usb3", "csb0", "csb1" };
  private String name;
  private String altName;
  private String panose;
  private String charset;
  private String family;
  private String pitch;
  private boolean trueType;
  /**
   * Starts as six nulls, so an entry from the no-argument constructor writes no w:sig until
   * setSignature or parse fills every slot.
   */
  private String[] signature = new String[SIG_KEYS.length];
  private byte flags;
  
  public FontTableEntry() { this.trueType = true; }
  
  public FontTableEntry(Ffn ffn)
  {
    this.flags = ffn.getFlags();
    this.name = ffn.getName();
    this.altName = ffn.getAltName();
    // Charset becomes two hex digits, so 238 becomes EE; toFfn parses it back with radix 16.
    this.charset = toHex(ffn.getCharset());
    // Family codes 0 to 5 and, below, pitch codes 0 to 2 become words that toFfn maps back to the
    // same codes; any other code becomes auto or default and so returns as 0.
    switch (ffn.getFamily())
    {
    case 0: 
      this.family = "auto";
      break;
    case 1: 
      this.family = "roman";
      break;
    case 2: 
      this.family = "swiss";
      break;
    case 3: 
      this.family = "modern";
      break;
    case 4: 
      this.family = "script";
      break;
    case 5: 
      this.family = "decorative";
      break;
    default: 
      this.family = "auto";
    }
    switch (ffn.getPitch())
    {
    case 0: 
      this.pitch = "default";
      break;
    case 1: 
      this.pitch = "fixed";
      break;
    case 2: 
      this.pitch = "variable";
      break;
    default: 
      this.pitch = "default";
    }
    this.trueType = (ffn.getTrueType() == 1);
    // Each PANOSE byte becomes two hex digits, so n bytes give a string of 2n characters.
    StringBuffer buffer = new StringBuffer(10);
    byte[] bytes = ffn.getPanose();
    for (int i = 0; i < bytes.length; i++)
    {
      buffer.append(toHex(bytes[i]));
    }
    this.panose = buffer.toString();
    bytes = ffn.getSignature();
    for (int i = 0; i < this.signature.length; i++)
    {
      buffer.setLength(0);
      // each 4-byte signature word is written most significant byte first
      for (int j = 3; j >= 0; j--)
      {
        // Word i takes bytes 4i to 4i+3 in reverse: leading bytes 01 02 03 04 give 04030201 for
        // usb0, so the Ffn signature must hold at least 24 bytes.
        buffer.append(toHex(bytes[(i * 4 + j)]));
      }
      this.signature[i] = buffer.toString();
    }
  }
  
  public static FontTableEntry parse(String xml)
  {
    FontTableEntry fontInfo = null;
    int eventType = 0;
    try
    {
      XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
      // This parser is not namespace aware, so getName keeps the w: prefix that the tests compare
      // against.
      XmlPullParser parser = factory.newPullParser();
      StringReader reader = new StringReader(xml);
      parser.setInput(reader);
      // 1 is END_DOCUMENT, 2 is START_TAG
      while (eventType != 1)
      {
        eventType = parser.next();
        if (eventType == 2)
        {
          if (parser.getName().equals("w:font"))
          {
            fontInfo = new FontTableEntry();
            // Each value below is taken from the element's first attribute by position, not by
            // name.
            fontInfo.name = parser.getAttributeValue(0);
          }
          else if (parser.getName().equals("w:altName"))
          {
            fontInfo.altName = parser.getAttributeValue(0);
          }
          else if (parser.getName().equals("w:panose1"))
          {
            fontInfo.panose = parser.getAttributeValue(0);
          }
          else if (parser.getName().equals("w:charset"))
          {
            fontInfo.charset = parser.getAttributeValue(0);
          }
          else if (parser.getName().equals("w:family"))
          {
            fontInfo.family = parser.getAttributeValue(0);
          }
          else if (parser.getName().equals("w:pitch"))
          {
            fontInfo.pitch = parser.getAttributeValue(0);
          }
          else if (parser.getName().equals("w:notTrueType"))
          {
            fontInfo.trueType = false;
          }
          else if (parser.getName().equals("w:sig"))
          {
            // The six words are taken by attribute position, so w:sig must list them in SIG_KEYS
            // order.
            fontInfo.signature = new String[] { parser.getAttributeValue(0), parser.getAttributeValue(1), parser.getAttributeValue(2), parser.getAttributeValue(3), parser.getAttributeValue(4), parser.getAttributeValue(5) };
          }
        }
      }
      // Null when the text has no w:font element; with several, the last one read is returned.
      return fontInfo;
    }
    catch (Exception e)
    {
      throw new RuntimeException("Error XFFN parseXML");
    }
  }
  
  private static String toHex(byte value)
  {
    // Masking with 0xFF reads the byte as unsigned, so -1 becomes FF; values below 16 get a
    // leading zero, as 10 gives 0A.
    return String.format("%1$02X", new Object[] { Integer.valueOf(value & 0xFF) });
  }
  
  private static String escape(String value)
  {
    if (value == null) {
      return null;
    }
    // & is replaced first, otherwise the & inside "&lt;" would be escaped again.
    return value.replace("&", "&amp;").replace("<", "&lt;").replace("\"", "&quot;");
  }
  
  public final Ffn toFfn()
  {
    // Weight starts at 400 and changes only for the PANOSE bytes listed below; a third byte of 8,
    // for example, gives 700.
    int i = 400;
    // charset must be a hex string: EE gives the byte -18, which the constructor's toHex turns
    // back into EE.
    byte charsetValue = (byte)Integer.parseInt(this.charset, 16);
    byte pitchValue = 0;
    if (this.pitch.equals("default")) {
      pitchValue = 0;
    }
    if (this.pitch.equals("fixed")) {
      pitchValue = 1;
    }
    if (this.pitch.equals("variable")) {
      pitchValue = 2;
    }
    byte familyValue = 0;
    if (this.family.equals("auto")) {
      familyValue = 0;
    }
    if (this.family.equals("roman")) {
      familyValue = 1;
    }
    if (this.family.equals("swiss")) {
      familyValue = 2;
    }
    if (this.family.equals("modern")) {
      familyValue = 3;
    }
    if (this.family.equals("script")) {
      familyValue = 4;
    }
    if (this.family.equals("decorative")) {
      familyValue = 5;
    }
    byte trueTypeValue = 0;
    if (this.trueType) {
      trueTypeValue = 1;
    }
    byte[] panoseBytes;
    if (this.panose != null)
    {
      String hex = this.panose;
      ByteBuffer panoseBuffer = ByteBuffer.allocate(hex.length() / 2);
      for (int k = 0; k < hex.length() / 2; k++) {
        panoseBuffer.put((byte)Integer.parseInt(hex.substring(k * 2, k * 2 + 2), 16));
      }
      panoseBytes = panoseBuffer.array();
    }
    else
    {
      // Without PANOSE text ten zero bytes are used, so the weight stays 400.
      panoseBytes = new byte[10];
    }
    // the third PANOSE byte gives the weight class
    switch (panoseBytes[2])
    {
    case 2: 
      i = 200;
      break;
    case 7: 
      i = 600;
      break;
    case 8: 
      i = 700;
      break;
    case 9: 
      i = 900;
      break;
    case 10: 
      i = 900;
      break;
    case 11: 
      i = 900;
    }
    // Room for six four-byte words. Each word's hex pairs are stored in reverse, so 04030201
    // becomes bytes 01 02 03 04, undoing the constructor's order; the words must fit 24 bytes in
    // total or put throws BufferOverflowException.
    ByteBuffer signatureBuffer = ByteBuffer.allocate(24);
    for (int m = 0; m < this.signature.length; m++)
    {
      String word = this.signature[m];
      byte[] wordBytes = new byte[word.length() / 2];
      for (int j = 0; j < word.length() / 2; j++)
      {
        byte value = (byte)Integer.parseInt(word.substring(j * 2, j * 2 + 2), 16);
        wordBytes[wordBytes.length - 1 - j] = value;
      }
      signatureBuffer.put(wordBytes);
    }
    byte[] signatureBytes = signatureBuffer.array();
    return new Ffn(this.name, this.altName, charsetValue, pitchValue, familyValue, trueTypeValue, this.flags, (short)i, panoseBytes, signatureBytes);
  }
  
  public final String getName()
  {
    return this.name;
  }
  
  public final void setNotTrueType()
  {
    this.trueType = false;
  }
  
  public final void writeTo(OutputStream outputStream)
    throws IOException
  {
    // The XML has no encoding declaration, so it is written as UTF-8.
    outputStream.write(toXml().getBytes("UTF-8"));
  }
  
  public final void setAltName(String altName)
  {
    this.altName = altName;
  }
  
  public final void setCharset(String charset)
  {
    this.charset = charset;
  }
  
  public final void setFamily(String family)
  {
    this.family = family;
  }
  
  public final void setName(String name)
  {
    this.name = name;
  }
  
  public final void setPanose(String panose)
  {
    this.panose = panose;
  }
  
  public final void setPitch(String pitch)
  {
    this.pitch = pitch;
  }
  
  public final void setSignature(String[] signature)
  {
    // toXml reads indexes 0 to 5 of this array, so it must have at least six entries.
    this.signature = signature;
  }
  
  public final String toXml()
  {
    StringBuffer buffer = new StringBuffer();
    buffer.append("<w:font w:name=\"" + escape(this.name) + "\">");
    // Elements follow in a fixed order, and each optional one is left out when its field is null.
    if (this.altName != null) {
      buffer.append("<w:altName w:val=\"" + escape(this.altName) + "\"/>");
    }
    if (this.panose != null) {
      buffer.append("<w:panose1 w:val=\"" + this.panose + "\"/>");
    }
    if (this.charset != null) {
      buffer.append("<w:charset w:val=\"" + this.charset + "\"/>");
    }
    if (this.family != null) {
      buffer.append("<w:family w:val=\"" + this.family + "\"/>");
    }
    if (this.pitch != null) {
      buffer.append("<w:pitch w:val=\"" + this.pitch + "\"/>");
    }
    // Written only for non-TrueType fonts, matching parse, which clears the flag when this element
    // is present.
    if (!this.trueType) {
      buffer.append("<w:notTrueType w:val=\"true\"/>");
    }
    XmlElement element = new XmlElement("w", "sig");
    int count = 0;
    // Each non-null word becomes an attribute named after its SIG_KEYS entry; count tracks how
    // many were set.
    for (int j = 0; j < SIG_KEYS.length; j++) {
      if (this.signature[j] != null)
      {
        element.addAttribute("w", SIG_KEYS[j], this.signature[j]);
        count++;
      }
    }
    // the signature is only written when all its words are known
    if (count == SIG_KEYS.length) {
      buffer.append(element.render());
    }
    buffer.append("</w:font>");
    return buffer.toString();
  }
}
