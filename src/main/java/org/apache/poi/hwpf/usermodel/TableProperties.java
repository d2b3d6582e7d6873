package org.apache.poi.hwpf.usermodel;

public class TableProperties {
}
