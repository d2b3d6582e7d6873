package org.apache.poi.hwpf.usermodel;

public class CharacterRun {
}
