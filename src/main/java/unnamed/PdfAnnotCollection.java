/*
 * Caches annotations per page for one document and loads them lazily, either from the page's
 * annotation array (getPageAnnots) or from its field list (loadPageAnnots). Each loader merges in
 * any cached annotation that has the same group number. Both loaders share the pageLoaded flags,
 * so whichever runs first for a page decides how that page is filled, and later calls only read
 * the cache. addUserAnnot, restoreAnnot and updateAnnot record group numbers in modifiedPages.
 * hasPendingChanges and hasModifiedAnnots read that set, and purgeDeleted drops hidden annotations
 * and empties it.
 */
package unnamed;

import android.util.Log;

import com.qo.android.am.pdflib.cpdf.PdfAnnot;
import com.qo.android.am.pdflib.cpdf.PdfWidgetAnnot;
import com.qo.android.am.pdflib.pdf.PDFDict;
import com.qo.android.am.pdflib.pdf.PDFRef;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Vector;

public final class PdfAnnotCollection implements Iterable<PdfWidgetAnnot>{
    /**
     * Last group number handed out by addUserAnnot. It starts at 0 and only ever decreases, here
     * and in restoreAnnot, so user annotations get -1, -2 and so on.
     */
    private int minFreeId;
    private FontRegistry document;
    /**
     * Shared empty vector, returned when annotations are disabled or a page has nothing cached.
     * addUserAnnot and restoreAnnot compare against it by identity, so they never add into it.
     */
    private Vector<PdfAnnot> noPageAnnots;
    /**
     * Holds group numbers of annotations with unsaved edits, not page numbers. Its emptiness is
     * therefore a document-wide check.
     */
    private HashSet<Integer> modifiedPages;
    /**
     * Maps a page number to that page's annotations. For pages built by loadPageAnnots the vector
     * is in z-order. It is package-visible because WidgetAnnotIterator reads key 0 directly.
     */
    Hashtable<Integer, Vector<PdfAnnot>> annotsByPage;
    /**
     * Indexed by page number and sized pageCount + 1, so both 0 and pageCount are valid indices. A
     * flag is set once either loader has handled the page, and only clearCache resets it.
     */
    private boolean[] pageLoaded;
    /**
     * Static, so the switch applies to every collection at once.
     */
    private static boolean enabled = false;

    /**
     * Linear scan that returns the first annotation with the given group number, or null. The
     * loaders use it to match freshly parsed annotations against cached ones.
     */
    private static PdfAnnot findAnnotById(Vector<PdfAnnot> vector, int id) {
        PdfAnnot result = null;
        Iterator<PdfAnnot> itr = vector.iterator();
        
        while(itr.hasNext()){
            PdfAnnot candidate = itr.next();
            if(id == candidate.getGroupNum()){
                result = candidate;
                break;
            }
        }
        return result;
    }
    
    /**
     * Builds a new vector, in the original order, of the annotations whose isReadOnly() is true.
     * The input vector is left unchanged.
     */
    private static Vector<PdfAnnot> getVisible(Vector<PdfAnnot> vector) {
        final Vector<PdfAnnot> filtered = new Vector<PdfAnnot>();
        final int size = vector.size();
        
        for(int i=0; i<size; i++){
            PdfAnnot annot = vector.elementAt(i);
            if(annot.isReadOnly()){
                filtered.addElement(annot);
            }
        }
        
        return filtered;
    }

    public static void setEnabled(boolean isEnabled) {
        enabled = isEnabled;
    }

    public static boolean isEnabled() {
        return enabled;
    }
    
    /**
     * Searches the annotation's own page for the one whose getRef equals this annotation's alt
     * ref. Returns null when there is no alt ref, no cached page or no match. loadPageAnnots uses
     * it to decide where an icon annotation's paths go.
     */
    private PdfAnnot findByRef(PdfAnnot annot){
        PdfAnnot result = null;
        PDFRef altRef = annot.getAltRef();
        if(altRef != null){
            Vector<PdfAnnot> v = annotsByPage.get(new Integer(annot.getPageNum()));
            if(v != null){
                int size = v.size();
                for(int i=0; i<size; i++){
                    PdfAnnot other = v.elementAt(i);
                    if(other.getRef().equals(altRef)){
                        result = other;
                        break;
                    }
                }
            }
        }
        
        return result;
    }
    
    /**
     * Reads only the cached vector, so it returns null until a loader or an add method has filled
     * that page.
     */
    public final PdfAnnot getAnnot(int page, int groupNum){
        PdfAnnot result = null;
        Vector<PdfAnnot> vector = annotsByPage.get(page);
        if(vector != null){
            Iterator<PdfAnnot> itr = vector.iterator();  
            while(itr.hasNext()){
                PdfAnnot other = itr.next();
                if(groupNum == other.getGroupNum()){
                    result = other;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * Inverse of findByRef: finds the annotation on the same page whose alt ref equals this one's
     * ref. Annotations without an alt ref are skipped.
     */
    public final PdfAnnot findSameRef(PdfAnnot annot){
        PdfAnnot result = null;
        Vector<PdfAnnot> vector = annotsByPage.get(new Integer(annot.getPageNum()));
        if(vector != null){
            PDFRef ref = annot.getRef();
            int size = vector.size(); 
            for(int i=0; i<size; i++){
                PdfAnnot other = vector.elementAt(i);
                PDFRef ref1 = other.getAltRef();
                if ( ref1 != null && ref.equals(ref1)){
                    result = other;
                    break;
                }
            }
        }
        
        return result;
    }
    
    /**
     * Same as collectFields with forPrinting true, so modified annotations are included.
     */
    public final synchronized Vector<AnnotDrawElement> getPageFields(int pageNum) {
        Vector<AnnotDrawElement> result = collectFields(pageNum, true);
        return result;
    }
    
    /**
     * Without onlyVisible the cached vector itself is returned, so any change the caller makes to
     * it changes the cache. With onlyVisible a filtered copy is returned. The page must lie in
     * 0..pageCount, or the pageLoaded lookup throws.
     */
    public final synchronized Vector<PdfAnnot> getPageAnnots(int page, boolean onlyVisible){
        Vector<PdfAnnot> vector = null;
        
        if(!enabled){
            vector = noPageAnnots;
        }else{
            //annotations cached in Hashtable
            vector = annotsByPage.get(page);
            if(vector == null)
                vector = noPageAnnots; 
            
            // First call for this page: parse its annotation array and merge it with what was
            // cached before, such as annotations from addUserAnnot.
            if(!pageLoaded[page]){
                PdfPage pag = document.getPage(page);
                PdfArray2 annots = (PdfArray2)pag.getAnnots();
                if(annots != null){
                    Vector<PdfAnnot> loaded = new Vector<PdfAnnot>();
                                                
                    // An annotation is built only from an entry stored as a PDFRef whose value
                    // from get is a PDFDict. An exception while building one skips just that
                    // entry.
                    for(int i=0, size=annots.items.size(); i<size; i++){
                        Object nId = annots.getRaw(i);
                        if(nId instanceof PDFRef){
                            PDFRef id = (PDFRef)nId;
                            Object nAnnot = annots.get(i);
                            if(nAnnot instanceof PDFDict){
                                try{
                                    PDFDict dict = (PDFDict)nAnnot;
                                    PdfAnnot annot = PdfAnnot.fromDict(dict, id, document.getPageRotation(page), page, this);
                                    // The parsed annotation takes over the state of a cached one
                                    // with the same group number through mergeFrom.
                                    PdfAnnot existing = findAnnotById(vector, annot.getGroupNum());
                                    if(existing != null){
                                        Log.d("getAnnotObjs", "existing contents=" + existing.getContents() 
                                                + "; page contents=" + annot.getContents());
                                        annot.mergeFrom(existing);
                                    }
                                    loaded.addElement(annot);
                                } catch (Exception e){
                                }
                            }
                        }
                    }

                    // Cached annotations with no parsed counterpart are appended after the parsed
                    // ones. Example: cache [A(-1)] and page [B(5), C(7)] give [B, C, A]. If
                    // nothing was parsed, the old vector is kept, possibly noPageAnnots.
                    if(loaded.size() > 0){
                        for(int i=0; i<vector.size(); i++){
                            PdfAnnot prev = vector.elementAt(i);
                            if(findAnnotById(loaded, prev.getGroupNum()) == null)
                                loaded.addElement(prev);
                        }
                        vector = loaded;
                    }
                }
                Log.d("getAnnotObjs", "hashtable.put");
                // This can store noPageAnnots itself, which is why the add methods check identity
                // before appending.
                annotsByPage.put(page, vector);
                pageLoaded[page] = true;
            }
            
            // Filtering happens after caching, so the cache always keeps every annotation.
            if(onlyVisible)
                vector = getVisible(vector);
        }
        return vector;
    }

    public final FontRegistry getDocument() {
        return document;
    }
    
    /**
     * Not synchronized, and modifiedPages is left as it is. The next loader call for each page
     * parses that page again.
     */
    public final void clearCache(){
        annotsByPage.clear();
        Arrays.fill(pageLoaded, false);
    }

    /**
     * Builds the page's annotations from its field list, registers widget annotations in
     * collection, then attaches drawing paths. It runs only when enabled and the page is not yet
     * marked loaded. pageLoaded is set at the end of the try, so an exception skips the rest
     * silently and leaves the page unmarked for a later retry.
     */
    public final synchronized void loadPageAnnots(int page, PdfObjectCollection collection){
        if(enabled){
            try{
                if(page == 1)
                    Log.d("addPageAnnotObjs", "begin pageNum==1");
                PdfPage pag = document.getPage(page);
                if(!pageLoaded[page]){
                    PdfAnnotFieldList list = pag.fieldList;
                    if(list != null && list.entries.size() > 0){
                        int size = list.entries.size();
                        Vector<PdfAnnot> vector = annotsByPage.get(page);
                        if(vector == null){
                            vector = new Vector<PdfAnnot>(size);
                        }
                        // adding annots keeping z-ordering
                        int insIdx = 0;
                        // Each new annotation goes in at insIdx. After the loop, indices 0..size-1
                        // hold the field-list entries in list order, ahead of older cached
                        // annotations that had no matching entry.
                        for(int i=0; i<size; i++){
                            PdfFieldEntry fe = list.get(i);
                            PdfAnnot annot = PdfAnnot.fromDict(fe.dict, fe.ref, document.getPageRotation(page), page, this);
                            // A cached annotation with the same group number is merged into the
                            // new one and then removed, so it is not kept twice.
                            PdfAnnot existing = findAnnotById(vector, annot.getGroupNum());
                            if(existing != null){
                                Log.d("addPageAnnotObjs", "existing contents=" + existing.getContents() 
                                        + "; page contents=" + annot.getContents());
                                annot.mergeFrom(existing);
                                vector.removeElement(existing);
                            }
                            vector.insertElementAt(annot,insIdx++);
                            // Widget annotations are recorded in collection, keyed by the string
                            // form of their ref. The map is created on first use, and update()
                            // runs once after the loop.
                            if(collection != null && annot instanceof PdfWidgetAnnot){
                                PDFRef wRef = fe.ref;
                                PdfWidgetAnnot widget = (PdfWidgetAnnot)annot;
                                if(collection.widgets == null){
                                    collection.widgets = new HashMap<>();
                                }
                                collection.widgets.put(wRef.toString(), new WidgetEntry(collection, widget));
                            }
                        }
                        if(collection != null)
                            collection.update();
                        annotsByPage.put(page, vector);
                        
                        Vector<AnnotDrawElement> drawElements = document.getDrawElements(page);
                        int elementCount = drawElements.size();
                        
                        // This loop and the next one visit only indices below size, which are
                        // exactly the annotations just inserted.
                        for(int i=0; i<size; i++){
                            PdfAnnot annot = vector.elementAt(i);
                            if(annot.isReadOnly() || annot.isDeletable()){
                                int groupNum = annot.getGroupNum();
                                // Only positive group numbers are handled here, so annotations
                                // from addUserAnnot, which have negative ids, are skipped.
                                if(groupNum > 0){
                                    boolean restore = false;
                                    // Existing draw elements with the same group number are reused
                                    // in two cases: the annotation is unmodified, not deletable
                                    // and not type 1, or it is not movable. Otherwise, or when no
                                    // element matched, its paths are rebuilt.
                                    if((annot.getType() != 1 && !annot.isModified() && !annot.isDeletable()) || !annot.isMovable()){
                                        for(int j=0; j<elementCount; j++){
                                            AnnotDrawElement el = drawElements.elementAt(j);
                                            if(el.getGroupNum() == groupNum){
                                                annot.addPath(el);
                                                restore = true;
                                            }
                                        }
                                    }
                                    if(!restore)
                                        annot.rebuildPaths();
                                }
                            }
                        }
                        
                        for(int i=0; i<size; i++){
                            PdfAnnot annot = vector.elementAt(i);
                            // An icon annotation (nonzero icon type) loses its own paths. For icon
                            // type 1, those paths are first handed to the annotation found by
                            // findByRef, if there is one.
                            if(annot.getIconType() != 0){
                                if(annot.getIconType() == 1){ 
                                    PdfAnnot parent = findByRef(annot);
                                    Vector<AnnotDrawElement> paths = annot.getPaths();
                                    int pathCount = paths.size();
                                    for(int j=0; parent != null && j<pathCount; j++){
                                        parent.addPath(paths.elementAt(j));
                                    }
                                }
                                annot.clearPaths();
                            }else if(annot.getType() == 18){
                                Vector<AnnotDrawElement> paths = annot.getPaths();
                                int pathCount = paths.size();
                                for(int j=0; j<pathCount; j++){
                                    CombDivider divider = (CombDivider)paths.elementAt(j);
                                    divider.flags |= 8;
                                }
                            }
                        }
                    }
                    // Reached even when the field list is missing or empty, so such pages are
                    // marked loaded with nothing cached.
                    pageLoaded[page] = true;
                }
            } catch (Exception e){
            }
            if(page == 1)
                Log.d("addPageAnnotObjs", "end");
        }
    }
    
    /**
     * An annotation that is both hidden and selected is taken out of the set; any other state puts
     * it in. The set is keyed only by group number, so equal numbers on different pages share one
     * entry.
     */
    public final void updateModified(PdfAnnot annot) {
        if(annot.isHidden() && annot.isSelected()){
            modifiedPages.remove(annot.getGroupNum());
        }else{
            modifiedPages.add(annot.getGroupNum());
        }
    }
    
    /**
     * Returns false at once when no edit is recorded anywhere. Otherwise it returns true if any
     * cached annotation on the page is modified or hidden, ignoring those that are both hidden and
     * selected, the same state updateModified removes.
     */
    public final synchronized boolean hasPendingChanges(int page) {
        boolean res = false;
        if(modifiedPages.isEmpty())
            return false;
          
        Vector<PdfAnnot> vector = annotsByPage.get(new Integer(page));
        if(vector != null){
            int size = vector.size();
            for(int i=0; i<size; i++){
                PdfAnnot annot = vector.elementAt(i);
                if(!(annot.isHidden() && annot.isSelected()) && (annot.isModified() || annot.isHidden())){
                    res = true;
                    break;
                }
            }
        }
            
        return res;
    }
    
    /**
     * Gathers, in vector order, the paths of read-only annotations on the cached page, leaving out
     * modified ones when forPrinting is false. It always returns a new vector, which is empty when
     * disabled or when the page is not cached.
     */
    public final synchronized Vector<AnnotDrawElement> collectFields(int pageNum, boolean forPrinting){
        Vector<AnnotDrawElement> drawElements;
        
        if(!enabled){
            drawElements = new Vector<AnnotDrawElement>();
        }else{
            drawElements = new Vector<AnnotDrawElement>();
            Vector<PdfAnnot> vector = annotsByPage.get(new Integer(pageNum));
            if(vector != null){
                int size = vector.size();
                for(int i=0; i<size; i++){
                    PdfAnnot annot = vector.elementAt(i);
                    if(annot.isReadOnly()) {
                        if(forPrinting || !annot.isModified()) {
                            Vector<AnnotDrawElement> paths = annot.getPaths();
                            int pathCount = paths.size();
                            for(int j=0; j<pathCount; j++){
                                drawElements.addElement(paths.elementAt(j));
                            }
                        }
                    }
                }
            }
        }
        return drawElements;
    }
    
    /**
     * On every cached page, removes hidden annotations and clears the dirty flag of modified ones,
     * then forgets all recorded edits. Removing through the sublist iterator removes from the
     * underlying vector. If anything throws, the remaining work is skipped and modifiedPages is
     * not cleared.
     */
    public final synchronized void purgeDeleted() {
        try{
            Enumeration<Integer> enu = annotsByPage.keys();
            while(enu.hasMoreElements()){
                Integer page = enu.nextElement();
                Vector<PdfAnnot> vector = annotsByPage.get(page);
                Iterator<PdfAnnot> itr = vector.subList(0, vector.size()).iterator();
                while(itr.hasNext()){
                    PdfAnnot other = itr.next();
                    if(other.isHidden()){
                        itr.remove();
                    }else if(other.isModified()){
                        other.setDirty(false);
                    }
                }
            }
            
            modifiedPages.clear();
        }catch (Exception e) {
        }
    }
    
    public final void removeModified(PdfAnnot annot){
        modifiedPages.remove(annot.getGroupNum());
    }
    
    public final boolean hasModifiedAnnots(){
        return enabled && !modifiedPages.isEmpty();
    }

    public final synchronized boolean hasPage(int pageNum){
        return enabled ? annotsByPage.containsKey(new Integer(pageNum)) : false;
    }

    /**
     * For a selected annotation, clears the bound ref, the refs and the parent refs. For any other
     * modified annotation, clears only the parent refs. An exception ends the walk early without
     * being reported.
     */
    public final synchronized void clearRefs(){
        try{
            Enumeration<Integer> enu = annotsByPage.keys();
            while(enu.hasMoreElements()){
                Integer page = enu.nextElement();
                Vector<PdfAnnot> vector = annotsByPage.get(page);
                int size = vector.size();
                for(int i=0; i<size; i++){
                    PdfAnnot other = vector.elementAt(i);
                    if(other.isSelected()){
                        other.bindRef(null, null);
                        other.setRefs((PDFRef[])null);
                        other.setParentRefs(null);
                    }else if(other.isModified()){
                        other.setParentRefs(null);
                    }
                }
            }
        }catch (Exception e) {
        }
    }
    
    /**
     * Appends to the end of the page's vector, so the new annotation comes after those already
     * cached. Example: with minFreeId at 0, the first annotation gets -1 and the next -2. Does
     * nothing when disabled.
     */
    public final synchronized void addUserAnnot(PdfAnnot annot){
        if(enabled){
            int page = annot.getPageNum();
            
            Vector<PdfAnnot> vector = annotsByPage.get(page);
            // A page without a vector of its own gets a fresh one, rather than writing into the
            // shared noPageAnnots.
            if(vector == null || vector == noPageAnnots){
                vector = new Vector<PdfAnnot>();
                annotsByPage.put(page, vector);
                Log.d("addUserAnnotObj", "hashtable.put");
            }
            --minFreeId;
            annot.setGroupNum(minFreeId);
            annot.rebuildPaths();
            vector.addElement(annot);
            updateModified(annot);
        }
    }
    
    /**
     * Works even when disabled. If an annotation with the same group number is cached on the page,
     * the restored state is merged into it. Otherwise the restored annotation is re-hosted, reset
     * and appended.
     */
    public final synchronized void restoreAnnot(PdfAnnot annot){
        Log.d("addRestoredAnnot", "begin: annot=" + annot);
        int page = annot.getPageNum();
        PdfAnnot existing = getAnnot(annot.pageNum, annot.getGroupNum());
        
        if(existing != null){
            Log.d("addRestoredAnnot", "existing=" + existing + "; restore=" + annot + ": contents=" + existing.getContents() + "; restore contents=" + annot.getContents());
            existing.mergeFrom(annot);
            existing.rebuildPaths();
            updateModified(existing);
        }else{
            Log.d("addRestoredAnnot", "restored contents=" + annot.getContents());
            // Keeps later ids below this one. Example: minFreeId -2 and restored id -5 give -5, so
            // the next addUserAnnot uses -6.
            minFreeId = Math.min(minFreeId, annot.getGroupNum());
            
            annot.setHost(this);
            annot.reset();
                    
            Vector<PdfAnnot> vector = annotsByPage.get(page);
            if(vector == null || vector == noPageAnnots){
                vector = new Vector<PdfAnnot>();
                annotsByPage.put(page, vector);
                Log.d("addRestoredAnnot", "hashtable.put");
            }
            vector.addElement(annot);
            annot.rebuildPaths();
            updateModified(annot);
        }

    }
    
    /**
     * Hides the annotation and its popup, which is the first annotation whose ref equals the popup
     * ref, and records both as modified. Does nothing unless enabled and the page is cached.
     */
    public final synchronized void updateAnnot(PdfAnnot annot){
        if(enabled){
            Vector<PdfAnnot> vector = annotsByPage.get(annot.getPageNum());
            if(vector != null){
                annot.setHidden();
                updateModified(annot);
                
                PDFRef popupRef = annot.getPopupRef();
                
                if(popupRef != null){
                    int size = vector.size();
                    for(int i=0; i<size; i++){
                        PdfAnnot ann = vector.elementAt(i);
                        if(ann.getRef().equals(popupRef)){
                            ann.setHidden();
                            updateModified(ann);
                            break;
                        }
                    }
                }
            }
        }
    }
    
    public PdfAnnotCollection(FontRegistry src){
        super();
        document = src;
        annotsByPage = new Hashtable<Integer, Vector<PdfAnnot>>(); 
        // src.pageCount must already be set, since it sizes pageLoaded.
        pageLoaded = new boolean[document.pageCount + 1];
        modifiedPages = new HashSet<Integer>();
        noPageAnnots = new Vector<PdfAnnot>();
    }
    
    /**
     * Yields only type-21 annotations cached under page key 0.
     */
    public final Iterator<PdfWidgetAnnot> iterator(){
        return new WidgetAnnotIterator(this);
    }
}
