/*
 * Keeps the list of relationships read from one relationships file and answers lookups over it by
 * id, type and target. Internal targets become part paths by prefixing a base folder, while
 * external ones are returned as written. Parts built from those paths are cached, so each path
 * yields one DocumentPart object. Ids of the form rIdN are numbered from the largest one present,
 * and inserting or removing at a given number can renumber the later ones. save hands the manager
 * to PackageSaver, which writes the list back to the same file.
 */
package unnamed;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.poi.commonxml.container.XPOIRelationship;
import org.apache.poi.commonxml.model.XPOIStubObject;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Holds the relationships of a package part and the parts they point to.
 */

public class RelationshipManager extends HandlerRegistry {
    /**
     * Number of the id most recently handed out by the positional addRelationship.
     */
    private int lastRelationshipId;
    private List<XPOIStubObject> relationships = new ArrayList<XPOIStubObject>();

    /**
     * Keyed by full part path, that is basePath plus the target.
     */
    private HashMap<String, DocumentPart> partCache = new HashMap<String, DocumentPart>();

    private File packageFile;
    private String basePath;

    /**
     * Leaves the file and base path null and the relationship list empty.
     */
    public RelationshipManager() {
    }

    public RelationshipManager(File file, boolean parse) throws FileNotFoundException {
        // For "/x/tmpooxml/word/_rels/document.xml.rels" the base path becomes
        // "/x/tmpooxml/word/", so target "styles.xml" resolves to "/x/tmpooxml/word/styles.xml".
        this.packageFile = file;

        // targets are resolved against the folder above the one holding the relationships file
        basePath = file.getParentFile().getParent() + "/";
        // The handler must be registered before parse so that Relationship elements become
        // XPOIRelationship objects.
        register(new RelationshipParser());

        if (parse) {
            InputStream in = null;

            try {
                // Bytes recorded in the zip registry for this path are read in place of the file
                // on disk; a missing file with no registry entry throws FileNotFoundException to
                // the caller.
                if(OpcContext.zipRegistry.contains(file.getPath())){
                    in = OpcContext.zipRegistry.get(file.getPath()).openStream();
                } else {
                    in = new FileInputStream(file);
                }

                try {
                    // the parse gives the Relationships root; its children are the relationships
                    List<XPOIStubObject> roots = parse(in);
                    // The children are copied into a new list, so later edits do not touch the
                    // parsed root; no root or no children leaves the list null until the check
                    // below.
                    relationships = roots.isEmpty() || roots.get(0).getChildren() == null
                            ? null : new ArrayList<XPOIStubObject>(roots.get(0).getChildren());
                } catch (IOException | XmlPullParserException e) {
                    // A relationships part that cannot be parsed counts as one without relationships.
                    AppLog.logException("Unreadable relationships " + file, e);
                }

                // An empty parse result is replaced by an empty list, so later loops never meet
                // null.
                if (relationships == null) {
                    relationships = new ArrayList<XPOIStubObject>();
                }
            } finally {
                IoUtils.closeQuietly(in);
            }
        }
    }

    /**
     * Moves each id whose number is at least that of currentRelationshipId by shift. With rId1 to
     * rId3, reference rId2 and shift 1, rId2 becomes rId3 and rId3 becomes rId4, and a target
     * starting with worksheets/sheet is renamed to match, here worksheets/sheet4.xml. If the
     * reference number cannot be parsed, nothing changes.
     */
    private void shiftRelationshipIds(String currentRelationshipId, int shift){

        int currentRelId = 0;
        try {
            String idNumber =  currentRelationshipId.substring(currentRelationshipId.indexOf("rId")+3);
            currentRelId = Integer.parseInt(idNumber);
        } catch (NumberFormatException e){
            AppLog.logException("Error while parsing relationId !",e);
            return;
        }

        for (XPOIStubObject xUnknownObject : this.relationships) {
            if(xUnknownObject != null && xUnknownObject instanceof XPOIRelationship){
                if(((XPOIRelationship)xUnknownObject).getId() != null)
                {
                    XPOIRelationship obj = (XPOIRelationship) xUnknownObject;
                    String sObjId = obj.getId();
                    if(sObjId != null && sObjId.length() > 3) {
                        // An id whose number cannot be parsed stays 0, so it is shifted only when
                        // the reference number is 0 or less.
                        int iObjId = 0;

                        try{
                            iObjId = Integer.parseInt(sObjId.substring(sObjId.indexOf("rId") + 3));
                        } catch (NumberFormatException e){
                            AppLog.logException("Error while parsing relationId !",e);
                        }

                        if(iObjId >= currentRelId){
                            obj.setId("rId"+String.valueOf(iObjId+shift));

                            if(obj.getTarget().startsWith("worksheets/sheet"))
                                obj.setTarget("worksheets/sheet"+String.valueOf(iObjId+shift)+".xml");
                        }
                    }
                }
            }
        }
    }

    /**
     * Always builds a new part through createPart and stores it, replacing any cached part for the
     * same path.
     */
    private DocumentPart cachePart(String path) {
        DocumentPart part = createPart(path);
        partCache.put(path, part);
        return part;
    }

    /**
     * Reads the number between "header" and the first dot of each header target, so header2.xml
     * and header5.xml give 5, and returns one more: 6 here, and 1 when there are no headers.
     */
    public final int nextHeaderNumber() {
        int headerNumber = 0;

        for (XPOIStubObject relationship : relationships) {
            XPOIRelationship xrel = (XPOIRelationship) relationship;

            if (xrel.getType().equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/header")) {
                String target = xrel.getTarget();
                int header = Integer.parseInt(target.substring(target.indexOf("header") + 6, target.indexOf('.')));

                if (header > headerNumber) {
                    headerNumber = header;
                }
            }
        }

        return (headerNumber+1);
    }

    /**
     * creates a part for the given path
     *
     * @param   path    path of the part within the package
     * @return  the new part
     */
    protected DocumentPart createPart(String path){
        // Subclasses can override this to supply their own part type; cachePart and both part
        // lookups go through it.
        return new DocumentPart(path);
    }

    public final File getFile() {
        return packageFile;
    }

    /**
     * Creates missing parent folders and the file before opening it; the FileOutputStream
     * truncates any existing content.
     */
    public final OutputStream openOutputStream() throws IOException {
        if (!packageFile.exists()) {
            if (!packageFile.getParentFile().exists()) {
                packageFile.getParentFile().mkdirs();
            }

            packageFile.createNewFile();
        }

        return new FileOutputStream(packageFile);
    }

    /**
     * Returns the first match; id must not be null, and null comes back when no relationship has
     * that id.
     */
    public final String getTargetById(String id) {
        for (XPOIStubObject relationship : relationships) {
            if (id.equals(((XPOIRelationship) relationship).getId())) {

                if(((XPOIRelationship) relationship).isExternal())
                    return ((XPOIRelationship) relationship).getTarget();

                return basePath + ((XPOIRelationship) relationship).getTarget();
            }
        }
        return null;
    }


    public final List<XPOIStubObject> getRelationships() {
        return relationships;
    }


    /**
     * Collects each matching id in list order; the result is empty, never null, when nothing
     * matches.
     */
    public final List<String> getIdsByType(String type) {
        List<String> ids = new ArrayList<String>(relationships.size());

        for (XPOIStubObject xrel : relationships) {
            XPOIRelationship relationship = (XPOIRelationship) xrel;

            if (type.equals(relationship.getType())) {
                ids.add(relationship.getId());
            }
        }

        return ids;
    }

    /**
     * With pos above 0 the new relationship takes id rId plus pos, and existing ids from that
     * number upward move one higher before it is appended, so it is not shifted itself; with pos 0
     * or less it takes nextRelationshipId. In both cases it goes at the end of the list, whatever
     * its number.
     */
    public final XPOIRelationship addRelationship(int pos, String type, String target, boolean external) {
        lastRelationshipId= pos > 0 ? pos : nextRelationshipId();
        XPOIRelationship relationship = XPOIRelationship.create("rId" + lastRelationshipId);
        relationship.setType(type);
        relationship.setTarget(target);
        relationship.setExternal(external);

        if(pos > 0){
            shiftRelationshipIds(relationship.getId(),1);
        }

        relationships.add(relationship);
        return relationship;
    }

    public final XPOIRelationship getRelationshipByType(String type) {
        for (XPOIStubObject relationship : relationships) {
            if (type.equals(((XPOIRelationship) relationship).getType())) {
                return (XPOIRelationship) relationship;
            }
        }
        return null;
    }


    /**
     * Appends with the next free id and leaves existing ids as they are.
     */
    public final XPOIRelationship addRelationship(String type, String target, boolean external) {
        return addRelationship(0, type, target, external);
    }

    public final void save() throws IOException {
        // Goes to PackageSaver's static write, which opens this manager's file and closes it
        // afterwards.
        PackageSaver.getInstance().write(this);
    }

    public final void removeRelationship(String relationshipId){
        removeRelationship(relationshipId, false);
    }
    /**
     * Remove the specified relationship, optionally shifting the ids of the following ones.
     */
    public final void removeRelationship(String relationshipId, boolean shiftRelIds) {
        // Every relationship with that id is removed, not just the first.
        Iterator<XPOIStubObject> it = relationships.iterator();

        while(it.hasNext()) {
            XPOIRelationship relationship= (XPOIRelationship)it.next();

            if(relationship.getId().equals(relationshipId)) {
                it.remove();
            }
        }

        // Later ids move down by one: removing rId2 from rId1 to rId4 leaves rId1, rId2 and rId3,
        // with sheet targets renamed to match.
        if(shiftRelIds) {
            shiftRelationshipIds(relationshipId, -1);
        }
    }

    /**
     * Appends as given, with no id check or renumbering.
     */
    public final void addRelationship(XPOIRelationship relationship) {
        relationships.add(relationship);
    }

    /**
     * Same scheme as nextHeaderNumber for footer targets: footer1.xml and footer3.xml give 4.
     */
    public final int nextFooterNumber() {
        int footerNumber= 0;

        for (XPOIStubObject relationship : relationships) {
            XPOIRelationship xrel = (XPOIRelationship) relationship;

            if (xrel.getType().equals("http://schemas.openxmlformats.org/officeDocument/2006/relationships/footer")) {
                String target = xrel.getTarget();
                int footer = Integer.parseInt(target.substring(target.indexOf("footer") + 6, target.indexOf('.')));

                if(footer > footerNumber) {
                    footerNumber= footer;
                }
            }
        }

        return (footerNumber+1);
    }


    /**
     * returns the first relationship part of the declared type
     */
    public final DocumentPart getPartByType(String type) {
        for (XPOIStubObject relationship : relationships) {
            if (type.equals(((XPOIRelationship) relationship).getType())) {
                // Repeated lookups of the same target return the cached DocumentPart object.
                String partName = basePath + ((XPOIRelationship) relationship).getTarget();

                if (partCache.containsKey(partName)) {
                    return partCache.get(partName);
                }

                return cachePart(partName);
            }
        }

        return null;
    }


    /**
     * returns the first relationship target of the declared type
     */
    public final String getTargetByType(String type) {
        for (XPOIStubObject relationship : relationships) {
            if (type.equals(((XPOIRelationship) relationship).getType())) {
                if(((XPOIRelationship) relationship).isExternal())
                    return ((XPOIRelationship) relationship).getTarget();

                return basePath + ((XPOIRelationship) relationship).getTarget();
            }
        }

        return null;
    }


    /**
     * Compares against the raw target as stored, not the base-prefixed path.
     */
    public final XPOIRelationship getRelationshipByTarget(String path) {
        for (XPOIStubObject xrel : relationships) {
            XPOIRelationship relationship = (XPOIRelationship) xrel;
            if (path.equals(relationship.getTarget())) {
                return relationship;
            }
        }

        return null;
    }


    /**
     * Returns one more than the largest rIdN number, and 1 for an empty list; ids that are null,
     * three characters or shorter, or not numeric after rId are ignored.
     */
    public final int nextRelationshipId() {
        int relationshipId = 0;
        for (XPOIStubObject xUnknownObject : this.relationships) {
            if(xUnknownObject != null && xUnknownObject instanceof XPOIRelationship){
                if(((XPOIRelationship)xUnknownObject).getId() != null)
                {
                    String objId = ((XPOIRelationship)xUnknownObject).getId();
                    if(objId != null && objId.length() > 3) {
                        int id = 0;

                        try{
                            id = Integer.parseInt(objId.substring(objId.indexOf("rId") + 3));

                            if (id > relationshipId) {
                                relationshipId = id;
                            }
                        } catch (NumberFormatException e){
                            AppLog.logException("Error while parsing relationId !",e);
                        }
                    }
                }
            }
        }

        return (relationshipId+1);
    }


    public final DocumentPart getPartById(String id) {
        for (XPOIStubObject relationship : relationships) {
            // A null id matches nothing and yields null.
            if (id != null && id.equals(((XPOIRelationship) relationship).getId())) {
                String partName = basePath + ((XPOIRelationship) relationship).getTarget();

                if (partCache.containsKey(partName)) {
                    return partCache.get(partName);
                }

                return cachePart(partName);
            }
        }
        return null;
    }

    /**
     * Returns the target exactly as stored, without the base path, whether it is external or not.
     */
    public final String getRawTargetById(String id){
        for (XPOIStubObject relationship : relationships) {
            if (id != null && id.equals(((XPOIRelationship) relationship).getId())) {
                return((XPOIRelationship) relationship).getTarget();
            }
        }
        return null;
    }

    public final XPOIRelationship getRelationshipById(String id) {
        for (XPOIStubObject relationship : relationships) {
            if (id != null && id.equals(((XPOIRelationship) relationship).getId())) {
                return (XPOIRelationship) relationship;
            }
        }
        return null;
    }
}
