/*
 * Completes a table style element once its parse is done. A "type" attribute, when present,
 * replaces the stored type. Each parsed child is sorted by its class into the paragraph,
 * character, table, cell or row property slot.
 */
package org.apache.poi.xwpf.model;

import org.apache.poi.commonxml.model.XPOIStubObject;
import org.apache.poi.xwpf.usermodel.TableCellProperties;
import org.apache.poi.xwpf.usermodel.TableRowProperties;
import org.apache.poi.xwpf.usermodel.XCharacterProperties;
import org.apache.poi.xwpf.usermodel.XParagraphProperties;
import org.apache.poi.xwpf.usermodel.XTableProperties;
import org.xmlpull.v1.XmlPullParser;

public class TableStyleProperties extends CustomStyleProperties {
	
	public TableStyleProperties(){
		super();
	}
	
	public TableStyleProperties(XmlPullParser pullParser){
		super(pullParser);
	}
	
    @Override
    public final void finishElement(){
		
    	String type = getAttribute("type");
    	
		if (type != null){
			this.m_type = type;
		}
		
    	if (this.children != null){
    		// When two children share a class the later one wins, because each match overwrites
    		// its slot; children of any other class are ignored.
    		for (XPOIStubObject obj : this.children){
    			if (obj instanceof XParagraphProperties){
    				this.paragraphProperties = ((XParagraphProperties) obj);
    			}else if (obj instanceof XCharacterProperties){
    				this.characterProperties = ((XCharacterProperties) obj);
    			}else if (obj instanceof XTableProperties){
    				this.tableProperties = ((XTableProperties) obj);
    			}else if (obj instanceof TableCellProperties){
    				this.tableCellProperties = ((TableCellProperties) obj);
    			}else if (obj instanceof TableRowProperties){
    				this.tableRowProperties = ((TableRowProperties) obj);
    			}
    		}
    	}
    	
		reset();
	}

}
