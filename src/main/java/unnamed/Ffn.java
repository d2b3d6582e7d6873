package unnamed;

/**
 * One font record of the font table of a binary Word document: the font's name and alternate
 * name, character set, pitch, family, TrueType flag, the raw flag byte, its weight, its PANOSE
 * bytes and its font signature (six 4-byte words).
 */
public final class Ffn {

    private final String name;
    private final String altName;
    private final byte charset;
    private final byte pitch;
    private final byte family;
    private final byte trueType;
    private final byte flags;
    private final short weight;
    private final byte[] panose;
    private final byte[] signature;

    public Ffn(String name, String altName, byte charset, byte pitch, byte family, byte trueType, byte flags,
            short weight, byte[] panose, byte[] signature) {
        this.name = name;
        this.altName = altName;
        this.charset = charset;
        this.pitch = pitch;
        this.family = family;
        this.trueType = trueType;
        this.flags = flags;
        this.weight = weight;
        this.panose = panose;
        this.signature = signature;
    }

    public String getName() {
        return name;
    }

    /** The alternate name, or null. */
    public String getAltName() {
        return altName;
    }

    public byte getCharset() {
        return charset;
    }

    /** 0 default, 1 fixed, 2 variable. */
    public byte getPitch() {
        return pitch;
    }

    /** 0 auto, 1 roman, 2 swiss, 3 modern, 4 script, 5 decorative. */
    public byte getFamily() {
        return family;
    }

    /** 1 for a TrueType font. */
    public byte getTrueType() {
        return trueType;
    }

    public byte getFlags() {
        return flags;
    }

    /** The weight class, 400 for normal, 700 for bold. */
    public short getWeight() {
        return weight;
    }

    public byte[] getPanose() {
        return panose;
    }

    public byte[] getSignature() {
        return signature;
    }
}
