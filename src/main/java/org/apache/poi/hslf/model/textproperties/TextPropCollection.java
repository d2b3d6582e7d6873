package org.apache.poi.hslf.model.textproperties;

import java.util.LinkedList;

/**
 * The character or paragraph properties that apply to a stretch of slide text: how many
 * characters they cover, the indent level (paragraph styles only) and the properties present.
 */
public class TextPropCollection {

	/** The known paragraph properties, in the order the style records store them. */
	public static final TextProp[] PARAGRAPH_PROPS = new TextProp[] {
		new BitMaskTextProp(2, 0x000F, "paragraph_flags",
				new String[] { "bullet", "bullet.hardfont", "bullet.hardcolor", "bullet.hardsize" }),
		new TextProp(2, 0x80, "bullet.char"),
		new TextProp(2, 0x10, "bullet.font"),
		new TextProp(2, 0x40, "bullet.size"),
		new TextProp(4, 0x20, "bullet.color"),
		new TextProp(2, 0x800, "alignment"),
		new TextProp(2, 0x1000, "linespacing"),
		new TextProp(2, 0x2000, "spacebefore"),
		new TextProp(2, 0x4000, "spaceafter"),
		new TextProp(2, 0x100, "text.offset"),
		new TextProp(2, 0x400, "bullet.offset"),
		new TextProp(2, 0x8000, "defaulttab"),
		// the tab stop count; its stops (4 bytes each) are not read
		new TextProp(2, 0x00100000, "tabstops"),
		new TextProp(2, 0x00010000, "fontalign"),
		new TextProp(2, 0x000E0000, "wrapflags"),
		new TextProp(2, 0x00200000, "textdirection"),
	};

	/** The known character properties, in the order of their mask bits. */
	public static final TextProp[] CHARACTER_PROPS = new TextProp[] {
		new BitMaskTextProp(2, 0xFFFF, "char_flags", new String[] { "bold", "italic", "underline",
				"char_unknown_1", "shadow", "fehint", "char_unknown_2", "kumi", "strikethrough",
				"emboss", "has_text", "need_text", "scheme", "has_bullet", "char_unknown_3",
				"char_unknown_4" }),
		new TextProp(2, 0x10000, "font.index"),
		new TextProp(2, 0x200000, "asian_or_complex"),
		new TextProp(2, 0x400000, "char_unknown_2"),
		new TextProp(2, 0x800000, "symbol"),
		new TextProp(2, 0x20000, "font.size"),
		new TextProp(4, 0x40000, "font.color"),
		new TextProp(2, 0x80000, "superscript"),
		new TextProp(2, 0x100000, "char_unknown_1"),
		new TextProp(2, 0x1000000, "char_unknown_3"),
		new TextProp(2, 0x2000000, "char_unknown_4"),
		new TextProp(2, 0x4000000, "char_unknown_5"),
		new TextProp(2, 0x8000000, "char_unknown_6"),
		new TextProp(2, 0x10000000, "char_unknown_7"),
		new TextProp(2, 0x20000000, "char_unknown_8"),
		new TextProp(2, 0x40000000, "char_unknown_9"),
		new TextProp(2, 0x80000000, "char_unknown_10"),
	};

	private int charactersCovered;
	private short reservedField;
	private final LinkedList<TextProp> textPropList = new LinkedList<TextProp>();

	/**
	 * A paragraph style covering textSize characters at the indent level.
	 */
	public TextPropCollection(int textSize, short reservedField) {
		this.charactersCovered = textSize;
		this.reservedField = reservedField;
	}

	/**
	 * A character style covering textSize characters.
	 */
	public TextPropCollection(int textSize) {
		this(textSize, (short) -1);
	}

	/**
	 * A copy with copies of the other collection's properties.
	 */
	public TextPropCollection(TextPropCollection other) {
		this.charactersCovered = other.charactersCovered;
		this.reservedField = other.reservedField;
		for (TextProp prop : other.textPropList) {
			textPropList.add(prop.clone());
		}
	}

	/** The properties present, in mask order. */
	public LinkedList<TextProp> getTextPropList() {
		return textPropList;
	}

	public int getCharactersCovered() {
		return charactersCovered;
	}

	public void updateTextSize(int textSize) {
		charactersCovered = textSize;
	}

	/** The indent level of a paragraph style; -1 for a character style. */
	public short getReservedField() {
		return reservedField;
	}

	public void setReservedField(short reservedField) {
		this.reservedField = reservedField;
	}

	/**
	 * The property with the name, or null when it is not present.
	 */
	public TextProp findByName(String textPropName) {
		for (TextProp prop : textPropList) {
			if (prop.getName().equals(textPropName)) {
				return prop;
			}
		}
		return null;
	}

	/**
	 * Returns the property with the name, adding it (with value 0, in mask order) when it is not
	 * present. The name must be one of the known character or paragraph properties.
	 */
	public TextProp addWithName(String name) {
		TextProp existing = findByName(name);
		if (existing != null) {
			return existing;
		}
		TextProp base = null;
		for (TextProp prop : reservedField >= 0 ? PARAGRAPH_PROPS : CHARACTER_PROPS) {
			if (prop.getName().equals(name)) {
				base = prop;
				break;
			}
		}
		if (base == null) {
			throw new IllegalArgumentException("No TextProp with name " + name + " is defined to add");
		}
		TextProp textProp = base.clone();
		textProp.setValue(0);
		int pos = 0;
		for (TextProp prop : textPropList) {
			if ((textProp.getMask() & 0xFFFFFFFFL) > (prop.getMask() & 0xFFFFFFFFL)) {
				pos++;
			}
		}
		textPropList.add(pos, textProp);
		return textProp;
	}
}
