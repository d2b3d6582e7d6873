/*
 * Spell check engine backed by a Wintertree PropSpellingSession, run by the worker thread through
 * onRequest. When the requested language differs from the loaded one, it copies that language's
 * raw dictionary resources, plus a user lexicon, into the dictionaries directory and builds a
 * session from their paths and fixed options. Spell check requests mark each word the session
 * accepts with IGNORED_MARKER before handleRequest filters them. Suggestion requests fill
 * req.suggestions, and add-word requests write to the user lexicon; each of the three types then
 * ends in handleRequest.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;

import com.wintertree.ssce.FileTextLexicon;
import com.wintertree.ssce.Lexicon;
import com.wintertree.ssce.LexiconUpdateException;
import com.wintertree.ssce.PropSpellingSession;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Properties;

public final class PropSpellingEngine extends SpellCheckEngine {
	
	/**
	 * Static, so one session is shared by every instance; addWordToUserLexicon reads it and relies
	 * on onRequest having built it first.
	 */
	private static PropSpellingSession session;
	
	/**
	 * Starts as null, so the first onRequest always builds a session.
	 */
	private String loadedLanguage = null;
	
	private String language = "english";
	
	private Context context;
	
	/**
	 * Create a spell check engine.
	 * @param key a spell checker
	 * @param context android context used to read the dictionary resources
	 */
	public PropSpellingEngine(SpellCheckCache key, Context context) {
		super(key);
		this.context = context;
	}
	
	/**
	 * Returns the absolute path of the copied file, or null after logging if anything throws, such
	 * as a missing resource id.
	 */
	private String copyDictionaryFile(String filename, boolean removeOld) {      
        try {
        	String osFileName = filename;
            File osFile = new File(TempStorage.getDictionariesDir() + File.separator + osFileName);
            // get raw dictionary file resource 
            Resources r = context.getResources();
            int id = ResourceIds.getResourceId(filename);
            InputStream rawFile = r.openRawResource(id);
            
            // Copies when the file is missing, or when removeOld is false and the size differs
            // from the resource's available bytes (file 900, resource 1000, so it copies again);
            // with removeOld true an existing file is kept whatever its size.
            if (! osFile.exists() || (!removeOld && (osFile.length() != rawFile.available()))) {
                BufferedInputStream inputStream = new BufferedInputStream(rawFile);
                FileOutputStream fos = new FileOutputStream(osFile);
                BufferedOutputStream outputStream = new BufferedOutputStream(fos);

                int data = -1;
                while ((data = inputStream.read()) != -1) {
                    outputStream.write(data);
                }

                // Closing the buffered wrapper also closes rawFile; the else branch closes it
                // directly.
                inputStream.close();
                outputStream.close();
            } else {
                rawFile.close();
            }
            
            return osFile.getAbsolutePath();
    
        } catch (Exception e) {
        	AppLog.logException("Couldn`t create a dictionary file " + filename, e);
        	return null;
        }      
    }
	
	/**
	 * Writes to the first FileTextLexicon whose file name ends in "ssceusr_tlx" and returns after
	 * it even if the add fails; logs an error only when no such lexicon exists.
	 */
	private static void addWordToUserLexicon(String word) {
		Lexicon[] lexicons = session.getLexicons();
		for (Lexicon lexicon1 : lexicons) {
			if (!(lexicon1 instanceof FileTextLexicon)) {
        		continue;
        	}
        	FileTextLexicon lexicon = (FileTextLexicon) lexicon1;
        	if (!lexicon.getFileName().endsWith("ssceusr_tlx")) {
        		continue;
        	}
        	try {
				lexicon.addWord(word.toLowerCase());
			} catch (LexiconUpdateException e) {
				AppLog.logException("Couldn`t add the word " + word + " to the lexicon.", e);
			}
        	return;
        }
		
		AppLog.logErrorMessage("Couldn`t add the word " + word + " to the lexicon. Couldn`t locate user lexicon file.");
	}
	
	@Override
	protected final void onRequest(SpellRequest req) {
		// setLanguage only stores the name, so a new language takes effect on the next request
		// handled here.
		if (! language.equals(loadedLanguage)) {
			String lang = language;
			
			Properties props = new java.util.Properties();
			// A language name matched by none of these branches gets no main lexicons, only the
			// user lexicon set below.
			if ("english".equals(lang)) {
				props.put("MainLexicon1", copyDictionaryFile("ssceam_tlx", false) + ",file");
				props.put("MainLexicon2", copyDictionaryFile("ssceam2_clx", false) + ",file");
			} else if ("french".equals(lang)) {
				props.put("MainLexicon1", copyDictionaryFile("sscefr_tlx", false) + ",file");
				props.put("MainLexicon2", copyDictionaryFile("sscefr2_clx", false) + ",file");
			} else if ("german".equals(lang)) {
				props.put("MainLexicon1", copyDictionaryFile("sscegn_tlx", false) + ",file");
				props.put("MainLexicon2", copyDictionaryFile("sscegn2_clx", false) + ",file");
			} else if ("italian".equals(lang)) {
				props.put("MainLexicon1", copyDictionaryFile("ssceit_tlx", false) + ",file");
				props.put("MainLexicon2", copyDictionaryFile("ssceit2_clx", false) + ",file");
			} else if ("spanish".equals(lang)) {
				props.put("MainLexicon1", copyDictionaryFile("sscesp_tlx", false) + ",file");
				props.put("MainLexicon2", copyDictionaryFile("sscesp2_clx", false) + ",file");
			}
			
			// Passes true so the user lexicon copy is never overwritten once it exists.
			props.put("MainLexicon3", copyDictionaryFile("ssceusr_tlx", true) + ",file");
			props.put("IGNORE_CAPPED_WORD_OPT", "false");
			props.put("REPORT_MIXED_CASE_OPT", "true");
			props.put("REPORT_DOUBLED_WORD_OPT", "true");
			props.put("IGNORE_ALL_CAPS_WORD_OPT", "false");
			props.put("IGNORE_MIXED_CASE_OPT", "false");
			props.put("REPORT_MIXED_DIGITS_OPT", "true");
			props.put("REPORT_UNCAPPED_OPT", "true");
			props.put("SUGGEST_SPLIT_WORDS_OPT", "true");
			props.put("IGNORE_DOMAIN_NAMES_OPT", "false");
			props.put("IGNORE_MIXED_DIGITS_OPT", "false");
			props.put("SPLIT_HYPHENATED_WORDS_OPT", "true");
			props.put("CASE_SENSITIVE_OPT", "true");
			props.put("Suggestions", "typographical");
			props.put("MinSuggestDepth", Integer.valueOf(5));
			
			session = new PropSpellingSession(props, (byte) 0);
			
			loadedLanguage = language;
		}
		
		if (req.type == SpellRequest.SPELLCHECK_REQUEST) {
			// j counts words still reported. Each word for which session.checkWord returns WORD_OK is marked
			// and not counted; for example, 5 words with 2 marked gives wordCount 3.
			int j = req.words.size();
			for(int i = 0; i < req.words.size(); i++) {
				String word = req.words.get(i);
				
				// Index i matches in both lists, because the worker fills words and positions
				// together; handleRequest adds marked words to ignoredWords and leaves them out of
				// the result.
				if (session.checkWord(word) == PropSpellingSession.WORD_OK) {
					req.positions.set(i, SpellCheckCache.IGNORED_MARKER);
					j--;
				}
			}
			
			req.wordCount = j;
			
			// Call super method to post process
			handleRequest(req);
			
		} else if (req.type == SpellRequest.SUGGESTIONS_REQUEST) {
			
			SuggestionList ss = new SuggestionList();
			// The session fills ss using its own minimum depth and maximum count; its items are
			// copied into the array in order.
			session.suggest(req.word, session.getMinSuggestDepth(), session.getMaxSuggestions(), ss);
			
			String[] suggestions = new String[ss.items.size()];
			for(int i = 0; i < ss.items.size(); i++) {
				suggestions[i] = ss.getWord(i);
			}
			
			req.suggestions = suggestions;
			
			handleRequest(req);
		} else if (req.type == SpellRequest.ADD_WORD_REQUEST) {
			addWordToUserLexicon(req.word);
			
			handleRequest(req);
		}
	}
	
	@Override
	public final void setLanguage(String lang) {
		language = lang;
	}
}
